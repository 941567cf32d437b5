package com.cysato.sharedcodes;

/**
 * File helper that AdManager keeps a reference to; no file operation is used yet.
 */
public class MSFile {
}
