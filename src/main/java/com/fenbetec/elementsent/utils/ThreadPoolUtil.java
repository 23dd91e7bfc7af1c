/*
 * Shares one cached thread pool across callers. The holder class creates it on the first
 * getInstance call, and JVM class initialization makes that creation happen once.
 */
package com.fenbetec.elementsent.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ThreadPoolUtil {
	private ThreadPoolUtil() {
	}

	public static ExecutorService getInstance() {
		return ThreadPoolUtilHolder.INSTANCE;
	}

	private static class ThreadPoolUtilHolder {
		private static final ExecutorService INSTANCE = Executors
				.newCachedThreadPool();
	}
}
