// Stand-in for the ad SDK's banner view: no ad SDK is served here and there is no ad server. It shows a
// plain placeholder where the banner stands; loadAd reports onAdLoaded once the caller's method has
// returned, a tap on it reports onAdOpened, and destroy drops the caller's listener.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {
    private AdListener adListener = new AdListener();

    public AdView(Context context) {
        this(context, null);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("Ad");
        setGravity(Gravity.CENTER);
        setTextColor(Color.BLACK);
        setBackgroundColor(Color.LTGRAY);
        setAdSize(AdSize.BANNER);
        setClickable(true);
    }

    public void setAdSize(AdSize adSize) {
        setMinHeight((int) (adSize.height * getResources().getDisplayMetrics().density));
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                adListener.onAdLoaded();
            }
        });
    }

    public void destroy() {
        adListener = new AdListener();
    }

    @Override
    public boolean performClick() {
        adListener.onAdOpened();
        return super.performClick();
    }
}
