/*
 * Shows the favorite recipes stored in the database in a ListView with MoPub native ads mixed in,
 * plus an empty-state panel when there are none. onCreateView binds the views and sets the click
 * handler. Each onResume reloads the favorites into the shared recipes list and calls fill_list.
 * fill_list either builds the recipe adapter and the ad adapter and requests ads, or only
 * reattaches the existing ad adapter. onDestroyView destroys the ad adapter and drops both
 * adapters, so the next view builds them again.
 */
package com.cysato.delicious.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cysato.delicious.App;
import com.cysato.delicious.R;
import com.cysato.delicious.activity.RecipeDetailActivity;
import com.cysato.delicious.adapter.ListRecipesGeneralAdapter;
import com.cysato.delicious.model.MRecipe;
import com.cysato.sharedcodes.MSTool;
import com.mopub.nativeads.MoPubAdAdapter;
import com.mopub.nativeads.MoPubNativeAdPositioning;
import com.mopub.nativeads.MoPubStaticNativeAdRenderer;
import com.mopub.nativeads.RequestParameters;
import com.mopub.nativeads.ViewBinder;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import org.chalup.microorm.MicroOrm;

public class FavoritesFragment extends BaseFragment {
    public static final String TAG = "FavoritesFragment";
    @Bind(R.id.list_recipes)
    ListView list_recipes;
    /**
     * The recipe adapter uses this list as its data, so it is cleared and refilled in place rather
     * than replaced.
     */
    public List<MRecipe> recipes;
    private MicroOrm micro;
    /**
     * Null until the first fill_list for a view and reset to null in onDestroyView; fill_list uses
     * that null to decide whether to build adapters.
     */
    private ListRecipesGeneralAdapter list_recipes_adapter;
    /**
     * Wraps list_recipes_adapter and adds native ad rows; this is the adapter set on the ListView.
     */
    private MoPubAdAdapter mAdAdapter;
    private RequestParameters mRequestParameters;
    @Bind(R.id.wash_container)
    View wash_container;
    @Bind(R.id.text_wash)
    TextView text_wash;
    @Bind(R.id.img_wash)
    ImageView img_wash;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_favorites, container,
                false);
        micro = new MicroOrm();
        // The bound fields are used just below, so binding has to happen first.
        ButterKnife.bind(this, v);

        // The empty-state panel is filled once here; fill_list only switches its visibility.
        text_wash.setText("Your favorites list is empty");
        img_wash.setImageResource(R.drawable.washed_fav);

        list_recipes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // List positions count ad rows too, so the item is taken from mAdAdapter rather
                // than from recipes by index; every row in this list came from the favorites
                // query, hence isFav.
                App.instance.recipe_detail = (MRecipe) mAdAdapter.getItem(position);
                App.instance.recipe_detail.isFav = true;
                Intent intent = new Intent(App.instance.homeActivity, RecipeDetailActivity.class);
                intent.putExtra("BACK_CLASS", "NewestFragment");
                App.instance.call_new_screen_with_intent(intent, App.instance.homeActivity,
                        App.SCREEN_ENTER_ANIM_TYPE.IN_LEFT);
            }
        });

        return v;
    }

    public void keep_index() {
        // Saves the top visible row, ad rows included, in App so set_list_index can scroll back to
        // it.
        App.instance.keep_favrecipes_index = list_recipes.getFirstVisiblePosition();
    }

    public void set_list_index() {
        if (list_recipes != null) {
            // Restores the saved row only if the list has more rows than that index; for example,
            // a saved 12 with 10 rows scrolls to row 0. Nothing happens when the view is unbound.
            if (list_recipes.getCount() > App.instance.keep_favrecipes_index) {
                list_recipes.setSelectionFromTop(App.instance.keep_favrecipes_index, 0);
            } else {
                list_recipes.setSelectionFromTop(0, 0);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume keeps the list in step with the database each time the
        // fragment comes back.
        select_favorites_fromDB();
        MSTool.i(this, "onResume ....");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields; set_list_index checks list_recipes for null because of
        // this.
        ButterKnife.unbind(this);
        // The ad adapter is released with its view; the next view builds both adapters again.
        if (mAdAdapter != null) {
            mAdAdapter.destroy();
        }
        mAdAdapter = null;
        list_recipes_adapter = null;
        // Each view teardown asks the ad manager to show an interstitial on the home activity.
        App.adManager.show_inter(App.instance.homeActivity);
    }

    /**
     * The first call for a view builds both adapters and requests ads. Later calls only attach
     * the existing ad adapter to the current ListView.
     */
    private void fill_list() {
        if (recipes == null) {
            recipes = new ArrayList<MRecipe>();
        }

        // A null adapter means this is the first fill since the view was created.
        if (list_recipes_adapter == null) {
            list_recipes_adapter = new ListRecipesGeneralAdapter(App.instance.getApplicationContext(),
                    R.layout.list_item_recipes_general, recipes);
            list_recipes_adapter.screen_mode = ListRecipesGeneralAdapter.Screen_Mode.MODE_FAVORITE;

            load_ad_adapter();
        } else {
            // The recipe adapter already wraps the refilled recipes list, so only the ad adapter
            // is set on the list again.
            list_recipes.setAdapter(mAdAdapter);
        }
        // Shows the empty-state panel only when no favorites were loaded.
        if (recipes.size() == 0) {
            wash_container.setVisibility(View.VISIBLE);
        } else {
            wash_container.setVisibility(View.GONE);
        }
    }

    private void load_ad_adapter() {
        // The setting has the form "fixed positions, comma separated : repeat interval"; "2:10" is
        // used when none is configured. A value without ':' makes splited_recipes1[1] throw
        // ArrayIndexOutOfBoundsException, and a non-numeric part throws NumberFormatException.
        String recipes_infeed = App.instance.adSettings.native_orders.get("favorites");
        if (recipes_infeed == null) {
            recipes_infeed = "2:10";
        }
        String[] splited_recipes1 = null;
        String[] splited_recipes2 = null;
        if (recipes_infeed != null) {
            splited_recipes1 = recipes_infeed.split(":");
            splited_recipes2 = splited_recipes1[0].split(",");
        }

        final MoPubNativeAdPositioning.MoPubClientPositioning adPositioning = MoPubNativeAdPositioning.clientPositioning();

        // For example, "1,5:8" puts ads at rows 1 and 5 and then repeats one every 8 rows.
        for (String val : splited_recipes2) {
            adPositioning.addFixedPosition(Integer.valueOf(val));

        }

        if (splited_recipes1 != null) {

            adPositioning.enableRepeatingPositions(Integer.valueOf(splited_recipes1[1]));
        }
        mAdAdapter = new MoPubAdAdapter(getActivity(), list_recipes_adapter, adPositioning);

        MoPubStaticNativeAdRenderer adRenderer = new MoPubStaticNativeAdRenderer(
                new ViewBinder.Builder(R.layout.native_ad_list_item)
                        .titleId(R.id.native_title)
                        .textId(R.id.native_text)
                        .mainImageId(R.id.native_main_image)
                        .iconImageId(R.id.native_icon_image)
                        .callToActionId(R.id.native_cta)
                        .privacyInformationIconImageId(R.id.native_privacy_information_icon_image)
                        .build());

        // Maps the views of the native ad layout to the ad's title, text, images, call-to-action
        // and privacy icon.
        ViewBinder viewBinder = new ViewBinder.Builder(R.layout.native_ad_list_item)
                .titleId(R.id.native_title)
                .textId(R.id.native_text)
                .mainImageId(R.id.native_main_image)
                .iconImageId(R.id.native_icon_image)
                .callToActionId(R.id.native_cta)
                .privacyInformationIconImageId(R.id.native_privacy_information_icon_image)
                .build();
        MoPubStaticNativeAdRenderer moPubStaticNativeAdRenderer = new MoPubStaticNativeAdRenderer(viewBinder);
        // The renderer is registered before loadAds so ads that arrive can be drawn with this
        // layout.
        mAdAdapter.registerAdRenderer(moPubStaticNativeAdRenderer);
        list_recipes.setAdapter(mAdAdapter);

        // Requests only the assets that the ViewBinder above has views for.
        EnumSet<RequestParameters.NativeAdAsset> desiredAssets = EnumSet.of(RequestParameters.NativeAdAsset.TITLE,
                RequestParameters.NativeAdAsset.TEXT, RequestParameters.NativeAdAsset.ICON_IMAGE,
                RequestParameters.NativeAdAsset.MAIN_IMAGE, RequestParameters.NativeAdAsset.CALL_TO_ACTION_TEXT);
        mRequestParameters = new RequestParameters.Builder()
                .desiredAssets(desiredAssets)
                .build();
        // Passes App.instance.adSettings.nid as the ad unit id that loadAds takes.
        mAdAdapter.loadAds(App.instance.adSettings.nid, mRequestParameters);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The screen title is shown by the home activity, not by this fragment.
        String title = getResources().getString(R.string.title_screen_favorites);
        App.instance.homeActivity.setTitle(title);
    }



    /**
     * Refills recipes with the current favorites from App and then updates the adapters and empty
     * state through fill_list.
     */
    public void select_favorites_fromDB() {

        if (recipes == null) {
            recipes = new ArrayList<MRecipe>();
        } else {
            recipes.clear();
        }

        recipes.addAll(App.instance.get_favorite_recipes_from_db());
        fill_list();
    }
}
