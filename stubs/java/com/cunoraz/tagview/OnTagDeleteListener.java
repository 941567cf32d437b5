// Stand-in for the tag view library, written from this project's callers. The listener removes the tag.
package com.cunoraz.tagview;

public interface OnTagDeleteListener {
    void onTagDeleted(TagView view, Tag tag, int position);
}
