/*
 * Hosts the skin screen: it loads the skin bytes from assets, builds one panel holding buttons, an
 * ad slot and a horizontal skin list, and hands the skin to the keyboard through a bound service.
 * The service is bound in onResume and unbound in onPause, so skinService only changes while the
 * screen is in front. An apply press either sends the skin and shows the keyboard, when this
 * keyboard is the current input method, or launches the keyboard app. skinUpdated stops the skin
 * being sent twice until onStop clears it. Other buttons open web pages, the app page or a share
 * dialog.
 */
package com.rendalia.ime.skin.activities;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendalia.ime.skin.MainApp;
import com.rendalia.ime.skin.R;

import java.util.List;

import unnamed.AdConfig;
import unnamed.AdManager;
import unnamed.FadeItemAnimator;
import unnamed.EventTracker;
import unnamed.Logger;
import unnamed.LoggerFactory;
import unnamed.SkinItem;
import unnamed.SkinListAdapter;
import unnamed.SkinManager;
import unnamed.SkinService;
import unnamed.SkinServiceConnector;
import unnamed.ShareDialog;
import unnamed.StreamUtil;
import unnamed.StringUtil;

public class MainActivity extends Activity implements View.OnClickListener, SkinListAdapter.OnItemClickListener {
    /**
     * Read from the skins asset folder by loadSkinBytes.
     */
    public static final String SKIN_FILE_NAME = "skin.skn";
    static final Logger logger = LoggerFactory.getLogger("MainActivity");
    /**
     * Non-null only between bindIme and unbindIme; unbindIme checks it, so the call from onDestroy
     * after onPause does nothing.
     */
    ServiceConnection serviceConnection;
    private EditText popupEditText;
    /**
     * Assigned in onServiceConnected; until the first connection it is null and applySkin skips
     * the current-IME query.
     */
    private SkinService skinService = null;
    /**
     * Keeps the last answer from the service; when skinService is null applySkin reuses this
     * value, which starts as false.
     */
    private boolean isCurrentIme;
    private String imePackage;
    private byte[] skinData;
    /**
     * True once the service accepted the skin; cleared in onStop so the next visit sends it again.
     */
    private boolean skinUpdated;
    //是否弹键盘
    private boolean showKeyboard = true;
    private List<SkinItem> skins;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The keyboard names itself in the extra; without it SkinManager detects the installed one.
        SkinManager.getInstance().setActivatePackage(getIntent().getStringExtra(SkinManager.APPLICATION_OF_ACTIVE_SKIN_PACKAGE));
        imePackage = SkinManager.getInstance().getActivatePackageName();
        // May be null when the asset cannot be read; see loadSkinBytes.
        skinData = loadSkinBytes();
        skins = SkinManager.getInstance().getSkinItems();
        //界面用到的字体统一修改
        TextView textView = findViewById(R.id.tv_name);
        textView.setTypeface(Typeface.createFromAsset(MainApp.getInstance().getAssets(), "fonts/HelveticaRegular.ttf"));

