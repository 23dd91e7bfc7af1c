/*
 * Shows a bitmap scaled to fit the editor, with freehand strokes drawn over it, and lets the user
 * either draw or pinch-zoom and pan, depending on the mode. setBitmap fits the image through
 * getResizedBitmap and resets zoom. onTouchEvent either turns touches into Path strokes kept in
 * paths, or updates translateX and translateY and, through the ScaleGestureDetector, scaleFactor.
 * onDraw clamps the pan, applies scale and pan, then paints the bitmap and every stored path.
 * getEditedBitmap resets zoom and crops the view's drawing cache to the bitmap's area, so it
 * relies on onDraw having enabled that cache. Stroke tracking and drag tracking share mX and mY,
 * which is why changeMode clears them.
 */
package com.fenbetec.elementsent.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.WindowManager;

import com.fenbetec.elementsent.utils.Logger;

import java.util.ArrayList;

public class EditorDrawView extends View implements ScaleGestureDetector.OnScaleGestureListener {
    /**
     * Minimum movement along either axis, in unscaled content coordinates, before a move event
     * extends the current stroke; smaller moves build up until the finger has gone far enough.
     */
    private static final float TOUCH_TOLERANCE = 4;
    /**
     * onScale clamps pinch zoom to the range 1x to 6x; at 1x the MOVE branch ignores drags, so the
     * view cannot be panned.
     */
    private static final float MAX_SCALE_FACTOR = 6f;
    private static final float MIN_SCALE_FACTOR = 1f;

    /**
     * Mode codes passed to changeMode. DRAW sends touches to stroke drawing; ZOOM and DRAG both go
     * to the pan and zoom branch, which switches between them itself.
     */
    public static int EDIT_MODE_DRAW = 1001;
    public static int EDIT_MODE_ZOOM = 1002;
    public static int EDIT_MODE_DRAG = 1003;

    /**
     * Strokes in drawing order; undo removes the last one, and setBitmap may replace this list
     * with the caller's own list object.
     */
    private ArrayList<Path> paths;
    private EditorDrawViewListener mListener = null;

    private Paint mPaint;
    public Bitmap bitmap;
    private Paint drawBitmapPaint; // Drawing bitmap
    /**
     * touch_up also paints each finished stroke onto this canvas; setBitmap creates it, so
     * touch_up needs setBitmap to have run first.
     */
    private Canvas mCanvas;
    private Path mPath;  // Draw in progress
    /**
     * While drawing, the last stroke point in content coordinates; while panning, the touch-down
     * position minus the committed pan offset.
     */
    private float mX, mY;

    // zoom
    private int mode = EDIT_MODE_ZOOM;  //init as zoom
    private Context context;
    private ScaleGestureDetector scaleDetector;
    private boolean dragged = false;

    /**
     * Current zoom, followed by the pan offset in screen pixels; onDraw clamps translateX to the
     * range (1 - scaleFactor) * width up to 0, and translateY likewise.
     */
    private float scaleFactor = 1.0f;
    private float translateX = 0f;
    private float translateY = 0f;

    /**
     * Pan offset committed when the last drag ended; a new drag adds its movement on top of this.
     */
    private float previousTranslateX = 0;
    private float previousTranslateY = 0;

    /**
     * Left edge of the bitmap on screen, clamped to 0; getEditedBitmap uses it to crop the drawing
     * cache.
     */
    private int bitmapLeft;

    public EditorDrawView(Context c) {
        super(c);
        this.context = c;
        paths = new ArrayList<>();
        // Set up the paint with which to draw.
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        mPaint.setColor(this.getResources().getColor(android.R.color.black));
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(20);

        drawBitmapPaint = new Paint(Paint.DITHER_FLAG);
        scaleDetector = new ScaleGestureDetector(this.context, this);
    }

