/*
 * One url entry for MData, with its definition and itag strings.
 */
package com.cysato.delicious.model;

public class VideoUrl {
    public String definition;
    public String url;
    public String itag;
}
