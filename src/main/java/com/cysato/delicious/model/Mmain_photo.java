/*
 * Holds a big and a thumb photo string, both starting empty rather than null.
 */
package com.cysato.delicious.model;

public class Mmain_photo {
    public String big;
    public String thumb;

    public Mmain_photo() {
        this.big = "";
        this.thumb = "";
    }
}
