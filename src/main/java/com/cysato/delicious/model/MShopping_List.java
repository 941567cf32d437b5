/*
 * Shopping list row mapped from its columns, all as strings, plus display fields for a letter
 * badge and ingredient counts.
 */
package com.cysato.delicious.model;

import org.chalup.microorm.annotations.Column;

public class MShopping_List {
    @Column("shopping_id")
    public String shopping_id;
    @Column("recipe_id")
    public String recipe_id;
    @Column("ingredient_id")
    public String ingredient_id;
    @Column("title")
    public String title;
    @Column("ingredient")
    public String ingredient;
    @Column("ingredient_quantity")
    public String ingredient_quantity;
    /**
     * checked and sort_order are strings, so callers must parse them.
     */
    @Column("checked")
    public String checked;
    @Column("sort_order")
    public String sort_order;
    /**
     * Fields from here on have no Column annotation and are not read from the row.
     */
    public MColor color_letter;
    public String letter;
    public int total_ingredient;
    public int checked_ingredient;
}
