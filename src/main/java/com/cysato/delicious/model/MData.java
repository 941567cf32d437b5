/*
 * Holds one video's metadata, mostly as text, with its VideoUrl entries and the one selected.
 */
package com.cysato.delicious.model;

import java.util.ArrayList;

public class MData {
    public String dataUrl;
    public String dataId;
    public String duration;
    /**
     * Stored as a String despite its suffix, so it must be parsed before any arithmetic.
     */
    public String duration_int;
    public String thumbnailUrl;
    public String ownDefinition;

    public String channelId;
    public String channelTitle;
    public String title;
    public String publishDate;
    public String viewCount;
    public String likeCount;

    public ArrayList<VideoUrl> videoUrls;
    public String definition;
    public VideoUrl selectedVideoUrl;
    public String pageUrl;
    /**
     * Declared as Number, so it may hold an Integer or a Double; read it through intValue or
     * doubleValue.
     */
    public Number order;
}
