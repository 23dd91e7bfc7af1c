package com.fenbetec.elementsent.utils;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Blurs bitmaps in plain Java (RenderScript is not used): three passes of a horizontal and a
 * vertical box blur, which together come close to a Gaussian blur. init must run before
 * getInstance, which otherwise returns null.
 */
public class BlurUtils {

    /**
     * Three box passes approximate a Gaussian well enough for background blurs.
     */
    private static final int PASSES = 3;

    private static BlurUtils instance;

    private BlurUtils() {
    }

    /**
     * Creates the shared instance on the first call; later calls keep it. The blur itself needs no
     * context.
     */
    public static void init(Context context) {
        if (instance == null) {
            instance = new BlurUtils();
        }
    }

    public static BlurUtils getInstance() {
        return instance;
    }

    /**
     * Blurs src with a box of radius pixels on each side and returns the result. A mutable src is
     * blurred in place and returned; an immutable one is copied first. Radius 0 leaves the
     * pixels as they are.
     */
    public Bitmap blur(Bitmap src, int radius) {
        Bitmap out = src.isMutable() ? src : src.copy(Bitmap.Config.ARGB_8888, true);
        int w = out.getWidth();
        int h = out.getHeight();
        int[] pixels = new int[w * h];
        int[] buffer = new int[w * h];
        out.getPixels(pixels, 0, w, 0, 0, w, h);

        for (int pass = 0; pass < PASSES; pass++) {
            // Rows: pixels -> buffer, then columns: buffer -> pixels.
            boxBlur(pixels, buffer, w, h, 1, w, radius);
            boxBlur(buffer, pixels, h, w, w, 1, radius);
        }

        out.setPixels(pixels, 0, w, 0, 0, w, h);
        return out;
    }

    /**
     * One box blur along lines of the image. There are lineCount lines of length pixels each;
     * step is the index distance between neighbours on a line, lineStep between the starts of two
     * lines. Pixels beyond either end repeat the edge pixel. Each channel (alpha included) is the
     * rounded mean of the 2 * radius + 1 pixels around it, kept as a running sum.
     */
    private static void boxBlur(int[] in, int[] out, int length, int lineCount, int step, int lineStep, int radius) {
        int window = radius * 2 + 1;
        // Added before dividing, so the mean is rounded and repeated passes do not darken.
        int half = window / 2;
        for (int line = 0; line < lineCount; line++) {
            int start = line * lineStep;
            int last = start + (length - 1) * step;
            int sa = 0, sr = 0, sg = 0, sb = 0;
            for (int i = -radius; i <= radius; i++) {
                int c = in[start + clamp(i, length) * step];
                sa += (c >>> 24);
                sr += (c >> 16) & 0xff;
                sg += (c >> 8) & 0xff;
                sb += c & 0xff;
            }
            for (int i = 0; i < length; i++) {
                out[start + i * step] = ((sa + half) / window << 24) | ((sr + half) / window << 16)
                        | ((sg + half) / window << 8) | ((sb + half) / window);
                int add = in[Math.min(start + (i + radius + 1) * step, last)];
                int remove = in[start + clamp(i - radius, length) * step];
                sa += (add >>> 24) - (remove >>> 24);
                sr += ((add >> 16) & 0xff) - ((remove >> 16) & 0xff);
                sg += ((add >> 8) & 0xff) - ((remove >> 8) & 0xff);
                sb += (add & 0xff) - (remove & 0xff);
            }
        }
    }

    private static int clamp(int index, int length) {
        return index < 0 ? 0 : (index >= length ? length - 1 : index);
    }
}
