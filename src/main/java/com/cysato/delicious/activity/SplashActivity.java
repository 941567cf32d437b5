/*
 * Shows a splash screen for a fixed delay, then opens HomeActivity and finishes itself. When the
 * configured app name matches, the default artwork is swapped for the SoDelicious background and
 * logo, and the chef image is hidden.
 */
package com.cysato.delicious.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cysato.delicious.App;
import com.cysato.delicious.R;
import com.cysato.sharedcodes.MSTool;

public class SplashActivity extends Activity {

    private static int SPLASH_TIME_OUT = 3000;
    private ImageView img_view;

    private RelativeLayout relative_bg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        MSTool.i(this, "SplashActivity onCreate ...");
        // The match ignores case; for any other app name the images stay as the layout inflated
        // them.
        if (App.app_info.app_name.equalsIgnoreCase("SoDelicious")) {
            relative_bg = (RelativeLayout) findViewById(R.id.relative_bg);
            relative_bg.setBackground(getResources().getDrawable(R.drawable.sodlspash));
            img_view = (ImageView) findViewById(R.id.img_logo);
            img_view.setImageResource(R.drawable.sodlsplashicon);
            ImageView img_chef = (ImageView)findViewById(R.id.img_chef);
            img_chef.setVisibility(View.INVISIBLE);
        }

        SPLASH_TIME_OUT = 5000;
        // The runnable fires on the main thread after 5000 ms. finish() takes the splash off the
        // back stack, so pressing Back in HomeActivity does not return here.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                Intent i = new Intent(SplashActivity.this, HomeActivity.class);
                startActivity(i);
                finish();
            }
        }, SPLASH_TIME_OUT);


    }
}
