/*
 * Receives taps on the notification buttons, runs the action named by the "DO" extra on the player
 * activity held in App.instance, refreshes the notification, then closes itself.
 */
package com.cysato.delicious.notifPlayer;

import android.app.Activity;
import android.os.Bundle;

import com.cysato.delicious.App;
import com.cysato.delicious.R;
import com.cysato.sharedcodes.MSTool;

public class NotificationReturnSlot extends Activity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Needs the launching intent to carry extras with a "DO" string, as NotificationPanel's
        // buttons set it.
        String action = (String) getIntent().getExtras().get("DO");
        MSTool.i(this, "action:" + action);

        if (action.equals("play_pause")) {
            // If the toggle returns true the button shows the pause drawable, otherwise the play
            // drawable.
            if (App.instance.playerActivity.notif_pause_play_toggle_from_isPlaying()) {
                App.instance.notificationPanel.set_play_pause_btn_back(R.drawable.ic_av_pause);
            } else
                App.instance.notificationPanel.set_play_pause_btn_back(R.drawable.ic_av_play);
        } else if (action.equals("play_next")) {
            App.instance.playerActivity.play_next();
            MSTool.i(this, "play_next");
            // Runs after play_next so the title comes from the newly selected video data.
            App.instance.notificationPanel.change_title();
        } else if (action.equals("play_prev")) {
            App.instance.playerActivity.play_prev();
            MSTool.i(this, "play_prev");
            App.instance.notificationPanel.change_title();
        }

        // Finishes at once so the activity stays on screen only for the tap.
        finish();

    }
}
