/*
 * Exercises the timer screen of HomeActivity: it registers a 1000 ms media info for each alarm
 * sound so shadow players can play, and captures each created player. It then sets the time with
 * plus and minus, runs the count-down on real time, and checks the alarm dialog and sound at zero.
 * open refreshes screen after each menu switch, because the fragment's view is rebuilt.
 */
package com.cysato.delicious;

import android.app.AlertDialog;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.cysato.delicious.activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.util.DataSource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The timer screen, with its clamp at 0 and the alarm at 0.
 */
@RunWith(RobolectricTestRunner.class)
public class TimerTest extends TestSupport {

    private HomeActivity home;
    private View screen;
    private MediaPlayer played;

    private void open(int menu_id) {
        shadowOf(home).clickMenuItem(menu_id);
        ShadowLooper.idleMainLooper();
        screen = home.timerFragment.getView();
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Unpadded hours:minutes:seconds, for example 0:1:5 for 65 seconds.
     */
    private String time() {
        return text(R.id.text_hh) + ":" + text(R.id.text_mm) + ":" + text(R.id.text_ss);
    }

    private void tap(int id, int times) {
        for (int i = 0; i < times; i++) screen.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static DataSource sound(int id) {
        return DataSource.toDataSource("android.resource://com.cysato.delicious/" + id);
    }

    @Test
    public void counts_down_pauses_resets_and_rings_the_chosen_sound_at_zero() throws Exception {
        for (int id : new int[]{R.raw.oven_tick, R.raw.answer_the_phone, R.raw.in_full_swing, R.raw.let_s_rock, R.raw.the_carousel}) {
            ShadowMediaPlayer.addMediaInfo(sound(id), new ShadowMediaPlayer.MediaInfo(1000, 0));
        }
        ShadowMediaPlayer.setCreateListener((player, shadow) -> played = player);
        home = TestSupport.launch();
        open(R.id.menu_timer);
        assertEquals("Alarm sound: Oven tick", text(R.id.btn_sound_list));
        tap(R.id.btn_sound_list, 1);
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // Picks the third sound through the popup's listener; after the screen is reopened the
        // button still names it, so the choice is kept.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.three));
        open(R.id.menu_newest);
        open(R.id.menu_timer);
        assertEquals("Alarm sound: In full swing", text(R.id.btn_sound_list));

        // Minus at zero stays 0:0:0; 13 taps of plus give 65 s and 12 taps of minus leave 5 s, so
        // each tap is 5 seconds.
        tap(R.id.btn_minus, 1);
        assertEquals("0:0:0", time());
        tap(R.id.btn_plus, 13);
        assertEquals("0:1:5", time());
        tap(R.id.btn_minus, 12);
        assertEquals("0:0:5", time());

        // Play does not tick at once; the first tick comes after about a second of wall time.
        long start = System.currentTimeMillis();
        tap(R.id.btn_play, 1);
        assertEquals("0:0:5", time());
        TestSupport.wait_for(() -> time().equals("0:0:4"));
        assertTrue(System.currentTimeMillis() - start >= 900);
        // Paused at 4 s, plus gives 4 + 5 = 9 s, and reset returns to zero.
        tap(R.id.btn_play, 1);
        tap(R.id.btn_plus, 1);
        assertEquals("0:0:9", time());
        tap(R.id.btn_reset, 1);
        assertEquals("0:0:0", time());

        // At zero the alarm dialog shows and the player created for the chosen sound is playing;
        // the dialog's button stops it.
        tap(R.id.btn_plus, 1);
        tap(R.id.btn_play, 1);
        TestSupport.wait_for(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("0:0:0", time());
        assertEquals(sound(R.raw.in_full_swing), shadowOf(played).getDataSource());
        assertTrue(played.isPlaying());
        AlertDialog stop = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Stop Alarm!", shadowOf(stop).getMessage().toString());
        stop.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(played.isPlaying());

        // A tick still waiting for the main thread when the screen closes is dropped.
        tap(R.id.btn_plus, 1);
        // The sleep leaves a tick posted; leaving the screen and running its transaction at once
        // removes the view before the looper runs that tick.
        tap(R.id.btn_play, 1);
        Thread.sleep(1500);
        shadowOf(home).clickMenuItem(R.id.menu_newest);
        home.getSupportFragmentManager().executePendingTransactions();
        ShadowLooper.idleMainLooper();
        assertNull(home.timerFragment.getView());
    }
}
