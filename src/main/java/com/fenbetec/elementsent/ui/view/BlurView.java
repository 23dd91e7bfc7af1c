/*
 * Shows a blurred copy of whatever the activity's content root draws behind this view, refreshed
 * on a timer. A Choreographer frame callback reposts itself every 1000 / fPS ms and calls
 * invalidate, which runs blur and puts the result into a full-size child image view. blur either
 * snapshots a padded, downscaled region of the root view and blurs it, or, when the view is
 * locked, crops from one pre-blurred snapshot of the whole root. Attaching and detaching start and
 * stop the loop, and a locked position freezes the point used for cropping.
 */
package com.fenbetec.elementsent.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Choreographer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.fenbetec.elementsent.utils.BlurUtils;

import java.lang.ref.WeakReference;

public class BlurView extends FrameLayout {
    public static final float DEFAULT_CORNER_RADIUS = 0f;
    public static final int DEFAULT_FPS = 10;
    public static final int DEFAULT_BLUR_RADIUS = 1;
    /**
     * Snapshots are taken at 12% of full size, so a 500 px wide view is captured as 60 px before
     * blurring; smaller values blur faster and coarser.
     */
    public static final float DEFAULT_DOWNSCALE_FACTOR = .12f;
    /**
     * NaN marks that no alpha was set; after each capture the view then falls back to fully
     * opaque.
     */
    public static final float DEFAULT_ALPHA = Float.NaN;

    private int blurRadius;
    private int fPS;
    private float downscaleFactor;
    /**
     * viewLocked makes blur crop from lockedBitmap instead of capturing each frame; positionLocked
     * reuses lockedPoint instead of recomputing the position.
     */
    private boolean viewLocked, positionLocked;

    private float cornerRadius;
    private float alpha;

    private TouchImageView imageView;
    /**
     * Held weakly to the activity's content view, and looked up again in blur whenever it is unset
     * or cleared.
     */
    private WeakReference<View> activityView;

    private Bitmap lockedBitmap;
    private Point lockedPoint;

    /**
     * Reposts itself after every frame, so once started it keeps invalidating until pauseBlur
     * removes it; with fPS 10 the delay is 1000 / 10 = 100 ms.
     */
    private Choreographer.FrameCallback invalidationLoop = new Choreographer.FrameCallback() {
        @Override
        public void doFrame(long frameTimeNanos) {
            invalidate();
            Choreographer.getInstance().postFrameCallbackDelayed(this, 1000 / fPS);
        }
    };

    public BlurView(Context context) {
        this(context, null);
    }

