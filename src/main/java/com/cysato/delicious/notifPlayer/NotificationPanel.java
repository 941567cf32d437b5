/*
 * Posts a custom media-control notification with a title and play/pause, next and previous
 * buttons, each of which opens NotificationReturnSlot carrying a "DO" extra that names the action.
 * The constructor stores this instance in App.instance.notificationPanel and the
 * NotificationManager in App.instance.notif_manager. The other methods use that shared manager, so
 * the constructor must run before they are called. Each update changes the one shared RemoteViews
 * and re-posts the build under the same id.
 */
package com.cysato.delicious.notifPlayer;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.cysato.delicious.App;
import com.cysato.delicious.R;

public class NotificationPanel extends Notification {

    public RemoteViews remoteView;
    private NotificationCompat.Builder nBuilder;
    private Context parent;

    /**
     * Every notify and the cancel use this id, so each post replaces the previous notification
     * instead of adding another.
     */
    private final static int NOTIF_ID = 2;

    public NotificationPanel(Context parent) {

        App.instance.notificationPanel = this;
        this.parent = parent;

        nBuilder = new NotificationCompat.Builder(parent).setContentTitle(
                "Player").setSmallIcon(R.drawable.ic_menu_camera).setOngoing(false);

        remoteView = new RemoteViews(parent.getPackageName(), R.layout.notificationview);

        // If notif_manager is still null here, change_title only fills the title text, and the
        // notify at the end of the constructor posts it.
        change_title();

        //setup listener
        setListeners(remoteView);

        nBuilder.setContent(remoteView);
        App.instance.notif_manager = (NotificationManager) parent.getSystemService(Context.NOTIFICATION_SERVICE);
        App.instance.notif_manager.notify(NOTIF_ID, nBuilder.build());
    }

    public void set_play_pause_btn_back(int res_is) {
        remoteView.setImageViewResource(R.id.btn_play, res_is);
        // The same drawable is used both as the button image and as its background.
        remoteView.setInt(R.id.btn_play, "setBackgroundResource", res_is);
        App.instance.notif_manager.notify(NOTIF_ID, nBuilder.build());
    }

    public void change_title() {

        if (App.instance.selected_video_data != null && remoteView != null) {
            remoteView.setTextViewText(R.id.text_title, App.instance.selected_video_data.title);
            if (App.instance.notif_manager != null)
                App.instance.notif_manager.notify(NOTIF_ID, nBuilder.build());
        }
    }

    public void setListeners(RemoteViews view) {

        //pause play
        Intent pause_play_radio = new Intent(parent,
                NotificationReturnSlot.class);
        pause_play_radio.putExtra("DO", "play_pause");
        // Each button gets its own request code (0, 1, 2). PendingIntents whose intents differ
        // only in extras otherwise match, so all three buttons would share one "DO" value.
        PendingIntent btn_play = PendingIntent.getActivity(parent, 0,
                pause_play_radio, 0);
        view.setOnClickPendingIntent(R.id.btn_play, btn_play);


        //play next
        Intent play_next = new Intent(parent,
                NotificationReturnSlot.class);
        play_next.putExtra("DO", "play_next");
        PendingIntent btn_next = PendingIntent.getActivity(parent, 1,
                play_next, 0);
        view.setOnClickPendingIntent(R.id.btn_next, btn_next);

        //player prev
        Intent play_prev = new Intent(parent,
                NotificationReturnSlot.class);
        play_prev.putExtra("DO", "play_prev");
        PendingIntent btn_prev = PendingIntent.getActivity(parent, 2,
                play_prev, 0);
        view.setOnClickPendingIntent(R.id.btn_prev, btn_prev);
    }

    /**
     * Needs the notif_manager that the constructor set.
     */
    public void notificationCancel() {
        App.instance.notif_manager.cancel(NOTIF_ID);
    }


}
