/*
 * Shows a full-screen tutorial overlay over a blurred background, with a pointer aimed at a tab
 * marker whose position and size the caller passes in a float array. onCreate puts the blurred
 * view at index 0 and the marker at index 1. A posted Runnable then places the pointer polygon
 * above the marker and the tutorial image above the pointer, once both images have real sizes. A
 * background tap or a back press returns CARPARK_RESULT_CODE with the IS_CLICK_OCTOPUS flag
 * received at launch. Private helpers build an encrypted header map and open the configured link
 * in WebViewActivity.
 */
package com.fenbetec.elementsent.ui.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.fenbetec.elementsent.R;
import com.fenbetec.elementsent.carpark.view.BaseBlurPopUpActivity;
import com.fenbetec.elementsent.model.SmarkCarparkConfig;
import com.fenbetec.elementsent.ui.view.AspectRatioImageView;
import com.fenbetec.elementsent.utils.BlurBehind;
import com.fenbetec.elementsent.utils.ContextUtil;
import com.fenbetec.elementsent.utils.DisplayUtil;
import com.fenbetec.elementsent.utils.LSAESUtilities;
import com.fenbetec.elementsent.utils.MemberManager;
import com.fenbetec.elementsent.utils.PreferenceUtil2;
import com.fenbetec.elementsent.utils.RSAEncryptionUtil;

import java.util.HashMap;
import java.util.Map;

public class CarParkTutorialActivity extends BaseBlurPopUpActivity {

    public static final int CARPARK_REQUEST_CODE = 3000;
    /**
     * Passed to setResult by both exit paths: the background tap and onBackPressed.
     */
    public static final int CARPARK_RESULT_CODE = 2000;

    private ImageView smart_carpark_tutorial;
    private ImageView smart_carpark_tutorial_polygon;
    private SmarkCarparkConfig smarkCarparkConfig;

    /**
     * Only ever set from the launch intent, so the caller gets back the same value it sent.
     */
    private boolean isClickOctopus = false;

    private Gson gson = new Gson();

    @Override
    protected int getLayoutId() {
        return R.layout.carpark_tutorial_activity;
    }

    @Override
    protected void initValues() {
    }

