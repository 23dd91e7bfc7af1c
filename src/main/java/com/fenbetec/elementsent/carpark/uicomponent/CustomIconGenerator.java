/*
 * Draws a car-park map marker into a bitmap: a marker layout is inflated once, its title, number,
 * park-name and left/right container views are kept, and the laid-out view is drawn onto a
 * transparent bitmap turned in quarter turns. Callers store text with the setters, call expand to
 * copy that text into the views and show or hide the right container, then call makeIcon to
 * measure, lay out, place the park-name label and draw. One BubbleDrawable instance is reused as
 * the left container's background; setStyle and setColor recolour it, and setBackground reapplies
 * its padding. The anchor getters map the stored anchor through the same quarter-turn rotation.
 */
package com.fenbetec.elementsent.carpark.uicomponent;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.ui.RotationLayout;
import com.fenbetec.elementsent.R;
import com.fenbetec.elementsent.utils.Logger;

public class CustomIconGenerator {
    /**
     * Style codes read by getStyleColor; STYLE_DEFAULT, STYLE_WHITE and any unknown code all give
     * a white bubble.
     */
    public static final int STYLE_DEFAULT = 1;
    public static final int STYLE_WHITE = 2;
    public static final int STYLE_RED = 3;
    public static final int STYLE_BLUE = 4;
    public static final int STYLE_GREEN = 5;
    public static final int STYLE_PURPLE = 6;
    public static final int STYLE_ORANGE = 7;

    private final Context mContext;

    private BubbleDrawable mBackground;
    private String mTitle;
    private String mNumber;
    private String mParkName;
    private LatLng mLatLng;
    private RotationLayout mRotationLayout;
    private ViewGroup mContainer;
    /**
     * Left container carries the bubble background and is always shown; the right container is
     * visible only while expanded, and isExpand reads that visibility.
     */
    ViewGroup mLeftContainer;
    ViewGroup mRightContainer;
    private View mContentView;
    /**
     * Quarter turns, 0 to 3 for inputs from -360 upward, set by setRotation and used both for
     * drawing and for the anchor.
     */
    private int mRotation;
    /**
     * Anchor as fractions of the bitmap width and height; the default 0.5, 1.0 is the bottom
     * centre before rotation.
     */
    private float mAnchorU = 0.5f, mAnchorV = 1.0f;
    private TextView mtvParkName;
    private TextView mtvNumber;
    private TextView mtvTitle;
    private TextView mtvParkNameLeftSpacing;
    private View root;

    public CustomIconGenerator(Context context) {
        mContext = context;
        init();
    }

    private void init() {
        mBackground = new BubbleDrawable(mContext.getResources());
        // Inflated with no parent, so the view is never attached to a window; it only gets a size
        // when makeIcon measures and lays it out by hand.
        mContainer = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.view_map_carpark_marker, null);
        root = mContainer.findViewById(R.id.root);
        mRotationLayout = (RotationLayout) mContainer.findViewById(R.id.rotation);
        mtvTitle = (TextView) mContainer.findViewById(R.id.tv_title);
        mtvNumber = (TextView) mContainer.findViewById(R.id.tv_number);
        mLeftContainer = (ViewGroup) mContainer.findViewById(R.id.left_container);
        mRightContainer = (ViewGroup) mContainer.findViewById(R.id.right_container);
        mtvParkName = (TextView) mContainer.findViewById(R.id.tv_park_name);

        TextView tv = (TextView) mContainer.findViewById(R.id.tv_left_info);
        tv.setText(mContext.getString(R.string.carpark_navigation_button));

