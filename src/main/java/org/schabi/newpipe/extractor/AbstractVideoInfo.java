package org.schabi.newpipe.extractor;

/**
 * Base of the video info classes; a stream preview is one.
 */
public abstract class AbstractVideoInfo {
}
