/*
 * Header row of a list, with a letter badge color and counts of items and done items.
 */
package com.cysato.delicious.model;

public class MListHeader extends MList {
    public MColor letter_color;
    public String letter;
    public int item_count;
    public int done_count;
}
