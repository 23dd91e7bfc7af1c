/*
 * Loads remote images through a two-level cache: weak references to decoded bitmaps in memory, and
 * downloaded files named by an MD5 digest of the URL in an app-specific external directory.
 * getImage checks memory first, downloads into the file cache when no file exists, then decodes
 * the file at a requested size and records the result in memory. cacheImage only fills the file
 * cache. Downloads run on the calling thread. getImage, getCacheImage and clearMemCache touch the
 * shared map under lock.
 */
package com.fenbetec.elementsent.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.fenbetec.elementsent.ElementsApplication;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

public class ImageCacheManager {
    private static ImageCacheManager imageCacheManager = null;
    private static String APP_PATH = Environment.getExternalStorageDirectory() + "/mtrMalls/";

    private static String APP_CACHE_PATH = APP_PATH + ".cache/";

    private Object lock = new Object();
    /**
     * Keyed by URL string; because the values are weak, an entry can stay in the map after its
     * bitmap has been collected.
     */
    private Map<String, WeakReference<Bitmap>> imageCache;

    private static final String TAG = "ImageCacheManager";

    private static final String LOG_MSG_ERR = "Error: ";

    public ImageCacheManager() {
        imageCache = new HashMap<String, WeakReference<Bitmap>>();
    }

    public synchronized static ImageCacheManager getInstance() {
        if (imageCacheManager == null) {
            imageCacheManager = new ImageCacheManager();
        }
        return imageCacheManager;
    }

    /**
     * Fills the file cache without decoding: returns at once when a bitmap is in memory or a file
     * exists, and downloads otherwise.
     */
    public void cacheImage(String imageUrlString) {
        if (isMemCached(imageUrlString)) {
            return;
        }

        if (isFileCached(imageUrlString)) {
            return;
        }


        downloadImage(imageUrlString);
    }

    /**
     * The memory entry is keyed by URL only, so a bitmap decoded for one size is returned to later
     * calls that ask for another size.
     */
    public Bitmap getImage(String imageUrlString, int requiredImageHeight, int requiredImageWidth) {

        synchronized (lock) {
            if (isMemCached(imageUrlString)) {
                WeakReference<Bitmap> wr = imageCache.get(imageUrlString);
                Bitmap bitmap = wr.get();
                if (bitmap != null) {
                    return bitmap;
                }
            }
        }

        // A failed download leaves no file; getImageFromFileCache below then calls cacheImage,
        // which can download again.
        if (!isFileCached(imageUrlString)) {
            downloadImage(imageUrlString);
        }

        return getCacheImage(imageUrlString, requiredImageHeight, requiredImageWidth);
    }

    /**
     * Stores a weak reference even when decoding returns null; isMemCached still reports a miss
     * afterwards because the referent is null.
     */
    private synchronized Bitmap getCacheImage(String imageUrlString, int requiredImageHeight, int requiredImageWidth) {
        if (imageUrlString != null) {
            Bitmap bitmap = getImageFromFileCache(imageUrlString, requiredImageHeight, requiredImageWidth);
            WeakReference<Bitmap> wr = new WeakReference<Bitmap>(bitmap);
            synchronized (lock) {
                imageCache.put(imageUrlString, wr);
            }
            return bitmap;
        } else {
            return null;
        }
    }

    public void asyncGC() {
        new Thread() {
            public void run() {
                System.gc();
            }
        }.start();
    }

    /**
     * Clearing the references and the map only drops this cache's hold, so bitmaps referenced
     * elsewhere stay alive; garbage collection is only requested, on a new thread.
     */
    public void clearMemCache() {
        synchronized (lock) {
            for (String key : imageCache.keySet()) {
                WeakReference<Bitmap> wr = imageCache.get(key);
                if (wr != null) {
                    Bitmap bitmap = wr.get();
                    if (bitmap != null) {
                        wr.clear();
                    }
                }
            }
            imageCache.clear();
            asyncGC();
        }

    }

