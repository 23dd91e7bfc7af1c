/*
 * Every field starts as null except errorCode, an int, which defaults to 0 when never set.
 */
package com.fenbetec.elementsent.model;

import java.io.Serializable;

// Bean class for an OCR receipt response
public class ReceiptOCRResponse implements Serializable {

	public int errorCode;
	public String errorDescription;

	public String ocrRequestId;
	public String ocrEncryptionStr;

	public String shopID;
	public Double amount;
	public String number;
	public String receiptDate;
	public String datetime;
	public String paymentType;
}
