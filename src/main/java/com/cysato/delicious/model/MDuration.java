/*
 * Selectable duration filter entry: a value, its label and a selection flag that starts false.
 */
package com.cysato.delicious.model;

public class MDuration {
    public String value;
    public String title;
    public boolean isSelected = false;
}
