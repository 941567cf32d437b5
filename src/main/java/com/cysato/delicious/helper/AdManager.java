/*
 * Keeps one shared banner view and runs two interstitial ads from the settings in
 * App.instance.adSettings. The constructor inflates the banner, detaches it and starts loading it,
 * and look_last_mopubview then moves that one view between parent layouts. show_inter loads a
 * standard interstitial at most once every istime seconds and shows it as soon as it loads.
 * requestVideoInter(Activity) loads the video interstitial, and showVideoInter shows it: it stops
 * the player activity, and the dismissal callback resumes it. Throttle timestamps and flags are
 * static, so every instance shares them.
 */
package com.cysato.delicious.helper;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.cysato.delicious.App;
import com.cysato.delicious.R;
import com.cysato.sharedcodes.MSFile;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubView;

public class AdManager implements MoPubView.BannerAdListener, MoPubInterstitial.InterstitialAdListener {
    private Context context;
    private MSFile msFile;
    public Activity last_activity;
    public MoPubView mopubAdView;
    /**
     * True while a standard interstitial request is pending; failure or dismissal clears it.
     */
    public static boolean is_waiting_for_inter;
    /**
     * Wall-clock milliseconds of the last standard interstitial request, where 0 means none yet or
     * the last one failed.
     */
    public static long last_time_for_inter;

    public static boolean is_waiting_for_inter_video;
    public static long last_time_for_inter_video;
    public static boolean is_video_loaded;
    public static boolean last_time_for_inter_is_video_playing;

    public MoPubView mopubview_lastloaded;
    public LinearLayout last_parent_view;


    private static final String DIR = "databases";

    public AdManager(Context context) {
        this.context = context;
        LayoutInflater li = LayoutInflater.from(context);
        // Inflated without a parent, giving the wrapper layout that holds the banner.
        LinearLayout mopubview = (LinearLayout) li.inflate(R.layout.mopubview, null);
        this.mopubAdView = (MoPubView) mopubview.findViewById(R.id.mopubview);
        // Android refuses addView for a child that already has a parent, so the banner is detached
        // here before look_last_mopubview adds it elsewhere.
        mopubview.removeView(mopubAdView);
        // These statics are reset on each construction, so a new instance drops any pending
        // request and throttle window.
        is_waiting_for_inter = false;
        last_time_for_inter = 0;
        mopubAdView.setAdUnitId(App.instance.adSettings.stmid);
        mopubAdView.setBannerAdListener(App.adManager);
        mopubAdView.loadAd();
    }

    public void restart() {
    }

    public void showInter() {
    }

    public void requestVideoInter() {
    }

    /**
     * Shows a video that has already loaded. Otherwise it starts a throttled load, and the ad
     * appears only on a later call once is_video_loaded is true.
     */
    public void requestVideoInter(Activity activity) {
            if (is_video_loaded) {
                showVideoInter();
            } else {
                final long time = Long.parseLong(App.instance.adSettings.vstime);
                // With vstime "60", a call 59999 ms after the last request gives 59 by integer
                // division and does nothing; at 60000 ms it gives 60 and proceeds.
                if (last_time_for_inter_video == 0 || ((System.currentTimeMillis() - last_time_for_inter_video) / 1000) >= time) {
                    // The timestamp is taken before the pending check, so a call made while a load
                    // is pending still restarts the window.
                    last_time_for_inter_video = System.currentTimeMillis();
                    if (!is_waiting_for_inter_video) {
                        is_video_loaded = false;
                        last_time_for_inter_is_video_playing = false;
                        mMoPubInterstitial_Video = new MoPubInterstitial(activity, App.instance.adSettings.vsmid);
                        mMoPubInterstitial_Video.setInterstitialAdListener(new MoPubInterstitial.InterstitialAdListener() {
                            @Override
                            public void onInterstitialLoaded(MoPubInterstitial mPInterstitial) {
                                is_video_loaded = true;
                            }


                            @Override
                            public void onInterstitialFailed(MoPubInterstitial mPInterstitial, MoPubErrorCode s) {
                                is_video_loaded = false;
                                // Zeroing the timestamp lets the next call load at once instead of
                                // waiting vstime seconds.
                                last_time_for_inter_video = 0;
                            }

                            @Override
                            public void onInterstitialShown(MoPubInterstitial mPInterstitial) {
                            }

                            @Override
                            public void onInterstitialClicked(MoPubInterstitial mPInterstitial) {
                            }

                            @Override
                            public void onInterstitialDismissed(MoPubInterstitial mPInterstitial) {
                                is_video_loaded = false;
                                last_time_for_inter_is_video_playing = false;
                                // Resumes the player only if showVideoInter stopped it for this
                                // ad.
                                if ((App.instance.playerActivity != null) && (is_should_start_again_player)) {
                                    App.instance.playerActivity.onResume();
                                }
                            }
                        });
                        mMoPubInterstitial_Video.load();
                    }
                }
            }
    }

