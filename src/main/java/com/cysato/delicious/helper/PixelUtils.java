package com.cysato.delicious.helper;

import android.content.Context;

public class PixelUtils {

    /**
     * Rounds to the nearest pixel, e.g. 3 dp at density 1.5 gives 5 px.
     */
    public static int getPixelsFromDp(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
