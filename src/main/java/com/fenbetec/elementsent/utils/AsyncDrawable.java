package com.fenbetec.elementsent.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import java.lang.ref.WeakReference;

/**
 * Placeholder drawable set on an ImageView while a BitmapWorkerTask loads its image, so the task
 * can later check that the view still belongs to it.
 */
public class AsyncDrawable extends BitmapDrawable {
	/**
	 * Weak, so the drawable does not keep a finished or cancelled task alive.
	 */
	private final WeakReference<BitmapWorkerTask> bitmapWorkerTaskReference;

	public AsyncDrawable(Resources res, Bitmap bitmap, BitmapWorkerTask bitmapWorkerTask) {
		super(res, bitmap);
		bitmapWorkerTaskReference = new WeakReference<BitmapWorkerTask>(bitmapWorkerTask);
	}

	public BitmapWorkerTask getBitmapWorkerTask() {
		return bitmapWorkerTaskReference.get();
	}
}
