/*
 * Asks the RootBeer library whether the device is rooted, using the given context.
 */
package com.fenbetec.elementsent.utils;

import android.content.Context;

import com.scottyab.rootbeer.RootBeer;

public class RootedUtils {

	public static boolean checkDeviceIsRooted(Context context){
		RootBeer rootBeerLib = new RootBeer(context);
		return rootBeerLib.isRooted();
	}
}
