/*
 * Ingredient row. translation, deleted and lang have no Column annotation, so they are not read
 * from the row.
 */
package com.cysato.delicious.model;

import org.chalup.microorm.annotations.Column;

public class MIngredients {
    @Column("ingredient_id")
    public String ingredient_id;
    @Column("title")
    public String title;
    public String translation;
    public String deleted;
    public String lang;
}
