/*
 * Shows video search results in one list view that switches between three adapters by mode:
 * channel videos, results for submitted text, and suggestions for typed text. search_video pages a
 * channel-restricted search and calls normal_search after each page, or once its own token runs
 * out; normal_search pages a keyword search when text is set. Each does two requests: ids from the
 * search endpoint, then details from the videos endpoint, parsed on the OkHttp thread and added on
 * the UI thread before fill_list rebinds. Page tokens, isLoading and the wait dialog are shared by
 * all these callbacks, where a null token means the first page and an empty string means no pages
 * are left. The channel list, the playlist and the saved scroll row live on App.instance, so they
 * outlive this fragment's view.
 */
package com.cysato.delicious.fragment;

import android.app.ProgressDialog;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cysato.delicious.App;
import com.cysato.delicious.R;
import com.cysato.delicious.adapter.ListItemStringAdapter;
import com.cysato.delicious.adapter.ListVideosGeneralAdapter;
import com.cysato.delicious.model.MAppInfo;
import com.cysato.delicious.model.MData;
import com.cysato.delicious.webservice.Web;
import com.cysato.sharedcodes.MSTool;
import com.mugen.Mugen;
import com.mugen.MugenCallbacks;
import com.mugen.attachers.BaseAttacher;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.chalup.microorm.MicroOrm;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.helper.StringUtil;

public class SearchVideoFragment extends BaseFragment implements AbsListView.OnScrollListener {

    public static final String TAG = "SearchVideoFragment";
    /**
     * Bound by ButterKnife in onCreateView and set to null by unbind in onDestroyView; fill_list
     * and set_list_index check it for null.
     */
    @Bind(R.id.list_videos)
    ListView list_videos;
    /**
     * Adapter over App.instance.search_videos, the channel list; built again by fill_list and
     * return_video_mode, and nulled in onDestroyView.
     */
    public ListVideosGeneralAdapter listVideosAdapter;
    /**
     * Adapter over search_videos_with_text, built once and then kept, because a submit clears that
     * list in place rather than replacing it.
     */
    public ListVideosGeneralAdapter listVideosAdapterwithtext;
    public ListItemStringAdapter listItemStringAdapter;
    /**
     * Suggestions for the latest typed key; a new list is made for each key, and its identity is
     * what the suggestion callback compares to drop stale answers.
     */
    public List<String> search_suggetion;
    /**
     * Results for the submitted text, channel matches first and then keyword pages; null until the
     * first submit.
     */
    public List<MData> search_videos_with_text;
    private int next_starting_from;

