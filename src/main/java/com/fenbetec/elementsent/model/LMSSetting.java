/*
 * Serializable set of public receipt-upload settings: button flags, a grace period, amount and
 * count limits, three language variants of two texts, and error fields. Only
 * displayUploadReceiptButton starts true; every other field starts at false, 0 or null.
 */
package com.fenbetec.elementsent.model;

import java.io.Serializable;

public class LMSSetting implements Serializable {

	public boolean displayUploadReceiptButton = true;

	public boolean displayEarnPointOnlyButton;

	public int receiptRegistrationGracePeriod;

	public int minimumAmountPerReceipt;

	public int maximumAmountPerReceipt;

	public int maximumNoOfReceiptPerRequest;

	public int maximumAmountForAutoApproval;

	public int maxNoReceiptPerShopCat;

	public String picsEn;

	public String picsTc;

	public String picsSc;

	public String tandCEn;

	public String tandCTc;

	public String tandCSc;

	public int errorCode;

	public String errorDescription;

	public String datetime;

}
