package com.fenbetec.elementsent.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.Base64;

import com.fenbetec.elementsent.ElementsApplication;
import com.fenbetec.elementsent.model.EarnPointRequest;
import com.fenbetec.elementsent.model.EarnPointResponse;
import com.fenbetec.elementsent.model.EarnPointWithReceiptImageRequest;
import com.fenbetec.elementsent.model.ReceiptBundle;
import com.fenbetec.elementsent.model.ReceiptDetails;
import com.fenbetec.elementsent.model.ReceiptOCRResponse;
import com.fenbetec.elementsent.network.NetworkManager;
import com.fenbetec.elementsent.protocol.Callback;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds the receipts of the earn-point flow. The receipt bundle is kept in memory and persisted as
 * JSON in the receipt preference file; the photos of receipt id N are the JPEGs
 * "<dataDir>/receipt/receipt_N_<PhotoType.value>.jpg". init must run before getInstance, which
 * otherwise returns null.
 */
public class EarnPointHelper {

    /**
     * The photos taken for one receipt. value is the last part of the image file name, so the card
     * photo of receipt 1700 is "receipt_1700_2.jpg".
     */
    public enum PhotoType {
        SHOP(1),
        CREDIT_CARD_ORI(2),
        CREDIT_CARD_MASKED(3);

        public final int value;

        PhotoType(int value) {
            this.value = value;
        }
    }

    private static EarnPointHelper instance;

    private Context context;

    public ReceiptBundle receiptBundle;

    /**
     * List position of the receipt being taken or edited. Kept in step with
     * receiptBundle.lastEditDetailsId, which is the persisted form of the same choice.
     */
    public int currentSelectedIndex = 0;

    /**
     * Maximum number of receipts per submission, copied from LMSSetting.maximumNoOfReceiptPerRequest.
     */
    public int receiptLimit;

    private EarnPointHelper(Context context) {
        this.context = context.getApplicationContext();
        // A missing entry parses to null, so a first start begins with an empty bundle.
        receiptBundle = PreferenceUtil2.getReceiptBundle(this.context);
        if (receiptBundle == null) {
            receiptBundle = new ReceiptBundle();
        }
        currentSelectedIndex = receiptBundle.getLastEditDetailsIndex();
    }

    public static void init(Context context) {
        instance = new EarnPointHelper(context);
    }

    public static EarnPointHelper getInstance() {
        return instance;
    }

    /**
     * Drops everything of the flow: snap state, receipt details and all receipt photos.
     */
    public void clearAll(Context context) {
        clearEarnState(context);
        clearReceiptDetails(context);
        deleteAllReceiptImage(context);
    }

    /**
     * Forgets the stored camera step state (EarnPointSnapState JSON).
     */
    public void clearEarnState(Context context) {
        PreferenceUtil2.setEarnSnapState(context, "");
    }

    /**
     * Empties the bundle and the whole receipt preference file, including the step-3 draft flag.
     */
    public void clearReceiptDetails(Context context) {
        receiptBundle = new ReceiptBundle();
        currentSelectedIndex = 0;
        PreferenceUtil2.clearEarnReceiptPreference(context);
    }

    /**
     * Deletes the receipt folder with every photo in it. saveReceiptImage creates it again.
     */
    public void deleteAllReceiptImage(Context context) {
        FileUtil.deleteFloder(FileUtil.getEarnPointReceiptFolderPath(context));
    }

    /**
     * Deletes the three photo files of one receipt. The receipt stays in the bundle.
     */
    public void deleteReceiptImage(ReceiptDetails receiptDetails) {
        for (PhotoType photoType : PhotoType.values()) {
            FileUtil.deleteFile(FileUtil.getEarnPointReceiptImgPath(context, receiptDetails.detailId, photoType.value));
        }
    }

    /**
     * Removes the newest receipt (the one a new capture run added) and saves the bundle. The last
     * remaining receipt becomes the current one.
     */
    public void removeLastReceiptDetails() {
        List<ReceiptDetails> list = receiptBundle.receiptDetailsList;
        if (!list.isEmpty()) {
            list.remove(list.size() - 1);
        }
        currentSelectedIndex = Math.max(0, list.size() - 1);
        if (!list.isEmpty()) {
            receiptBundle.lastEditDetailsId = list.get(currentSelectedIndex).detailId;
        }
        saveReceiptDetails(context);
    }