        //主界面
        RecyclerView mRecyclerView = findViewById(R.id.panel_recyclerView);
        // Outer list with exactly one item, the whole panel. The panel is set up in
        // onCreateViewHolder, once per created holder, so onBindViewHolder has nothing to bind.
        RecyclerView.Adapter mAdapter = new RecyclerView.Adapter() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View v = LayoutInflater.from(MainActivity.this).inflate(R.layout.panel_main, parent, false);
                initPanel(v);
                return new PanelHolder(v);
            }


            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            }

            @Override
            public int getItemCount() {
                return 1;
            }
        };
        mRecyclerView.setAdapter(mAdapter);
        // One column in vertical orientation makes the grid act as a plain vertical list around
        // the single panel.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 1);

        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        mRecyclerView.setLayoutManager(layoutManager);
        initViews();
    }

    void initViews() {
        popupEditText = findViewById(R.id.popup_ime);

        ImageView back = findViewById(R.id.img_back);
        back.setOnClickListener(this);
        //广告初始化
        AdManager.getInstance().init();

    }

    private void bindIme() {
        serviceConnection = new ImeServiceConnection();
        // The result only tells whether binding started; skinService is set later, in
        // onServiceConnected.
        boolean result = SkinServiceConnector.bindSkinService(MainActivity.this, serviceConnection);
        if (!result) {
            logger.warn("bindService false");
        } else {
            logger.debug("bindService true");
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Binding here and unbinding in onPause gives a new connection, and a fresh
        // onServiceConnected, on every return to the screen.
        bindIme();
    }

    @Override
    protected void onPause() {
        super.onPause();
        unbindIme();
    }

    @Override
    protected void onStop() {
        super.onStop();
        hideKeyboard();
        showKeyboard = true;
        // Cleared so that after the user leaves and returns, the next apply sends the skin bytes
        // again.
        skinUpdated = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AdManager.getInstance().destroy();
        unbindIme();
    }

    void unbindIme() {
        if (serviceConnection != null) {
            logger.debug("unbindService");
            unbindService(serviceConnection);
            serviceConnection = null;
        }
    }

    /**
     * Reads the whole skins/skin.skn asset into memory; on any exception the stack trace is
     * printed and null is returned.
     */
    private byte[] loadSkinBytes() {
        byte[] data = null;
        AssetManager am = getAssets();
        try {
            data = StreamUtil.readAll(am.open("skins/" + SKIN_FILE_NAME));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    private void initPanel(View v) {
        // guess
        TextView tv_guess = v.findViewById(R.id.tv_guess);
        tv_guess.setTypeface(Typeface.createFromAsset(MainApp.getInstance().getAssets(), "fonts/HelveticaRegular.ttf"));

        //user agree
        TextView tv_user_agree = v.findViewById(R.id.tv_user_agree);
        tv_user_agree.setTypeface(Typeface.createFromAsset(MainApp.getInstance().getAssets(), "fonts/HelveticaRegular.ttf"));
        String text = getString(R.string.user_agree);
        SpannableStringBuilder ss = new SpannableStringBuilder(text);
        UnderlineSpan underlineSpan = new UnderlineSpan();
        // The span runs from 0 to the string length, so the entire agreement text is underlined.
        ss.setSpan(underlineSpan, 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_user_agree.setText(ss);

        //btn激活
        Button btn_activate = v.findViewById(R.id.btn_activate);
        btn_activate.setTypeface(Typeface.createFromAsset(MainApp.getInstance().getAssets(), "fonts/HelveticaRegular.ttf"));
        btn_activate.setOnClickListener(this);

        LinearLayout linearLayout = v.findViewById(R.id.activatead_container);
        Log.d("fuckad", "initRecyclerView");
        // The ad is loaded into the panel container when the panel is created, not in onCreate.
        AdManager.getInstance().loadInto(linearLayout, MainActivity.this);

        //app icon跳转
        ImageButton fb = v.findViewById(R.id.fb);
        ImageButton star = v.findViewById(R.id.star);
        ImageButton share = v.findViewById(R.id.share);
        fb.setOnClickListener(this);
        star.setOnClickListener(this);
        share.setOnClickListener(this);

        tv_user_agree.setOnClickListener(this);

        //加载list热门皮肤
        RecyclerView mRecyclerView = v.findViewById(R.id.recyclerView);
        // One span with horizontal orientation gives a single sideways-scrolling strip of skins.
        initRecyclerView(mRecyclerView, 1);
    }

    private void initRecyclerView(RecyclerView mRecyclerView, final Integer columnNum) {

        // columnNum becomes the span count; in HORIZONTAL orientation spans are rows, so 1 gives
        // one row.
        GridLayoutManager layoutManager = new GridLayoutManager(this, columnNum);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(layoutManager);

        mRecyclerView.setItemAnimator(new FadeItemAnimator());
        SkinListAdapter adapter = new SkinListAdapter(this, mRecyclerView, skins, columnNum);
        adapter.setOnItemClickListener(MainActivity.this);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void onItemClick(View view, int position) {
        // position indexes the same skins list that initRecyclerView passed to the adapter.
        String packageName = skins.get(position).getPackageName();
        EventTracker.trackItemClick();
        try {
            // The market scheme opens the store app; if no app handles it, startActivity throws
            // and the catch opens the web listing for the same package.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
            startActivity(intent);
        } catch (Exception e) {
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
            startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                EventTracker.trackBack(getPackageName(), imePackage);
                // Back does not finish this activity; it opens the keyboard app.
                launchIme();
                break;

            case R.id.btn_activate:
                applySkin();
                // Runs after applySkin returns, whether the skin was sent or the keyboard app was
                // launched.
                AdManager.getInstance().onActivate();
                break;
            case R.id.fb:
                EventTracker.trackFacebook(getPackageName(), imePackage);
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://www.facebook.com/Example-Page-100000000000000/?ref=ts&fref=ts")));
                break;
            case R.id.star:
                SkinManager.getInstance().openAppPage();
                break;
            case R.id.share:
                shareSkin();
                break;
            case R.id.tv_user_agree:
                openPrivacyPolicy();
                break;
            default:
                break;
        }
    }

    private void openPrivacyPolicy() {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://api.privacy.example/Skinprivacy.html")));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Refreshes the current-IME answer from the service when bound, otherwise reuses the previous
     * one. When this keyboard is current, the skin goes to the service only while skinUpdated is
     * false, then the keyboard is shown; a RemoteException is logged and leaves skinUpdated
     * unchanged. Otherwise the keyboard app is launched.
     */
    private synchronized void applySkin() {
        EventTracker.trackApply(getPackageName(), imePackage);
        try {
            if (skinService != null) {
                isCurrentIme = skinService.isCurrentIme();
            }
        } catch (RemoteException e) {
            logger.error("isCurrentIme", e);
        }
        if (isCurrentIme) {
            try {
                if (!skinUpdated) {
                    // setSkin's return becomes skinUpdated, so a false result lets the next press
                    // try again.
                    skinUpdated = skinService.setSkin(skinData);
                }
                requestKeyboard();
            } catch (RemoteException e) {
                logger.error("updateSkin", e);
            }
        } else {
            launchIme();
        }
    }

    private void launchIme() {
        try {
            // When the package has no launch intent, this returns null and startActivity throws.
            // The catch then falls back to the plugin MAIN action scoped to the IME package. When
            // neither exists, nothing opens and the failure is logged.
            Intent intent = getPackageManager().getLaunchIntentForPackage(imePackage);
            startActivity(intent);
        } catch (Exception e) {
            Intent intent = new Intent();
            intent.setPackage(imePackage);
            intent.setAction("com.rendalia.ime.plugin.MAIN");
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e1) {
                logger.error("launchIme", e1);
            }
        }
    }

    private void shareSkin() {
        EventTracker.trackShare(getPackageName(), imePackage);
        final ShareDialog dialog = new ShareDialog(MainActivity.this, -1);
        dialog.setCancelable(true);//返回键可以关闭dialog
        dialog.titleText.setText(getString(R.string.main_share_skin_download_text1));
        String originShareLink = "http://app.appsflyer.com/com.rendalia.ime.latin.flash?pid=flash_keyboard_share";

        // Title and link start with the default pair, and two known keyboard packages each swap in
        // their own title string and link.
        if (StringUtil.isEqual(imePackage, "com.rendalia.ime.latin.lite")) {
            dialog.titleText.setText(getString(R.string.lite_share_skin_download_text1));
            originShareLink = "http://app.appsflyer.com/com.rendalia.ime.latin.lite?pid=lite_keyboard_share";
        } else if (StringUtil.isEqual(imePackage, "com.xime.latin.lite")) {
            dialog.titleText.setText(getString(R.string.emoji_share_skin_download_text1));
            originShareLink = "http://app.appsflyer.com/com.xime.latin.lite?pid=lite_keyboard_share";
        }

        final String shareLink = originShareLink;
        dialog.descText.setText(getString(R.string.share_skin_download_text2));
        // Built after the title is chosen, so the text carries the package-specific title followed
        // by the quoted link.
        final String shareText = dialog.titleText.getText() + "\n\"" + shareLink + "\"";

        dialog.setPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventTracker.trackShareImage(getPackageName(), imePackage);
                // measure(0, 0) passes UNSPECIFIED specs, so the preview takes its own size, and
                // layout places it at that size before its drawing cache is read.
                dialog.previewView.measure(0, 0);
                dialog.previewView.layout(0, 0, dialog.previewView.getMeasuredWidth(), dialog.previewView.getMeasuredHeight());
                Bitmap bitmap = dialog.previewView.getDrawingCache();

                //第一个参数为 ContentResolver cr
                String url = MediaStore.Images.Media.insertImage(MainActivity.this.getContentResolver(), bitmap, null, null);
                //使用insertImage将图片插入到系统图库，函数的返回值需要上传到uri实例
                Uri sharedUri = Uri.parse(url);

                // Image stream, subject and text go in one ACTION_SEND; the read grant lets the
                // chosen app open the image URI.
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("image/*");
                shareIntent.putExtra(Intent.EXTRA_STREAM, sharedUri);
                //设置分享标题
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "subject");
                //设置分享文字
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                //设置分享列表的标题
                startActivity(Intent.createChooser(shareIntent, MainActivity.this.getString(R.string.lbl_share)));// 自定义选择框的标题
                dialog.dismiss();
            }
        });

        dialog.setNegativeListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventTracker.trackShareCancel(getPackageName(), imePackage);
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    private void requestKeyboard() {
        popupEditText.requestFocus();
        InputMethodManager m = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Focus comes first so the soft input attaches to popupEditText; SHOW_IMPLICIT marks the
        // request as one the user did not make directly.
        m.showSoftInput(popupEditText, InputMethodManager.SHOW_IMPLICIT);
    }

    private void hideKeyboard() {
        InputMethodManager m = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides only while the input method is active; HIDE_NOT_ALWAYS leaves the keyboard up if
        // it was forced open.
        if (m.isActive()) {
            m.hideSoftInputFromWindow(popupEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Holder with no fields; the panel's views are wired once in initPanel and never rebound.
     */
    class PanelHolder extends RecyclerView.ViewHolder {

        public PanelHolder(View itemView) {
            super(itemView);

        }
    }

    /**
     * Turns the binder into the SkinService interface that applySkin uses.
     */
    class ImeServiceConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            logger.info("onServiceConnected:" + name + " main:" + MainApp.getInstance().getChannel());
            skinService = SkinService.Stub.asInterface(service);
            // The keyboard pops up on connect only when the ad status equals the
            // AdConfig.PLACEMENTS[0][12] entry.
            if (AdManager.getInstance().getStatus().equals(AdConfig.PLACEMENTS[0][12])) {
                requestKeyboard();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            logger.info("onServiceDisconnected:" + name + " main:" + MainApp.getInstance().getChannel());
        }
    }
}
