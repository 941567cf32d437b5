/*
 * Shows recipes page by page in a list with native ads mixed in. It loads the next page as the
 * user nears the end and starts again from the first page on pull to refresh. get_next_recipes
 * asks App.web for the page at App.instance.starting_from, and the callback parses the JSON off
 * the UI thread and moves the offset forward. It then appends the page to the shared
 * App.instance.recipesNew on the UI thread and calls fill_list. fill_list builds the recipe
 * adapter and the MoPub ad adapter around it once per view, and afterwards sets that adapter again
 * while keeping the scroll position. The recipes, offset and scroll index live in App.instance, so
 * they outlast the view being destroyed and rebuilt.
 */
package com.cysato.delicious.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cysato.delicious.App;
import com.cysato.delicious.R;
import com.cysato.delicious.activity.FindResultActivity;
import com.cysato.delicious.activity.RecipeDetailActivity;
import com.cysato.delicious.adapter.NewestRecipeAdapter;
import com.cysato.delicious.model.MRecipe;
import com.cysato.sharedcodes.MSTool;
import com.mopub.nativeads.MoPubAdAdapter;
import com.mopub.nativeads.MoPubNativeAdPositioning;
import com.mopub.nativeads.MoPubStaticNativeAdRenderer;
import com.mopub.nativeads.RequestParameters;
import com.mopub.nativeads.ViewBinder;
import com.mugen.Mugen;
import com.mugen.MugenCallbacks;
import com.mugen.attachers.BaseAttacher;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.EnumSet;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.chalup.microorm.MicroOrm;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The scroll listener methods have empty bodies; the fragment is handed as a listener to both the
 * list and the Mugen attacher.
 */
public class NewestFragment extends BaseFragment implements AbsListView.OnScrollListener {

    public static final String TAG = "NewestFragment";

    @Bind(R.id.list_recipes)
    ListView list_recipes;

    @Bind(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipe_refresh_layout;


    /**
     * Total recipe count reported by the server, and onLoadMore fetches only while
     * App.instance.starting_from is below it. It starts at 1000 so that loading can begin, and
     * each parsed response overwrites it. It becomes 0 if the metadata lacks the key, because
     * optInt falls back to 0.
     */
    public int number_of_elements = 1000;

    public NewestRecipeAdapter new_list_adapter;

    /**
     * Offset the last response gave for its following page; it is copied straight into
     * App.instance.starting_from.
     */
    private int next_starting_from;

    private MicroOrm micro;

    public BaseAttacher attacher;

    private ProgressBar progressBar;

    private LayoutInflater inflater;

    /**
     * True from get_next_recipes until a callback handles the result. Mugen reads it through
     * isLoading() so that it does not start a second request while one is running.
     */
    private boolean isLoading;

    /**
     * Wraps new_list_adapter and is the adapter the list actually shows, so list positions and
     * getItem go through it and count ad rows too.
     */
    private MoPubAdAdapter mAdAdapter;
    private RequestParameters mRequestParameters;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.fragment_newest_recipe, container, false);
        this.inflater = inflater;
        micro = new MicroOrm();
        ButterKnife.bind(this, layout);
        App.instance.calendar = Calendar.getInstance();



        // The footer holds the progress bar shown during a load. It is added once per view, before
        // any adapter is set, and starts hidden.
        View footer = inflater.inflate(R.layout.progress_bar_footer, null);
        progressBar = (ProgressBar) footer.findViewById(R.id.progressBar);

        list_recipes.addFooterView(footer);
        list_recipes.setOnScrollListener(this);
        progressBar.setVisibility(View.GONE);
        isLoading = false;


        // hasLoadedAllItems always answers false, so the starting_from check in onLoadMore alone
        // decides whether to fetch.
        attacher = Mugen.with(list_recipes, new MugenCallbacks() {

            @Override
            public void onLoadMore() {
                if (App.instance.starting_from < number_of_elements) {
                    get_next_recipes();
                }
            }

            @Override
            public boolean isLoading() {
                return isLoading;
            }

            @Override
            public boolean hasLoadedAllItems() {
                return false;
            }
        }).start();

