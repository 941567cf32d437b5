/*
 * Plain holder of app identity: a code name from the enum below plus name, theme, id and key
 * strings.
 */
package com.cysato.delicious.model;

public class MAppInfo {
    public enum AppCodeName {
        kAppCodeNameAllDelicious,
        kAppCodeNameSoDelicious
    }
    public MAppInfo.AppCodeName app_code;
    public String app_name;
    public String theme_name;
    public String side_id;
    public String api_key_value;
    public String amazon_key;
}
