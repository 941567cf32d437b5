/*
 * Plain holder of seven settings strings, with no behavior or defaults.
 */
package com.cysato.delicious.model;

public class MYtSettings {
    public String key;
    public String sf;
    public String clid;
    public String sps;
    public String ff;
    public String rgx;
    public String ua;
}