        // Applies the white bubble and its padding to the left container, so a marker has a
        // background before any style is chosen.
        setStyle(STYLE_DEFAULT);
    }

    /**
     * Places the park name label beside the park icon and shifts the root so a wide label still fits.
     */
    private void updateParkNamePosition(){
        ImageView imvParkIcon = (ImageView) mContainer.findViewById(R.id.imvParkIcon);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        float topMargin = 0.0f;
        float rootLeftMargin;
        // Horizontal offset of the label from the left container's midpoint: with a left container
        // 100 wide and an icon 40 wide this is 50 + 20 + 10 = 80. Widths are zero until a layout
        // pass has run, which is why makeIcon lays out before calling this.
        float leftMargin = (mLeftContainer.getWidth()/2f) + (imvParkIcon.getWidth()/2f) + (imvParkIcon.getWidth()/4f);

        // Before the first layout the height is zero and the label keeps a top margin of 0.
        if(mLeftContainer.getHeight() != 0){
            RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams) imvParkIcon.getLayoutParams();
            // Icon top margin plus container height plus half the icon, minus half the label: with
            // 4, 60, 20 and 16 this gives 4 + 60 + 20 - 8 = 76.
            topMargin = imageParams.topMargin + (mLeftContainer.getHeight()) + (imvParkIcon.getHeight()/2f) - (mtvParkName.getHeight()/2f);
        }
        // Room the label has to the right of the container's edge: with the widths above, 50 - 20
        // + 10 = 40.
        float expectedRightWidth = (mLeftContainer.getWidth()/2f) - (imvParkIcon.getWidth()/2f) + (imvParkIcon.getWidth()/4f);

        // A label wider than that room pushes the whole root right by the excess, so a 70-wide
        // label gives a root left margin of 30; a narrower one resets it to 0.
        if(mtvParkName.getWidth() > expectedRightWidth){
            rootLeftMargin= mtvParkName.getWidth() - expectedRightWidth;
        }else {
            rootLeftMargin = 0.0f;
        }
        params.topMargin = (int)(topMargin);
        params.leftMargin = (int) (leftMargin);
        mtvParkName.setLayoutParams(params);

        // The cast requires the root's parent in the marker layout to be a RelativeLayout.
        RelativeLayout.LayoutParams mrgnlp = (RelativeLayout.LayoutParams) root.getLayoutParams();
        mrgnlp.leftMargin = (int)(rootLeftMargin);
        root.setLayoutParams(mrgnlp);

    }

    /**
     * Create raw icon.
     */
    public Bitmap makeIcon() {
        // An UNSPECIFIED spec lets the container take its natural size in both directions.
        final int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        mContainer.measure(spec, spec);

        final int measuredWidth = mContainer.getMeasuredWidth();
        final int measuredHeight = mContainer.getMeasuredHeight();

        // This first pass gives real widths and heights, which updateParkNamePosition reads;
        // makeIcon2 then measures again so the new margins count toward the bitmap size.
        mContainer.layout(0, 0, measuredWidth, measuredHeight);

        if (mRotation == 1 || mRotation == 3) {
            mContainer.getMeasuredWidth();
            mContainer.getMeasuredHeight();
        }
        updateParkNamePosition();
        return makeIcon2();
    }

    /**
     * Create rotated icon.
     */
    public Bitmap makeIcon2() {
        final int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        mContainer.measure(spec, spec);

        final int measuredWidth = mContainer.getMeasuredWidth();
        final int measuredHeight = mContainer.getMeasuredHeight();
        Logger.Rlog().e("3ParkIcon makeIcon2 : measuredWidth = " +measuredWidth+" measuredHeight = "+measuredHeight);
        mContainer.layout(0, 0, measuredWidth, measuredHeight);

        final int inversedMeasuredWidth;
        final int inversedMeasuredHeight;
        // For 90 and 270 degrees the bitmap takes the view's height as its width and the view's
        // width as its height.
        if (mRotation == 1 || mRotation == 3) {
            inversedMeasuredWidth = mContainer.getMeasuredHeight();
            inversedMeasuredHeight = mContainer.getMeasuredWidth();
        } else {
            inversedMeasuredWidth = measuredWidth;
            inversedMeasuredHeight = measuredHeight;
        }

        final Bitmap r = Bitmap.createBitmap(inversedMeasuredWidth, inversedMeasuredHeight, Bitmap.Config.ARGB_8888);
        r.eraseColor(Color.TRANSPARENT);
        final Canvas canvas = new Canvas(r);

        // Case 1 with a 200 by 80 view: the bitmap is 80 by 200, the origin moves to x = 80 and a
        // 90 degree turn makes the view's x axis run down the bitmap. Case 3 mirrors this from the
        // bottom-left corner.
        switch (mRotation) {
            case 0:
                break;
            case 1:
                canvas.translate(inversedMeasuredWidth, 0);
                canvas.rotate(90);
                break;
            case 2:
                canvas.rotate(180, inversedMeasuredWidth / 2, inversedMeasuredHeight / 2);
                break;
            case 3:
                canvas.translate(0, inversedMeasuredHeight);
                canvas.rotate(270);
                break;
        }
        mContainer.draw(canvas);
        return r;
    }

    /**
     * Sets the view displayed within this icon generator.
     */
    public void setContentView(View contentView) {
        // The content goes inside the rotation layout and replaces any earlier content.
        mRotationLayout.removeAllViews();
        mRotationLayout.addView(contentView);
        mContentView = contentView;
    }

    /**
     * Sets the rotation of this icon in degrees.
     */
    public void setRotation(int rotation) {
        // Normalises degrees to quarter turns, rounding down: -90 gives 270 / 90 = 3, 450 gives 90
        // / 90 = 1, and 45 gives 0. Inputs below -360 leave a negative value, which rotateAnchor
        // rejects with IllegalStateException.
        mRotation = (((rotation + 360) % 360) / 90);
    }

    /**
     * Returns the horizontal distance between the anchor location and the left
     * edge of the bounding box.
     */
    public float getAnchorU() {
        return rotateAnchor(mAnchorU, mAnchorV);
    }

    /**
     * Returns the vertical distance between the anchor location and the top
     * edge of the bounding box.
     */
    public float getAnchorV() {
        return rotateAnchor(mAnchorV, mAnchorU);
    }

    /**
     * Maps the unrotated anchor into the rotated bitmap. With the default anchor, rotation 1 gives
     * U = 1 - 1.0 = 0 and V = 1 - 0.5 = 0.5, so the anchor moves to the middle of the left edge;
     * rotation 3 gives U = 1.0 and V = 0.5.
     */
    private float rotateAnchor(final float ru, final float rv) {
        switch (mRotation) {
            case 0:
                return ru;
            case 1:
                return 1 - rv;
            case 2:
                return 1 - ru;
            case 3:
                return rv;
        }
        throw new IllegalStateException();
    }

    /**
     * Sets the style of the background surrounding the content provided by calls
     * to {@link #setContentView}. For a list of the available styles, see
     * {@link #STYLE_WHITE}, {@link #STYLE_RED}, etc.
     */
    public void setStyle(int style) {
        setColor(getStyleColor(style));
    }

    /**
     * Set background color.
     */
    public void setColor(int color) {
        // Changes the shared bubble in place and then reapplies it, so the left container's
        // padding follows the drawable's current padding.
        mBackground.setColor(color);
        setBackground(mBackground);
    }

    /**
     * Sets the background of the left container and applies the drawable's padding to it.
     */
    public void setBackground(Drawable background) {
        // A null background clears the padding; otherwise the drawable's own padding becomes the
        // container's padding.
        mLeftContainer.setBackgroundDrawable(background);
        if (background != null) {
            Rect rect = new Rect();
            background.getPadding(rect);
            mLeftContainer.setPadding(rect.left, rect.top, rect.right, rect.bottom);
        } else {
            mLeftContainer.setPadding(0, 0, 0, 0);
        }
    }

    /**
     * Sets the padding surrounding the content provided by calls to {@link
     * #setContentView}.
     */
    public void setContentPadding(int left, int top, int right, int bottom) {
        // Requires setContentView to have run first, since mContentView starts null.
        mContentView.setPadding(left, top, right, bottom);
    }

    /**
     * Expand or not. When expanded, title is displayed.
     */
    public void expand(boolean expanded) {
        // Values from setTitle, setNumber and setParkName reach the views only here; calling the
        // setters alone leaves the marker unchanged.
        mtvTitle.setText(mTitle);
        // Only the next line is guarded by this check; the number lines below run whatever their
        // indentation suggests.
        if (mtvParkName != null)
            mtvParkName.setText(mParkName);
            mtvNumber.setVisibility(View.VISIBLE);
            String distance = mNumber;
            // A numeric value above 99 is shown as "99+", so "150" becomes "99+" while "42" stays;
            // text that does not parse, including null, is shown as given.
            try {
                int intDistance = Integer.parseInt(mNumber);
                if(intDistance > 99){
                    distance = "99+";
                }
            }catch (Exception e){
            }
            mtvNumber.setText(distance);

        // The bubble is reapplied only when the expanded state changes, which also refreshes the
        // container padding for that state.
        if (mBackground.isExpand() != expanded) {
            mBackground.setExpand(expanded);
            setBackground(mBackground);
        }

        if (expanded) {
            mtvTitle.setVisibility(View.VISIBLE);
            mtvNumber.setVisibility(View.VISIBLE);
            mRightContainer.setVisibility(View.VISIBLE);
            // While expanded, the left container is kept at least as tall as the
            // map_marker_min_hight dimension; collapsing drops that minimum to 0.
            int minimumRightHeight = (int) mContainer.getResources().getDimension(R.dimen.map_marker_min_hight);
            mLeftContainer.setMinimumHeight(minimumRightHeight);
        } else {
            mtvTitle.setVisibility(View.GONE);
            mtvNumber.setVisibility(View.VISIBLE);
            mRightContainer.setVisibility(View.GONE);
            mLeftContainer.setMinimumHeight(0);
        }
    }

    /**
     * Whether info window is in "expanded" mode or not.
     */
    public boolean isExpand() {
        // State comes from the right container's visibility, not from the bubble's own expand
        // flag.
        return mRightContainer.getVisibility() == View.VISIBLE;
    }

    /**
     * Gets latLng of marker.
     */
    public LatLng getLatLng() {
        return mLatLng;
    }

    /**
     * Sets latLng of marker.
     */
    public void setLatLng(LatLng latLng) {
        mLatLng = latLng;
    }

    /**
     * Gets title of marker.
     */
    public String getTitle() {
        return mTitle;
    }

    /**
     * Sets title of marker.
     */
    public void setTitle(String title) {
        mTitle = title;
    }

    /**
     * Gets distance text of marker.
     */
    public String getNumber() {
        return mNumber;
    }

    /**
     * Sets distance text of marker.
     */
    public void setNumber(String number) {
        mNumber = number;
    }

    /**
     * Like the other text setters, this only stores the value until the next expand call.
     */
    public void setParkName(String parkName) {
        mParkName = parkName;
    }

    /**
     * Opaque ARGB colours; any code not listed falls to white.
     */
    private static int getStyleColor(int style) {
        switch (style) {
            case STYLE_RED:
                return 0xffcc0000;
            case STYLE_BLUE:
                return 0xff0099cc;
            case STYLE_GREEN:
                return 0xff669900;
            case STYLE_PURPLE:
                return 0xff9933cc;
            case STYLE_ORANGE:
                return 0xffff8800;
            default:
                return Color.WHITE;
        }
    }

    private static int getTextStyle(int style) {
        switch (style) {
            case STYLE_RED:
            case STYLE_BLUE:
            case STYLE_GREEN:
            case STYLE_PURPLE:
            case STYLE_ORANGE:
                return R.style.amu_Bubble_TextAppearance_Light;
            default:
                return R.style.amu_Bubble_TextAppearance_Dark;
        }
    }
}