    /**
     * Blocks the calling thread for the whole transfer and reports nothing back, so callers can
     * detect success only by the file existing afterwards. A file already at that path is
     * overwritten.
     */
    public void downloadImage(String imageUrlString) {

        if (imageUrlString == null) {
            return;
        }

        // Returns silently when external storage is not mounted; isFileExist also reports false in
        // that state.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return;
        }

        String fileName = getCacheFilePath(imageUrlString);
        String dirPath = getCacheDirPath();

        if (!isFileExist(dirPath)) {
            new File(dirPath).mkdirs();
        }

        URL remoteUrl = null;
        InputStream inputStream = null;
        FileOutputStream out = null;
        // Set only after the last chunk is written, so the finally block can tell a partial copy
        // from a finished one.
        boolean completed = false;
        try {
            remoteUrl = new URL(imageUrlString);
            inputStream = new BufferedInputStream(remoteUrl.openStream());
            out = new FileOutputStream(fileName);
            byte[] buf = new byte[1024];
            int length = 0;
            while ((length = inputStream.read(buf)) != -1) {
                out.write(buf, 0, length);
            }
            completed = true;
        } catch (FileNotFoundException e) {
            Logger.Rlog().w("File not found:" + e.getMessage());
        } catch (MalformedURLException e) {
            Logger.Rlog().w(e.getMessage());
        } catch (IOException e) {
            Logger.Rlog().w(e.getMessage());
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
            }
            // Deletes the partial file only if the output stream was opened; a URL or connection
            // failure before that point leaves nothing to remove.
            if (!completed && out != null) {
                new File(fileName).delete();
            }
        }
    }

    /**
     * True only when an entry exists and its bitmap has not been collected or cleared.
     */
    public boolean isMemCached(String imageUrlString) {
        if (!imageCache.containsKey(imageUrlString)) {
            return false;
        } else {
            return imageCache.get(imageUrlString) != null &&
                    imageCache.get(imageUrlString).get() != null;
        }

    }

    /**
     * False for null or empty paths and whenever external storage is not mounted, even if the file
     * is present.
     */
    public static boolean isFileExist(String filePath) {
        boolean fileExist = false;
        if ((filePath == null) || ("".equals(filePath))) {
            return fileExist;
        }
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return fileExist;
        }

        fileExist = new File(filePath).exists();
        return fileExist;
    }

    public boolean isFileCached(String imageUrlString) {

        if (imageUrlString != null) {
            return isFileExist(getCacheFilePath(imageUrlString));
        }

        return false;
    }

    /**
     * Decodes for a fixed 256 by 256 request and never downloads; returns null when the file is
     * missing or decoding throws.
     */
    public Bitmap getImageFromFileCache(String imageUrlString) {
        Bitmap bitmap = null;
        try {
            String fileName = getCacheFilePath(imageUrlString);
            File file = new File(fileName);
            if (file.exists()) {
                bitmap = ImageTool.getBitmap(fileName, 256, 256);
            }
        } catch (Exception e) {
            Logger.Rlog().i(TAG, LOG_MSG_ERR + e.getMessage());
        }

        return bitmap;
    }

    /**
     * Reads the cached file without downloading, either at full resolution or, with
     * preferReducePixels, subsampled for a 480 by 800 target.
     */
    public Bitmap getFullImageFromFileCache(String imageUrlString, boolean preferReducePixels) {
        Bitmap bitmap = null;
        try {
            String fileName = getCacheFilePath(imageUrlString);
            File file = new File(fileName);
            if (file.exists()) {
                if (preferReducePixels == false) {

                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = false;
                    return BitmapFactory.decodeFile(fileName, options);
                } else {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // A bounds-only decode fills the image's width and height in options without
                    // allocating pixels, and ImageTool.calculateInSampleSize then reads them.
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(fileName, options);
                    int sampleSize = ImageTool.calculateInSampleSize(options, SAMPLE_WIDTH, SAMPLE_HEIGHT);
                    // The same options object is reused, so the flag must be switched off again or
                    // the second decode would also return no bitmap.
                    options.inJustDecodeBounds = false;
                    options.inSampleSize = sampleSize;
                    return BitmapFactory.decodeFile(fileName, options);
                }

            }
        } catch (Exception e) {
            Logger.Rlog().i(TAG, LOG_MSG_ERR + e.getMessage());
        }

        return bitmap;
    }

    public Bitmap getFullImageFromFileCache(String imageUrlString) {
        return getFullImageFromFileCache(imageUrlString, false);
    }

    /**
     * Unlike the one-argument form, a missing file triggers cacheImage before decoding. If
     * cacheImage returns early because the URL is still cached in memory, no file is written and
     * the second decode still finds none.
     */
    public Bitmap getImageFromFileCache(String imageUrlString, int requiredImageHeight, int requiredImageWidth) {
        Bitmap bitmap = null;
        try {
            String fileName = getCacheFilePath(imageUrlString);
            File file = new File(fileName);
            if (file.exists()) {
                bitmap = ImageTool.getBitmap(fileName, requiredImageHeight, requiredImageWidth);
            } else {
                cacheImage(imageUrlString);
                bitmap = ImageTool.getBitmap(fileName, requiredImageHeight, requiredImageWidth);
            }
        } catch (Exception e) {
            Logger.Rlog().i(TAG, LOG_MSG_ERR + e.getMessage());
        }

        return bitmap;
    }

    /**
     * Returns -1 only when an exception is caught before a sample size is assigned; otherwise the
     * value comes from ImageTool.getSampleSize.
     */
    public int getImageSampleSizeFromFileCache(String imageUrlString, int requiredImageHeight, int requiredImageWidth) {
        int sampleSize = -1;
        try {
            String fileName = getCacheFilePath(imageUrlString);
            File file = new File(fileName);
            if (file.exists()) {
                sampleSize = ImageTool.getSampleSize(fileName, requiredImageHeight, requiredImageWidth);
            } else {
                cacheImage(imageUrlString);
                sampleSize = ImageTool.getSampleSize(fileName, requiredImageHeight, requiredImageWidth);
            }
        } catch (Exception e) {
            Logger.Rlog().i(TAG, LOG_MSG_ERR + e.getMessage());
        }

        return sampleSize;
    }

    /**
     * Joins the cache directory with the URL's digest name, so a given URL always maps to the same
     * file.
     */
    private String getCacheFilePath(String url) {
        if (url == null) {
            return null;
        }
        return new StringBuffer().append(getCacheDirPath()).append(getCacheFileName(url)).toString();
    }

    /**
     * Resolved on every call from the application's external files directory for caches, with an
     * elements subfolder.
     */
    private String getCacheDirPath() {
        return ElementsApplication.getInstance().getExternalFilesDir("caches")
                + "/elements/";
    }

    /**
     * Null for null or blank URLs and when MD5 is unavailable; url.getBytes() uses the platform
     * default charset.
     */
    private String getCacheFileName(String url) {
        if (url == null || "".equals(url.trim())) {
            return null;
        }
        MessageDigest mdTemp = null;
        try {
            mdTemp = MessageDigest.getInstance("MD5");
            mdTemp.update(url.getBytes());
            byte[] md = mdTemp.digest();
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < md.length; i++) {
                // Hex digits are not zero-padded: byte 0x0A adds just "a" and 0xFF adds "ff", so
                // names can be shorter than 32 characters.
                sb.append(Integer.toHexString(md[i] & 0xFF));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // MD5 unavailable: no file name
        }
        return null;
    }

    private final static int SAMPLE_WIDTH = 480;
    private final static int SAMPLE_HEIGHT = 800;
}
