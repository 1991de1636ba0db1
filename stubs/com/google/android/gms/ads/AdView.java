// Stand-in for the ad SDK's AdView (the SDK is not served by any registry here): a plain grey
// view that takes the banner's place once an ad is loaded. It reaches no network.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

public class AdView extends View {
    private AdSize mAdSize;
    private boolean mLoaded;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        mAdSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
        mLoaded = true;
        setBackgroundColor(Color.LTGRAY);
        requestLayout();
    }

    public void resume() {
    }

    public void pause() {
    }

    public void destroy() {
        mLoaded = false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = mLoaded && mAdSize != null ? mAdSize.getHeightInPixels(getContext()) : 0;
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
    }
}
