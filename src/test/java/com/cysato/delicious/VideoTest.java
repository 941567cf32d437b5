/*
 * Drives video search, the favourite videos list and the player against the server the app calls,
 * using TestSupport's launch, follow and wait_for. The list helpers count rows without the loading
 * footer and unwrap the list's adapter to tell the suggestion adapter from the video list. The
 * player helpers wait until the chosen stream plays and inflate the single posted notification to
 * read its title and press its buttons. They also build the NotificationReturnSlot activity that
 * each button's PendingIntent starts, so a press takes effect. Tests check results both on screen
 * and in App.instance, where the search list, the selected video and the favourites are kept.
 */
package com.cysato.delicious;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.VideoView;

import com.cysato.delicious.activity.HomeActivity;
import com.cysato.delicious.adapter.ListItemStringAdapter;
import com.cysato.delicious.adapter.ListVideosGeneralAdapter;
import com.cysato.delicious.model.MData;
import com.cysato.delicious.notifPlayer.NotificationReturnSlot;
import com.google.android.exoplayer.demo.PlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Video search, favourite videos and the player with its notification.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoTest extends TestSupport {

    /** Home on the video search screen, once the channel's first page (10 videos) is listed. */
    private static HomeActivity video_search() throws Exception {
        HomeActivity home = TestSupport.launch();
        shadowOf(home).clickMenuItem(R.id.menu_search_videos);
        ShadowLooper.idleMainLooper();
        final ListView list = (ListView) home.findViewById(R.id.list_videos);
        // Waiting through wait_for also runs the refresh that the answer posts to the main thread.
        TestSupport.wait_for(() -> rows(list) == 10);
        return home;
    }

    private static ListAdapter shown(ListView list) {
        // Once a footer is added, the ListView wraps its adapter in a HeaderViewListAdapter, so
        // the inner adapter tells suggestions from videos; this returns null before any adapter is
        // set.
        return list.getAdapter() == null ? null : ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    private static int rows(ListView list) {
        // getCount includes the loading footer, so the footer is subtracted to count only videos.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getFooterViewsCount();
    }

    /** Scrolls to the last row and waits until the footer's spinner is hidden again. */
    private static void scroll_to_end(final ListView list) throws Exception {
        // Selecting the last row makes the list ask for its next page; the spinner sits in the
        // list's footer.
        list.setSelection(list.getCount() - 1);
        TestSupport.wait_for(() -> !list.findViewById(R.id.progressBar).isShown());
    }

    /** Waits until the player shows the chosen video's chosen stream. */
    private static void wait_playing(final PlayerActivity player, final MData video) throws Exception {
        final VideoView view = (VideoView) player.findViewById(R.id.video_view);
        // selectedVideoUrl is set once the video's stream links arrive, and the VideoView holding
        // that URI shows the stream was handed to the player.
        TestSupport.wait_for(() -> video.selectedVideoUrl != null
                && video.selectedVideoUrl.url.equals(shadowOf(view).getVideoURIString()));
        assertTrue(view.isPlaying());
        assertEquals(video.title, ((TextView) player.findViewById(R.id.text_title)).getText().toString());
    }

    /** The posted notification panel, as the system would draw it. */
    private static View panel() {
        Context app = RuntimeEnvironment.getApplication();
        // Exactly one notification, the player's, is expected; applying its RemoteViews gives real
        // views whose buttons can be clicked.
        List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, posted.size());
        return posted.get(0).contentView.apply(app, null);
    }

    /** Presses a button of the notification panel and starts what its PendingIntent starts. */
    private static void press(int button) {
        panel().findViewById(button).performClick();
        // The button's PendingIntent is recorded as a started activity, and building that activity
        // runs the handling the press asks for.
        Robolectric.buildActivity(NotificationReturnSlot.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
    }

    private static List<String> titles(View list) {
        List<String> titles = new ArrayList<>();
        // Keeps only texts starting with 'How to make ', as the expected video titles do.
        for (String text : TestSupport.texts(list)) if (text.startsWith("How to make ")) titles.add(text);
        return titles;
    }

    /** The titles of all the list's videos, in order. */
    private static List<String> video_titles(ListView list) {
        List<String> titles = new ArrayList<>();
        // Reads the items by position, so rows that are not laid out count too, unlike titles.
        for (int i = 0; i < rows(list); i++) titles.add(((MData) list.getItemAtPosition(i)).title);
        return titles;
    }

    private static String panel_title() {
        return ((TextView) panel().findViewById(R.id.text_title)).getText().toString();
    }

    @Test
    public void video_search_pages_suggests_searches_closes_and_plays() throws Exception {
        HomeActivity home = video_search();
        ListView list = (ListView) home.findViewById(R.id.list_videos);
        List<String> first_page = video_titles(list);

        // A text submitted before any paging starts from its own first page.
        SearchView search = (SearchView) shadowOf(home).getOptionsMenu().findItem(R.id.action_search).getActionView();
        search.setIconified(false);
        search.setQuery("salad", false);
        TestSupport.wait_for(() -> shown(list) instanceof ListItemStringAdapter && rows(list) > 1);
        // Typing without submitting shows suggestions; text 0 is the query itself, so text 1 is
        // the first suggestion.
        assertEquals("how to make greek salad", TestSupport.texts(list).get(1));
        search.setQuery("salad", true);
        TestSupport.wait_for(() -> !(shown(list) instanceof ListItemStringAdapter) && rows(list) > 0);
        // Compared as sets, since only which videos match is checked, not their order.
        assertEquals(new HashSet<>(Arrays.asList("How to make Greek Salad", "How to make Spinach Salad",
                "How to make Potato Salad", "How to make Lentil Salad", "How to make Chicken Salad")),
                new HashSet<>(video_titles(list)));
        search.setQuery("qqqq", false);
        TestSupport.wait_for(() -> shown(list) instanceof ListItemStringAdapter);
        search.setQuery("qqqq", true);
        TestSupport.wait_for(() -> !(shown(list) instanceof ListItemStringAdapter));
        assertEquals(0, rows(list)); // no match: an empty list, not the suggestions

        search.setIconified(true); // clears the text
        search.setIconified(true); // closes
        ShadowLooper.idleMainLooper();
        // Closing search shows the channel's first page again, as it was before the search.
        assertEquals(first_page, video_titles(list));
        // The channel list pages on where it stopped, and nothing after its last page.
        scroll_to_end(list);
        // The first scroll loads the second page and the second scroll finds no more, so the list
        // ends at 20 distinct videos of one channel.
        scroll_to_end(list);
        for (int i = 0; i < rows(list); i++) {
            assertEquals("Stand-in Kitchen", ((MData) list.getItemAtPosition(i)).channelTitle);
        }
        List<String> channel = video_titles(list);
        assertEquals(20, channel.size());
        assertEquals(20, new HashSet<>(channel).size());

        // Back on Videos the held list is shown again, each video once, without a wait dialog.
        shadowOf(home).clickMenuItem(R.id.menu_timer);
        ShadowLooper.idleMainLooper();
        shadowOf(home).clickMenuItem(R.id.menu_search_videos);
        ShadowLooper.idleMainLooper();
        ListView again = (ListView) home.findViewById(R.id.list_videos);
        assertEquals(channel, video_titles(again));
        // The wait dialog is the latest dialog made, and it must not be showing after the return.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        shadowOf(again).performItemClick(1);
        PlayerActivity player = TestSupport.follow(home, PlayerActivity.class);
        // The player gets the page URL of row 1's video from App.instance.search_videos, the list
        // the screen shows.
        assertEquals(App.instance.search_videos.get(1).pageUrl, player.getIntent().getStringExtra("youtube_url"));
    }

    @Test
    public void answers_join_the_list_they_were_asked_for_and_failures_end_their_load() throws Exception {
        HomeActivity home = TestSupport.launch();
        // hold keeps every call waiting until countDown, so both keys are typed before the first
        // page answers.
        CountDownLatch network = TestSupport.hold();
        shadowOf(home).clickMenuItem(R.id.menu_search_videos);
        ShadowLooper.idleMainLooper();
        ListView list = (ListView) home.findViewById(R.id.list_videos);
        View progress = list.findViewById(R.id.progressBar);
        // Keys typed while the first page loads: the page still goes to the channel list, and only
        // the last key's suggestions are shown.
        SearchView search = (SearchView) shadowOf(home).getOptionsMenu().findItem(R.id.action_search).getActionView();
        search.setIconified(false);
        search.setQuery("sal", false);
        search.setQuery("salad", false);
        network.countDown();
        // Once the calls are released, the suggestions of the last text show, 'salad' and five
        // more (6 rows). The held first page still joins the channel list, seen as 10 rows after
        // search closes.
        TestSupport.wait_for(() -> shown(list) instanceof ListItemStringAdapter && !progress.isShown());
        assertEquals("salad", shown(list).getItem(0));
        assertEquals(6, rows(list));
        search.setIconified(true);
        search.setIconified(true);
        ShadowLooper.idleMainLooper();
        assertEquals(10, rows(list));

        // A refused search ends its load, so scrolling to the end again asks again, and that page
        // joins the list when the list is told.
        String key = App.instance.ytSettings.key;
        // A wrong key makes the next-page search fail; answered_while_busy lets that answer arrive
        // while its handling is still queued, and the real key is back before the next ask.
        App.instance.ytSettings.key = "expired";
        list.setSelection(list.getCount() - 1);
        TestSupport.answered_while_busy();
        App.instance.ytSettings.key = key;
        TestSupport.wait_for(() -> !progress.isShown());
        list.setSelection(0);
        ShadowLooper.idleMainLooper();
        // Scrolling away and back to the end asks again, which shows the failed load ended. That
        // page is answered while the main thread is busy, and page_down lays the list out to take
        // it in, reaching 20 rows.
        list.setSelection(list.getCount() - 1);
        TestSupport.answered_while_busy();
        TestSupport.page_down(list);
        TestSupport.wait_for(() -> rows(list) == 20);

        // Lost details of a submitted text end the load and its wait dialog.
        App.web.client = App.web.client.newBuilder().addInterceptor(chain -> {
            // Every call whose path ends in /videos fails as if offline, while other calls still
            // go out.
            if (chain.request().url().encodedPath().endsWith("/videos")) throw new IOException("offline");
            return chain.proceed(chain.request());
        }).build();
        search.setIconified(false);
        search.setQuery("salad", true);
        // Both the footer spinner and the wait dialog must end despite the failure.
        TestSupport.wait_for(() -> !progress.isShown() && !ShadowDialog.getLatestDialog().isShowing());

        // A recycled row of a video without a thumbnail shows the placeholder.
        ListVideosGeneralAdapter videos = new ListVideosGeneralAdapter(home, R.layout.list_item_recipes_general, App.instance.search_videos);
        // A row built for video 0 gets an image by hand and is passed back as convertView for
        // video 1, whose thumbnailUrl is empty; finding the placeholder shows the old image is not
        // kept.
        View row = videos.getView(0, null, list);
        ((ImageView) row.findViewById(R.id.img_video)).setImageResource(R.drawable.ic_menu_camera);
        App.instance.search_videos.get(1).thumbnailUrl = "";
        ImageView image = (ImageView) videos.getView(1, row, list).findViewById(R.id.img_video);
        assertEquals(R.drawable.recipe_placeholder_washed, shadowOf(image.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void player_plays_notifies_steps_the_playlist_and_toggles_favourite() throws Exception {
        HomeActivity home = video_search();
        shadowOf((ListView) home.findViewById(R.id.list_videos)).performItemClick(0);
        PlayerActivity player = TestSupport.follow(home, PlayerActivity.class);
        List<MData> playlist = App.instance.search_videos;
        MData first = playlist.get(0), second = playlist.get(1);
        // The first video has one stream, ending in -18.mp4, which is chosen, and the panel title
        // is its title.
        wait_playing(player, first);
        assertEquals(1, first.videoUrls.size());
        assertTrue(first.selectedVideoUrl.url.endsWith(first.dataId + "-18.mp4"));
        assertEquals(first.title, panel_title());

        // The notification's play button pauses the video and the panel shows the play icon; a
        // second press resumes.
        press(R.id.btn_play);
        VideoView view = (VideoView) player.findViewById(R.id.video_view);
        assertFalse(view.isPlaying());
        ImageButton play = (ImageButton) panel().findViewById(R.id.btn_play);
        assertEquals(R.drawable.ic_av_play, shadowOf(play.getDrawable()).getCreatedFromResId());
        press(R.id.btn_play);
        assertTrue(view.isPlaying());

        press(R.id.btn_prev); // stays on the first video
        assertEquals(0, App.instance.selected_video_position);
        assertEquals(first.title, panel_title());
        // Paused, then next: the selection moves to the second video, which plays, so the panel's
        // button is back to the pause icon.
        press(R.id.btn_play);
        press(R.id.btn_next);
        assertEquals(second, App.instance.selected_video_data);
        assertEquals(second.title, panel_title());
        wait_playing(player, second);
        play = (ImageButton) panel().findViewById(R.id.btn_play);
        assertEquals(R.drawable.ic_av_pause, shadowOf(play.getDrawable()).getCreatedFromResId());
        assertEquals(2, second.videoUrls.size());
        assertTrue(second.selectedVideoUrl.url.endsWith(second.dataId + "-22.mp4")); // hd preferred

        // The favourite button toggles: the first press stores the video in the database, and the
        // second removes it.
        player.findViewById(R.id.btn_fav).performClick();
        assertEquals(second.dataId, App.instance.get_favorite_videos_from_db().get(0).dataId);
        player.findViewById(R.id.btn_fav).performClick();
        assertEquals(0, App.instance.get_favorite_videos_from_db().size());
    }

    @Test
    public void favourite_videos_listed_played_in_turn_and_deleted() throws Exception {
        HomeActivity home = video_search();
        List<MData> found = App.instance.search_videos;
        // Favourites the first two found videos, each from its own player.
        for (int i = 0; i < 2; i++) {
            shadowOf((ListView) home.findViewById(R.id.list_videos)).performItemClick(i);
            PlayerActivity player = TestSupport.follow(home, PlayerActivity.class);
            player.findViewById(R.id.btn_fav).performClick();
            player.finish();
        }
        shadowOf(home).clickMenuItem(R.id.menu_favorite_videos);
        ShadowLooper.idleMainLooper();
        ListView list = (ListView) home.findViewById(R.id.list_videos);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(Arrays.asList(found.get(1).title, found.get(0).title), titles(list)); // newest first

        // The player walks the favourites, not the earlier search.
        shadowOf(list).performItemClick(1);
        // Row 1 is the older favourite, found video 0, and the player opens its page URL.
        PlayerActivity player = TestSupport.follow(home, PlayerActivity.class);
        assertEquals(found.get(0).pageUrl, player.getIntent().getStringExtra("youtube_url"));
        wait_playing(player, App.instance.selected_video_data);
        press(R.id.btn_next); // stays on the last favourite
        assertEquals(found.get(0).title, panel_title());
        // Prev from the last favourite reaches found video 1, so the playlist is the favourites in
        // their shown order.
        press(R.id.btn_prev);
        assertEquals(found.get(1).title, panel_title());
        player.finish();

        // Deleting the first row removes found video 1 from both the list and the database.
        list.getChildAt(0).findViewById(R.id.btn_delete).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(Arrays.asList(found.get(0).title), titles(list));
        assertEquals(1, App.instance.get_favorite_videos_from_db().size());
    }
}
