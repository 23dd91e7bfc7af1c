/*
 * Serializable group of receipts plus the detailId of the one last edited, which
 * getLastEditDetailsIndex maps back to a list position.
 */
package com.fenbetec.elementsent.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ReceiptBundle implements Serializable {
	public List<ReceiptDetails> receiptDetailsList = new ArrayList<>();

	public long lastEditDetailsId;

	// Get details according to index
	public ReceiptDetails getReceiptDetails(int index) {
		return receiptDetailsList.get(index);
	}

	// Get last details
	public ReceiptDetails getLastReceiptDetails() {
		// Throws IndexOutOfBoundsException when the list is empty.
		return receiptDetailsList.get(receiptDetailsList.size() - 1);
	}


	public int getLastEditDetailsIndex() {
		for (int i = 0; i < receiptDetailsList.size(); i++) {
			if (receiptDetailsList.get(i).detailId == lastEditDetailsId)
				return i;
		}
		// Returns 0 when no detailId matches, including on an empty list, where index 0 is itself
		// out of range.
		return 0;
	}
}
