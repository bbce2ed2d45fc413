/*
 * Holds bitmaps in memory by id behind soft references in a synchronized map, so the collector may
 * reclaim them under memory pressure; get then returns null, just as for an unknown id.
 */
package com.galrevia.duniabola.image.utils;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class MemoryCache {
	private Map<String, SoftReference<Bitmap>> softBitmaps = Collections
			.synchronizedMap(new HashMap<String, SoftReference<Bitmap>>());

	public Bitmap get(String id) {
		if (!softBitmaps.containsKey(id))
			return null;
		SoftReference<Bitmap> ref = softBitmaps.get(id);
		return ref.get();
	}

	public void put(String id, Bitmap bitmap) {
		softBitmaps.put(id, new SoftReference<Bitmap>(bitmap));
	}

	public void clear() {
		softBitmaps.clear();
	}

}