    /**
     * Builds the receipt list of the redeem request: the fields of every receipt, its OCR result
     * and both photos (shop receipt, masked card slip) as Base64.
     */
    public List<EarnPointWithReceiptImageRequest> convertEarnPointWithReceiptImageRequestList(Context context) {
        List<EarnPointWithReceiptImageRequest> requestList = new ArrayList<>();
        for (ReceiptDetails receiptDetails : receiptBundle.receiptDetailsList) {
            EarnPointWithReceiptImageRequest request = new EarnPointWithReceiptImageRequest();
            request.amount = receiptDetails.amount;
            request.receiptDate = receiptDetails.date;
            request.shopID = receiptDetails.shopID;
            ReceiptOCRResponse ocrResponse = receiptDetails.receiptOCRResponse;
            if (ocrResponse != null) {
                request.number = ocrResponse.number;
                request.ocrEncryptionStr = ocrResponse.ocrEncryptionStr;
                request.paymentType = ocrResponse.paymentType;
                request.ocrRequetID = ocrResponse.ocrRequestId;
            }

            String shopImgPath = FileUtil.getEarnPointReceiptImgPath(context, receiptDetails.detailId, PhotoType.SHOP.value);
            request.receiptImage = getResizedBase64(context, decodeImageFile(shopImgPath), shopImgPath);
            String maskedImgPath = FileUtil.getEarnPointReceiptImgPath(context, receiptDetails.detailId, PhotoType.CREDIT_CARD_MASKED.value);
            request.creditcardreceiptImage = getResizedBase64(context, decodeImageFile(maskedImgPath), maskedImgPath);

            requestList.add(request);
        }
        return requestList;
    }

    /**
     * The receipt at currentSelectedIndex, or null when the index is outside the list.
     */
    public ReceiptDetails getCurrentReceiptDetails() {
        List<ReceiptDetails> list = receiptBundle.receiptDetailsList;
        if (currentSelectedIndex >= 0 && currentSelectedIndex < list.size()) {
            return list.get(currentSelectedIndex);
        }
        return null;
    }

    public ReceiptDetails getReceiptDetails(int index) {
        return receiptBundle.getReceiptDetails(index);
    }

    public int getReceiptsCount() {
        return receiptBundle.receiptDetailsList.size();
    }

    /**
     * True once the shop photo, the first photo of a receipt, has been stored for the current
     * receipt.
     */
    public boolean isCurrentReceiptImageExist() {
        String path = getCurrentReceiptImgPath(context, PhotoType.SHOP);
        return path != null && FileUtil.isFileExist(path);
    }

    /**
     * Writes the bundle as JSON to the receipt preference file.
     */
    public void saveReceiptDetails(Context context) {
        PreferenceUtil2.setReceiptBundle(context, receiptBundle);
    }

    /**
     * File path of the given photo of the current receipt, whether or not the file exists yet.
     * Null when there is no current receipt.
     */
    public String getCurrentReceiptImgPath(Context context, PhotoType photoType) {
        ReceiptDetails receiptDetails = getCurrentReceiptDetails();
        if (receiptDetails == null) {
            return null;
        }
        return FileUtil.getEarnPointReceiptImgPath(context, receiptDetails.detailId, photoType.value);
    }

    /**
     * The stored photo of the current receipt, or null when it was not taken.
     */
    public Bitmap getReceiptBitmapFromStorage(Context context, PhotoType photoType) {
        return decodeImageFile(getCurrentReceiptImgPath(context, photoType));
    }

    /**
     * Stores the photo as JPEG under the current receipt's file name and, when the file was written,
     * records the path in the matching ReceiptDetails field. The bundle itself is saved by the caller.
     */
    public void saveReceiptImage(Context context, PhotoType photoType, Bitmap bitmap) {
        ReceiptDetails receiptDetails = getCurrentReceiptDetails();
        String path = FileUtil.getEarnPointReceiptImgPath(context, receiptDetails.detailId, photoType.value);
        FileUtil.createPath(FileUtil.getEarnPointReceiptFolderPath(context));
        Logger.Rlog().d("saveReceiptImage: " + photoType + " path=" + path);
        boolean saved = false;
        try (FileOutputStream out = new FileOutputStream(path)) {
            saved = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            Logger.Rlog().e(e);
        }
        if (!saved) {
            FileUtil.deleteFile(path);
            return;
        }

        switch (photoType) {
            case SHOP:
                receiptDetails.shopReceiptPath = path;
                break;
            case CREDIT_CARD_ORI:
                receiptDetails.cardReceiptPath = path;
                break;
            case CREDIT_CARD_MASKED:
                receiptDetails.maskedCardReceiptPath = path;
                break;
        }
    }

