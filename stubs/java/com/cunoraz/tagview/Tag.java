// Stand-in for the tag view library, written from this project's callers: one tag and its looks.
package com.cunoraz.tagview;

import android.graphics.Color;

public class Tag {
    public String text;
    public int layoutColor = Color.DKGRAY;
    public float radius = 10f;
    public boolean isDeletable;
    public int deleteIndicatorColor = Color.WHITE;
    public float deleteIndicatorSize = 14f;

    public Tag(String text) {
        this.text = text;
    }
}
