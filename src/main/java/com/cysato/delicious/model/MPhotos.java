/*
 * One photo row mapped from the recipe_id, photo_id, title and url columns.
 */
package com.cysato.delicious.model;

import org.chalup.microorm.annotations.Column;

public class MPhotos {
    @Column("recipe_id")
    public String recipe_id;
    @Column("photo_id")
    public String photo_id;
    @Column("title")
    public String title;
    @Column("url")
    public String url;
}
