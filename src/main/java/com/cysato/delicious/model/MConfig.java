/*
 * Plain holder of configuration strings and two string arrays, with no behavior.
 */
package com.cysato.delicious.model;

public class MConfig {
    public String ytTs;
    public String ytp_key;
    public String adTs;
    public String jpTs;
    public String dpTs;

    public String[] use;
    public String[] pl;
}
