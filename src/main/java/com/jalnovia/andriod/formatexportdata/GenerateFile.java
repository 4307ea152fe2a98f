package com.jalnovia.andriod.formatexportdata;

import android.os.Environment;

import java.io.File;

/**
 * Writes files under the external storage folder.
 */
public class GenerateFile {

	/**
	 * Makes sure the folder, relative to external storage, exists; returns whether it does.
	 */
	public boolean CreateFolder(String folderName) {
		File folder = new File(Environment.getExternalStorageDirectory(), folderName);
		return folder.isDirectory() || folder.mkdirs();
	}
}
