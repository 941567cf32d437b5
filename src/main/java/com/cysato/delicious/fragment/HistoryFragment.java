/*
 * Shows the saved history recipes in a list with MoPub native ads mixed in, or an empty-state
 * message and image when there are none. onResume reloads the recipes into the fragment's list and
 * calls fill_list. The first time, fill_list wraps a ListRecipesGeneralAdapter in a MoPubAdAdapter
 * and sets it on the ListView; later calls set the existing ad adapter again. onDestroyView drops
 * both adapters, so a new view builds them afresh. Tapping a row stores that recipe on
 * App.instance and opens RecipeDetailActivity.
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
import com.mopub.nativeads.MoPubAdAdapter;
import com.mopub.nativeads.MoPubNativeAdPositioning;
import com.mopub.nativeads.MoPubStaticNativeAdRenderer;
import com.mopub.nativeads.RequestParameters;
import com.mopub.nativeads.ViewBinder;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import org.chalup.microorm.MicroOrm;

public class HistoryFragment extends BaseFragment {
	public static final String TAG = "HistoryFragment";
	@Bind(R.id.list_recipes)
	ListView list_recipes;
	@Bind(R.id.wash_container)
	View wash_container;
	@Bind(R.id.text_wash)
	TextView text_wash;
	@Bind(R.id.img_wash)
	ImageView img_wash;


	private MicroOrm micro;
	/**
	 * select_history_fromDB refills this list in place rather than replacing it, so the object
	 * handed to the adapter stays the same.
	 */
	public List<MRecipe> recipes;
	private  ListRecipesGeneralAdapter list_recipes_adapter;

	/**
	 * MoPub stuff
	 */
	private  MoPubAdAdapter mAdAdapter;
	private  RequestParameters mRequestParameters;

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_favorites, container, false);

		micro = new MicroOrm();
		ButterKnife.bind(this, view);

		text_wash.setText("Your history list is empty");
		img_wash.setImageResource(R.drawable.washed_history);

		list_recipes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position counts ad rows as well as recipes, so the item is taken from
				// mAdAdapter, which maps the position back to its own items, rather than from
				// recipes.
				App.instance.recipe_detail = (MRecipe) mAdAdapter.getItem(position);
				Intent intent = new Intent(App.instance.homeActivity,  RecipeDetailActivity.class);
				intent.putExtra("BACK_CLASS", "NewestFragment");
				App.instance.call_new_screen_with_intent(intent, App.instance.homeActivity,
						App.SCREEN_ENTER_ANIM_TYPE.IN_LEFT);
			}
		});
		return view;
	}

	/**
	 * Saves the first visible row to App.instance so that set_list_index can restore it later.
	 */
	public void keep_index() {

		App.instance.keep_favrecipes_index = list_recipes.getFirstVisiblePosition();

	}

	public void set_list_index() {

		if (list_recipes != null) {
			// Restores the saved row only if the list still has it. For example, a saved index of
			// 12 with only 10 rows jumps to the top instead.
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
		select_history_fromDB();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		ButterKnife.unbind(this);
		// The ad adapter is released with its view; the next view builds both adapters again.
		if (mAdAdapter != null) {
			mAdAdapter.destroy();
		}
		mAdAdapter = null;
		list_recipes_adapter = null;
		App.adManager.show_inter(App.instance.homeActivity);
	}

	private void fill_list() {

		if (recipes == null) {
			recipes = new ArrayList<>();
		}

		// A null adapter means a new view. Both adapters are rebuilt then, and load_ad_adapter
		// also sets the result on the list.
		if (list_recipes_adapter == null) {
			list_recipes_adapter = new ListRecipesGeneralAdapter(App.instance.getApplicationContext(),
					R.layout.list_item_recipes_general, recipes);
			list_recipes_adapter.screen_mode = ListRecipesGeneralAdapter.Screen_Mode.MODE_HISTORY;

			load_ad_adapter();



		} else {
			// Later calls set the existing ad adapter again. It still wraps list_recipes_adapter
			// and the same recipes list.
			list_recipes.setAdapter(mAdAdapter);
		}

		// The empty-state container is shown only when there are no recipes, and hidden otherwise.
		if (recipes.size() == 0) {
			wash_container.setVisibility(View.VISIBLE);
		} else {
			wash_container.setVisibility(View.GONE);
		}

	}

	/**
	 * The "history" setting has the form fixed:interval, where fixed is a comma-separated list of
	 * positions. The default "2:10" puts one ad at row 2 and then repeats every 10 rows; "1,3:6"
	 * puts ads at 1 and 3, then every 6. The string needs a ":" and numeric parts, or the [1]
	 * index or Integer.valueOf throws.
	 */
	private void load_ad_adapter(){

		String recipe=App.instance.adSettings.native_orders.get("history");
		if(recipe==null)recipe="2:10";

		String[] splited_recipes1 = null;
		String[] splited_recipes2 = null;
				/* positions combination 1:6 or 2:6 etc */
		if(recipe!=null)
		{
			splited_recipes1= recipe.split(":");
			splited_recipes2= splited_recipes1[0].split(",");
				   /* positions combination 1,3,5 etc*/

		}


		// Client positioning means the ad slots come from the setting above rather than from the
		// ad server.
		MoPubNativeAdPositioning.MoPubClientPositioning adPositioning = MoPubNativeAdPositioning.clientPositioning();

		for (String val:splited_recipes2){
			adPositioning.addFixedPosition(Integer.valueOf(val));
		}
		if(splited_recipes1!=null){
			adPositioning.enableRepeatingPositions(Integer.valueOf(splited_recipes1[1]));
		}

		// The ad adapter wraps the recipe adapter and adds ad rows at the configured positions.
		mAdAdapter = new MoPubAdAdapter(getActivity(), list_recipes_adapter, adPositioning);


		MoPubStaticNativeAdRenderer staticNativeAdRenderer =new MoPubStaticNativeAdRenderer(new ViewBinder.Builder(R.layout.native_ad_list_item)
				.titleId(R.id.native_title)
				.textId(R.id.native_text)
				.mainImageId(R.id.native_main_image)

				.iconImageId(R.id.native_icon_image)
				.callToActionId(R.id.native_cta)
				.privacyInformationIconImageId(R.id.native_privacy_information_icon_image)
				.build());

		// Maps the parts of the ad onto views in native_ad_list_item. Only this binder's renderer
		// is registered with the adapter.
		ViewBinder viewBinder = new ViewBinder.Builder(R.layout.native_ad_list_item)
				.titleId(R.id.native_title)
				.textId(R.id.native_text)
				.mainImageId(R.id.native_main_image)

				.iconImageId(R.id.native_icon_image)
				.callToActionId(R.id.native_cta)
				.privacyInformationIconImageId(R.id.native_privacy_information_icon_image)
				.build();

// Construct the static native ad renderer
		MoPubStaticNativeAdRenderer adRenderer = new MoPubStaticNativeAdRenderer(viewBinder);

// Register the renderer with the adapter.
		mAdAdapter.registerAdRenderer(adRenderer);

		// The ad adapter is set on the list before ads are requested, so the list already holds
		// the wrapper when ads arrive.
		list_recipes.setAdapter(mAdAdapter);

		EnumSet<RequestParameters.NativeAdAsset> desiredAssets = EnumSet.of(
				RequestParameters.NativeAdAsset.TITLE,
				RequestParameters.NativeAdAsset.TEXT,

				RequestParameters.NativeAdAsset.ICON_IMAGE,
				RequestParameters.NativeAdAsset.MAIN_IMAGE,
				RequestParameters.NativeAdAsset.CALL_TO_ACTION_TEXT
		);
		mRequestParameters = new RequestParameters.Builder()
				.desiredAssets(desiredAssets)
				.build();

		// Requests ads for the configured ad unit id, asking only for the assets that the layout
		// has views for.
		mAdAdapter.loadAds(App.instance.adSettings.nid, mRequestParameters);

	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		final String titleScreen = getResources().getString(R.string.title_screen_history);

		App.instance.homeActivity.setTitle(titleScreen);

	}

	/**
	 * Clears and refills the list on each resume, then calls fill_list to reattach the adapter and
	 * update the empty state.
	 */
	public void select_history_fromDB() {

		if (recipes == null) {
			recipes = new ArrayList<>();
		} else {
			recipes.clear();
		}

		recipes.addAll(App.instance.get_history_recipes_from_db());
		fill_list();

	}

}
