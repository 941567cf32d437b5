/*
 * Diet option with its id, translation, language, title and selection flag.
 */
package com.cysato.delicious.model;

public class MDieta {
    public String diet;
    public String diet_id;
    public boolean isSelected;
    public String translation;
    public String lang;
    public String title;
}
