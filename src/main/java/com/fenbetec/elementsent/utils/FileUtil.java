/*
 * Helpers for file paths, folder creation, recursive deletion, stream copying, and Java object
 * streams on external and app-private storage. Paths are built by string concatenation, so folder
 * arguments need a trailing separator; getBasePath and getCachePath supply one and create the
 * folder first. Failures are mostly logged and turned into null, false or an empty string.
 * copyDataBase instead lets IOException reach its caller.
 */
package com.fenbetec.elementsent.utils;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.fenbetec.elementsent.database.DatabaseHelper;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.StreamCorruptedException;

public class FileUtil {

    /**
     * DB_ZIP_ARR below lists five of these names and leaves out MESSAGE_DB_ZIP and NEWS_DB_ZIP.
     */
    public static final String REWARD_DB_ZIP = "reward_db.zip";
    public static final String SHOP_DB_ZIP = "shop_db.zip";
    public static final String SHOP_EARN_DB_ZIP = "shop_earn_db.zip";
    public static final String EVENT_DB_ZIP = "event_db.zip";
    public static final String MESSAGE_DB_ZIP = "message_db.zip";
    public static final String MALLS_REWARD_DB_ZIP = "malls_reward_db.zip";
    public static final String NEWS_DB_ZIP = "news.zip";

    /**
     * Buffer size in bytes used by write2SDFromInput.
     */
    private static final int FILESIZE = 4096;
    private static final String SD_BASE_PATH = "Elements";
    private static final String RECEIPT_IMAGE_FOLDER_PATH = "receipt";

    //Check if the system has an external storage media.
    public static boolean hasSdcard() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * Receipt images live under the app's private data directory, so they do not depend on
     * external storage being mounted.
     */
    public static String getEarnPointReceiptFolderPath(Context context) {
        return String.format("%s%s%s", context.getApplicationInfo().dataDir, File.separator, RECEIPT_IMAGE_FOLDER_PATH);
    }

    public static String getEarnPointReceiptImgPath(Context context, long receiptId, int count) {
        // For example, receiptId 42 and count 1 give ".../receipt/receipt_42_1.jpg"; the folder is
        // not created here.
        String path = String.format("%s/receipt_%s_%s.jpg", getEarnPointReceiptFolderPath(context), receiptId, count);
        return path;
    }

    // Get the base path of the system.
    public static String getBasePath() {
        String path = null;
        // The path stays null when external storage is not mounted, and getOutputStream and
        // getObjectInputStream check for that. Otherwise it ends in "/Elements/" under the storage
        // root and is created if absent.
        if (hasSdcard()) {
            path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/".concat(SD_BASE_PATH).concat("/");
            createPath(path);
        }
        return path;
    }

    public static String getCachePath(Context context) {
        String path = context.getCacheDir() + "/";
        createPath(path);
        return path;
    }

    // Create folderPath and its folders.
    public static void createPath(String path) {
        File folderPath = new File(path);
        // mkdirs also creates missing parents; its boolean result is not checked.
        if (!folderPath.exists()) {
            folderPath.mkdirs();
        }
    }

    // Check if the folderPath/fileName file exists.
    public static boolean isFileExist(String fileName) {
        File file = new File(fileName);
        return file.exists();
    }

    /**
     * True only when path exists and lists at least one entry; a plain file lists null and so
     * yields false. Each entry is logged before the check.
     */
    public static boolean isFileListExist(String path) {
        File file = new File(path);
        boolean isExist = file.exists();

        if (isExist) {
            File[] childFiles = file.listFiles();
            if (childFiles != null) {
                for (File receiptDetailsList : childFiles) {
                    Logger.Rlog().i("ETUF", "receiptDetailsList: path 3===>" + receiptDetailsList.getAbsolutePath());
                }
            }

            isExist = file.listFiles() != null && file.listFiles().length > 0;
        }

        return isExist;
    }

