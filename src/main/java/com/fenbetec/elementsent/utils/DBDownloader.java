/*
 * Downloads a set of database files in parallel into the cache directory and reports their
 * combined progress through IProgress. Callers queue each file with addDownload, which adds its
 * size to the total and stores its last-update date under its name, and then call startDownload.
 * startDownload submits one ThreadPoolUtil task per queued item. Each task streams its file and
 * adds the bytes it reads to a counter guarded by this object's lock. Whether the task succeeds or
 * fails, it then calls checkIfAllDbDownloaded, which calls finished once every queued item has
 * reported.
 */
package com.fenbetec.elementsent.utils;

import android.content.Context;
import android.util.Pair;

import java.io.BufferedInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class DBDownloader {
	private Context mContext;
	private List<DbItem> downloadQueue;
	private List<Pair<List<DbItem>, IProgress>> pairList;
	/**
	 * This is the sum of the declared sizes and serves as the denominator for the percentage.
	 * Using float keeps the division from being integer division.
	 */
	private float length_sum = 0;
	private float length_current = 0;
	private IProgress iProgress;
	private boolean isDownloading = false;
	private HashMap<String, String> mDbLastUpdateDateMap = new HashMap<>();
	/**
	 * Failed downloads are counted too, so finished still fires when some files fail.
	 */
	private int finishdCount = 0;

	public static interface IProgress {
		public void update(int progress);

		public void finished();

		public void failed(String name, Exception e);
	}

	public static class DbItem {
		private String url;
		private Long size;
		private String name;

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public Long getSize() {
			return size;
		}

		public void setSize(Long size) {
			this.size = size;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}
	}

	public DBDownloader(Context mContext, IProgress iProgress) {
		this.mContext = mContext;
		this.downloadQueue = new LinkedList<>();
		this.iProgress = iProgress;
	}

	/**
	 * size is unboxed when it is added to length_sum, so a null size throws NullPointerException.
	 * Adding the same name twice queues two items but keeps only the later date.
	 */
	public void addDownload(String url, String name, Long size, String last_updtae_date) {
		DbItem item = new DbItem();
		item.setName(name);
		item.setUrl(url);
		item.setSize(size);

		this.mDbLastUpdateDateMap.put(name, last_updtae_date);
		this.length_sum += size;
		this.downloadQueue.add(item);
	}

	public boolean isDownloading() {
		return isDownloading;
	}

	public String getDbLastUpdateDate(String name) {
		return mDbLastUpdateDateMap.get(name);
	}

	/**
	 * Returns true for any name that was added with a non-null date.
	 */
	public boolean isDBNeedUpdate(String filename) {
		return mDbLastUpdateDateMap.get(filename) != null;
	}


	/**
	 * The flag goes true before any task runs and is cleared only in checkIfAllDbDownloaded. With
	 * an empty queue, no task ever reports, so finished never fires and the flag stays true.
	 */
	public void startDownload() {
		isDownloading = true;
		for (int i = 0; i < downloadQueue.size(); i++) {
			final DbItem db = downloadQueue.get(i);
			ThreadPoolUtil.getInstance().execute(new Runnable() {
				@Override
				public void run() {
					download(db.getUrl(), FileUtil.getCachePath(mContext), db.getName());
				}
			});

		}
	}

	private void download(String url, String path, String name) {
		InputStream input = null;
		OutputStream output = null;
		try {
			int count;
			URL url_file = new URL(url);
			URLConnection connection = url_file.openConnection();
			connection.connect();
			Logger.Rlog().d(url);

			// download the file
			input = new BufferedInputStream(url_file.openStream(),
					8192);

			// The cache path and the file name are joined with no separator, so the path must
			// already end with one.
			output = new FileOutputStream(path.concat(name));

			byte data[] = new byte[1024];


			while ((count = input.read(data)) != -1) {
				int progress;
				// Tasks run on pool threads at the same time, so the shared counter is updated and
				// read under the lock. update is called outside the lock, on the pool thread.
				synchronized (this) {
					length_current += count;
					// For example, with sizes of 300 and 700 and 250 bytes read so far across both
					// files, progress is 250*100/1000 = 25.
					progress = (int) (length_current * 100 / length_sum);
				}
				output.write(data, 0, count);
				iProgress.update(progress);
			}

			// flushing output
			output.flush();
			// closing streams
			output.close();
			input.close();
			// Completion is counted only after both streams are closed.
			checkIfAllDbDownloaded();

		} catch (Exception e) {
			Logger.Rlog().e("Download Error: " + name + ":" + e.getMessage());
			Logger.Rlog().d("" + "iProgress: " + (iProgress == null));
			// failed receives the item name, and the item is then still counted toward completion.
			iProgress.failed(name, e);
			checkIfAllDbDownloaded();

		} finally {
			try {
				if (input != null) {
					input.close();
				}
			} catch (Exception ignored) {
			}
			try {
				if (output != null) {
					output.close();
				}
			} catch (Exception ignored) {
			}
		}
	}

	/**
	 * Being synchronized makes the increment and the comparison atomic across tasks. Because the
	 * count only grows, exactly one caller sees it equal the queue size.
	 */
	public synchronized void checkIfAllDbDownloaded() {
		finishdCount++;
		if (finishdCount == downloadQueue.size()) {
			iProgress.finished();
			isDownloading = false;
		}
	}

}
