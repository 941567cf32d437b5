/*
 * Item row of a list, tied to its MListHeader through owner_list, with a done flag and an order.
 */
package com.cysato.delicious.model;

public class MListItem extends MList {
    public boolean is_done;
    public int list_order;
    public MListHeader owner_list;
    public String ingredient_id;
}