    public void setEditorDrawViewListener(EditorDrawViewListener l) {
        this.mListener = l;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        canvas.scale(scaleFactor, scaleFactor);

        // Keeps the pan in range. Example: with scaleFactor 2 and canvas width 1000, translateX
        // may run from -1000 to 0, so -1200 becomes -1000 and 50 becomes 0. The clamped value is
        // written back to the field, so a later drag commit stores it.
        if (translateX * -1 < 0) {
            translateX = 0;
        } else if ((translateX * -1) > (scaleFactor - 1) * canvas.getWidth()) {
            translateX = (1 - scaleFactor) * canvas.getWidth();
        }

        if (translateY * -1 < 0) {
            translateY = 0;
        } else if ((translateY * -1) > (scaleFactor - 1) * canvas.getHeight()) {
            translateY = (1 - scaleFactor) * canvas.getHeight();
        }

        // The translation is divided by scaleFactor because it is applied after the scale, which
        // makes translateX the shift in screen pixels.
        canvas.translate(translateX / scaleFactor, translateY / scaleFactor);

        // getEditedBitmap reads this drawing cache back.
        this.setDrawingCacheEnabled(true);

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        // The bitmap is centred on the display width, not the view width.
        wm.getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;

        // Without a bitmap nothing is drawn, including strokes.
        if (bitmap == null) {
            return;
        }

        bitmapLeft = (width - bitmap.getWidth()) / 2;
        if (bitmapLeft < 0) {
            bitmapLeft = 0;
        }
        canvas.drawBitmap(bitmap, (width - bitmap.getWidth()) / 2, 0, drawBitmapPaint);

        canvas.drawRect(mY, 0, mY, 0, drawBitmapPaint);


        for (Path p : paths) {
            canvas.drawPath(p, mPaint);
        }

        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mode == EDIT_MODE_DRAW) {
            // Maps the touch from screen to content coordinates, the inverse of the transform in
            // onDraw. Example: scaleFactor 2, translateX -500 and a touch at x 300 give (300 +
            // 500) / 2 = 400.
            float x = (event.getX() - translateX) / scaleFactor;
            float y = (event.getY() - translateY) / scaleFactor;

            // The action is not masked here, so pointer-down and pointer-up events of extra
            // fingers match no case and are ignored.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Each touch-down starts a new stroke and appends it at once, so the stroke is
                    // drawn and undoable while still in progress; the listener hears of every new
                    // stroke.
                    mPath = new Path();
                    paths.add(mPath);
                    touch_start(x, y);
                    invalidate();
                    if (mListener != null) {
                        mListener.onEditorDraw();
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    touch_move(x, y);
                    invalidate();
                    break;
                case MotionEvent.ACTION_UP:
                    touch_up();
                    invalidate();
                    break;
            }
        } else if (mode == EDIT_MODE_ZOOM || (mode == EDIT_MODE_DRAG)) {
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    mode = EDIT_MODE_DRAG;
                    // Stores the touch point minus the committed pan, so on MOVE, translate =
                    // touch - mX equals the previous pan plus the finger's travel. Example:
                    // previous pan -100, down at 400, move to 350 gives -150.
                    mX = event.getX() - previousTranslateX;
                    mY = event.getY() - previousTranslateY;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (scaleFactor != 1f) {
                        translateX = event.getX() - mX;
                        translateY = event.getY() - mY;

                        // Distance from the touch-down point; any non-zero movement marks the
                        // gesture as a drag.
                        double distance = Math.sqrt(
                                Math.pow(event.getX() - (mX + previousTranslateX), 2) +
                                        Math.pow(event.getY() - (mY + previousTranslateY), 2)
                        );

                        if (distance > 0) {
                            dragged = true;
                        }
                    }
                    break;
                // A second finger switches to zoom, so the scale detector drives the gesture.
                case MotionEvent.ACTION_POINTER_DOWN:
                    mode = EDIT_MODE_ZOOM;
                    break;
                // Lifting a finger commits the current pan as the base for the next drag.
                case MotionEvent.ACTION_POINTER_UP:
                    mode = EDIT_MODE_ZOOM;
                    dragged = false;
                    previousTranslateX = translateX;
                    previousTranslateY = translateY;
                    break;
                case MotionEvent.ACTION_UP:
                    mode = EDIT_MODE_ZOOM;
                    dragged = false;
                    previousTranslateX = translateX;
                    previousTranslateY = translateY;
                    break;
            }

            // The scale detector sees every event in these modes and calls onScale during pinches.
            scaleDetector.onTouchEvent(event);

