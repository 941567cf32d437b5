/*
 * Row pairing a recipe_id with a quantity string, both column-mapped.
 */
package com.cysato.delicious.model;

import org.chalup.microorm.annotations.Column;

public class MIngredient_quantities {
    @Column("recipe_id")
    public String recipe_id;
    @Column("quantity")
    public String quantity;
}
