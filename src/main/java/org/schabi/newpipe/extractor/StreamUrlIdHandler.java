package org.schabi.newpipe.extractor;

/**
 * Id extraction and url cleaning may throw ParsingException, while getVideoUrl declares no checked
 * exception.
 */
public interface StreamUrlIdHandler {
    /**
     * Get the id (video id or any id) that is used by this streaming-site
     *
     * @param videoUrl url of the video
     * @return The id, not null
     * @throws ParsingException
     */
    public String getVideoId(String videoUrl) throws ParsingException;

    /**
     * Get the url used by the application internally for process
     */
    public String getVideoUrl(String videoId);

    /**
     * Get the cleaned url. That is the one that is unique for that video on the streaming site.
     * It shouldn't contain information as timestamps
     */
    public String cleanUrl(String complexUrl) throws ParsingException;

    /**
     * Declares no checked exception, so an unrecognised url can only be reported through the
     * return value.
     */
    public boolean acceptUrl(String videoUrl);
}
