/*
 * Shows a fullscreen intro screen for a skin that opens the skin's detail page in the keyboard app
 * when that keyboard is installed, or sends the user to the keyboard's store listing when it is
 * not. onCreate takes the pushed package name into skinName and reads the referrer from an asset.
 * onResume re-checks the install state and redraws the button, and the click handler branches on
 * that state. When the asset holds a non-empty referrer, the cache flag is set and referral events
 * are tracked at resume and at click.
 */
package com.rendalia.ime.skin.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.rendalia.ime.skin.R;
import com.rendalia.ime.skin.view.blurredview.BlurredView;

import unnamed.AppUtils;
import unnamed.Cache;
import unnamed.CommonUtils;
import unnamed.DisplayUtils;
import unnamed.EventTracker;
import unnamed.Logger;
import unnamed.LoggerFactory;
import unnamed.PushManager;
import unnamed.PushPackageInfo;
import unnamed.SkinManager;
import unnamed.StringUtil;

public class IntroActivity extends Activity {
    static final Logger logger = LoggerFactory.getLogger("IntroActivity");
    private static final String GOTO_MAIN_CHANGE_PACKAGENAME = "skinsDetail";
    private static final String ENCRYPT_NAME = "encrypt.txt";
    private static final String ENCRYPT_KEY = "pop_skin_key";
    private static final String ASSET_CONFIG = "config";

    /**
     * Package name taken from the push info; it stays null when there is no push info, which makes
     * the click use the unchanged detail URL.
     */
    String skinName;
    String targetPackage;
    private TextView applyText;
    private TextView descText;
    private BlurredView blurredView;
    /**
     * Written only in onResume and read by the click handler.
     */
    private boolean keyboardInstalled;
    /**
     * Text of the asset config file, read once in initViews; a null or empty value turns off every
     * referral flag and event in this class.
     */
    private String referrer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFormat(PixelFormat.RGBA_8888);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DITHER);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_inrto);
        PushPackageInfo pkgInfo = PushManager.getInstance().getPushPkgInfo();
        if(pkgInfo != null){
            skinName = pkgInfo.getPackageName();
            PushManager.LOG.info("pkgInfo : " + pkgInfo.getPackageName());
        }else {
            PushManager.LOG.info("pkgInfo is null");
        }
        targetPackage = AppUtils.getTargetPackage(this);
        // initViews must run before onResume, which dereferences applyText and descText and reads
        // referrer.
        initViews();
        initBlurredView();
        findViewById(R.id.shimmer_view_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Example: with skinName a.b and own package c.d, the replace turns the
                // skinsDetail path segment into a.b and c.d is appended after skinName=. When
                // skinName is empty or equals the own package, the skinsDetail segment stays.
                String mainBaseUrl = "pop://skin/skinsDetail?skinName=";
                String mainActivateUrl = StringUtil.isEmpty(skinName) ? mainBaseUrl :
                        StringUtil.isEqual(skinName, getPackageName()) ?
                        mainBaseUrl : mainBaseUrl.replace(GOTO_MAIN_CHANGE_PACKAGENAME, skinName);
                // keyboardInstalled is refreshed in every onResume, so a click after returning from
                // the store sees the new install state.
                if (keyboardInstalled) {
                    //跳转皮肤详情
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mainActivateUrl + IntroActivity.this.getPackageName()));
                    // NEW_TASK lets the detail screen start in the handling app's task, and
                    // CLEAR_TOP drops activities above an existing instance of it there.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    //如果是引流用户启的
                    if (!StringUtil.isEmpty(referrer)) {
                        EventTracker.trackReferral(referrer);
                    }
                } else {
                    if (!StringUtil.isEmpty(referrer)) {
                        // This flag is set before leaving for the store so that a referral can be
                        // attributed later. onResume sets the same key when there is a referrer.
                        Cache.putBoolean("isrefer_key", true);

                        EventTracker.trackReferralClick(referrer);
                    }
                    //走play store
                    openPlayStore(IntroActivity.this.getPackageName());
                }
            }
        });
    }

    private void initBlurredView() {
        blurredView = findViewById(R.id.blurred_view);
        blurredView.setBlurredLevel(100);
    }

    private void initViews() {
        descText = findViewById(R.id.tv_desc);
        applyText = findViewById(R.id.tv_apply);
        referrer = CommonUtils.readAssetText(this, ASSET_CONFIG);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!StringUtil.isEmpty(referrer)) {
            Cache.putBoolean("isrefer_key", true);
        }
        // Queried on every resume because the user may install the keyboard from the store and
        // then come back.
        keyboardInstalled = SkinManager.getInstance().hasPopKeyboardInstalled();

        // The text, the tip and the store icon are all derived from keyboardInstalled. Each
        // branch resets what the other branch sets, so a repeat resume leaves no stale drawable.
        applyText.setText(keyboardInstalled ? getString(R.string.main_apply_suc_text) : getString(R.string.main_apply_fail_text));
        if (!keyboardInstalled) {
            descText.setVisibility(View.VISIBLE);
            descText.setText(getString(R.string.main_apply_fail_tip));
            Drawable drawable = getResources().getDrawable(R.drawable.google_logo);
            // 25 dp is converted to pixels so the icon has the same physical size on every
            // density; setCompoundDrawables only draws a drawable whose bounds were set first.
            int drawableLength = DisplayUtils.dp2px(IntroActivity.this, 25);
            drawable.setBounds(0, 0, drawableLength, drawableLength);
            applyText.setCompoundDrawables(drawable, null, null, null);
        } else {
            descText.setVisibility(View.GONE);
            applyText.setCompoundDrawables(null, null, null, null);
        }

        if (!StringUtil.isEmpty(referrer)) {
            EventTracker.trackResume(referrer);
        }
    }

    /**
     * Builds a store listing URL for the fixed keyboard package. The referrer value is
     * percent-encoded so its inner = and & stay inside the single referrer parameter, and campaign
     * (this app's own package name at the only call) is appended as is.
     */
    private void openPlayStore(String campaign) {
        StringBuilder builder = new StringBuilder();
        builder.append("https://play.google.com/store/apps/details?");
        builder.append("id=");
        builder.append("com.pop.keyboard");
        builder.append("&referrer=");
        builder.append("utm_source%3DfromTheme%26utm_campaign%3D");
        builder.append(campaign);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, Uri.parse(builder.toString()));
        // setFlags replaces any flags on the intent, leaving only NEW_TASK, which lets the store
        // open from this activity in its own task.
        goToMarket.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(goToMarket);
    }
}
