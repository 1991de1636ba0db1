// Stand-in for the ad SDK's AdSize (the SDK is not served by any registry here): a banner's
// height in dp, with only the size that BaseActivity asks for.
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize SMART_BANNER = new AdSize(50);

    private final int mHeightDp;

    private AdSize(int heightDp) {
        mHeightDp = heightDp;
    }

    public int getHeightInPixels(android.content.Context context) {
        return Math.round(mHeightDp * context.getResources().getDisplayMetrics().density);
    }
}
