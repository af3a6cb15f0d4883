// Stand-in for the Audience Network ad SDK (an ad service, not rebuilt here): only what the app calls.
// It reaches no server: loadAd answers on the main thread after about a second, as a load over the
// network would, with onAdLoaded and then onMediaDownloaded.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class NativeBannerAd implements Ad {
    private final String placementId;
    private boolean adLoaded;

    public NativeBannerAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public LoadConfig buildLoadAdConfig() {
        return new LoadConfig();
    }

    public void loadAd(final LoadConfig config) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                adLoaded = true;
                config.listener.onAdLoaded(NativeBannerAd.this);
                config.listener.onMediaDownloaded(NativeBannerAd.this);
            }
        }, 1000);
    }

    public boolean isAdLoaded() {
        return adLoaded;
    }

    /**
     * A no-op here; the SDK unregisters the ad's views.
     */
    public void unregisterView() {
    }

    /**
     * Built from the placement ID here, rather than the advertiser's name that the SDK returns.
     */
    public String getAdvertiserName() {
        return "Ad (" + placementId + ")";
    }

    public static class LoadConfig {
        private NativeAdListener listener;

        public LoadConfig withAdListener(NativeAdListener listener) {
            this.listener = listener;
            return this;
        }

        public LoadConfig build() {
            return this;
        }
    }
}
