/*
 * Base list entry with a title and recipe id, shared by the header and item subclasses.
 */
package com.cysato.delicious.model;

public class MList {
    public String title;
    public String recipe_id;
}
