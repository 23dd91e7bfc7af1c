/*
 * Extracts a whole zip archive into a directory with zip4j, and throws ZipException when zip4j
 * does not accept the archive as valid.
 */
package com.fenbetec.elementsent.utils;

import java.io.File;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;

public class ZipUtil {
	
	public static void unzip(String srcZipFilePath, String targetFileDir) throws ZipException {
		ZipFile zFile = new ZipFile(srcZipFilePath);
		Logger.Rlog().d("zFile.isValidZipFile(): " + zFile.isValidZipFile());
		
		if (!zFile.isValidZipFile())
			throw new ZipException("Zip File damaged");
		
		File tarDir = new File(targetFileDir);
		// mkdir creates only the last directory level, not missing parents, and its result is not
		// checked before extractAll.
		if (!tarDir.exists()) 
			tarDir.mkdir();
		
		zFile.extractAll(targetFileDir);
	}
	
}
