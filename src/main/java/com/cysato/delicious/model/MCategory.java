/*
 * Category row whose fields microorm fills from the columns named in the annotations.
 */
package com.cysato.delicious.model;

import org.chalup.microorm.annotations.Column;

public class MCategory {
    @Column("category_id")
    public String category_id;
    @Column("category")
    public String category;
}
