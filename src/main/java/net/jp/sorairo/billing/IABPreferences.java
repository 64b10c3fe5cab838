/*
 * Keeps a per-product count of consumed purchases in the activity's private preferences. Each add
 * or consume loads the whole map from a single Base64 string holding a Java-serialized HashMap,
 * changes one entry, and writes the whole map back. A missing or unreadable entry loads as an
 * empty map, so counts then start again from zero.
 */
package net.jp.sorairo.billing;

import android.app.Activity;
import android.content.SharedPreferences;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;

import net.jp.sorairo.billing.util.Base64;
import net.jp.sorairo.billing.util.Base64DecoderException;

public class IABPreferences {
	private static final String TAG = "IABPreferences";
	
	private static final String KEY_PRODUCT_MAP = "PMAP";
	
	
	public static void addProduct(final Activity activity, final String productId) {
		
		HashMap<String, Integer> map = loadMap(activity);
		
		Integer count = map.get(productId);
		// A product not yet in the map starts at 1; an existing count of 2 becomes 3.
		if(count == null)	count = 1;
		else				++count;
		
		map.put(productId, count);
		saveMap(activity, map);
	}
	
	public static boolean consumeProduct(final Activity activity, final String productId) {
		
		boolean result = false;
		
		HashMap<String, Integer> map = loadMap(activity);
		
		Integer count = map.get(productId);
		// An absent or zero count returns false and leaves storage untouched. Otherwise one unit
		// is spent, e.g. a count of 1 drops to 0 and the key is removed, so the map never keeps
		// zero entries.
		if(count != null && count > 0) {
			--count;
			
			if(count <= 0)	map.remove(productId);
			else			map.put(productId, count);
			
			saveMap(activity, map);
			result = true;
		}
		
		return result;
	}
	
	private static void putBytes(final Activity activity, String key, byte[] bytes) {
		// commit() writes synchronously, so the next loadMap on the same preferences sees this
		// map.
		getPref(activity).edit().putString(key, Base64.encode(bytes)).commit();
	}

	private static byte[] getBytes(final Activity activity, String key) {
		byte[] result = null;
		String s = getPref(activity).getString(key, null);
		if (s != null) {
			try {
				// A decode failure leaves the result null, which loadMap treats the same as no
				// stored data.
				result = Base64.decode(s);
			} catch (Base64DecoderException e) {
				Log.e(TAG, e.getMessage(), e);
			}
		}
		return result;
	}

	private static void saveMap(Activity activity, HashMap<String, Integer> map) {
		putBytes(activity, KEY_PRODUCT_MAP, serializeMap(map));
	}

	private static HashMap<String, Integer> loadMap(Activity activity) {
		byte[] mapBytes = getBytes(activity, KEY_PRODUCT_MAP);
		return (mapBytes != null) ? deserializeMap(mapBytes) : new HashMap<String, Integer>();
	}

	private static byte[] serializeMap(HashMap<String, Integer> map) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		ObjectOutputStream oos = null;
		try {
			oos = new ObjectOutputStream(baos);
			oos.writeObject(map);
		} catch (IOException e) {
			Log.e(TAG, e.getMessage(), e);
		} finally {
			if (oos != null) {
				try {
					oos.close();
				} catch (IOException e) {}
			}
		}
		return baos.toByteArray();
	}

	@SuppressWarnings("unchecked")
	private static HashMap<String, Integer> deserializeMap(byte[] buf) {
		HashMap<String, Integer> map = null;
		ObjectInputStream ois = null;
		try {
			ois = new ObjectInputStream(new ByteArrayInputStream(buf));
			map = (HashMap<String, Integer>)ois.readObject();
		} catch (IOException e) {
			Log.e(TAG, e.getMessage(), e);
		} catch (ClassNotFoundException e) {
			Log.e(TAG, e.getMessage(), e);
		} finally {
			if (ois != null) {
				try {
					ois.close();
				} catch (IOException e) {}
			}
		}
		// Any read or class-lookup failure falls back to an empty map, so callers never receive
		// null.
		return map != null ? map : new HashMap<String, Integer>();
	}

	private static SharedPreferences getPref(Activity activity) {
		return activity.getPreferences(Activity.MODE_PRIVATE);
	}
}
