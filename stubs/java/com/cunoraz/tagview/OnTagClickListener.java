// Stand-in for the tag view library, written from this project's callers.
package com.cunoraz.tagview;

public interface OnTagClickListener {
    void onTagClick(Tag tag, int position);
}