        attacher.setLoadMoreEnabled(true);
        // Load-more is triggered with an offset of 4 rows from the end of the list rather than at
        // the very bottom.
        attacher.setLoadMoreOffset(4);
        attacher.setOnScrollListener(this);


        swipe_refresh_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // The shared list is cleared in place, not replaced, because the existing adapter
                // holds this same instance, and the adapter is told at once. Resetting the offset
                // to 0 makes the next response refill from the first page.
                if (App.instance.recipesNew != null) {
                    App.instance.recipesNew.clear();
                }
                if (new_list_adapter != null) {
                    new_list_adapter.notifyDataSetChanged();
                }
                App.instance.starting_from = 0;
                get_next_recipes();

            }
        });


        return layout;
    }

    /**
     * Saves the first visible row into App.instance so the position outlives this view; it does
     * nothing once the views are unbound.
     */
    public void keep_index() {
        if (list_recipes != null) {
            App.instance.keep_newrecipes_index = list_recipes.getFirstVisiblePosition();
        }
    }

    /**
     * Restores the saved row only when the list has more rows than that index, and otherwise goes
     * to the top. For example, a saved index of 12 with 10 rows scrolls to row 0.
     */
    public void set_list_index() {
        if (list_recipes != null) {
            if (list_recipes.getCount() > App.instance.keep_newrecipes_index) {
                list_recipes.setSelectionFromTop(App.instance.keep_newrecipes_index, 0);
            } else {
                list_recipes.setSelectionFromTop(0, 0);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Does the same saving as keep_index on every pause, so that returning from another screen
        // can restore the row.
        App.instance.keep_newrecipes_index = list_recipes.getFirstVisiblePosition();
    }

    /**
     * Redraws the list in case the shared recipe list changed while paused, then scrolls back to
     * the saved row.
     */
    public void onResume() {
        super.onResume();

        if (new_list_adapter != null) {
            new_list_adapter.notifyDataSetChanged();
        }
        set_list_index();

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Views are unbound first, so later callbacks find list_recipes and swipe_refresh_layout
        // null, and fill_list then does nothing.
        ButterKnife.unbind(this);
        MSTool.i(this, "onDestroyView...");
        if (mAdAdapter != null) {
            mAdAdapter.destroy();
        }
        // The next view builds its own adapters around the kept recipes.
        mAdAdapter = null;
        new_list_adapter = null;
    }


    /**
     * The first call for a view builds the recipe adapter and wraps it in the ad adapter. Later
     * calls set the same ad adapter again, which makes the list rebuild, so the scroll position is
     * saved before and restored after.
     */
    private void fill_list() {

        if (list_recipes != null ) {


            if (new_list_adapter == null) {

                // Built over App.instance.recipesNew itself, so later addAll calls on that list
                // appear after a notify or after the adapter is set again.
                new_list_adapter = new NewestRecipeAdapter(App.instance.getApplicationContext(), R.layout.list_item_new_recipes, App.instance.recipesNew);
                load_ad_adapter();

                list_recipes.setTextFilterEnabled(false);

            } else {
                keep_index();
                list_recipes.setAdapter(mAdAdapter);
                set_list_index();
            }


            // The click listener is set again on every call, and each new one replaces the earlier
            // one.
            list_recipes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    MSTool.i(this, "onItemClick ...");
                    // The progress footer sits one past the last row and opens nothing.
                    if (position >= mAdAdapter.getCount()) {
                        return;
                    }
                    // Positions count ad rows, so the item is taken from the ad adapter, which
                    // maps the position back to a recipe. The recipe is left in App.instance for
                    // the detail screen.
                    App.instance.recipe_detail = (MRecipe) mAdAdapter.getItem(position);

                    // Saves the scroll row through the home activity's fragment reference so that
                    // coming back lands on the same row.
                    App.instance.homeActivity.newestFragment.keep_index();

                    Intent newPage = new Intent(App.instance.homeActivity, RecipeDetailActivity.class);
                    newPage.putExtra("BACK_CLASS", "NewestFragment");


                    App.instance.call_new_screen_with_intent(newPage, App.instance.homeActivity, App.SCREEN_ENTER_ANIM_TYPE.IN_LEFT);
                }
            });
        }
    }

    private void load_ad_adapter() {

        // Ad positions come from the "recipes" entry of the ad settings, with a built-in default
        // when it is absent.
        String recipes = App.instance.adSettings.native_orders.get("recipes");
        if (recipes == null) {
            recipes = "2,5:10";
        }

        String part1 = null;
        String[] splited_recipes = null;

        if (recipes != null) {
            // Format: "fixed,positions:repeat_interval"
            splited_recipes = recipes.split(":");
            part1 = splited_recipes[0];

            // The text needs a ':' followed by an integer interval, and integer positions before
            // it. With the default "2,5:10", the split gives "2,5" and "10", so ads are fixed at
            // positions 2 and 5 and then repeat every 10 rows.
            String[] group = part1.split(",");


            MoPubNativeAdPositioning.MoPubClientPositioning adPositioning = MoPubNativeAdPositioning.clientPositioning();

            for (String val: group) {
                adPositioning.addFixedPosition(Integer.valueOf(val));
            }
            if (splited_recipes != null) {
                adPositioning.enableRepeatingPositions(Integer.valueOf(splited_recipes[1]));
            }





            // The ad adapter wraps the recipe adapter, so it must come after new_list_adapter is
            // built, which fill_list ensures.
            mAdAdapter = new MoPubAdAdapter(getActivity(), new_list_adapter, adPositioning);

            MoPubStaticNativeAdRenderer staticNativeAdRenderer = new MoPubStaticNativeAdRenderer(
                    new ViewBinder.Builder(R.layout.native_ad_list_item)
                            .titleId(R.id.native_title)
                            .textId(R.id.native_text)
                            .mainImageId(R.id.native_main_image)
                            .iconImageId(R.id.native_icon_image)
                            .callToActionId(R.id.native_cta)
                            .privacyInformationIconImageId(R.id.native_privacy_information_icon_image)
                            .build());

            ViewBinder viewBinder = new ViewBinder.Builder(R.layout.native_ad_list_item).titleId(R.id.native_title).textId(R.id.native_text).mainImageId(R.id.native_main_image).iconImageId(R.id.native_icon_image).callToActionId(R.id.native_cta).privacyInformationIconImageId(R.id.native_privacy_information_icon_image).build();
            MoPubStaticNativeAdRenderer adRender = new MoPubStaticNativeAdRenderer(viewBinder);

            // The registered renderer fills the title, text, images, call-to-action and privacy
            // icon views of native_ad_list_item from each ad.
            mAdAdapter.registerAdRenderer(adRender);
            // Setting the ad adapter is what first attaches data to the list for this view.
            list_recipes.setAdapter(mAdAdapter);

            EnumSet<RequestParameters.NativeAdAsset> desiredAssets = EnumSet.of(RequestParameters.NativeAdAsset.TITLE, RequestParameters.NativeAdAsset.TEXT, RequestParameters.NativeAdAsset.ICON_IMAGE, RequestParameters.NativeAdAsset.MAIN_IMAGE, RequestParameters.NativeAdAsset.CALL_TO_ACTION_TEXT);
            mRequestParameters = new RequestParameters.Builder().desiredAssets(desiredAssets).build();

            // Ads are requested for the ad unit id in App.instance.adSettings.nid with the five
            // assets listed above.
            mAdAdapter.loadAds( App.instance.adSettings.nid, mRequestParameters);


        }

    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        String new_recipes = getResources().getString(R.string.title_screen_new_recipes);
        App.instance.homeActivity.setTitle(new_recipes);

        // An offset of 0 means no page has been loaded yet, so the first page is fetched.
        // Otherwise the recipes kept in App.instance are shown at once without a request.
        if (App.instance.starting_from == 0) {
            get_next_recipes();
        } else {
            fill_list();
        }


    }

    private void get_next_recipes() {
        // isLoading is raised before the request so that the attacher holds off further loads
        // until the callback lowers it.
        isLoading = true;
        progressBar.setVisibility(View.VISIBLE);

        // Fetch the next page of recipes asynchronously
        MSTool.i(this, "start get_next_recipes>>> " + App.instance.starting_from);
        // The request uses the current offset, and the callback moves it forward once the response
        // is parsed.
        App.web.get_all_recipies_with_page(App.instance.starting_from, callback);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    /**
     * OkHttp calls these methods off the UI thread, so each view change is posted through the home
     * activity's runOnUiThread.
     */
    private Callback callback = new Callback() {
        @Override
        public void onFailure(Call call, final IOException e) {
            MSTool.i(this, "onFailure :" + e.toString());
            App.instance.homeActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (swipe_refresh_layout != null && swipe_refresh_layout.isRefreshing()) {
                        swipe_refresh_layout.setRefreshing(false);

                    }
                    isLoading = false;
                    progressBar.setVisibility(View.GONE);
                }
            });
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            MSTool.i(this, "response");
            // For a status outside 200-299 the UI is reset as on failure, the body is closed and
            // an IOException is thrown back to OkHttp.
            if (!response.isSuccessful()) {
                App.instance.homeActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (swipe_refresh_layout != null && swipe_refresh_layout.isRefreshing()) {
                            swipe_refresh_layout.setRefreshing(false);
                        }
                        isLoading = false;
                        progressBar.setVisibility(View.GONE);
                    }

                });

                response.close();
                throw new IOException("Unexpected coxde " + response);
            }

            MSTool.i(this, "to string");
            // body().string() reads the whole body at once and can be called only once per
            // response.
            final String msg = response.body().string();
            // The page's recipes are gathered here and added to the shown list on the UI thread.
            final List<MRecipe> page = new ArrayList<MRecipe>();
            if (msg != null) {
                MSTool.i(this, "Gson start");
                try {
                    JSONObject result = new JSONObject(msg);
                    JSONObject metadata = result.optJSONObject("metadata");
                    // The metadata gives the next offset and the total count, and the offset is
                    // stored in App.instance right away, before the recipes are added.
                    next_starting_from = metadata.optInt("next_starting_from");
                    number_of_elements = metadata.optInt("number_of_elements");
                    App.instance.starting_from = next_starting_from;
                    // Deserialize recipeResult object into a recipe list
                    JSONArray result_arrays = result.optJSONArray("results");

                    // Each entry of "results" is itself an array whose first object is the recipe,
                    // so [[{...}],[{...}]] yields two recipes. Entries for which
                    // get_recipe_from_jsonobject returns null are skipped.
                    for (int i = 0; i < result_arrays.length(); i++) {
                        JSONObject obj = result_arrays.optJSONArray(i).optJSONObject(0);

                        MRecipe singleRecipe = App.instance.get_recipe_from_jsonobject(obj);
                        if (singleRecipe != null) {
                            page.add(singleRecipe);
                        }
                    }
                } catch (JSONException e) {
                    // On malformed JSON, the recipes read so far are kept, and the list is still
                    // refreshed below.
                    e.printStackTrace();
                }


                // The shared list is created here if missing, and new recipes are added on the UI
                // thread where the adapters read them. fill_list then sets the adapter again so
                // the list shows the grown data.
                App.instance.homeActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (App.instance.recipesNew == null) {
                            App.instance.recipesNew = new ArrayList<MRecipe>(page.size());
                        }
                        App.instance.recipesNew.addAll(page);
                        isLoading = false;
                        progressBar.setVisibility(View.GONE);
                        fill_list();
                    }
                });

            }

            // The spinner is also stopped here for every successful status, whether or not a body
            // was read.
            App.instance.homeActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (swipe_refresh_layout != null && swipe_refresh_layout.isRefreshing()) {
                        swipe_refresh_layout.setRefreshing(false);
                    }
                }
            });
        }
    };


    /**
     * Opens the search results screen, passing the search text under QUERY.
     */
    public void search_activity(String txt_search) {
        Intent newPage = new Intent(App.instance.homeActivity, FindResultActivity.class);
        newPage.putExtra("QUERY", txt_search);
        App.instance.call_new_screen_with_intent(newPage, App.instance.homeActivity, App.SCREEN_ENTER_ANIM_TYPE.IN_LEFT);
    }

    /**
     * Unlike the swipe listener, this fetches the next page from the current offset without
     * clearing the list.
     */
    public void onRefresh() {
        get_next_recipes();
    }


}
