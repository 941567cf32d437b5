/*
 * Filter button row holding its id and type, both mapped from columns.
 */
package com.cysato.delicious.model;

import org.chalup.microorm.annotations.Column;

public class MSBtnFilterData {
    @Column("btn_id")
    public String btn_id;
    @Column("btn_type")
    public String btn_type;
}
