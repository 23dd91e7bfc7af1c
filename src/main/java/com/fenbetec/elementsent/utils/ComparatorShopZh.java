/*
 * Sorts shops by the stroke count that HKZHStrokeManager gives for the first character of
 * getOutletname_hant(). Names with a count of 0 sort last. When both counts are 0, the upper-cased
 * first characters are compared. Each distinct count met while comparing is recorded, and
 * getStrokes exposes that list once the sort is done.
 */
package com.fenbetec.elementsent.utils;

import android.util.Log;

import com.fenbetec.elementsent.model.Shop;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class ComparatorShopZh implements Comparator<Shop>{
	private List<Integer> stroke = new ArrayList<>();
	@Override
	public int compare(Shop lhs, Shop rhs) {
		try{
			// An empty or blank name makes substring(0, 1) throw StringIndexOutOfBoundsException,
			// which this catch does not handle.
			int l_stroke = HKZHStrokeManager.getStroke(lhs.getOutletname_hant().trim().substring(0, 1));
			int r_stroke = HKZHStrokeManager.getStroke(rhs.getOutletname_hant().trim().substring(0, 1));

			// compare runs many times during one sort, so the contains checks keep each count only
			// once. The list follows the order in which counts first appear, not numeric order.
			if(!stroke.contains(l_stroke)) stroke.add(l_stroke);
			if(!stroke.contains(r_stroke)) stroke.add(r_stroke);

			if(l_stroke != 0 && r_stroke != 0){
				if(l_stroke > r_stroke) return 1;
				if(l_stroke < r_stroke) return -1;
				return 0;
			} else if(l_stroke == 0 && r_stroke == 0) {
				return lhs.getOutletname_hant().toUpperCase().substring(0, 1)
						.compareTo(rhs.getOutletname_hant().toUpperCase().substring(0, 1));
			} else if(l_stroke == 0 && r_stroke != 0) {
				// names without a known stroke count sort last
				return 1;
			} else {
				// Only the right side has a count of 0 here, so the left shop comes first.
				return -1;
			}

		}catch(UnsupportedEncodingException e){
			Logger.Rlog().e(Log.getStackTraceString(e));
			// On an encoding failure the pair is treated as equal, which leaves their relative
			// order to the sort.
			return 0;
		}
	}
	public List<Integer> getStrokes(){
		return stroke;
	}
}
