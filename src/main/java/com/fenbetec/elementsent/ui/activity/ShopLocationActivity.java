/*
 * Shows where a shop sits on its floor plan. A background task loads the floor-plan bitmap from
 * the image file cache and draws a marker, rendered from shopMarkView, at the shop's coordinates
 * divided by the cache's sample size. The result goes into both DragImageViews, and a one-shot
 * timer then lays them out three times the bitmap size so the marked point lands near mid-screen.
 * Portrait shows the header, the card and a rotate hint animation; any other orientation shows
 * only the outside map. The image memory cache is cleared on pause, destroy and low memory.
 */
package com.fenbetec.elementsent.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;

import com.fenbetec.elementsent.R;
import com.fenbetec.elementsent.model.Shop;
import com.fenbetec.elementsent.ui.view.DragImageView;
import com.fenbetec.elementsent.ui.view.OnSingleClickListener;
import com.fenbetec.elementsent.utils.ContextUtil;
import com.fenbetec.elementsent.utils.ImageCacheManager;
import com.fenbetec.elementsent.utils.Logger;
import com.fenbetec.elementsent.utils.MemberManager;
import com.fenbetec.elementsent.utils.PreferenceUtil2;
import com.fenbetec.elementsent.utils.StyleManager;

import java.util.Timer;
import java.util.TimerTask;

public class ShopLocationActivity extends BaseMemberActivity {

    private DragImageView floorImage;
    private DragImageView floorImage_inside;
    private ProgressDialog mProgressDialog;
    private Shop shop;
    private ImageView shopMarkView,shopMarkView_inside;
    
    private ImageView rotatemapImg;
    private CardView cardview;
    private LinearLayout outside_map;

    public static final int SHOP_LOCATION_PAGE_REQUEST = 2300;
    private static final String COLLON_STR = " : ";

    private MemberManager.MEMBER_PROGRAM mMemberProgram = null;

    private ImageView imgMemberBackground;

    private OnSingleClickListener mOnSingleClickListener;
    /**
     * Tab the page was opened from, 4 by default; dining (4) and shops (3) clicks return early
     * when it already matches.
     */
    private int mTabId;
    /**
     * Status bar height in pixels; it stays zero until the first global layout, so it also serves
     * as the run-once flag there.
     */
    private int state_height;
    private int window_height;
    private int window_width;
    @Override
    protected void initValues() {

        // LoadDataTask dereferences this Shop, so the "currShop" extra must be present.
        shop = (Shop) getIntent().getSerializableExtra("currShop");
        mTabId = getIntent().getIntExtra("currTab", 4);

        WindowManager wm = getWindowManager();
        // Screen size in pixels, used both for the floor view's visible area and for the centring
        // maths in LoadDataTask.
        window_width = wm.getDefaultDisplay().getWidth();
        window_height = wm.getDefaultDisplay().getHeight();


        View layout_header = findViewById(R.id.layout_header);

        shopMarkView = (ImageView) findViewById(R.id.shopMarkView);
        shopMarkView_inside = (ImageView) findViewById(R.id.shopMarkView_inside);
        rotatemapImg = (ImageView) findViewById(R.id.rotatemap_img);
        cardview = findViewById(R.id.cardview);
        outside_map = findViewById(R.id.outside_map);
        LinearLayout rotatemap = findViewById(R.id.rotatemap);

        rotatemapImg.setVisibility(View.VISIBLE);
        final int orientation = getResources().getConfiguration().orientation;
        // orientation - 1 is 0 only for Configuration.ORIENTATION_PORTRAIT (value 1); landscape
        // and undefined take the default branch, which hides the header, the card and the rotate
        // hint and shows the outside map.
        switch (orientation - 1) {
            case 0:
                layout_header.setVisibility(View.VISIBLE);
                cardview.setVisibility(View.VISIBLE);
                outside_map.setVisibility(View.GONE);
                animation();
                break;
            default:
                layout_header.setVisibility(View.GONE);
                cardview.setVisibility(View.GONE);
                outside_map.setVisibility(View.VISIBLE);
                rotatemap.setVisibility(View.INVISIBLE);


                break;
        }
    }


