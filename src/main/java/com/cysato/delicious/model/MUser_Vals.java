/*
 * Key and value row with a type column, all mapped as strings through microorm.
 */
package com.cysato.delicious.model;

import org.chalup.microorm.annotations.Column;

public class MUser_Vals {
    @Column("key")
    public String key;
    @Column("val")
    public String val;
    @Column("type")
    public String type;
}
