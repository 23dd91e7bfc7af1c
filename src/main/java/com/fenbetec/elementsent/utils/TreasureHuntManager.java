/*
 * Holds one process-wide SavedStamp in a lazily created singleton; the stamp starts as null until
 * set.
 */
package com.fenbetec.elementsent.utils;

import com.fenbetec.elementsent.model.SavedStamp;

public final class TreasureHuntManager {
	private static TreasureHuntManager manager;
	private SavedStamp savedStamp;
	
	private TreasureHuntManager() {
		
	}
	
	public static TreasureHuntManager getInstance() {
		if (manager == null) {
			manager = new TreasureHuntManager();
			manager.setSavedStamp(null);
		}
		
		return manager;
	}
	
	/**
	 * Reports true for any non-null stamp, so calling setSavedStamp(null) clears it.
	 */
	public boolean hasSavedStamp() {
		if (savedStamp == null) return false;
		
		return true;
	}
	
	public SavedStamp getSavedStamp() {
		return savedStamp;
	}
	
	public void setSavedStamp(SavedStamp stamp) {
		savedStamp = stamp;
	}
}
