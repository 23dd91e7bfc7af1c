package com.fenbetec.elementsent.model;

import java.io.Serializable;
import java.util.Date;

/**
 * A Bean Class that contains all the information of Receipt
 */
public class ReceiptDetails implements Serializable {
	public long detailId; // Used to identify the object, generated from the current time
	public String shopID;
	public String shopName;
	public String date;

	public Double amount;
	public String cardReceiptPath; // Path of card receipt image
	public String maskedCardReceiptPath;
	public String shopReceiptPath;
	public ReceiptOCRResponse receiptOCRResponse; // Retain the response of OCR for further usage

	public ReceiptDetails() {
		// Milliseconds since the epoch. Two objects made in the same millisecond share an id, and
		// index lookup then finds the first.
		detailId = new Date().getTime();
		// Starts empty rather than null. All other fields stay null until set.
		shopName = "";
	}
}
