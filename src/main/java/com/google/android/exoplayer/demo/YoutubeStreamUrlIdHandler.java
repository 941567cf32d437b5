/*
 * Converts between YouTube watch urls and video ids with one regular expression. getVideoId
 * extracts the id and getVideoUrl rebuilds a url from it. cleanUrl does both in turn to normalise
 * a url, and acceptUrl checks for the same pattern.
 */
package com.google.android.exoplayer.demo;

import org.schabi.newpipe.extractor.ParsingException;
import org.schabi.newpipe.extractor.StreamUrlIdHandler;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Id handling for YouTube watch urls (https://www.youtube.com/watch?v=ID).
 */
public class YoutubeStreamUrlIdHandler implements StreamUrlIdHandler {
    /**
     * Captures the v parameter's value after ? or &, up to the next & or #. For example,
     * watch?v=abc&t=5 gives abc.
     */
    private static final Pattern ID_PATTERN = Pattern.compile("[?&]v=([^&#]+)");

    @Override
    public String getVideoId(String videoUrl) throws ParsingException {
        // A null url is matched as empty text, so it ends in ParsingException rather than a
        // NullPointerException.
        Matcher matcher = ID_PATTERN.matcher(videoUrl == null ? "" : videoUrl);
        if (!matcher.find()) {
            throw new ParsingException("no video id in url: " + videoUrl);
        }
        return matcher.group(1);
    }

    @Override
    public String getVideoUrl(String videoId) {
        return "https://www.youtube.com/watch?v=" + videoId;
    }

    @Override
    public String cleanUrl(String complexUrl) throws ParsingException {
        return getVideoUrl(getVideoId(complexUrl));
    }

    @Override
    public boolean acceptUrl(String videoUrl) {
        return videoUrl != null && ID_PATTERN.matcher(videoUrl).find();
    }
}
