/*
 * Adds a duration, defaulting to zero, to the fields from AbstractVideoInfo.
 */
package org.schabi.newpipe.extractor;

public class StreamPreviewInfo extends AbstractVideoInfo {

    public StreamPreviewInfo() {
    }

    public int duration = 0;
}
