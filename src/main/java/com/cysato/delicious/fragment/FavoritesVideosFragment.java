/*
 * Shows the favorite videos stored in the database in a ListView with MoPub native ads mixed in,
 * plus an empty-state panel when there are none. Loading runs first in onViewCreated, where
 * fill_list builds the video adapter and the ad adapter and requests ads. It runs again in
 * onResume, where fill_list only reattaches the ad adapter and the video adapter is then notified.
 * A tap on a row opens the player with a YouTube address for that video. onDestroyView destroys
 * the ad adapter and drops both adapters, so the next view builds them again.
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

import com.google.android.exoplayer.demo.PlayerActivity;
import com.cysato.delicious.App;
import com.cysato.delicious.R;
import com.cysato.delicious.adapter.ListVideosGeneralAdapter;
import com.cysato.delicious.model.MData;
import com.mopub.nativeads.MoPubAdAdapter;
import com.mopub.nativeads.MoPubNativeAdPositioning;
import com.mopub.nativeads.MoPubStaticNativeAdRenderer;
import com.mopub.nativeads.RequestParameters;
import com.mopub.nativeads.ViewBinder;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import org.chalup.microorm.MicroOrm;

public class FavoritesVideosFragment extends BaseFragment {
    public static final String TAG = "FavoritesVideosFragment";
    @Bind(R.id.list_videos)
    ListView list_videos;
    /**
     * The video adapter uses this list as its data, so it is cleared and refilled in place rather
     * than replaced.
     */
    public List<MData> videos;
    private MicroOrm micro;
    /**
     * Null until the first fill_list for a view and reset to null in onDestroyView; fill_list uses
     * that null to decide whether to build adapters.
     */
    private ListVideosGeneralAdapter listVideosGeneralAdapter;
    @Bind(R.id.wash_container)
    View wash_container;
    @Bind(R.id.text_wash)
    TextView text_wash;
    @Bind(R.id.img_wash)
    ImageView img_wash;
    private MoPubAdAdapter mAdAdapter;
    private RequestParameters mRequestParameters;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_video_favorites, container,
                false);
        micro = new MicroOrm();
        // The bound fields are used just below, so binding has to happen first.
        ButterKnife.bind(this, v);

        text_wash.setText(R.string.fav_videos_emty);
        img_wash.setImageResource(R.drawable.washed_fav);

        list_videos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // List positions count ad rows too, so the item is taken from mAdAdapter; the
                // stored selected_video_position is that same position, ad rows included.
                MData video_data = (MData) mAdAdapter.getItem(position);
                App.instance.selected_video_data = video_data;
                App.instance.selected_video_position = position;

                Intent i = new Intent(App.instance.homeActivity, PlayerActivity.class);
                String you_tube_address = video_data.pageUrl;
                // When pageUrl is missing, the address is built from dataId in the standard
                // YouTube watch form.
                if (you_tube_address == null)
                    you_tube_address = "https://www.youtube.com/watch?v=" + video_data.dataId;
                i.putExtra("youtube_url", you_tube_address);
                i.putExtra("come_from", "fav");
                App.instance.homeActivity.startActivity(i);
            }
        });

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        select_favorites_fromDB();
        // Relies on onViewCreated having run fill_list, which creates this adapter before
        // onResume.
        listVideosGeneralAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields, so later code must not use them until the next view is
        // bound.
        ButterKnife.unbind(this);
        // The ad adapter is released with its view; the next view builds both adapters again.
        if (mAdAdapter != null) {
            mAdAdapter.destroy();
        }
        mAdAdapter = null;
        listVideosGeneralAdapter = null;
        // Each view teardown asks the ad manager to show an interstitial on the home activity.
        App.adManager.show_inter(App.instance.homeActivity);
    }

    /**
     * The first call for a view builds both adapters and requests ads. Later calls only attach
     * the existing ad adapter to the current ListView.
     */
    private void fill_list() {
        if (videos == null) {
            videos = new ArrayList<MData>();
        }

        // A null adapter means this is the first fill since the view was created.
        if (listVideosGeneralAdapter == null) {
            listVideosGeneralAdapter = new ListVideosGeneralAdapter(App.instance.getApplicationContext(),
                    R.layout.list_item_recipes_general, videos);
            listVideosGeneralAdapter.list_mode = ListVideosGeneralAdapter.List_Video_Mode.MODE_FAVORITE;

            load_ad_adapter();

        } else {
            // The video adapter already wraps the refilled videos list, so only the ad adapter is
            // set on the list again.
            list_videos.setAdapter(mAdAdapter);
        }
        // Shows the empty-state panel only when no favorite videos were loaded.
        if (videos.size() == 0) {
            wash_container.setVisibility(View.VISIBLE);
        } else {
            wash_container.setVisibility(View.GONE);
        }
    }

    private void load_ad_adapter() {
        // The setting has the form "fixed positions, comma separated : repeat interval"; "2:10" is
        // used when none is configured. A value without ':' makes splited_recipes1[1] throw
        // ArrayIndexOutOfBoundsException, and a non-numeric part throws NumberFormatException.
        String recipes_infeed = App.instance.adSettings.native_orders.get("video_favorite");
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
        mAdAdapter = new MoPubAdAdapter(getActivity(), listVideosGeneralAdapter, adPositioning);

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
        list_videos.setAdapter(mAdAdapter);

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

        String title = getResources().getString(R.string.title_screen_favorite_videos);
        App.instance.homeActivity.setTitle(title);
        // Loading here, before onResume, creates the adapters that onResume then notifies.
        select_favorites_fromDB();
    }


    /**
     * Refills videos with the current favorites from App and then updates the adapters and empty
     * state through fill_list.
     */
    public void select_favorites_fromDB() {
        if (videos == null) {
            videos = new ArrayList<MData>();
        } else {
            videos.clear();
        }
        videos.addAll(App.instance.get_favorite_videos_from_db());
        fill_list();
    }
}
