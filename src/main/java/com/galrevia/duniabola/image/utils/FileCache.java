/*
 * Maps image URLs to files in one cache folder, placed on external storage when it is mounted and
 * in the app cache folder otherwise, and can empty that folder.
 */
package com.galrevia.duniabola.image.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class FileCache {
	private File cacheDir;

	public FileCache(Context context) {
		// Find the dir to save cached images
		if (android.os.Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED))
			cacheDir = new File(Environment.getExternalStorageDirectory(),
					"MeyClub");
		else
			cacheDir = context.getCacheDir();
		if (!cacheDir.exists())
			cacheDir.mkdirs();
	}

	public File getFile(String url) {
		// Identify images by hashcode
		String filename = String.valueOf(url.hashCode());
		return new File(cacheDir, filename);

	}

	public void clear() {
		File[] files = cacheDir.listFiles();
		if (files == null)
			return;
		for (File f : files)
			f.delete();
	}

}