    /**
     * Delete the file at the given path.
     *
     * @param fileName path of the file to delete
     */
    public static void deleteFile(String fileName) {
        File file = new File(fileName);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Delete the file or folder at the given path, including all its contents.
     *
     * @param filePath path of the file or folder to delete
     */
    public static void deleteFloder(String filePath) {
        File f = new File(filePath);
        if (!f.exists()) {
            return;
        }

        if (f.isFile()) {
            f.delete();
        } else if (f.isDirectory()) {
            // Children are removed first because File.delete fails on a non-empty directory; a
            // null listing just attempts to delete the folder itself.
            File delFile[] = f.listFiles();
            if (delFile == null || delFile.length == 0) {
                f.delete();
            } else {
                int i = 0;
                for (i = 0; i < delFile.length; i++) {
                    deleteFloder(delFile[i].getPath());
                }
                f.delete();
            }
        }
    }

    /**
     * Delete all the contents of the given folder; an empty folder is deleted itself.
     *
     * @param path path of the folder
     */
    public static void deleteFolderContent(String path) {
        File f = new File(path);
        if (!f.exists()) {
            return;
        }

        // A plain file at path is left untouched, and a non-empty folder survives with only its
        // children removed.
        if (f.isDirectory()) {
            File delFile[] = f.listFiles();
            if (delFile == null || delFile.length == 0) {
                f.delete();
            } else {
                int i = 0;
                for (i = 0; i < delFile.length; i++) {
                    deleteFloder(delFile[i].getPath());
                }
            }
        }
    }

    /**
     * Save a file in the SD card.
     *
     * @param folderPath The folder the file is saved to.
     * @param fileName   The name of the file to be saved.
     * @param input      Input to write into the file.
     * @return the written file
     */
    public static File write2SDFromInput(String folderPath, String fileName, InputStream input) {

        File file = null;
        OutputStream output = null;
        try {
            createPath(folderPath);
            // fileName is appended directly, so folderPath must end with a separator.
            file = new File(folderPath + fileName);
            output = new FileOutputStream(file);
            byte buffer[] = new byte[FILESIZE];
            int temp;

            // Copies until read returns 0 or -1. The input stream is left open for the caller to
            // close.
            while ((temp = input.read(buffer)) > 0) {
                output.write(buffer, 0, temp);
            }

            output.flush();
        } catch (Exception e) {
            Logger.Rlog().e(Log.getStackTraceString(e));
        } finally {
            try {
                if (output != null) {
                    output.close();
                }
            } catch (IOException e) {
                Logger.Rlog().e(Log.getStackTraceString(e));
            }
        }

        return file;
    }

    /**
     * Read the file in the SD card.
     *
     * @param fileName Path and file name to read the file
     * @return the file content
     */
    public static String readSDFile(String fileName) {
        StringBuffer sb = new StringBuffer();
        File file = new File(fileName);
        try {
            FileInputStream fis = new FileInputStream(file);
            int c;
            while ((c = fis.read()) != -1) {
                // Each byte becomes one char with the same value from 0 to 255, so multi-byte text
                // encodings are not decoded.
                sb.append((char) c);
            }
            fis.close();
        } catch (FileNotFoundException e) {
            Logger.Rlog().e(Log.getStackTraceString(e));
        } catch (IOException e) {
            Logger.Rlog().e(Log.getStackTraceString(e));
        }

        return sb.toString();
    }

    /**
     * Creates or overwrites fileName under getBasePath() and returns the open stream, which the
     * caller must close. Returns null when storage is unavailable or the file cannot be opened.
     */
    public static ObjectOutputStream getOutputStream(String fileName) {
        FileOutputStream fos = null;
        ObjectOutputStream oos = null;
        try {

            String basePath = FileUtil.getBasePath();
            if (basePath == null) {
                return null;
            }
            fos = new FileOutputStream(basePath.concat(fileName));
            oos = new ObjectOutputStream(fos);
            return oos;
        } catch (FileNotFoundException e) {
            Logger.Rlog().e(Log.getStackTraceString(e));
        } catch (IOException e) {
            Logger.Rlog().e(Log.getStackTraceString(e));
        }
        return null;
    }

    /**
     * Returns an open stream over fileName under getBasePath() that the caller must close. Returns
     * null when storage is unavailable, the file is absent, or its header cannot be read.
     */
    public static ObjectInput getObjectInputStream(String fileName) {
        FileInputStream fis = null;
        BufferedInputStream bis = null;
        ObjectInputStream ois = null;
        try {

            String basePath = FileUtil.getBasePath();
            if (basePath == null) {
                return null;
            }
            fis = new FileInputStream(basePath.concat(fileName));
            bis = new BufferedInputStream(fis);
            try {
                // The ObjectInputStream constructor reads the stream header; if that fails, the
                // file is closed here and the exception is rethrown to the logging catches below.
                ois = new ObjectInputStream(bis);
            } catch (IOException e) {
                fis.close();
                throw e;
            }
            return ois;
        } catch (FileNotFoundException e) {
            Logger.Rlog().e(Log.getStackTraceString(e));
        } catch (StreamCorruptedException e) {
            Logger.Rlog().e(Log.getStackTraceString(e));
        } catch (IOException e) {
            Logger.Rlog().e(Log.getStackTraceString(e));
        }
        return null;
    }

    /**
     * Each row is {zip name, first key, second key}, in the order shop, shop earn, reward, event,
     * malls reward.
     */
    public static final String[][] DB_ZIP_ARR = {
            new String[]{SHOP_DB_ZIP, "KEY_SHOP_DATA_UPDATE_IS_NEED", "KEY_SHOP_DATA_UPDATE_ERR"}
            , new String[]{SHOP_EARN_DB_ZIP, "KEY_SHOP_EARN_DATA_UPDATE_IS_NEED", "KEY_SHOP_EARN_DATA_UPDATE_ERR"}
            , new String[]{REWARD_DB_ZIP, "KEY_REWARD_DATA_UPDATE_IS_NEED", "KEY_REWARD_DATA_UPDATE_ERR"}
            , new String[]{EVENT_DB_ZIP, "KEY_EVENT_DATA_UPDATE_IS_NEED", "KEY_EVENT_DATA_UPDATE_ERR"}
            , new String[]{MALLS_REWARD_DB_ZIP, "KEY_MALLS_REWARD_DATA_UPDATE_IS_NEED", "KEY_MALLS_REWARD_DATA_UPDATE_ERR"}
    };

    /**
     * Copies an asset into the database folder; nothing is written when the target already exists.
     * The folder is made with mkdir, so its parent must already exist.
     */
    public static void copyDataBase(Context context, String fileName) throws IOException {
        InputStream myInput = context.getAssets().open(fileName);

        File file = new File(DatabaseHelper.getDBPath());

        if (!file.exists())
            file.mkdir();

        // Existence is checked at DatabaseHelper.getDBPath() plus the name, while the copy is
        // written to context.getDatabasePath(fileName).
        File file2 = new File(DatabaseHelper.getDBPath() + fileName);

        if (file2.exists()) {
            // The asset stream is closed before the early return so it is not left open.
            myInput.close();
            return;
        }

        String outFileName = context.getDatabasePath(fileName).getPath();
        FileOutputStream myOutput = null;
        try {
            myOutput = new FileOutputStream(outFileName);

            byte[] buffer = new byte[1024];
            int length;
            while ((length = myInput.read(buffer)) > 0) {
                myOutput.write(buffer, 0, length);
            }
            myOutput.flush();
        } finally {
            try {
                if (myOutput != null) {
                    myOutput.close();
                }
            } finally {
                myInput.close();
            }
        }
    }

}