    @Override
    protected void findViews() {
        smart_carpark_tutorial_polygon = findViewById(R.id.smart_carpark_tutorial_polygon);
        smart_carpark_tutorial = findViewById(R.id.smart_carpark_tutorial);
        // "en_us" picks the English image and "zh_hk" the traditional one; any other value,
        // including an unknown code, falls through to the simplified image.
        String local = PreferenceUtil2.getLanguage(this);
        if (local.equals("en_us")) {
            smart_carpark_tutorial.setImageResource(R.drawable.smart_carpark_tutorial_en);
        } else if (local.equals("zh_hk")) {
            smart_carpark_tutorial.setImageResource(R.drawable.smart_carpark_tutorial_tc);
        } else {
            smart_carpark_tutorial.setImageResource(R.drawable.smart_carpark_tutorial_sc);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both flags are cleared before super.onCreate, so they are already false when the base
        // setup runs.
        isAddBackground = false;
        isAnimations = false;
        super.onCreate(savedInstanceState);
        final AspectRatioImageView backgroundView = new AspectRatioImageView(this);
        backgroundView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The blurred image is drawn into backgroundView, which is inserted at index 0 so it sits
        // beneath everything already in the content view.
        BlurBehind.getInstance().createByDefault(backgroundView);
        ((ViewGroup) getContentView()).addView(backgroundView, 0);
        backgroundView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("IS_CLICK_OCTOPUS", isClickOctopus);
                setResult(CARPARK_RESULT_CODE, intent);
                finish();
            }
        });

        // Only indices 1 and 2 are read: [1] is the marker's top edge in pixels and [2] is its
        // side length, so the array needs at least three entries.
        final float[] tabCarParameter = getIntent().getFloatArrayExtra("TAB_CAR_PARAMETER");
        smarkCarparkConfig = (SmarkCarparkConfig) getIntent().getSerializableExtra("SMARK_CARPARK_CONFIG");
        smarkCarparkConfig = (SmarkCarparkConfig) getIntent().getSerializableExtra("SMARK_CARPARK_CONFIG");
        isClickOctopus = (boolean) getIntent().getBooleanExtra("IS_CLICK_OCTOPUS", false);
        ImageView imageView = new ImageView(this);
        // A 40dp icon is centred inside a 50dp white circle, and the circle is centred
        // horizontally in the marker box.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DisplayUtil.dip2px(this, 40), DisplayUtil.dip2px(this, 40));
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        imageView.setLayoutParams(layoutParams);
        imageView.setBackground(this.getResources().getDrawable(R.drawable.tab_carpark_dark_red));
        RelativeLayout circleRelativeLayout = new RelativeLayout(this);
        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(DisplayUtil.dip2px(this, 50), DisplayUtil.dip2px(this, 50));
        layoutParams1.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        circleRelativeLayout.setLayoutParams(layoutParams1);
        circleRelativeLayout.setBackground(this.getResources().getDrawable(R.drawable.round_circle_filter_number_white));
        circleRelativeLayout.addView(imageView);
        final RelativeLayout relativeLayout = new RelativeLayout(this);
        relativeLayout.setLayoutParams(new ViewGroup.LayoutParams((int) tabCarParameter[2], (int) tabCarParameter[2]));
        // The marker's x is three side lengths from the left; for example, [2] = 120 px puts it at
        // x = 360.
        relativeLayout.setX(tabCarParameter[2] * 3);
        relativeLayout.setY(tabCarParameter[1] + DisplayUtil.dip2px(this, 5));
        relativeLayout.addView(circleRelativeLayout);
        // Posting defers the placement until after layout, when getWidth and getHeight return real
        // sizes instead of 0.
        smart_carpark_tutorial.post(new Runnable() {
            @Override
            public void run() {
                // Centres the pointer over the marker: with marker x 360, side 120 and pointer
                // width 40, x = 360 + 60 - 20 = 400.
                smart_carpark_tutorial_polygon.setX(relativeLayout.getX() + tabCarParameter[2] / 2 - smart_carpark_tutorial_polygon.getWidth() / 2f);
                // The pointer's bottom sits 20dp above the marker's top, which is [1] plus 5dp.
                smart_carpark_tutorial_polygon.setY(tabCarParameter[1] + DisplayUtil.dip2px(CarParkTutorialActivity.this, 5) - DisplayUtil.dip2px(CarParkTutorialActivity.this, 20) - smart_carpark_tutorial_polygon.getHeight());

                // Candidate left edge for the tutorial image; at 3x density (50dp = 150 px), a
                // pointer at 400 px, width 40, and an image 300 px wide give 400 - 300 - 40 + 150
                // = 210.
                float x = smart_carpark_tutorial_polygon.getX() - smart_carpark_tutorial.getWidth() - smart_carpark_tutorial_polygon.getWidth() + DisplayUtil.dip2px(CarParkTutorialActivity.this, 50);
                // A negative x is replaced with a 25dp left margin, and an x at or past the screen
                // width is replaced with a right-aligned position 25dp from the edge.
                if (x < 0) {
                    x = DisplayUtil.dip2px(CarParkTutorialActivity.this, 25);
                } else if (x >= DisplayUtil.getScreenSize(CarParkTutorialActivity.this)[0]) {
                    x = DisplayUtil.getScreenSize(CarParkTutorialActivity.this)[0] - smart_carpark_tutorial.getWidth() - DisplayUtil.dip2px(CarParkTutorialActivity.this, 25);
                }
                smart_carpark_tutorial.setX(x);
                // The image's bottom overlaps the pointer's top by one pixel.
                smart_carpark_tutorial.setY(smart_carpark_tutorial_polygon.getY() - smart_carpark_tutorial.getHeight() + 1);
            }
        });
        ((ViewGroup) getContentView()).addView(relativeLayout, 1);
    }

    @Override
    protected void bindEvents(Bundle savedInstanceState) {

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Builds two headers: "App-Version" in plain text, and "data", which is the JSON of device,
     * locale and member fields encrypted with a key decrypted from the config's encryption text.
     * smarkCarparkConfig must be non-null before this is called.
     */
    private Map<String, String> getCarParkHeaderData() {
        Map<String, String> map = new HashMap<>();
        String version = "";
        try {
            // If the package lookup fails, the version stays as the empty string.
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        map.put("App-Version", version);
        String language = PreferenceUtil2.getLanguage(this);
        // Maps the app language to a hyphenated locale; for example "zh_hk" becomes "zh-hk", and
        // anything other than the two known codes becomes "zh-cn".
        String locale = "en_us".equals(language) ? "en-hk" : "zh_hk".equals(language) ? "zh-hk" : "zh-cn";
        HashMap<String, String> map2 = new HashMap<String, String>();
        map2.put("device_id", ContextUtil.getDeviceID(this));
        map2.put("locale", locale);
        boolean isCombined = MemberManager.getMember(this, MemberManager.MEMBER_PROGRAM.ELE_CLUB) != null && MemberManager.getMember(this, MemberManager.MEMBER_PROGRAM.FOE) != null;
        boolean isFoe = MemberManager.getMember(this, MemberManager.MEMBER_PROGRAM.FOE) != null;
        boolean isEC = MemberManager.getMember(this, MemberManager.MEMBER_PROGRAM.ELE_CLUB) != null;
        // With both memberships, member_id and foe are both sent; with only one, just the matching
        // key is sent; with neither, no id key is added.
        if (isCombined) {
            map2.put("member_id", MemberManager.getMember(this).getMemberid());
            map2.put("foe", MemberManager.getMember(this, MemberManager.MEMBER_PROGRAM.FOE).getMemberid());
        } else if (isFoe) {
            map2.put("foe", MemberManager.getMember(this, MemberManager.MEMBER_PROGRAM.FOE).getMemberid());
        } else if (isEC) {
            map2.put("member_id", MemberManager.getMember(this).getMemberid());
        }
        String key = RSAEncryptionUtil.decryptPublicKey(smarkCarparkConfig.getEncryptionText());
        // member_tier is added whichever branch ran above.
        map2.put("member_tier", MemberManager.getMember(this).getMembershiptier());
        String data = LSAESUtilities.encrypt(gson.toJson(map2), key);
        map.put("data", data);
        return map;
    }

    /**
     * Does nothing when there is no config or the English link is empty. Otherwise it appends the
     * locale query and picks the button title for the current language.
     */
    private void gotoSmartCarPark() {
        if (smarkCarparkConfig == null)
            return;
        String url = smarkCarparkConfig.getCarpark_link_en();
        if (url == null || url.isEmpty()) {
            return;
        }
        String title;
        String language = PreferenceUtil2.getLanguage(this);
        if ("en_us".equals(language)) {
            title = smarkCarparkConfig.getCarpark_button_name_en();
            url = url + "?locale=en-hk";
        } else if ("zh_hk".equals(language)) {
            title = smarkCarparkConfig.getCarpark_button_name_tc();
            url = url + "?locale=zh-hk";
        } else {
            title = smarkCarparkConfig.getCarpark_button_name_sc();
            url = url + "?locale=zh-cn";
        }
        Intent intent = new Intent(CarParkTutorialActivity.this, WebViewActivity.class);
        // The cast makes the map usable as a Serializable extra.
        intent.putExtra("BUNDLE_KEY_HEADER_PARAMETER", (HashMap) getCarParkHeaderData());
        intent.putExtra("BUNDLE_KEY_WEBVIEW_TITLE", title);
        intent.putExtra("BUNDLE_KEY_WEBVIEW_URL", url);
        intent.putExtra("BUNDLE_KEY_WEBVIEW_CLOSE_BTN", true);
        intent.putExtra("BUNDLE_KEY_IS_POPUP", true);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // Returns the same result as a background tap, so both ways of leaving look alike to the
        // caller.
        Intent intent = new Intent();
        intent.putExtra("IS_CLICK_OCTOPUS", isClickOctopus);
        setResult(CARPARK_RESULT_CODE, intent);
        super.onBackPressed();
    }
}