    @Override
    protected void findViews() {
        findHeaderView();

        floorImage = (DragImageView) findViewById(R.id.floorImage);
        floorImage_inside = (DragImageView) findViewById(R.id.floorImage_inside);
        // The dialog is shown in LoadDataTask.onPreExecute and set to null after dismissal, so one
        // dialog created here serves a single task run.
        mProgressDialog = new ProgressDialog(this, 0);
        mProgressDialog.setMessage(getString(R.string.loading));

        imgMemberBackground = (ImageView) findViewById(R.id.imgMemberBackground);
        imgMemberBackground.setBackgroundResource(StyleManager.getNonMemberHomePageBg(this,false));

        PreferenceUtil2.getLanguage(this).equals("en_us");

    }

    @Override
    protected void bindEvents(Bundle savedInstanceState) {

        // Clicks go to defaultOnSingleClick; in this code only btnLeft is given the listener.
        mOnSingleClickListener = new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                defaultOnSingleClick(v);
            }
        };

        btnLeft.setImageResource(StyleManager.getBackIcon(this));
        tvHeaderTitle.setText(R.string.shop_location);
        tvHeaderTitle.setTextColor(getResources().getColor(StyleManager.getTitleColorResId(this)));

        // The task needs shop from initValues and mProgressDialog from findViews, so both must
        // have run before bindEvents.
        new LoadDataTask().execute(shop);

        floorImage.setmActivity(this);
        floorImage.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Global layout fires on every layout pass; the zero check limits the work to the
                // first pass that reports a non-zero status bar. Example: a 1920 px tall window
                // with a 72 px status bar gives setScreen_H((1920 - 72) / 2) = 924.
                if (state_height == 0) {
                    // measure the status bar once and pass the visible area to the map view
                    Rect frame = new Rect();
                    getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
                    state_height = frame.top;
                    floorImage.setScreen_H((window_height - state_height) / 2);
                    floorImage.setScreen_W(window_width);
                }
            }
        });

        btnLeft.setOnClickListener(mOnSingleClickListener);



    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clearing the memory cache on every pause releases decoded floor-plan bitmaps while the
        // page is not visible.
        ImageCacheManager.getInstance().clearMemCache();
        overridePendingTransition(0, 0);
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        ImageCacheManager.getInstance().clearMemCache();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        ImageCacheManager.getInstance().clearMemCache();
    }

    /**
     * doInBackground sets mShop and mapSampleSize, which onPostExecute then reads on the UI
     * thread.
     */
    class LoadDataTask extends AsyncTask<Shop, Void, Bitmap> {

        private Shop mShop;
        private int mapSampleSize;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog.show();
        }

        @Override
        protected Bitmap doInBackground(Shop... params) {

            // Any other argument count returns null, so onPostExecute only dismisses the dialog.
            if (params.length == 1) {

                mShop = params[0];

                // Both branches read the same file cache with 2048 x 2048 bounds under the https
                // form of the URL; the online branch only adds a null check.
                String imageUri = mShop.getFloor_plan_img().replace("http:", "https:");

                if (!ContextUtil.isNetworkAvailable(ShopLocationActivity.this)) {
                    ImageCacheManager imageCacheManager = ImageCacheManager.getInstance();
                    Bitmap bImageMap = imageCacheManager.getImageFromFileCache(imageUri, 2048, 2048);
                    // Sample size is the factor by which the decoded bitmap is smaller than the
                    // original, so shop coordinates in original pixels are divided by it. For
                    // example, loc_x 1200 with sample size 2 maps to x 600.
                    mapSampleSize = imageCacheManager.getImageSampleSizeFromFileCache(imageUri, 2048, 2048);
                    return bImageMap;

                } else {

                    if (imageUri != null) {
                        ImageCacheManager imageCacheManager = ImageCacheManager.getInstance();
                        Bitmap bImageMap = imageCacheManager.getImageFromFileCache(imageUri, 2048, 2048);
                        mapSampleSize = imageCacheManager.getImageSampleSizeFromFileCache(imageUri, 2048, 2048);
                        return bImageMap;
                    }

                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(final Bitmap bImageFloor) {
            // A null bitmap skips all drawing; the dialog is still dismissed below.
            if (bImageFloor != null) {
                // The marker is made visible only long enough to render it into a bitmap, and is
                // hidden again after drawing.
                shopMarkView.setVisibility(View.VISIBLE);

                Bitmap bMark = tranViewToBitmap(shopMarkView);

                if (bMark != null) {

                    int posX = mShop.getLoc_x();
                    int posY = mShop.getLoc_y();

                    // The marker box is centred horizontally on the point, with its bottom edge on
                    // the point. Example: loc (1200, 800), sample 2, marker 30 x 42 gives left
                    // 585, top 358, right 615, bottom 400.
                    int left1 = posX / mapSampleSize - shopMarkView.getWidth()/2;
                    int top1= posY / mapSampleSize - shopMarkView.getHeight();
                    int right1= shopMarkView.getWidth() + left1;
                    int bottom1= shopMarkView.getHeight() + top1;


                    // Canvas needs a mutable bitmap, so an ARGB_8888 copy is drawn on instead of
                    // the decoded one.
                    Bitmap newBitmap = bImageFloor.copy(Bitmap.Config.ARGB_8888, true);

                    Canvas canvas = new Canvas(newBitmap);

                    Rect dist1 = new Rect(left1, top1, right1,  bottom1);
                    Logger.Rlog().i("shopMark", left1 + COLLON_STR + top1 + COLLON_STR + right1 + COLLON_STR + bottom1);
                    Logger.Rlog().i("mShop ", "x " + mShop.getLoc_x() + " :" + mShop.getLoc_y() + "");


                    canvas.drawBitmap(bMark, null, dist1, null);  // for draw shop mark on floor image

                    floorImage.setImageBitmap(newBitmap);
                    floorImage_inside.setImageBitmap(newBitmap);


                    // centerY is the marker's top edge, not the shop point: with the numbers
                    // above, (600, 400 - 42 = 358).
                    final int centerX = (mShop.getLoc_x().intValue() / mapSampleSize);
                    final int centerY = (mShop.getLoc_y().intValue()) / mapSampleSize - shopMarkView.getHeight();


                    // Timer runs its task on a background thread after 100 ms, so the layout work
                    // is posted to the UI thread; cancelling inside run stops the timer after that
                    // one run.
                    final Timer mTimer = new Timer();
                    TimerTask mTask = new TimerTask() {
                        public void run() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    Logger.Rlog().i("Map",newBitmap.getWidth()+COLLON_STR+newBitmap.getHeight());
                                    Logger.Rlog().i("Ratio",centerX + " / " + newBitmap.getWidth() + " , " + centerY + " / " + newBitmap.getHeight());

                                    Logger.Rlog().i("Center Width", (-newBitmap.getWidth() / 2) + " , " + (newBitmap.getWidth() / 2));
                                    Logger.Rlog().i("Center Height", (-newBitmap.getHeight() / 2) + " , " + (newBitmap.getHeight() / 2));

                                    int scaleFactor = 3;
                                    int DISPLAY_WIDTH = window_width;
                                    // Integer maths: a 1080 x 1920 window with a 42 px marker
                                    // gives 1920 / 1080 = 1, plus 960, plus 42, so DISPLAY_HEIGHT
                                    // is 1003.
                                    int DISPLAY_HEIGHT = window_height / DISPLAY_WIDTH + window_height / 2 + shopMarkView.getHeight();
                                    Logger.Rlog().i("SCALE", DISPLAY_WIDTH + " " + DISPLAY_HEIGHT);

                                    // The half-width terms cancel, so Left is -3 * centerX +
                                    // DISPLAY_WIDTH / 2 and Right is Left plus three bitmap widths
                                    // (for an even width). This puts bitmap x centerX at
                                    // mid-screen. Example: width 1024, centerX 600, screen 1080
                                    // gives Left -1260 and Right 1812.
                                    int LeftMargin = (-newBitmap.getWidth() / 2) * scaleFactor + (newBitmap.getWidth() / 2 - centerX) * scaleFactor + DISPLAY_WIDTH / 2;
                                    // Same form vertically: centerY 358 and DISPLAY_HEIGHT 1003
                                    // give Top = -1074 + 501 = -573.
                                    int TopMargin = (-newBitmap.getHeight() / 2) * scaleFactor + (newBitmap.getHeight() / 2 - centerY) * scaleFactor + DISPLAY_HEIGHT / 2;
                                    int RightMargin = (newBitmap.getWidth() / 2) * scaleFactor + (newBitmap.getWidth() / 2 - centerX) * scaleFactor + DISPLAY_WIDTH / 2;
                                    int BottomMargin = (newBitmap.getHeight() / 2) * scaleFactor + (newBitmap.getHeight() / 2 - centerY) * scaleFactor + DISPLAY_HEIGHT / 2;


                                    Logger.Rlog().i("SCALE", (-newBitmap.getWidth() / 2) * scaleFactor + " " + (-newBitmap.getHeight() / 2) * scaleFactor + " "
                                            + (newBitmap.getWidth() / 2) * scaleFactor + " " + (newBitmap.getHeight() / 2) * scaleFactor + " "
                                            + (newBitmap.getWidth() / 2 - centerX) * scaleFactor + " " + (newBitmap.getHeight() / 2 - centerY) * scaleFactor + " " + window_width + " " + window_height

                                            + " / " + DISPLAY_WIDTH + " " + DISPLAY_HEIGHT);


                                    Logger.Rlog().i("LAYOUT", LeftMargin + " " + TopMargin + " " + RightMargin + " " + BottomMargin);

                                    floorImage.setScale(2f);
                                    floorImage.layout(LeftMargin, TopMargin, RightMargin, BottomMargin);
                                    floorImage.setScale(1f);

                                    floorImage_inside.setScale(2f);
                                    floorImage_inside.layout(LeftMargin, TopMargin, RightMargin, BottomMargin);
                                    floorImage_inside.setScale(1f);
                                }
                            });
                            mTimer.cancel();
                        }
                    };

                    mTimer.schedule(mTask, 100);

                }
                // Only the copy drawn into the floor bitmap keeps showing the marker.
                shopMarkView.setVisibility(View.GONE);

            }

            // Dismiss can throw IllegalArgumentException once the activity's window is gone; the
            // finally block clears the field either way.
            try {
                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
            } catch (IllegalArgumentException exp) {
                Logger.Rlog().e(exp);
            } catch (Exception exp) {
                Logger.Rlog().e(exp);
            } finally {
                mProgressDialog = null;
            }

        }

        /**
         * Measures the view unspecified, lays it out at 10 x 14 dp and returns its drawing cache.
         * That bitmap belongs to the view, so it is drawn onto the floor plan straight away.
         */
        private Bitmap tranViewToBitmap(View markView) {
            markView.setDrawingCacheEnabled(true);
            int measureSpec = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            markView.measure(measureSpec, measureSpec);
            float density = ShopLocationActivity.this.getResources().getDisplayMetrics().density;
            markView.layout(0, 0, (int) (10 * density), (int) (14 * density));
            markView.buildDrawingCache();

            return markView.getDrawingCache();

        }
    }
        /**
         * Runs only in portrait. It starts the rotate hint's frame animation after 100 ms, then
         * stops it and hides its container after 5000 ms. rotatemapImg's drawable must be an
         * AnimationDrawable or the cast fails.
         */
        public void animation()
        {

            final LinearLayout rotatemap = (LinearLayout)findViewById(R.id.rotatemap);
            final AnimationDrawable myAnimationDrawable = (AnimationDrawable)rotatemapImg.getDrawable();

            Handler myHandlerStart = new Handler();
               myHandlerStart.postDelayed(new Runnable(){
                @Override
                public void run() {
                    myAnimationDrawable.start();
                    Logger.Rlog().e("Animation start");

                }
            }, 100);

            Handler myHandlerStop = new Handler();
            myHandlerStop.postDelayed(new Runnable(){
            @Override
                    public void run() {
                myAnimationDrawable.stop();
                rotatemap.setVisibility(View.INVISIBLE);
                Logger.Rlog().e("Animation stop");

            }
        }, 5000);

    }

    /**
     * Back finishes with no result. Contact us (2), member (1) and member offer (5) always switch
     * tab. Dining and shops need a network: offline they show the retry dialog, and they do
     * nothing when already on that tab.
     */
    private void defaultOnSingleClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;

            case R.id.layout_contact_us:
                switchTab(2);
                break;

            case R.id.layout_dining:
                if (!ContextUtil.isNetworkAvailable(this)) {
                    showRetryDialog(true);
                    return;
                } else {
                    if (mTabId == 4)
                        return;

                    switchTab(4);
                }
                break;

            case R.id.layout_member:
                switchTab(1);
                break;

            case R.id.layout_member_offer:
                switchTab(5);
                break;
            case R.id.layout_shops:
                if (!ContextUtil.isNetworkAvailable(this)) {
                    showRetryDialog(true);
                    return;
                } else {
                    if (mTabId == 3)
                        return;
                    switchTab(3);
                }
                break;
        }
    }

    /**
     * The caller reads "goTabID" from the RESULT_OK intent to pick the tab; the page closes right
     * after.
     */
    private void switchTab(int pos) {

        Intent intent = new Intent();
        intent.putExtra("goTabID", pos);
        setResult(RESULT_OK, intent);

        finish();
    }

    /**
     * Finishing with no result set leaves the caller with RESULT_CANCELED, unlike switchTab.
     */
    public void onBackPressed() {
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.shop_location_fragment;
    }
}
