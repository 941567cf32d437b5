/*
 * Plain RGB holder with an optional letter string.
 */
package com.cysato.delicious.model;

public class MColor {
    public int b;
    public int r;
    public int g;
    public String letter;

    /**
     * Sets only the three channels; letter stays null.
     */
    public static MColor getMColor (int r, int g, int b) {
        MColor mColor = new MColor();
        mColor.r = r;
        mColor.g = g;
        mColor.b = b;
        return mColor;
    }
}