    public int number_of_elements = 1000;
    /**
     * Code that shows a new wait dialog first dismisses and nulls the old one, and the page paths
     * dismiss it when they finish.
     */
    private ProgressDialog progressDialog_search;
    public String search_text;
    /**
     * The three things the single list view can show: channel videos, suggestions, or results for
     * the submitted text.
     */
    public enum MODE_SEARCH {MODE_NORMAL, MODE_SUGGESTION, MODE_TEXT}
    /**
     * Read at the time of each call: it picks the list a click uses, the branch fill_list takes
     * and whether onLoadMore fetches.
     */
    public MODE_SEARCH mode_search;
    private MicroOrm micro;
    private LayoutInflater inflater;
    private ProgressBar progressBar;
    /**
     * Page token of the keyword search in normal_search: null before the first page, and an empty
     * string, from optString, after the last one.
     */
    private String nextPageToken;
    /**
     * Page token for the channel list (the channel-restricted search without text). Null means no
     * page has been fetched yet, and onViewCreated relies on that to choose between fetching and
     * rebinding. Once a response has no nextPageToken, optString stores an empty string: the last
     * page has been read.
     */
    private String nextPageToken_Channel;
    /**
     * Page token of the channel search for the submitted text, kept apart from the channel list's.
     */
    private String nextPageToken_Channel_Text;
    /**
     * Set when a request starts. It is cleared on the UI thread after the list is filled or a page
     * has no ids, or on failure.
     */
    private boolean isLoading;
    // this call need to run on ui thread
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            isLoading = false;
            progressBar.setVisibility(View.GONE);
        }
    };
    /**
     * Does the same as runnable; normal_search posts it when a page has no ids.
     */
    private Runnable runnable_with_dismiss = new Runnable() {
        @Override
        public void run() {
            isLoading = false;
            progressBar.setVisibility(View.GONE);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view_root = inflater.inflate(R.layout.fragment_search_video, container, false);

        this.inflater = inflater;
        micro = new MicroOrm();
        ButterKnife.bind(this, view_root);
        App.instance.calendar = Calendar.getInstance();
        // Starting with no text in normal mode makes the first search_video fetch channel pages
        // only.
        search_text = null;
        mode_search = MODE_SEARCH.MODE_NORMAL;

        // Inflated without a parent and then added as a footer, so it takes the row after the last
        // item; the click handler checks positions against the list size to skip it.
        View footer = inflater.inflate(R.layout.progress_bar_footer, null);
        progressBar = (ProgressBar) footer.findViewById(R.id.progressBar);
//加入List
        list_videos.addFooterView(footer);
        // 增加滑动监听器
        list_videos.setOnScrollListener(this);
        // 进度条
        progressBar.setVisibility(View.GONE);
        // 是否正在加载数据
        isLoading = false;

        // Mugen calls onLoadMore as the list nears its end, unless isLoading is true, so only one
        // page request starts at a time.
        BaseAttacher attacher = Mugen.with(list_videos, new MugenCallbacks() {
            @Override
            public void onLoadMore() {
                // Suggestion mode never loads more: its list comes from one response per key.
                if (mode_search == MODE_SEARCH.MODE_NORMAL) {
                    search_video();
                } else if (mode_search == MODE_SEARCH.MODE_TEXT) {
                    search_video();
                }
            }

            @Override
            public boolean isLoading() {
                return isLoading;
            }

            @Override
            public boolean hasLoadedAllItems() {
                // Never reports the end; paging stops because search_video and normal_search send
                // no request once their tokens are empty strings.
                return false;
            }
        }).start();
        attacher.setLoadMoreEnabled(true);
        // onLoadMore is triggered when the list is within 4 items of its end.
        attacher.setLoadMoreOffset(4);
        // Mugen puts its own scroll listener on the list in place of the one set above, and this
        // passes scroll events on to the fragment.
        attacher.setOnScrollListener(this);

        // This dialog is dismissed at once in onViewCreated, which shows a new one only when it
        // starts a fetch.
        progressDialog_search = Web.showWaitAlert_with_referance();
        return view_root;
    }

    /**
     * Stores the first visible row on App.instance, so it outlives this view and can be restored
     * after a rebind or when the fragment comes back.
     */
    public void keep_index() {
        App.instance.keep_video_search_index = list_videos.getFirstVisiblePosition();
    }

    public void set_list_index() {
        if (list_videos != null) {
            // Restores the saved row, or the top when the list is now shorter: with a saved index
            // of 12 and 8 rows, footer included, it scrolls to 0.
            if (list_videos.getCount() > App.instance.keep_video_search_index) {
                list_videos.setSelectionFromTop(App.instance.keep_video_search_index, 0);
            } else {
                list_videos.setSelectionFromTop(0, 0);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stored on App.instance so that onResume, or the next view of this fragment, returns to
        // the same row.
        App.instance.keep_video_search_index = list_videos.getFirstVisiblePosition();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The channel list on App.instance is held outside this fragment, so the adapter is
        // refreshed before the saved row is restored.
        if (listVideosAdapter != null) {
            listVideosAdapter.notifyDataSetChanged();
        }
        set_list_index();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind sets list_videos to null; after this fill_list and set_list_index do nothing.
        ButterKnife.unbind(this);
        listVideosAdapter = null;

        App.adManager.show_inter(App.instance.homeActivity);
    }

    /**
     * Rebinds the list for the current mode: normal mode gets a new adapter over
     * App.instance.search_videos, text mode reuses listVideosAdapterwithtext, and suggestion mode
     * keeps the suggestion adapter. Each path saves the first visible row before binding and
     * restores it after, so a page added at the end does not send the view back to the top.
     */
    private void fill_list() {
        MSTool.i(this, "fill_list SearchVideo...");

        if (list_videos != null) {
            if (mode_search == MODE_SEARCH.MODE_NORMAL) {
                listVideosAdapter = new ListVideosGeneralAdapter(App.instance.getApplicationContext(), R.layout.list_item_recipes_general, App.instance.search_videos);
                // The listener reads mode_search at click time, so one listener serves all three
                // adapters; it is set again on each normal-mode fill.
                list_videos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (mode_search ==
                                MODE_SEARCH.MODE_NORMAL) {
                            // Checking the position against the list size skips the footer row:
                            // with 10 videos the footer sits at position 10 and that click is
                            // ignored.
                            if (App.instance.search_videos.size() > 0 && position < App.instance.search_videos.size()) {
                                MData video_data = App.instance.search_videos.get(position);
                                App.instance.selected_video_position = position;
                                // The whole tapped list is stored as App.instance.playlist, along
                                // with the position and the selected video, before play_video is
                                // called.
                                App.instance.playlist = App.instance.search_videos;
                                App.instance.selected_video_data = video_data;
                                App.instance.play_video(video_data.pageUrl, App.instance.homeActivity, "search");
                            }
                        } else if (mode_search == MODE_SEARCH.MODE_TEXT) {

                            if (search_videos_with_text.size() > 0 && position < search_videos_with_text.size()) {
                                MData video_data = search_videos_with_text.get(position);
                                App.instance.selected_video_position = position;
                                App.instance.playlist = search_videos_with_text;
                                App.instance.selected_video_data = video_data;
                                App.instance.play_video(video_data.pageUrl, App.instance.homeActivity, "search");
                            }
                        } else if (mode_search == MODE_SEARCH.MODE_SUGGESTION) {

                            // A tapped suggestion is submitted as the search text, which switches
                            // to text mode and starts a new search.
                            if (search_suggetion.size() > 0 && position < search_suggetion.size()) {
                                String search_text = search_suggetion.get(position);
                                search_text_submit(search_text);
                            }
                        }
                    }
                });

                // Saved before setAdapter, which puts the list back at the top, and restored by
                // set_list_index below.
                keep_index();

                if (listVideosAdapter == null) {
                    listVideosAdapter = new ListVideosGeneralAdapter(App.instance.getApplicationContext(), R.layout.list_item_recipes_general, search_videos_with_text);
                    list_videos.setAdapter(listVideosAdapter);
                } else {
                    if (list_videos.getAdapter() != null && list_videos.getAdapter().equals(listVideosAdapter)) {
                        listVideosAdapter.notifyDataSetChanged();
                    } else {
                        list_videos.setAdapter(listVideosAdapter);
                    }
                }
                list_videos.setTextFilterEnabled(false);
                set_list_index();
            } else if (mode_search == MODE_SEARCH.MODE_TEXT) {
                keep_index();
                if (listVideosAdapterwithtext == null) {
                    listVideosAdapterwithtext = new ListVideosGeneralAdapter(App.instance.getApplicationContext(), R.layout.list_item_recipes_general, search_videos_with_text);
                    list_videos.setAdapter(listVideosAdapterwithtext);
                } else {
                    // Text pages are added to the same list object, so if this adapter is already
                    // on screen a refresh shows them; after suggestions were shown, it is set on
                    // the list again.
                    if (list_videos.getAdapter() != null && list_videos.getAdapter().equals(listVideosAdapterwithtext)) {
                        listVideosAdapterwithtext.notifyDataSetChanged();
                    } else {
                        list_videos.setAdapter(listVideosAdapterwithtext);
                    }
                }
                list_videos.setTextFilterEnabled(false);
                set_list_index();
            } else if (mode_search == MODE_SEARCH.MODE_SUGGESTION) {

            }

        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        String title = getResources().getString(R.string.title_screen_search_videos);
        App.instance.homeActivity.setTitle(title);


        // The dialog from onCreateView is dismissed first, so at most one wait dialog is showing.
        if (progressDialog_search != null && progressDialog_search.isShowing()) {
            progressDialog_search.dismiss();
            progressDialog_search = null;
        }
        // A null channel token means nothing has been fetched yet; otherwise the data already on
        // App.instance and in this fragment is bound again without a request, as when the view is
        // created again.
        if (nextPageToken_Channel == null) {
            progressDialog_search = Web.showWaitAlert_with_referance();
            search_video();

        } else {
            fill_list();
        }
    }

    /**
     * Two-step fetch. The search endpoint with part=id returns only video ids, up to 50 per page,
     * and the videos endpoint then returns snippet, duration and statistics for those ids. After
     * the channel's last page only the keyword search goes on.
     */
    private void search_video() {
        // Decided once per call and captured by the callbacks, so a response updates the token and
        // the list of the search that asked for it.
        final boolean with_text = search_text != null && search_text.length() > 0;
        String page_token = with_text ? nextPageToken_Channel_Text : nextPageToken_Channel;
        // An empty token means the channel's last page was read, so only the keyword paging in
        // normal_search goes on. A null token means the first page, and then no pageToken is sent.
        if ("".equals(page_token)) {
            normal_search();
            return;
        }
        // Cleared again on the UI thread once the page is shown or has no ids, or in onFailure;
        // while it is true Mugen does not call onLoadMore.
        isLoading = true;
        progressBar.setVisibility(View.VISIBLE);

        HashMap<String, String> params = new HashMap<>();
        params.put("part", "id");
        params.put("order", "relevance");

        params.put("type", "video");
        params.put("key", App.instance.ytSettings.key);

        params.put("maxResults", "50");
        // Results are limited to one channel, chosen by the app code in App.app_info.
        if (App.app_info.app_code == MAppInfo.AppCodeName.kAppCodeNameAllDelicious) {
            params.put("channelId", "UC_Al_GCz4IcrHwgTPlHrYrA");
        } else {
            params.put("channelId", "UCIdSzht5OC-WpszIVVXVHww");
        }
        if (page_token != null)
            params.put("pageToken", String.valueOf(page_token));
        // With text set, the channel search also matches q, so the channel's matches come first in
        // the text results.
        if (with_text)
            params.put("q", search_text);

        String url = App.YOUTUBE_URL + "/youtube/v3/search";
        App.web.get_request_with_params(url, params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Runs on the OkHttp callback thread; only the dialog and the flag are reset here.
                if (progressDialog_search != null && progressDialog_search.isShowing()) {
                    progressDialog_search.dismiss();
                    progressDialog_search = null;
                }
                isLoading = false;

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                MSTool.i(this, "response");

                // On an error status the dialog is dismissed, runnable resets the flag and bar on
                // the UI thread, and the throw ends the callback before normal_search is reached
                // for this page.
                if (!response.isSuccessful()) {
                    if (progressDialog_search != null && progressDialog_search.isShowing()) {
                        progressDialog_search.dismiss();
                        progressDialog_search = null;
                    }

                    response.close();
                    App.instance.homeActivity.runOnUiThread(runnable);
                    throw new IOException("Unexpected coxde " + response);
                }

                // string() reads the whole body and closes the response.
                String body = response.body().string();
                if (body != null) {
                    List<String> videoIds = new ArrayList<>();
                    try {
                        JSONObject jsonObject = new JSONObject(body);
                        JSONArray jsonArray = jsonObject.optJSONArray("items");
                        // optString gives an empty string when the key is missing, which marks
                        // this search as finished for the next call.
                        if (with_text)
                            nextPageToken_Channel_Text = jsonObject.optString("nextPageToken");
                        else
                            nextPageToken_Channel = jsonObject.optString("nextPageToken");

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonItem = jsonArray.optJSONObject(i);
                            // In search results each item's id is an object, and with type=video
                            // it carries videoId.
                            String video_id = jsonItem.optJSONObject("id").optString("videoId");

                            videoIds.add(video_id);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // The page's ids become one comma-separated id parameter, for example ids a, b
                    // and c give a,b,c, so one videos request covers a whole page of up to 50.
                    if (videoIds.size() > 0) {

                        HashMap<String, String> params = new HashMap<>();
                        params.put("key", App.instance.ytSettings.key);
                        // Asks for the snippet (title, channel, thumbnails, publish time), the
                        // contentDetails (duration) and the statistics (views, likes) read below.
                        params.put("part", "id,snippet,contentDetails,statistics");

                        params.put("id", StringUtil.join(videoIds, ","));
                        String url = App.YOUTUBE_URL + "/youtube/v3/videos";

                        App.web.get_request_with_params(url, params, new Callback() {
                            @Override
                            public void onFailure(Call call, IOException e) {
                                // Clears both the Web wait alert and this fragment's dialog, and
                                // runnable resets the flag and bar on the UI thread.
                                Web.disMissWaitAlert();
                                if (progressDialog_search != null && progressDialog_search.isShowing()) {
                                    progressDialog_search.dismiss();
                                    progressDialog_search = null;
                                }
                                App.instance.homeActivity.runOnUiThread(runnable);
                            }

                            @Override
                            public void onResponse(Call call, Response response) throws IOException {
                                if (!response.isSuccessful()) {
                                    response.close();
                                    App.instance.homeActivity.runOnUiThread(runnable);
                                    throw new IOException("Unexpected coxde " + response);
                                }

                                String body = response.body().string();
                                wait_fill_list = false;
                                // The page's videos are gathered here and added to the list on the
                                // UI thread that shows it.
                                final List<MData> page = new ArrayList<>();

                                if (body != null) {

                                    try {
                                        JSONObject jsonObject = new JSONObject(body);
                                        JSONArray jsonArray = jsonObject.optJSONArray("items");


                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject jsonItem = jsonArray.optJSONObject(i);
                                            MData data = new MData();
                                            data.title = jsonItem.optJSONObject("snippet").optString("title");
                                            // contentDetails.duration is the API's ISO 8601
                                            // duration string, kept as it is in duration_int next
                                            // to what getTimeFromString makes of it.
                                            data.duration_int = jsonItem.optJSONObject("contentDetails").optString("duration");
                                            data.duration = App.instance.getTimeFromString(data.duration_int);
                                            data.channelTitle = jsonItem.optJSONObject("snippet").optString("channelTitle");
                                            data.channelId = jsonItem.optJSONObject("snippet").optString("channelId");
                                            data.thumbnailUrl = jsonItem.optJSONObject("snippet").optJSONObject("thumbnails").optJSONObject("medium").optString("url");
                                            Date date = App.get_formated_date_from_string(jsonItem.optJSONObject("snippet").optString("publishedAt"));
                                            data.publishDate = App.getTimeAgo(date, App.instance.homeActivity);
                                            data.viewCount = jsonItem.optJSONObject("statistics").optString("viewCount");
                                            data.likeCount = jsonItem.optJSONObject("statistics").optString("likeCount");
                                            // Here, unlike in search results, id is a plain
                                            // string; it also forms the watch page address.
                                            data.dataId = jsonItem.optString("id");
                                            data.pageUrl = "https://www.youtube.com/watch?v=" + data.dataId;

                                            if (data != null) {
                                                page.add(data);
                                            }
                                        }

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    wait_fill_list = true;

                                    // The lists and the list view are changed only on the UI
                                    // thread, where the adapters read them.
                                    App.instance.homeActivity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {

                                            // App.instance.search_videos can still be null before
                                            // the first channel page, so it is created here on the
                                            // UI thread.
                                            if (App.instance.search_videos == null) {
                                                App.instance.search_videos = new ArrayList<MData>();
                                            }
                                            // The page goes to the list it was asked for, whatever
                                            // the mode is now: the channel list or the text's.
                                            if (with_text)
                                                search_videos_with_text.addAll(page);
                                            else
                                                App.instance.search_videos.addAll(page);

                                            isLoading = false;
                                            progressBar.setVisibility(View.GONE);

                                            // In suggestion mode fill_list changes nothing, so
                                            // pages that arrive while suggestions are shown stay
                                            // off screen until a video list is bound again.
                                            fill_list();
                                            if (progressDialog_search != null && progressDialog_search.isShowing()) {
                                                progressDialog_search.dismiss();
                                                progressDialog_search = null;
                                            }
                                        }
                                    });
                                }
                            }
                        });
                    } else {

                        // No ids on this page, so only the flag and bar are reset.
                        App.instance.homeActivity.runOnUiThread(runnable);
                    }
                }
                // Runs after every channel response, on this thread and alongside any videos
                // request, so with text set a keyword page is also fetched for each channel page.
                normal_search();
            }
        });
    }

    /**
     * Keyword search across all videos, 25 per page, with its own page token. Without search text
     * or after its last page it returns at once, so normal mode shows only channel results.
     */
    private void normal_search() {
        // For example, after the last keyword page nextPageToken is an empty string, so this
        // returns; once the channel tokens are empty too, onLoadMore fetches nothing more.
        if (search_text == null || search_text.length() == 0 || "".equals(nextPageToken)) {
            return;
        }

        // Unlike search_video, this request does not show the progress bar.
        isLoading = true;
        HashMap<String, String> params = new HashMap<>();
        params.put("part", "id");
        params.put("order", "relevance");
        params.put("type", "video");
        params.put("key", App.instance.ytSettings.key);

        // 25 ids per page, so each videos request below asks for at most 25 videos.
        params.put("maxResults", "25");
        if (nextPageToken != null)
            params.put("pageToken", String.valueOf(nextPageToken));
        if (search_text != null && search_text.length() > 0)
            params.put("q", search_text);

        String url = App.YOUTUBE_URL + "/youtube/v3/search";

        App.web.get_request_with_params(url, params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Web.disMissWaitAlert();
                isLoading = false;
                if (progressBar != null)
                    progressBar.setVisibility(View.GONE);

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                MSTool.i(this, "response");

                // An error status resets the flag and bar through runnable and ends the callback
                // with the throw.
                if (!response.isSuccessful()) {
                    Web.disMissWaitAlert();

                    response.close();
                    App.instance.homeActivity.runOnUiThread(runnable);
                    throw new IOException("Unexpected coxde " + response);
                }

                String body = response.body().string();
                if (body != null) {
                    List<String> videoIds = new ArrayList<>();

                    try {
                        JSONObject jsonObject = new JSONObject(body);
                        JSONArray jsonArray = jsonObject.optJSONArray("items");
                        // Normal and text mode share this keyword token; search_text_submit resets
                        // it to null for each new text.
                        nextPageToken = jsonObject.optString("nextPageToken");

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonItem = jsonArray.optJSONObject(i);
                            String video_id = jsonItem.optJSONObject("id").optString("videoId");

                            videoIds.add(video_id);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    if (videoIds.size() > 0) {
                        HashMap<String, String> params = new HashMap<>();
                        params.put("key", App.instance.ytSettings.key);
                        params.put("part", "id,snippet,contentDetails,statistics");

                        params.put("id", StringUtil.join(videoIds, ","));
                        String url = App.YOUTUBE_URL + "/youtube/v3/videos";
                        App.web.get_request_with_params(url, params, new Callback() {
                            @Override
                            public void onFailure(Call call, IOException e) {
                                if (progressDialog_search != null && progressDialog_search.isShowing()) {
                                    progressDialog_search.dismiss();
                                    progressDialog_search = null;
                                }
                                App.instance.homeActivity.runOnUiThread(runnable);
                            }

                            @Override
                            public void onResponse(Call call, Response response) throws IOException {
                                if (!response.isSuccessful()) {
                                    response.close();
                                    App.instance.homeActivity.runOnUiThread(runnable);
                                    throw new IOException("Unexpected coxde " + response);
                                }

                                String body = response.body().string();
                                wait_fill_list = false;
                                final List<MData> page = new ArrayList<>();
                                if (body != null) {
                                    try {

                                        JSONObject jsonObject = new JSONObject(body);
                                        JSONArray jsonArray = jsonObject.optJSONArray("items");


                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject jsonItem = jsonArray.optJSONObject(i);
                                            MData data = new MData();
                                            data.title = jsonItem.optJSONObject("snippet").optString("title");
                                            data.duration_int = jsonItem.optJSONObject("contentDetails").optString("duration");
                                            data.duration = App.instance.getTimeFromString(data.duration_int);
                                            data.channelTitle = jsonItem.optJSONObject("snippet").optString("channelTitle");
                                            data.channelId = jsonItem.optJSONObject("snippet").optString("channelId");
                                            data.thumbnailUrl = jsonItem.optJSONObject("snippet").optJSONObject("thumbnails").optJSONObject("medium").optString("url");
                                            Date date = App.get_formated_date_from_string(jsonItem.optJSONObject("snippet").optString("publishedAt"));
                                            data.publishDate = App.getTimeAgo(date, App.instance.homeActivity);
                                            data.viewCount = jsonItem.optJSONObject("statistics").optString("viewCount");
                                            data.likeCount = jsonItem.optJSONObject("statistics").optString("likeCount");
                                            data.dataId = jsonItem.optString("id");
                                            data.pageUrl = "https://www.youtube.com/watch?v=" + data.dataId;

                                            page.add(data);
                                        }

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    wait_fill_list = true;

                                    App.instance.homeActivity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {

                                            // Keyword results belong to the text's list, even if
                                            // the search was closed meanwhile.
                                            search_videos_with_text.addAll(page);

                                            isLoading = false;
                                            progressBar.setVisibility(View.GONE);

                                            fill_list();

                                            if (progressDialog_search != null && progressDialog_search.isShowing()) {
                                                progressDialog_search.dismiss();
                                                progressDialog_search = null;
                                            }
                                        }
                                    });
                                }
                                if (wait_fill_list == false) {

                                }
                            }
                        });
                    } else {
                        // No ids: the dialog is dismissed here, and runnable_with_dismiss resets
                        // the flag and bar on the UI thread.
                        if (progressDialog_search != null && progressDialog_search.isShowing()) {
                            progressDialog_search.dismiss();
                            progressDialog_search = null;
                        }

                        App.instance.homeActivity.runOnUiThread(runnable_with_dismiss);
                    }
                }
            }
        });
    }

    boolean wait_fill_list;

    /**
     * Fetches autocomplete suggestions for one typed key and shows them through a string adapter.
     * The response is parsed into found on the OkHttp thread, and only the UI-thread step touches
     * search_suggetion and the list view.
     */
    private void suggestions(String search_key) {
        isLoading = true;
        // The list that search_text_typed made for this key.
        final List<String> key_suggestions = search_suggetion;

        // Uri.encode percent-encodes the key so spaces and symbols survive in the query; for
        // example, ice cream becomes ice%20cream.
        String encoded_key = Uri.encode(search_key);
        String url = App.YOUTUBE_URL + "/complete/search?hl=en&ds=yt&hjson=t&client=firefox&cp=1&q=%@&alt=json&oe=utf-8";
        // The template's %@ placeholder is replaced by the encoded key; the other parameters stay
        // fixed.
        url = url.replace("%@", encoded_key);
        StringBuffer str_url = new StringBuffer(url);

        // No params map is passed, because the whole query is already in the url.
        App.web.get_request_with_params(str_url.toString(), null, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Web.disMissWaitAlert();
                isLoading = false;
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                MSTool.i(this, "response");
                isLoading = false;

                Web.disMissWaitAlert();

                if (!response.isSuccessful()) {
                    isLoading = false;
                    response.close();
                    throw new IOException("Unexpected coxde " + response);
                }

                String body = response.body().string();
                isLoading = false;
                final List<String> found = new ArrayList<>();

                if (body != null) {

                    try {

                        // The body is a JSON array: element 0 is read as a string, and each later
                        // element as an array of strings. For [pie, [pie crust, pie tin]], found
                        // becomes pie, pie crust and pie tin.
                        JSONArray jsonArray = new JSONArray(body);

                        if (jsonArray.length() > 0) {
                            found.add(jsonArray.optString(0));

                            if (jsonArray.length() > 1) {
                                for (int i = 1; i < jsonArray.length(); i++) {

                                    JSONArray jsonArray_inside = jsonArray.optJSONArray(i);
                                    if (jsonArray_inside.length() > 0) {
                                        for (int k = 0; k < jsonArray_inside.length(); k++) {
                                            found.add(jsonArray_inside.optString(k));
                                        }
                                    }
                                }
                            }
                        }


                        // Each suggestion response for the latest key sets a new string adapter,
                        // replacing whatever adapter the list had, while suggestions are still
                        // wanted. fill_list or return_video_mode puts a video adapter back.
                        App.instance.homeActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                isLoading = false;
                                // The answer is dropped when a newer key has replaced the list,
                                // compared by identity, or the mode has changed, as after a
                                // submit.
                                if (key_suggestions != search_suggetion || mode_search != MODE_SEARCH.MODE_SUGGESTION) {
                                    return;
                                }
                                search_suggetion.addAll(found);
                                listItemStringAdapter = new ListItemStringAdapter(App.instance.getApplicationContext(), R.layout.list_item, search_suggetion);
                                list_videos.setAdapter(listItemStringAdapter);
                                listItemStringAdapter.notifyDataSetChanged();
                                Web.disMissWaitAlert();
                            }
                        });

                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        });

    }

    /**
     * Both scroll methods are empty; paging is driven by the Mugen callbacks set up in
     * onCreateView.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    public void search_text_typed(String search_key) {

        // An empty key returns before the mode changes, so the current list stays on screen.
        if (search_key.length() == 0) {
            return;
        }

        // Set before the request so its UI step passes the mode check, and so fill_list stops
        // rebinding while suggestions are shown.
        mode_search = MODE_SEARCH.MODE_SUGGESTION;
        MSTool.i(this, "search key " + search_key);

        // Each key gets a list of its own, so answers for earlier keys that are still pending
        // are dropped, and the list on screen is not changed under its adapter.
        search_suggetion = new ArrayList<>();

        if (search_key.length() > 0)
            suggestions(search_key);
    }

    /**
     * Null or empty text still switches to text mode, but nothing is fetched or bound.
     */
    public void search_text_submit(String submit_text) {
        MSTool.i(this, "search key " + submit_text);

        search_text = submit_text;
        mode_search = MODE_SEARCH.MODE_TEXT;

        if (search_text != null && search_text.length() > 0) {
            // The text's own page tokens are reset here, and the text results list is emptied for
            // the new query and shown in place of the suggestions.
            nextPageToken = null;
            nextPageToken_Channel_Text = null;
            if (search_videos_with_text == null) {
                search_videos_with_text = new ArrayList<>();
            } else {
                search_videos_with_text.clear();
            }
            // Shows the emptied text list at once in place of the suggestions, before the first
            // page arrives.
            fill_list();

            if (progressDialog_search != null && progressDialog_search.isShowing()) {
                progressDialog_search.dismiss();
                progressDialog_search = null;
            }

            progressDialog_search = Web.showWaitAlert_with_referance();
            // With text set, search_video starts with the channel's matches, and normal_search
            // adds the keyword pages.
            search_video();
        }

    }

    /**
     * Leaving the search keeps search_videos_with_text and its channel token; the next submit
     * resets them.
     */
    public void search_text_closed() {
        return_video_mode();
    }

    private void return_video_mode() {
        MSTool.i(this, "return_video_mode ...");
        search_text = null;
        mode_search = MODE_SEARCH.MODE_NORMAL;

        // A new adapter over the shared channel list replaces whatever the list showed,
        // suggestions or text results; the saved row is not restored here, and list_videos must
        // still be bound.
        listVideosAdapter = new ListVideosGeneralAdapter(App.instance.getApplicationContext(), R.layout.list_item_recipes_general, App.instance.search_videos);
        list_videos.setAdapter(listVideosAdapter);
        // runOnUiThread runs the refresh at once when called on the UI thread, and otherwise posts
        // it there.
        App.instance.homeActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MSTool.i(this, "return_video_mode");
                listVideosAdapter.notifyDataSetChanged();
            }
        });
    }
}
