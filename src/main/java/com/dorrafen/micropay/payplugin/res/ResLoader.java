/*
 * Static front for resource lookups. init picks a handler by EXPORT_JAR, initialises it and keeps
 * the Context; every getter then delegates to that handler, so init must come first. Beside the
 * handler's cache it keeps bitmaps registered through managePic, and clearUp recycles both.
 */
package com.dorrafen.micropay.payplugin.res;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ResLoader {
	public static ResourceHandler handler;
	private static Context mContext;
	private static HashMap<String, Bitmap> picCache;
	// 在发版的时候请置EXPORT_JAR为true
	private static final boolean EXPORT_JAR = true;

	/**
	 * Recycles each registered bitmap and empties the map; it does nothing before the first
	 * managePic.
	 */
	public static void cleanUpManagedPic() {
		if (picCache != null) {
			for (Map.Entry<String, Bitmap> bm : picCache.entrySet()) {
				Bitmap b = bm.getValue();
				if (b != null) {
					b.recycle();
					Log.i("ResLoader", "recycle bitmap " + bm.getKey());
				}
			}
			picCache.clear();
			System.gc();
		}
	}

	public static void clearUp() {
		if (handler instanceof JarResourceHandler) {
			JarResourceHandler jarCache = (JarResourceHandler) handler;
			jarCache.clearUp();
		}
		cleanUpManagedPic();
	}

	public static int getColor(int id) {
		return handler.getColor(id);
	}

	/**
	 * Reads density from the stored Context and accepts only sp and dp, not dip; 10dp at density
	 * 2.0 gives (int)(20 + 0.5) = 20.
	 */
	public static int getDim(double value, String unit) {
		if ("sp".equals(unit)) {
			return (int) (value + 0.5);
		} else if ("dp".equals(unit)) {
			return (int) (value * mContext.getResources().getDisplayMetrics().density + 0.5);
		} else {
			throw new IllegalArgumentException("unit " + unit + " are not supported!");
		}
	}

	public static int getDim(int id) {
		return handler.getDim(id);
	}

	public static Drawable getDrawable(int id) {
		return handler.getDrawable(id);
	}

	public static Object getLayout(int id) {
		return handler.getLayout(id);
	}

	/**
	 * Base package for the reflective lookups: R classes sit directly under it, and value and
	 * layout classes under .res.
	 */
	public static String getPackageName() {
		return "com.dorrafen.micropay.sdk";
	}

	public static String getString(int id) {
		return handler.getString(id);
	}

	public static String[] getStringArray(int id) {
		return handler.getStringArray(id);
	}

	public static void init(Context context) {
		if (EXPORT_JAR) {
			handler = new JarResourceHandler();
		} else {
			handler = new BinResourceHandler();
		}
		handler.init(context);
		mContext = context;
	}

	/**
	 * Registering a name again replaces its map entry.
	 */
	public static void managePic(String name, Bitmap bm) {
		if (picCache == null) {
			picCache = new HashMap<String, Bitmap>();
		}
		picCache.put(name, bm);
	}

	/**
	 * 状态选择图：draws[i] 为资源名，与 states 中同一位置的状态组配对，空状态组为默认
	 */
	public static class Selector {
		public final String[] draws;
		public final List<int[]> states;

		/**
		 * states becomes a fixed-size list over the varargs array, indexed in step with draws.
		 */
		public Selector(String[] draws, int[]... states) {
			this.draws = draws;
			this.states = Arrays.asList(states);
		}
	}
}
