/*
 * Holds ad settings as strings; AdManager parses istime and vstime as whole seconds.
 */
package com.cysato.delicious.model;

import java.util.HashMap;

public class MAdSettings {
    public String stmid;
    public String ismid;
    public String istime;

    public String nid;
    public String vsmid;
    public String vstime;
    public HashMap<String, String> native_orders;
}
