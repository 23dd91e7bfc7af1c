package com.fenbetec.elementsent.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

public class BitmapWorkerTask extends AsyncTask<Object, Void, Bitmap> {
	/**
	 * A weak reference lets the view be collected while the load is still running.
	 */
	private final WeakReference<ImageView> imageViewReference;
	private String path = null;

	public BitmapWorkerTask(ImageView imageView) {
		imageViewReference = new WeakReference<ImageView>(imageView);
	}

	@Override
	protected Bitmap doInBackground(Object... params) {
		// params[0] is the path. The width and height override the 128 defaults only when exactly
		// three params are passed.
		path = (String) params[0];
		int expectWidht = 128;
		int expectHeight = 128;
		if (params.length == 3) {
			expectWidht = (Integer) params[1];
			expectHeight = (Integer) params[2];
		}
		if (path != null && !"".equals(path) && path.startsWith("http://")) {
			// A width and height of 0 both together request the full-size cached image.
			if (expectWidht == 0 && expectHeight == 0) {
				return ImageCacheManager.getInstance().getFullImageFromFileCache(path);
			} else {
				return ImageCacheManager.getInstance().getImageFromFileCache(path, expectWidht, expectHeight);
			}
		} else if (path != null) {
			return ImageTool.getBitmap(path, expectWidht, expectHeight);
		} else
			return null;
	}

	// Once complete, see if ImageView is still around and set bitmap.
	@Override
	protected void onPostExecute(Bitmap bitmap) {
		if (isCancelled()) {
			bitmap = null;
		}

		if (imageViewReference != null && bitmap != null) {
			final ImageView imageView = imageViewReference.get();
			final BitmapWorkerTask bitmapWorkerTask = getBitmapWorkerTask(imageView);
			// The bitmap is set only if the view's AsyncDrawable still points to this task, so a
			// late result cannot overwrite a newer request.
			if (this == bitmapWorkerTask && imageView != null) {
				imageView.setImageBitmap(bitmap);
			}
		}
	}

	private static BitmapWorkerTask getBitmapWorkerTask(ImageView imageView) {
		if (imageView != null) {
			final Drawable drawable = imageView.getDrawable();
			if (drawable instanceof AsyncDrawable) {
				final AsyncDrawable asyncDrawable = (AsyncDrawable) drawable;
				return asyncDrawable.getBitmapWorkerTask();
			}
		}
		return null;
	}

	/**
	 * Null until doInBackground has run.
	 */
	public String getPath(){
	    return path;
    }
}
