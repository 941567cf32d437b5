/*
 * Ingredient row for include and exclude filters, mapped from its two columns.
 */
package com.cysato.delicious.model;

import org.chalup.microorm.annotations.Column;

public class MInclude_Exclude {
    @Column("ingredient_id")
    public String ingredient_id;
    @Column("ingredient")
    public String ingredient;
}
