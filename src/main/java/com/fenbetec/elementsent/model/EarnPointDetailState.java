/*
 * Mutable holder pairing receipt details with a photo index, initialised to -1, and a nullable
 * temporary image path.
 */
package com.fenbetec.elementsent.model;

public class EarnPointDetailState {
    public ReceiptDetails receiptDetails;
    public int retakePhotoIndex=-1;
    public String tempImagePathStr=null;
}
