package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for the ad SDK's banner: a plain bar of the ad size that names its unit and keeps
 * the request it was given. No ad is fetched.
 */
public class AdView extends TextView {

    private AdSize mAdSize;
    private String mAdUnitId;
    private AdRequest mRequest;

    public AdView(Context context) {
        super(context);
        setBackgroundColor(Color.rgb(255, 193, 7));
        setTextColor(Color.BLACK);
        setGravity(Gravity.CENTER);
    }

    /**
     * Setting a size again is allowed here, unlike the Mobile Ads SDK, which throws
     * IllegalStateException; the minimums are in pixels, not dp.
     */
    public void setAdSize(AdSize adSize) {
        mAdSize = adSize;
        setMinHeight(adSize.getHeight());
        setMinWidth(adSize.getWidth());
    }

    public AdSize getAdSize() {
        return mAdSize;
    }

    public void setAdUnitId(String adUnitId) {
        mAdUnitId = adUnitId;
        setText("Ad " + adUnitId);
    }

    public String getAdUnitId() {
        return mAdUnitId;
    }

    public void loadAd(AdRequest request) {
        mRequest = request;
    }

    public AdRequest getRequest() {
        return mRequest;
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
    }
}
