/*
 * Maps one history row's recipe_id column through microorm's Column annotation.
 */
package com.cysato.delicious.model;

import org.chalup.microorm.annotations.Column;

public class MHistory {
    @Column("recipe_id")
    public String recipe_id;
}
