/*
 * Plays a YouTube video in a VideoView. play_url takes the video id from a watch url, asks the
 * YOUTUBE_URL streams endpoint for the stream list, picks one stream and starts it on the UI
 * thread. The shared state sits in App.instance: selected_video_data, selected_video_position and
 * playlist. play_next and play_prev step through that state. should_play carries the user's
 * play-or-pause choice across onStop and onResume. onDestroy always stops playback, but clears the
 * reference and the notification only while App.instance still points at this activity.
 */
package com.google.android.exoplayer.demo;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.VideoView;

import com.cysato.delicious.App;
import com.cysato.delicious.R;
import com.cysato.delicious.model.MData;
import com.cysato.delicious.model.VideoUrl;
import com.cysato.delicious.notifPlayer.NotificationPanel;
import com.cysato.sharedcodes.MSTool;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.schabi.newpipe.extractor.ParsingException;
import org.schabi.newpipe.extractor.StreamUrlIdHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Plays App.instance.selected_video_data from the "youtube_url" extra, steps through
 * App.instance.playlist for the notification panel and toggles the video as a favorite.
 */
public class PlayerActivity extends Activity {
    private VideoView video_view;
    private TextView text_title;
    private ImageButton btn_fav;
    /**
     * Converts watch urls to ids and back; play_url and play_position both go through it.
     */
    private final StreamUrlIdHandler id_handler = new YoutubeStreamUrlIdHandler();
    /**
     * What the user wants; onResume restarts the video only when it is true.
     */
    private boolean should_play = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);
        // Registered so code outside the activity, such as the notification panel, can call its
        // public methods.
        App.instance.playerActivity = this;
        video_view = (VideoView) findViewById(R.id.video_view);
        text_title = (TextView) findViewById(R.id.text_title);
        btn_fav = (ImageButton) findViewById(R.id.btn_fav);
        btn_fav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                App.instance.action_add_or_remove_fav(App.instance.selected_video_data);
                show_fav_state();
            }
        });

        // Only a search sets the playlist before starting; a favorite walks the favorites, a
        // recipe's video has none.
        String come_from = getIntent().getStringExtra("come_from");
        MSTool.i(this, "come_from:" + come_from);
        if ("fav".equals(come_from)) {
            // Reloaded from the database, so positions index the current favorites list.
            App.instance.playlist = App.instance.get_favorite_videos_from_db();
        } else if ("detail".equals(come_from)) {
            App.instance.playlist = null;
        }

        // selected_video_data must already be set, because play_url reads its title and writes the
        // parsed id into it.
        play_url(getIntent().getStringExtra("youtube_url"));
        new NotificationPanel(this);
        App.adManager.requestVideoInter(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (should_play) {
            video_view.start();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pauses without changing should_play, so onResume restarts the video only if the user had
        // not paused it.
        video_view.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        video_view.stopPlayback();
        // A newer PlayerActivity may have registered itself already; only the registered one
        // clears the reference and the notification.
        if (App.instance.playerActivity == this) {
            App.instance.playerActivity = null;
            App.instance.notificationPanel.notificationCancel();
        }
    }

    /**
     * Pauses a playing video, else resumes it; returns whether it now plays.
     */
    public boolean notif_pause_play_toggle_from_isPlaying() {
        // Decided from the actual playing state rather than the flag, so the toggle stays correct
        // after the video ends or onStop pauses it.
        should_play = !video_view.isPlaying();
        if (should_play) {
            video_view.start();
        } else {
            video_view.pause();
        }
        return should_play;
    }

    public void play_next() {
        play_position(App.instance.selected_video_position + 1);
    }

    public void play_prev() {
        play_position(App.instance.selected_video_position - 1);
    }

    /**
     * Stays on the current video when there is no playlist or the position is outside it.
     */
    private void play_position(int position) {
        List<MData> playlist = App.instance.playlist;
        // Example: with 3 videos at position 2, play_next asks for 3 and nothing changes; at 0,
        // play_prev asks for -1 and nothing changes.
        if (playlist == null || position < 0 || position >= playlist.size()) {
            return;
        }
        App.instance.selected_video_position = position;
        App.instance.selected_video_data = playlist.get(position);
        // Rebuilds a watch url from the stored id so play_url parses it the same way as the
        // starting extra.
        play_url(id_handler.getVideoUrl(App.instance.selected_video_data.dataId));
    }

    private void play_url(String url) {
        // Captured once so the async callback fills and later checks this exact object.
        final MData data = App.instance.selected_video_data;
        text_title.setText(data.title);
        try {
            // The id is stored before the request. If the url has no v= parameter, the method logs
            // and returns with the title already shown, and nothing new plays.
            data.dataId = id_handler.getVideoId(url);
        } catch (ParsingException e) {
            MSTool.e(this, e.getMessage());
            return;
        }
        show_fav_state();

        HashMap<String, String> params = new HashMap<>();
        params.put("v", data.dataId);
        params.put("key", App.instance.ytSettings.key);
        App.web.get_request_with_params(App.YOUTUBE_URL + "/youtube/streams", params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                MSTool.e(this, "streams failed: " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (!response.isSuccessful()) {
                    MSTool.e(this, "streams answered " + response.code());
                    return;
                }
                ArrayList<VideoUrl> videoUrls = new ArrayList<>();
                try {
                    // A missing streams array leaves the list empty. On a JSONException the
                    // streams parsed so far are kept.
                    JSONArray streams = new JSONObject(response.body().string()).optJSONArray("streams");
                    for (int i = 0; streams != null && i < streams.length(); i++) {
                        JSONObject stream = streams.optJSONObject(i);
                        VideoUrl videoUrl = new VideoUrl();
                        videoUrl.itag = stream.optString("itag");
                        videoUrl.definition = stream.optString("definition");
                        videoUrl.url = stream.optString("url");
                        videoUrls.add(videoUrl);
                    }
                } catch (JSONException e) {
                    MSTool.e(this, e.getMessage());
                }
                // Replaced on every answer, even with an empty list, in which case
                // selectedVideoUrl becomes null and nothing starts.
                data.videoUrls = videoUrls;
                // The hd stream is preferred, else the first one.
                data.selectedVideoUrl = videoUrls.isEmpty() ? null : videoUrls.get(0);
                for (VideoUrl videoUrl : videoUrls) {
                    if ("hd".equals(videoUrl.definition)) {
                        data.selectedVideoUrl = videoUrl;
                        break;
                    }
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A later next/prev may have chosen another video meanwhile.
                        if (data.selectedVideoUrl == null || data != App.instance.selected_video_data) {
                            return;
                        }
                        // should_play is set so a new video always plays, even if the user paused
                        // the previous one. The notification button switches to pause to match.
                        video_view.setVideoURI(Uri.parse(data.selectedVideoUrl.url));
                        should_play = true;
                        video_view.start();
                        App.instance.notificationPanel.set_play_pause_btn_back(R.drawable.ic_av_pause);
                    }
                });
            }
        });
    }

    private void show_fav_state() {
        boolean faved = false;
        for (MData fav : App.instance.get_favorite_videos_from_db()) {
            // Compares dataId with every stored favorite; a favorite with no id never matches.
            // With |=, one hit keeps the result true for the rest of the loop.
            faved |= fav.dataId != null && fav.dataId.equals(App.instance.selected_video_data.dataId);
        }
        btn_fav.setImageResource(faved ? R.drawable.list_fav_faved : R.drawable.list_fav);
    }
}
