/*
 * Abstract map from key to object, capped at 500 entries. put wraps each payload in an MmsHolder
 * and refuses null keys, while get unwraps it and increments the holder's count on each hit.
 */
package com.talbenia.contact.mms.util;

import java.util.HashMap;

/**
 * ObjectCache is a cache of limited size.
 *
 */
public abstract class ObjectCache {

	private final HashMap entries = new HashMap();

	protected ObjectCache() {
	}

	public boolean put(Object key, Object payload) {
		// The size is checked before insertion, so at 500 entries even replacing an existing key
		// is refused and returns false.
		if (entries.size() < 500 && key != null) {
			MmsHolder h = new MmsHolder();
			h.payload = payload;
			entries.put(key, h);
			return true;
		}
		return false;
	}

	public final Object get(Object key) {
		if (key != null) {
			MmsHolder h = (MmsHolder) entries.get(key);
			if (h != null) {
				h.count++;
				return h.payload;
			}
		}
		// Null means the key is null or absent, or that a null payload was stored.
		return null;
	}

	public Object remove(Object key) {
		MmsHolder val = (MmsHolder) entries.remove(key);
		return val != null ? val.payload : null;
	}

	public void clear() {
		entries.clear();
	}
}
