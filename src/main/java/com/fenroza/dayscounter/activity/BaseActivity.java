/*
 * Base screen that inflates the subclass layout, routes the toolbar's navigation icon to back
 * handling, and appends a banner ad view to main_layout. It asks the User Messaging Platform for
 * consent first, and only once ads may be requested does it initialise the Mobile Ads SDK and load
 * the banner, at most once per instance. Each time the screen starts, a privacy dialog appears
 * until the user dismisses it, and that is recorded in shared preferences. The ad view follows the
 * activity's resume, pause and destroy. handOverToTwoPanes sends the current request on to
 * MainActivity when the configuration has two panes.
 */
package com.fenroza.dayscounter.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;
import com.fenroza.dayscounter.R;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * The default tag is the runtime subclass's simple name, so each subclass logs under its own
     * name unless it overrides this.
     */
    protected String getTAG() {
        return this.getClass().getSimpleName();
    }
    /**
     * Both the consent callback and the end of onCreate can reach initializeMobileAdsSdk; this
     * flag lets only the first of them initialise and load.
     */
    private final AtomicBoolean isMobileAdsInitializeCalled = new AtomicBoolean(false);
    private ConsentInformation consentInformation;
    private AdView mAdView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The subclass layout must contain the app_bar toolbar and the main_layout LinearLayout,
        // or the lookups below return null and the calls on them throw.
        setContentView(getLayoutId());

        Toolbar toolbar = findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);
        // Sending the arrow through onBackPressed means subclasses that override back handling,
        // such as MainActivity, also handle the toolbar arrow.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseActivity.this.onBackPressed();
            }
        });

        mAdView = new AdView(this);
        mAdView.setAdSize(AdSize.SMART_BANNER);

        // debug builds use the public test ad unit
        boolean isDebuggable = 0 != (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE);
        if (isDebuggable) {
            mAdView.setAdUnitId("ca-app-pub-3940256099942544/6300978111");
        } else {
            mAdView.setAdUnitId("YOUR_AD_UNIT_ID");
        }

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        mAdView.setLayoutParams(params);
        LinearLayout mainLayout = findViewById(R.id.main_layout);
        // The banner becomes the last child of main_layout, so it sits after whatever the layout
        // already holds.
        mainLayout.addView(mAdView);

        ConsentRequestParameters consentParams = new ConsentRequestParameters
                .Builder()
                .setTagForUnderAgeOfConsent(false)
                .build();

        consentInformation = UserMessagingPlatform.getConsentInformation(this);
        // The update is asynchronous. On success it shows the form if one is required, and once
        // the form closes it checks canRequestAds.
        consentInformation.requestConsentInfoUpdate(
                this,
                consentParams,
                () -> {
                    UserMessagingPlatform.loadAndShowConsentFormIfRequired(
                            this,
                            loadAndShowError -> {
                                // A form error is only logged; the canRequestAds check below still
                                // runs, so consent stored earlier can still enable ads.
                                if (loadAndShowError != null) {
                                    Log.w("TAG",
                                            String.format("%s: %s",
                                                    loadAndShowError.getErrorCode(),
                                                    loadAndShowError.getMessage()
                                            )
                                    );
                                }

                                if (consentInformation.canRequestAds()) {
                                    initializeMobileAdsSdk();
                                }
                            }
                    );
                },
                requestConsentError -> {
                    Log.w("TAG", String.format("%s: %s", requestConsentError.getErrorCode(), requestConsentError.getMessage()));
                });

        // This is also checked at once, so that consent stored in an earlier session starts ads
        // without waiting for the update. If the callback later checks again, the atomic flag
        // makes that call a no-op.
        if (consentInformation.canRequestAds()) {
            initializeMobileAdsSdk();
        }
    }

    private void initializeMobileAdsSdk() {
        // getAndSet returns the previous value, so the first caller sees false and continues, and
        // every later caller sees true and returns.
        if (isMobileAdsInitializeCalled.getAndSet(true)) {
            return;
        }

        MobileAds.initialize(this);

        AdRequest.Builder builder = new AdRequest.Builder();
        mAdView.loadAd(builder.build());
    }

    @Override
    public void onStart() {
        super.onStart();

        // A missing isFirstRun key reads as true, so on a fresh install the dialog is shown.
        final SharedPreferences settings = getSharedPreferences("localPreferences", MODE_PRIVATE);
        if (settings.getBoolean("isFirstRun", true)) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            final LayoutInflater inflater = getLayoutInflater();
            // main_frame is passed only so the inflated view gets layout params; attach is false
            // because the dialog owns the view.
            final View dialogView = inflater.inflate(R.layout.dialog_privacy, findViewById(R.id.main_frame), false);
            builder.setView(dialogView);

            final AlertDialog dialog = builder.create();

            // Any dismissal, including the back key, a touch outside, or the cancel from OK,
            // clears the flag, so later starts skip the dialog.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    settings.edit().putBoolean("isFirstRun", false).apply();
                }
            });

            final Button buttonOk = dialogView.findViewById(R.id.b_ok);
            buttonOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    settings.edit().putBoolean("isFirstRun", false).apply();
                    // cancel also fires the dismiss listener, so the flag gets written twice; both
                    // writes store false.
                    dialog.cancel();
                }
            });
            // onStart runs every time the activity becomes visible, so the dialog returns on each
            // start until the flag is written.
            dialog.show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mAdView != null) {
            mAdView.resume();
        }
    }

    @Override
    protected void onPause() {
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }

    /**
     * The layout resource inflated in onCreate; it must provide app_bar and main_layout.
     */
    public abstract int getLayoutId();

    /**
     * Where there are two panes, MainActivity shows the given TABLET_RIGHT_PANE with this
     * activity's extras, and this activity finishes. Returns whether it did.
     */
    protected boolean handOverToTwoPanes(int details) {
        if (!getResources().getBoolean(R.bool.has_two_panes)) {
            return false;
        }
        // The caller's extras are carried over along with the pane number. MainActivity reads
        // "details" on a fresh start and passes these extras to the pane; for example, EDIT (2)
        // opens the editor with the same row arguments.
        startActivity(new Intent(this, MainActivity.class)
                .putExtras(getIntent())
                .putExtra("details", details));
        finish();
        return true;
    }
}
