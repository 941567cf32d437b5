/*
 * Fades a view in or out with the platform's stock fade animations, doing nothing for a null view
 * or one already in the target state.
 */
package com.cysato.delicious.helper;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.cysato.delicious.App;

public class AnimUtils {
    public static void fadeIn( View v) {
        if (v != null) {
            // Both INVISIBLE and GONE views fade in.
            if (v.getVisibility() != View.VISIBLE) {
                Animation animation = AnimationUtils.loadAnimation(App.instance, android.R.anim.fade_in);
                // Made visible before the animation starts so that the fade is drawn.
                v.setVisibility(View.VISIBLE);
                v.startAnimation(animation);
                v.requestLayout();
            }
        }
    }

    public static void fadeOut(View v) {
        if (v != null) {
            // Only a shown view fades out; a GONE view stays GONE.
            if (v.getVisibility() == View.VISIBLE) {
                Animation animation = AnimationUtils.loadAnimation(App.instance, android.R.anim.fade_out);
                v.startAnimation(animation);
                // INVISIBLE rather than GONE, so the view keeps its layout space after fading.
                v.setVisibility(View.INVISIBLE);
                v.requestLayout();
            }
        }
    }
}
