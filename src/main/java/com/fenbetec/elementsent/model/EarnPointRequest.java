/*
 * Serializable holder for a receipt's amount, date, number, payment type, shop ID and OCR values
 * in a point-earning request.
 */
package com.fenbetec.elementsent.model;

import java.io.Serializable;

public class EarnPointRequest implements Serializable
{
    public Double amount;

    public String receiptDate;

    public String number;

    public String ocrEncryptionStr;

    public String paymentType;

    public String shopID;

    public String ocrRequetID;
}
