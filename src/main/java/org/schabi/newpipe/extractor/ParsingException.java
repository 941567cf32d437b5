package org.schabi.newpipe.extractor;

/**
 * Thrown when a url or a page can't be read as the extractor expects.
 */
public class ParsingException extends Exception {
    public ParsingException(String message) {
        super(message);
    }
}
