/*
 * Plain holder of a language name, its id and its language code.
 */
package com.cysato.delicious.model;

public class MLanguage {
    public String language;
    public String id;
    public String language_code;
}
