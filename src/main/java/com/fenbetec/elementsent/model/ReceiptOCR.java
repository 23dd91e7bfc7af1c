/*
 * Package-private set of OCR fields; the amount and confidence are boxed Doubles, so they stay
 * null until assigned.
 */
package com.fenbetec.elementsent.model;

import java.io.Serializable;

// Bean class for an OCR receipt request
class ReceiptOCR implements Serializable{
	public String ocrCorrelationId;
	public String ocrShopID;
	public String ocrStationID;
	public String ocrMallID;
	public String ocrReceiptDate;
	public Double ocrAmount;
	public String ocrPaymentType;
	public String ocrNumber;
	public Double ocrOverallConfidence;
	public String ocrQualities;
	public String ocrImageType;
}
