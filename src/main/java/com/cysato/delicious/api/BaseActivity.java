package com.cysato.delicious.api;

import android.support.v4.app.FragmentActivity;

/**
 * The base of the app's screens that host fragments or show Web's wait dialog.
 */
public class BaseActivity extends FragmentActivity {
}