    public MoPubInterstitial mMoPubInterstitial_Video;
    public MoPubInterstitial mMoPubInterstitial;

    public void show_inter(final Activity activity) {
        // Parsed on every call, so a non-numeric istime throws NumberFormatException here.
        final long time = Long.parseLong(App.instance.adSettings.istime);
        // A value of 0 skips the throttle; otherwise the elapsed whole seconds must reach istime.
        // The timestamp below is refreshed even when a request is already pending.
        if (last_time_for_inter == 0 || ((System.currentTimeMillis() - last_time_for_inter) / 1000) >= time) {
            last_time_for_inter = System.currentTimeMillis();
            if (!is_waiting_for_inter) {
                is_waiting_for_inter = true;

                mMoPubInterstitial = new MoPubInterstitial(activity, App.instance.adSettings.ismid);
                // Callbacks go to App.adManager, whose onInterstitialLoaded shows the ad.
                mMoPubInterstitial.setInterstitialAdListener(App.adManager);
                mMoPubInterstitial.load();
            }
        }
    }

    /**
     * Set by showVideoInter and read by the video dismissal callback to decide whether to resume
     * the player.
     */
    private boolean is_should_start_again_player;



    public void showVideoInter() {
        if (mMoPubInterstitial_Video != null) {
            if (is_video_loaded) {
                // Cleared first so that a true left from an earlier ad cannot resume a player that
                // was not stopped.
                is_should_start_again_player = false;
                if (App.instance.playerActivity != null) {
                    is_should_start_again_player = true;
                    App.instance.playerActivity.onStop();
                }
                last_time_for_inter_is_video_playing = true;
                mMoPubInterstitial_Video.show();
            }
        }
    }

    public void pauseAds() {
    }

    public void resumeAds() {
    }

    public void force_stop_ad() {
    }

    @Override
    public void onBannerLoaded(MoPubView moPubView) {
    }

    @Override
    public void onBannerFailed(MoPubView moPubView, MoPubErrorCode moPubErrorCode) {
    }

    @Override
    public void onBannerClicked(MoPubView moPubView) {
    }

    @Override
    public void onBannerExpanded(MoPubView moPubView) {
    }

    @Override
    public void onBannerCollapsed(MoPubView moPubView) {
    }

    @Override
    public void onInterstitialLoaded(MoPubInterstitial mPInterstitial) {
        // Shown at once on load; is_waiting_for_inter stays true until dismissal or failure.
        mPInterstitial.show();
    }

    @Override
    public void onInterstitialFailed(MoPubInterstitial mPInterstitial, MoPubErrorCode s) {
        is_waiting_for_inter = false;
        last_time_for_inter = 0;
    }

    @Override
    public void onInterstitialShown(MoPubInterstitial mPInterstitial) {
    }

    @Override
    public void onInterstitialClicked(MoPubInterstitial mPInterstitial) {
    }

    @Override
    public void onInterstitialDismissed(MoPubInterstitial mPInterstitial) {
        // The timestamp is kept, so the next interstitial still waits istime seconds counted from
        // this request.
        is_waiting_for_inter = false;
    }

    /**
     * Moves the single banner into new_parent_view. A repeat call with the same parent changes
     * nothing.
     */
    public void look_last_mopubview(LinearLayout new_parent_view) {
        // On the first call last_parent_view is null, so there is nothing to detach.
        if ((last_parent_view != null) && (last_parent_view != new_parent_view)) {
            MoPubView mopubview = (MoPubView) last_parent_view.findViewById(R.id.mopubview);
            if (mopubview != null) {
                last_parent_view.removeView(mopubview);
            }
        }
        if (last_parent_view != new_parent_view) {
                new_parent_view.addView(mopubAdView);
        }
        last_parent_view = new_parent_view;
    }
}
