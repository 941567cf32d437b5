// Stand-in for the MoPub ad SDK (ad services are not rebuilt): a renderer that never gets an ad to draw.
package com.mopub.nativeads;

public class MoPubStaticNativeAdRenderer {
    public MoPubStaticNativeAdRenderer(ViewBinder viewBinder) {
    }
}
