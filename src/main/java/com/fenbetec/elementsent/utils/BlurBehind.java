package com.fenbetec.elementsent.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ImageView;

/**
 * Keeps a blurred snapshot of the screen a pop-up is opened from, so the pop-up can show it as its
 * background: execute on the current screen, then createByDefault in the next one.
 */
public class BlurBehind {

    /**
     * The snapshot is drawn at a quarter of the screen size: the blur then costs a sixteenth and
     * the later up-scaling softens it further.
     */
    private static final float DOWNSCALE_FACTOR = 0.25f;
    private static final int BLUR_RADIUS = 8;

    private static BlurBehind instance;

    /**
     * The last blurred snapshot; replaced by the next execute, never recycled here because a
     * pop-up may still show it.
     */
    private Bitmap blurredBitmap;

    private BlurBehind() {
    }

    public static BlurBehind getInstance() {
        if (instance == null) {
            instance = new BlurBehind();
        }
        return instance;
    }

    /**
     * Draws the activity's decor view down-scaled into a bitmap, blurs and keeps it, then calls
     * listener. Runs on the calling (UI) thread, so the listener has run when this returns. A
     * decor view that has not been laid out yet gives a blank 1x1 snapshot.
     */
    public void execute(Activity activity, OnBlurCompleteListener listener) {
        View decorView = activity.getWindow().getDecorView();
        int width = Math.max(1, Math.round(decorView.getWidth() * DOWNSCALE_FACTOR));
        int height = Math.max(1, Math.round(decorView.getHeight() * DOWNSCALE_FACTOR));

        Bitmap snapshot = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(snapshot);
        canvas.scale(DOWNSCALE_FACTOR, DOWNSCALE_FACTOR);
        decorView.draw(canvas);

        BlurUtils.init(activity);
        blurredBitmap = BlurUtils.getInstance().blur(snapshot, BLUR_RADIUS);
        Logger.Rlog().d("BlurBehind", "blurred " + width + "x" + height);

        listener.onBlurComplete();
    }

    /**
     * Shows the kept blurred snapshot in imageView, stretched over the whole view. Before any
     * execute the view gets no image.
     */
    public void createByDefault(ImageView imageView) {
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setImageBitmap(blurredBitmap);
    }

    public interface OnBlurCompleteListener {
        void onBlurComplete();
    }
}
