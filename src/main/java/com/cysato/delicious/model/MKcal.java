/*
 * Selectable calorie filter entry: a value, its label and a selection flag that starts false.
 */
package com.cysato.delicious.model;

public class MKcal {
    public String value;
    public String title;
    public boolean isSelected = false;
}