    /**
     * Base64 (no line breaks) of a JPEG that fits the receipt upload size from the version data
     * (600 x 800 when absent). A bitmap already within that size is sent as the stored file at
     * path, so it is not compressed a second time; a larger one is scaled down with its aspect
     * ratio kept. Null when there is no bitmap.
     */
    public String getResizedBase64(Context context, Bitmap bitmap, String path) {
        if (bitmap == null) {
            return null;
        }
        int[] targetWH = getTargetWH(context);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        byte[] bytes = null;
        if (width <= targetWH[0] && height <= targetWH[1] && path != null && FileUtil.isFileExist(path)) {
            bytes = readFile(path);
        }
        if (bytes == null) {
            Bitmap target = bitmap;
            if (width > targetWH[0] || height > targetWH[1]) {
                // Example: 1200 x 1200 against 600 x 800 gives min(0.5, 0.67) = 0.5, so 600 x 600.
                float scale = Math.min((float) targetWH[0] / width, (float) targetWH[1] / height);
                target = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (width * scale)), Math.max(1, (int) (height * scale)), true);
            }
            ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
            target.compress(Bitmap.CompressFormat.JPEG, 90, byteStream);
            bytes = byteStream.toByteArray();
        }
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    /**
     * A copy of the bitmap with its corners rounded by the given radius in pixels; the corners are
     * transparent. Null for a null bitmap.
     */
    public Bitmap getRoundedCornerBitmap(Bitmap bitmap, int pixels) {
        if (bitmap == null) {
            return null;
        }
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);

        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(Color.BLACK);
        canvas.drawRoundRect(rectF, pixels, pixels, paint);

        // Only the pixels inside the rounded rectangle take the bitmap.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

    /**
     * Sends the shop receipt and the masked card slip (both Base64) for recognition.
     */
    public void submitOCR(Context context, String memberId, String sessionKey, String img, String maskedImg, Callback<ReceiptOCRResponse> onSuccessCallback, Callback<Exception> onFailCallback) {
        NetworkManager.getInstance().recognizeReceiptImage(context, memberId, sessionKey, img, maskedImg, onSuccessCallback, onFailCallback);
    }

    /**
     * Submits every receipt of the bundle, without photos, and receives the eligible rewards.
     */
    public void submitSelfEarn(Context context, Callback<EarnPointResponse> onSuccessCallback, Callback<Exception> onFailCallback) {
        List<EarnPointRequest> receiptList = new ArrayList<>();
        for (ReceiptDetails receiptDetails : receiptBundle.receiptDetailsList) {
            EarnPointRequest request = new EarnPointRequest();
            request.amount = receiptDetails.amount;
            request.receiptDate = receiptDetails.date;
            request.shopID = receiptDetails.shopID;
            ReceiptOCRResponse ocrResponse = receiptDetails.receiptOCRResponse;
            if (ocrResponse != null) {
                request.number = ocrResponse.number;
                request.ocrEncryptionStr = ocrResponse.ocrEncryptionStr;
                request.paymentType = ocrResponse.paymentType;
                request.ocrRequetID = ocrResponse.ocrRequestId;
            }
            receiptList.add(request);
        }
        NetworkManager.getInstance().earn(context, receiptList, onSuccessCallback, onFailCallback);
    }

    private Bitmap decodeImageFile(String path) {
        if (path == null || !FileUtil.isFileExist(path)) {
            return null;
        }
        return BitmapFactory.decodeFile(path);
    }

    /**
     * Upload size as {width, height}: receipt_image_width / receipt_image_height of the version
     * data, 600 x 800 when they are not set.
     */
    private int[] getTargetWH(Context context) {
        int width = 600;
        int height = 800;
        ElementsApplication app = (ElementsApplication) context.getApplicationContext();
        if (app.getVersion() != null) {
            if (!TextUtils.isEmpty(app.getVersion().getReceiptImageWidth())) {
                width = Integer.parseInt(app.getVersion().getReceiptImageWidth());
            }
            if (!TextUtils.isEmpty(app.getVersion().getReceiptImageHeight())) {
                height = Integer.parseInt(app.getVersion().getReceiptImageHeight());
            }
        }
        return new int[]{width, height};
    }

    private byte[] readFile(String path) {
        File file = new File(path);
        byte[] bytes = new byte[(int) file.length()];
        try (FileInputStream in = new FileInputStream(file)) {
            int offset = 0;
            int read;
            while (offset < bytes.length && (read = in.read(bytes, offset, bytes.length - offset)) != -1) {
                offset += read;
            }
            return bytes;
        } catch (IOException e) {
            Logger.Rlog().e(e);
            return null;
        }
    }
}