    public BlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            // Skipped in layout preview, where the blur helper is not set up.
            BlurUtils.init(context);
        }
        downscaleFactor = DEFAULT_DOWNSCALE_FACTOR;
        blurRadius = DEFAULT_BLUR_RADIUS;
        fPS = DEFAULT_FPS;
        cornerRadius = DEFAULT_CORNER_RADIUS;
        alpha = DEFAULT_ALPHA;

        // The blurred result is shown through this child, stretched with FIT_XY to fill the view.
        imageView = new TouchImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(imageView);
    }

    /**
     * Guards against posting the frame callback twice, which would double the refresh rate.
     */
    private boolean running;

    /**
     * Does nothing when fPS is zero or negative, which also keeps the 1000 / fPS delay from
     * dividing by zero.
     */
    public void startBlur() {
        if (running) {
            return;
        } else {
            if (fPS > 0) {
                running = true;
                Choreographer.getInstance().postFrameCallback(invalidationLoop);
            }
        }
    }

    public void pauseBlur() {
        if (!running) {
            return;
        } else {
            running = false;
            Choreographer.getInstance().removeFrameCallback(invalidationLoop);
        }
    }

    /**
     * Lets setFPS restart the loop only while the view is in a window.
     */
    private boolean attachedToWindow;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attachedToWindow = true;
        startBlur();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attachedToWindow = false;
        pauseBlur();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        invalidate();
    }

    /**
     * Every invalidate, including each loop tick and the setters below, also runs a full capture
     * and blur; a null result leaves the previous image in place.
     */
    @Override
    public void invalidate() {
        super.invalidate();
        Bitmap bitmap = blur();
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
    }

    private Bitmap blur() {
        if (getContext() == null || isInEditMode()) {
            return null;
        }
        // The content view is looked up lazily, on first blur; a non-activity context yields no
        // source and so no blur.
        if ((activityView == null || activityView.get() == null)) {
            activityView = new WeakReference<>(getActivityView());
            if (activityView.get() == null)
                return null;
        }
        Point position;
        if (positionLocked) {
            if (lockedPoint == null) {
                lockedPoint = getPositionInScreen();
            }
            position = lockedPoint;
        } else {
            position = getPositionInScreen();
        }

        // Hide this view while capturing so it is not drawn into its own snapshot
        super.setAlpha(0f);

        int maskW = activityView.get().getWidth();
        int maskH = activityView.get().getHeight();
        int selfW = (int) (getWidth() * downscaleFactor);
        int selfH = (int) (getHeight() * downscaleFactor);

        int selfX = (int) (position.x * downscaleFactor);
        int selfY = (int) (position.y * downscaleFactor);

        // Pads the capture by an eighth of the view size on each side so the blur near the edges
        // mixes in real neighbouring pixels; a 400 px wide view gets 50 px on each side.
        int rightRest = getWidth() / 8;
        int bottomRest = getHeight() / 8;

        // Padding is negative on the left and top so the capture starts before the view, and
        // dropped when it would reach past the origin.
        int leftRest = -rightRest;
        if (selfX + leftRest < 0) leftRest = 0;
        if (selfX + maskW - rightRest > maskW) rightRest = maskW + maskW - selfX;

        int topRest = -bottomRest;
        if (selfY + topRest < 0) topRest = 0;
        if (getHeight() + selfY + bottomRest > maskH) bottomRest = 0;

        Bitmap scaledBitmap;
        // Locked mode crops from the pre-blurred whole-root snapshot at the scaled position,
        // building it here on first use.
        if (viewLocked) {
            if (lockedBitmap == null) {
                lockView();
            }
            // A zero-sized crop would make createBitmap throw, so the alpha is restored and
            // nothing new is shown.
            if (selfW == 0 || selfH == 0) {
                super.setAlpha(Float.isNaN(alpha) ? 1f : alpha);
                return null;
            }
            scaledBitmap = Bitmap.createBitmap(lockedBitmap, selfX, selfY, selfW, selfH);
        } else {
            // Each failure path restores the alpha before returning, since the view was made
            // transparent for the capture.
            try {
                scaledBitmap = getDownscaledBitmapForView(
                        activityView.get(),
                        new Rect(position.x + leftRest,
                                position.y + topRest,
                                position.x + getWidth() + Math.abs(leftRest) + rightRest,
                                position.y + getHeight() + Math.abs(topRest) + bottomRest),
                        downscaleFactor);
            } catch (BlurKitException e) {
                // Activity has 0 dimensions
                super.setAlpha(Float.isNaN(alpha) ? 1f : alpha);
                return null;
            } catch (NullPointerException e) {
                super.setAlpha(Float.isNaN(alpha) ? 1f : alpha);
                return null;
            }
        }

        // Blurs the padded snapshot, then cuts the padding back off: the crop starts at the scaled
        // padding, e.g. 50 px * 0.12 = 6 px, and keeps exactly selfW by selfH.
        if (!viewLocked) {
            scaledBitmap = Bitmap.createBitmap(
                    BlurUtils.getInstance().blur(scaledBitmap, blurRadius),
                    (int) (Math.abs(leftRest) * downscaleFactor),
                    (int) (Math.abs(topRest) * downscaleFactor),
                    selfW,
                    selfH);
        }

        // Makes the view visible again after the capture, using 1 when no alpha was set.
        if (Float.isNaN(alpha)) {
            super.setAlpha(1f);
        } else {
            super.setAlpha(alpha);
        }
        return scaledBitmap;
    }

    /**
     * Returns null when the context is not an Activity.
     */
    private View getActivityView() {
        Activity a;
        try {
            a = (Activity) getContext();
        } catch (ClassCastException e) {
            // Context is not an activity
            return null;
        }
        return a.getWindow().getDecorView().findViewById(android.R.id.content);
    }

    private Point getPositionInScreen() {
        PointF position = getPositionInScreen(this);
        return new Point((int) position.x, (int) position.y);
    }

    /**
     * Adds v's x and y, translation included, to the sum for its ancestors, recursing until a
     * parent is null or not a ViewGroup, so the result is relative to the top of the view tree; a
     * view with no parent yields (0, 0).
     */
    private PointF getPositionInScreen(View v) {
        if (getParent() == null) {
            return new PointF();
        } else {
            ViewGroup parent;
            try {
                parent = (ViewGroup) v.getParent();
            } catch (Exception e) {
                return new PointF();
            }
            if (parent == null) {
                return new PointF();
            }
            PointF position = getPositionInScreen(parent);
            position.offset(v.getX(), v.getY());
            return position;
        }
    }

    /**
     * Draws the whole root view into a bitmap sized to the scaled bounds; the matrix scales and
     * then shifts by the scaled left and top, so the bounds' corner lands at the bitmap origin,
     * e.g. left 100 with factor 0.12 gives dx = -12. Throws when the root or the scaled bounds
     * have no area.
     */
    private Bitmap getDownscaledBitmapForView(
            View v,
            Rect captureBounds,
            float downscaleFactor
    ) throws BlurKitException, NullPointerException {
        View captureView = v.getRootView();
        int snapshotWidth = (int) (captureBounds.width() * downscaleFactor);
        int snapshotHeight = (int) (captureBounds.height() * downscaleFactor);

        if ((captureView.getWidth() <= 0 || captureView.getHeight() <= 0) || (snapshotWidth <= 0 || snapshotHeight <= 0)) {
            throw new BlurKitException("No screen available (width or height = 0)");
        }

        float dx = -captureBounds.left * downscaleFactor;
        float dy = -captureBounds.top * downscaleFactor;

        Bitmap bitmap = Bitmap.createBitmap(snapshotWidth, snapshotHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        final Matrix matrix = new Matrix();
        matrix.preScale(downscaleFactor, downscaleFactor);
        matrix.postTranslate(dx, dy);
        canvas.setMatrix(matrix);
        captureView.draw(canvas);

        return bitmap;
    }

    /**
     * Clearing lockedBitmap makes a locked view rebuild its snapshot at the new factor on the next
     * blur.
     */
    public void setDownscaleFactor(float downscaleFactor) {
        this.downscaleFactor = downscaleFactor;
        lockedBitmap = null;
        invalidate();
    }

    public float getDownscaleFactor() {
        return downscaleFactor;
    }

    /**
     * Also drops the locked snapshot so it is rebuilt at the new radius.
     */
    public void setBlurRadius(int blurRadius) {
        this.blurRadius = blurRadius;
        lockedBitmap = null;
        invalidate();
    }

    public int getBlurRadius() {
        return blurRadius;
    }

    /**
     * Stops the loop before changing the rate and restarts it only while attached; zero or less
     * leaves it stopped.
     */
    public void setFPS(int fPS) {
        if (running) {
            pauseBlur();
        }

        this.fPS = fPS;


        if (attachedToWindow) {
            startBlur();
        }
    }

    public int getFPS() {
        return fPS;
    }

    public float getCornerRadius() {
        return cornerRadius;
    }

    /**
     * The value is kept even while locked and applied after the next capture; getAlpha returns it
     * as stored, so it reads NaN until set.
     */
    @Override
    public void setAlpha(float alpha) {
        this.alpha = alpha;
        if (!viewLocked) {
            super.setAlpha(alpha);
        }
    }

    @Override
    public float getAlpha() {
        return alpha;
    }

    /**
     * Hides this view, snapshots the full root at the current downscale, restores alpha and blurs
     * the snapshot once; any failure is swallowed. Without a known content view only the flag is
     * set, and blur builds the snapshot later.
     */
    public void lockView() {
        viewLocked = true;
        if (activityView != null && activityView.get() != null) {
            View captureView = activityView.get().getRootView();
            try {
                super.setAlpha(0f);
                lockedBitmap = getDownscaledBitmapForView(
                        captureView,
                        new Rect(0, 0, captureView.getWidth(), captureView.getHeight()),
                        downscaleFactor);
                if (Float.isNaN(alpha)) {
                    super.setAlpha(1f);
                } else {
                    super.setAlpha(alpha);
                }
                lockedBitmap = BlurUtils.getInstance().blur(lockedBitmap, blurRadius);
            } catch (Exception ignored) {
            }
        }
    }

    public void unlockView() {
        viewLocked = false;
        lockedBitmap = null;
    }

    public boolean getViewLocked() {
        return viewLocked;
    }

    /**
     * Takes the current position now; blur keeps using it until unlockPosition.
     */
    public void lockPosition() {
        positionLocked = true;
        lockedPoint = getPositionInScreen();
    }

    public void unlockPosition() {
        positionLocked = false;
        lockedPoint = null;
    }

    public boolean getPositionLocked() {
        return positionLocked;
    }

    /**
     * Raised when there is nothing of non-zero size to capture.
     */
    public static class BlurKitException extends Exception {
        public BlurKitException(String msg) {
            super(msg);
        }
    }
}
