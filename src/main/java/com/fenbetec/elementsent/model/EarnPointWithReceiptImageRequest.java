/*
 * Same fields as EarnPointRequest plus two string fields holding a receipt image and a credit-card
 * receipt image, all Serializable.
 */
package com.fenbetec.elementsent.model;

import java.io.Serializable;

public class EarnPointWithReceiptImageRequest implements Serializable
{
    public Double amount;

    public String receiptDate;

    public String number;

    public String ocrEncryptionStr;

    public String paymentType;

    public String shopID;

    public String ocrRequetID;

    public String receiptImage;

    public String creditcardreceiptImage;
}
