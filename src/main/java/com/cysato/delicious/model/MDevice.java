/*
 * Captures device facts when an instance is built: the os.version property, SDK string, device,
 * model, product and App's tablet check.
 */
package com.cysato.delicious.model;

import android.os.Build;

import com.cysato.delicious.App;

public class MDevice {
    public String os_version = System.getProperty("os.version");
    public String version_sdk = Build.VERSION.SDK;
    public String device = Build.DEVICE;
    public String model = Build.MODEL;
    public String product = Build.PRODUCT;
    public boolean isTablet = App.isTablet();
}