            // Redraws only in zoom mode, or when a drag at zoom above 1x has actually moved.
            if ((mode == EDIT_MODE_DRAG && scaleFactor != 1f && dragged) || mode == EDIT_MODE_ZOOM) {
                invalidate();
            }
        }
        return true;
    }

    public interface EditorDrawViewListener {
        void onEditorDraw();
    }

    /**
     * Does nothing when b is null. Otherwise it fits the bitmap to editorW x editorH and keeps a
     * non-null path list by reference, so new strokes and undo change the caller's list; zoom and
     * pan reset to none.
     */
    public void setBitmap(Bitmap b, int editorW, int editorH, ArrayList<Path> path) {
        if (b != null) {
            if (path != null) {
                this.paths = path;
            }

            this.bitmap = getResizedBitmap(b, editorH, editorW);
            if (bitmap != null) {
                mCanvas = new Canvas();
                scaleFactor = 1;
                translateX = translateY = 0f;
                previousTranslateX = previousTranslateY = 0;
                invalidate();
            }
        }
    }

    /**
     * Returns the live list rather than a copy.
     */
    public ArrayList<Path> getDrawPath() {
        return paths;
    }

    /**
     * Scales uniformly by the smaller of the two ratios, so the whole image fits inside the editor
     * box. Example: a 2000x1000 image into 1000x1000 gives ratios 0.5 and 1.0, so 0.5 and a
     * 1000x500 result. Ratios above 1 enlarge the image. Parameters come height first, then width.
     */
    public Bitmap getResizedBitmap(Bitmap bm, int editorH, int editorW) {
        int width = bm.getWidth();
        int height = bm.getHeight();
        float scaleWidth = ((float) editorW) / width;
        float scaleHeight = ((float) editorH) / height;

        float newS = scaleHeight;
        if (scaleWidth < scaleHeight) {
            newS = scaleWidth;
        }

        // CREATE A MATRIX FOR THE MANIPULATION
        Matrix matrix = new Matrix();

        // RESIZE THE BIT MAP
        matrix.postScale(newS, newS);

        // "RECREATE" THE NEW BITMAP
        Bitmap resizedBitmap = Bitmap.createBitmap(
                bm, 0, 0, width, height, matrix, false);

        Logger.Rlog().d("imgEditor getResizedBitmap:"
                + " editorW:" + editorW
                + " editorH:" + editorH
                + " bm.w:" + width
                + " bm.h:" + height
                + " " + scaleWidth
                + " " + scaleHeight
                + " newS:" + newS
                + " rbm.w:" + resizedBitmap.getWidth()
                + " rbm.h:" + resizedBitmap.getHeight());

        return resizedBitmap;
    }

    /**
     * Resets zoom and pan, then crops the drawing cache to the bitmap's area. invalidate only
     * schedules a redraw, so the cache read here holds whatever was drawn last. Expects bitmap to
     * be set.
     */
    public Bitmap getEditedBitmap() {
        scaleFactor = 1f;
        translateX = translateY = 0f;
        previousTranslateX = previousTranslateY = 0;
        invalidate();

        Logger.Rlog().d("imgEditor getEditedBitmap: "
                + " c.w:" + this.getDrawingCache().getWidth()
                + " c.h:" + this.getDrawingCache().getHeight()
                + " bm.w:" + this.bitmap.getWidth()
                + " bm.h:" + this.bitmap.getHeight());

        int x = this.getDrawingCache().getWidth();
        int y = this.getDrawingCache().getHeight();
        int left = 0;
        int width = x;
        int height = y;

        // Crops to the bitmap's columns only when the bitmap fits inside the cache width from
        // bitmapLeft; otherwise the full width is kept. Example: cache width 1080 and a bitmap
        // 1000 wide at bitmapLeft 40 give left 40 and width 1000.
        if (bitmapLeft + bitmap.getWidth() <= x) {
            left = bitmapLeft;
            width = bitmap.getWidth();
        }

        // The bitmap always starts at the top, so only its height is checked.
        if (bitmap.getHeight() <= y) {
            height = bitmap.getHeight();
        }

        return Bitmap.createBitmap(this.getDrawingCache(), left, 0, width, height);
    }

    /**
     * Clears mX and mY because drawing and panning read them differently.
     */
    public void changeMode(int mode) {
        this.mode = mode;
        this.mX = 0;
        this.mY = 0;
    }

    private void touch_start(float x, float y) {
        mPath.reset();
        mPath.moveTo(x, y);
        mX = x;
        mY = y;
    }

    private void touch_move(float x, float y) {
        float dx = Math.abs(x - mX);
        float dy = Math.abs(y - mY);
        if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
            // Curves through the previous point to the midpoint between the old and new points,
            // which smooths the stroke; mX and mY move only once the tolerance is met.
            mPath.quadTo(mX, mY, (x + mX) / 2, (y + mY) / 2);
            mX = x;
            mY = y;
        }
    }

    private void touch_up() {
        // Ends the stroke at the last recorded point and paints it onto mCanvas; the path stays in
        // paths for onDraw.
        mPath.lineTo(mX, mY);
        mCanvas.drawPath(mPath, mPaint);
    }

    public boolean canUndo() {
        if (paths.size() > 0) {
            return true;
        }
        return false;
    }

    /**
     * Removes the most recent stroke; does nothing on an empty list.
     */
    public void undo() {
        if (paths.size() > 0) {
            paths.remove(paths.size() - 1);
            invalidate();
        }
    }

    public void clear() {
        if (paths.size() > 0) {
            paths.clear();
            invalidate();
        }
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        // Zoom compounds on each event and is then clamped. Example: 5 times a detector factor of
        // 1.5 is 7.5, which is clamped to 6.
        scaleFactor *= detector.getScaleFactor();

        scaleFactor = Math.max(MIN_SCALE_FACTOR, Math.min(scaleFactor, MAX_SCALE_FACTOR));

        invalidate();

        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        // Returning true lets the detector go on calling onScale for this gesture.
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
    }
}
