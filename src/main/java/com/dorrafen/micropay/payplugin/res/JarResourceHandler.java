/*
 * Resolves resource ids without packaged Android resources. Each id is mapped to its name from the
 * generated R classes, and the value is then read reflectively from generated classes in the .res
 * package, or loaded as an image file from the assets. init fills the static id-to-name map and
 * finds the value classes, so it must run before any getter. Drawables are chosen by screen
 * density and memoised in a per-instance cache that clearUp empties. The Context, metrics and name
 * map are static and are shared by every instance.
 */
package com.dorrafen.micropay.payplugin.res;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.NinePatch;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 使用 jar sdk 做资源加载
 * 
 */
public class JarResourceHandler implements ResourceHandler {
	/**
	 * Holds the metrics of the last Context passed to init. Its density scales dimensions and
	 * picks where both density searches start.
	 */
	private static DisplayMetrics dm;
	private static Context mContext;
	@SuppressWarnings("rawtypes")
	private static Class colorClz = null, stringClz = null, arrayClz = null;
	/**
	 * Dimension classes searched as a ring; init puts the base class at index 0 and the hdpi class
	 * at index 1.
	 */
	private static List<Class> dimensClz = null;// support screen
	/**
	 * A single map for all kinds of value. Colours, dimensions, strings and arrays are keyed by
	 * Integer id; drawables are keyed by name and by asset path, so the key types keep them apart.
	 */
	private HashMap<Object, Object> mCache;

	private static SparseArray<String[]> drawableDirs;
	/**
	 * Asset directories searched for images; with this single entry, every density index reduces
	 * to 0.
	 */
	private static String[] support_screen = { "drawable" };

	private static String[] RClasses = { "R$layout", "R$id", "R$drawable", "R$dimen", "R$color", "R$string",
			"R$array" };
	/**
	 * Maps resource id to field name, filled by init from every class in RClasses; an id seen
	 * twice keeps the later name.
	 */
	private static HashMap<Integer, String> all = new HashMap<Integer, String>();

	/**
	 * Turns the asset at the path into a Drawable, memoised under the path. A .9.png with a valid
	 * chunk becomes a NinePatchDrawable with the chunk's padding. Any other file is decoded
	 * generically, retried once on a reopened stream, and finally decoded from the path as a file.
	 * Any failure is rethrown as a RuntimeException.
	 */
	private Drawable createDrawable(String file) {
		Drawable dr = null;
		try {
			if (mCache.containsKey(file)) {
				dr = (Drawable) mCache.get(file);
			} else {
				boolean patched = false;
				InputStream is = mContext.getAssets().open(file);
				if (file.endsWith(".9.png")) {
					Bitmap bmp = BitmapFactory.decodeStream(is);
					byte[] ninePatchChunk = bmp.getNinePatchChunk();

					// If the chunk is absent or invalid, the file falls through to the generic
					// path below, on a fresh stream since this decode consumed the first one.
					if (NinePatch.isNinePatchChunk(ninePatchChunk)) {
						NinePatchChunk chunk = NinePatchChunk.deserialize(ninePatchChunk);
						dr = new NinePatchDrawable(mContext.getResources(), bmp, ninePatchChunk, chunk.mPaddings, file);
						patched = true;
					} else {
						is.close();
						is = mContext.getAssets().open(file);
					}
				}
				if (!patched) {
					TypedValue ev = new TypedValue();
					dr = Drawable.createFromResourceStream(mContext.getResources(), ev, is, file);
					// The failed attempt consumed the stream, so the retry needs one reopened at
					// the start.
					if (dr == null) {
						is.close();
						is = mContext.getAssets().open(file);
						dr = Drawable.createFromResourceStream(mContext.getResources(), ev, is, file);
						if (dr == null) {
							dr = createDrawableFromFile(file);
						}
					}
				}
				is.close();

				// A null result is cached as well, so a path that failed every decoder is not
				// tried again.
				mCache.put(file, dr);
			}
			return dr;
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e.getMessage());
		}
	}

	/**
	 * Decodes the path from the file system, marking the bitmap with the screen's dpi; gives null
	 * if it can't be decoded.
	 */
	private Drawable createDrawableFromFile(String file) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inDensity = dm.densityDpi;
		Bitmap b = BitmapFactory.decodeFile(file, opts);
		if (b != null) {
			BitmapDrawable d = new BitmapDrawable(mContext.getResources(), b);
			return d;
		}
		return null;
	}

	/**
	 * Rounds half up to whole pixels: dp or dip is scaled by density, so 8dp at density 1.5 gives
	 * (int)(12 + 0.5) = 12, while sp is only rounded. Any other unit throws.
	 */
	public static int getDim(double value, String unit) {
		if (unit.equals("sp")) {
			return (int) (value + 0.5);
		} else if (unit.equals("dp") || unit.equals("dip")) {
			return (int) (value * dm.density + 0.5);
		} else {
			throw new RuntimeException("Can't supported dim unit " + unit);
		}
	}

	@SuppressWarnings("rawtypes")
	private Drawable getDrawableSelector(String name) {
		try {
			Class selectorClz;

			selectorClz = Class.forName(ResLoader.getPackageName() + ".res.sdk_selectors");

			Field f = null;
			Field[] fs = selectorClz.getDeclaredFields();
			for (int j = 0; j < fs.length; j++) {
				f = fs[j];
				if (f.getName().startsWith(name)) {
					break;
				}
			}
			// Needed because after a fruitless loop f holds the last field, or stays null when
			// there are no fields.
			if (f == null || !f.getName().startsWith(name)) {
				throw new IllegalStateException("no field found: " + name);
			}
			ResLoader.Selector sel = (ResLoader.Selector) f.get(selectorClz);
			StateListDrawable sld = new StateListDrawable();
			for (int j = 0; j < sel.draws.length; j++) {
				Drawable d = createDrawable(getRightFile(sel.draws[j]));
				sld.addState(sel.states.get(j), d);
			}
			return sld;
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException("can't found selector " + name);
		}
	}

	/**
	 * Lists and caches the directory at idx modulo support_screen.length. A null or empty listing
	 * is fetched again next time, and an IOException yields an empty array.
	 */
	private static String[] getDrawbleFiles(int idx) {
		if (drawableDirs == null) {
			drawableDirs = new SparseArray<String[]>();
		}
		idx = idx % support_screen.length;
		String[] dirs = drawableDirs.get(idx);
		if (dirs == null || dirs.length == 0) {
			try {
				dirs = mContext.getAssets().list(support_screen[idx]);
				drawableDirs.put(idx, dirs);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return dirs == null ? new String[0] : dirs;
	}

	/**
	 * Maps density to a start index (2.0 gives 4, reduced to 0), then walks the directories as a
	 * ring. It returns "dir/file" for the first file whose name before its first dot equals the
	 * resource name, so btn.9.png matches btn, or null after one full turn.
	 */
	private static String getRightFile(int resId) {
		float density = dm.density;
		int screenId = 0;
		if (density < 1) {
			screenId = 1;
		} else if (density < 1.25) {
			screenId = 2;
		} else if (density < 1.75) {
			screenId = 3;
		} else if (density < 2.25) {
			screenId = 4;
		} else {
			screenId = 5;
		}
		screenId = screenId % support_screen.length;
		int startId = screenId;
		String resName = all.get(resId);
		while (true) {
			String[] files = getDrawbleFiles(screenId);
			for (String f : files) {
				int idx = f.indexOf('.');
				String s = idx == -1 ? f : f.substring(0, idx);
				if (s.equals(resName)) {
					return support_screen[screenId] + "/" + f;
				}
			}

			screenId++;
			screenId = screenId % support_screen.length; // like a ring
			if (screenId == startId) {
				System.out.println("res " + resName + ",id=" + Integer.toHexString(resId) + " not found!");
				return null;
			}
		}
	}

	/**
	 * Same ring search keyed by name, used for selector entries; returns null without logging.
	 */
	private static String getRightFile(String resName) {
		float density = dm.density;
		int screenId = 0;
		if (density < 1) {
			screenId = 1;
		} else if (density < 1.25) {
			screenId = 2;
		} else if (density < 1.75) {
			screenId = 3;
		} else if (density < 2.25) {
			screenId = 4;
		} else {
			screenId = 5;
		}
		screenId = screenId % support_screen.length;
		int startId = screenId;
		while (true) {
			String[] files = getDrawbleFiles(screenId);
			for (String f : files) {
				int idx = f.indexOf('.');
				String s = idx == -1 ? f : f.substring(0, idx);
				if (s.equals(resName)) {
					return support_screen[screenId] + "/" + f;
				}
			}

			screenId++;
			screenId = screenId % support_screen.length; // like a ring
			if (screenId == startId) {
				return null;
			}
		}
	}

	/**
	 * Recycles the bitmap of each cached BitmapDrawable, then empties the cache; nine-patch and
	 * state-list drawables are just dropped. Drawables handed out earlier may hold recycled
	 * bitmaps afterwards.
	 */
	public void clearUp() {
		for (Map.Entry<Object, Object> m : mCache.entrySet()) {
			Object val = m.getValue();
			if (val instanceof BitmapDrawable) {
				BitmapDrawable bd = (BitmapDrawable) val;
				Bitmap b = bd.getBitmap();
				if (b != null) {
					b.recycle();
					Log.i("JarResLoader", "recycle bitmap " + m.getKey());
				}
			}
		}
		mCache.clear();
		System.gc();
	}

	/**
	 * Reads the static int field named after the id from sdk_colors and caches it. An id with no
	 * name gives a null field name, so the lookup throws.
	 */
	@Override
	public int getColor(int id) {
		if (mCache.containsKey(id)) {
			return (Integer) mCache.get(id);
		} else {
			String colorName = all.get(id);
			try {
				int color = colorClz.getField(colorName).getInt(colorClz);
				mCache.put(id, color);
				return color;
			} catch (Exception e) {
				e.printStackTrace();
				throw new RuntimeException(e.getMessage());
			}
		}
	}

	/**
	 * Reads a string such as "12dip" from the density-chosen class, splits off the unit and
	 * converts it to pixels, caching the result by id. Density 2.0 gives index 3 % 2 = 1, so
	 * hdpi_sdk_dimens is tried first; 1.5 gives 2 % 2 = 0, so sdk_dimens. Any failure moves to the
	 * other class, and it throws once both have failed.
	 */
	@Override
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public int getDim(int id) {
		if (mCache.containsKey(id)) {
			return (Integer) mCache.get(id);
		}

		float density = dm.density;
		int dimId = 0;
		if (density < 1) {
			dimId = 0;
		} else if (density < 1.25) {
			dimId = 1;
		} else if (density < 1.75) {
			dimId = 2;
		} else if (density < 2.25) {
			dimId = 3;
		} else {
			dimId = 4;
		}
		dimId = dimId % dimensClz.size();
		int startId = dimId;
		String dimName = all.get(id);
		while (true) {
			Class dimClz = dimensClz.get(dimId);
			try {
				String dim = (String) dimClz.getField(dimName).get(dimClz);

				String[] dims;
				// "12dip" splits to {dip, 12}; any other value loses two characters, so "8dp"
				// splits to {dp, 8}.
				if (dim.endsWith("dip")) {
					dims = new String[] { dim.substring(dim.length() - 3), dim.substring(0, dim.length() - 3) };
				} else {
					dims = new String[] { dim.substring(dim.length() - 2), dim.substring(0, dim.length() - 2) };
				}

				int realDim = getDim(Double.parseDouble(dims[1]), dims[0]);
				mCache.put(id, realDim);
				return realDim;
			} catch (Exception e) {
				dimId++;
				dimId = dimId % dimensClz.size();
				if (dimId == startId) {
					throw new RuntimeException("Can't load dim resource :" + id);
				}
			}
		}
	}

	/**
	 * Returns the cached drawable for the id's name, or builds one and caches it under that name.
	 * Names ending in _selectors become state lists; other names are found among the assets by
	 * density. Ids with no name give null.
	 */
	@Override
	public Drawable getDrawable(int id) {
		String resName = all.get(id);

		Drawable d = null;
		if (mCache.containsKey(resName)) {
			return (Drawable) mCache.get(resName);
		}
		if (resName == null) {
			return null;
		}

		if (resName.endsWith("_selectors")) {
			d = getDrawableSelector(resName);
		} else {
			String resFile = getRightFile(id);
			d = createDrawable(resFile);
		}

		mCache.put(resName, d);
		return d;
	}

	/**
	 * Creates an instance of the .res class named after the layout on each call, then invokes its
	 * createView(Context) and returns what it gives. Any failure throws.
	 */
	@Override
	public Object getLayout(int id) {
		String resName = all.get(id);

		if (resName == null) {
			throw new RuntimeException("not found layout " + resName);
		}
		try {
			@SuppressWarnings("rawtypes")
			Class layoutClz;
			if (mCache.containsKey(id)) {
				layoutClz = (Class) mCache.get(id);
			} else {
				layoutClz = Class.forName(ResLoader.getPackageName() + ".res." + resName);
			}
			Object obj = layoutClz.newInstance();
			Method m = layoutClz.getMethod("createView", Context.class);
			return m.invoke(obj, mContext);
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException("Can't load layout resource :" + id);
		}
	}

	@Override
	public String getString(int id) {
		if (mCache.containsKey(id)) {
			return (String) mCache.get(id);
		} else {
			String stringName = all.get(id);
			try {
				String val = (String) stringClz.getField(stringName).get(stringClz);
				mCache.put(id, val);
				return val;
			} catch (Exception e) {
				e.printStackTrace();
				throw new RuntimeException("Can't load string resource :" + id);
			}
		}
	}

	/**
	 * The cached array itself is returned on later calls, so changes a caller makes to it persist.
	 */
	@Override
	public String[] getStringArray(int id) {
		if (mCache.containsKey(id)) {
			return (String[]) mCache.get(id);
		} else {
			String stringName = all.get(id);
			try {
				String[] val = (String[]) arrayClz.getField(stringName).get(arrayClz);
				mCache.put(id, val);
				return val;
			} catch (Exception e) {
				e.printStackTrace();
				throw new RuntimeException("Can't load string resource :" + id);
			}
		}
	}

	/**
	 * Resets the cache and fills the name map from all seven R classes, then locates the value
	 * classes. A missing class throws. The map is never cleared, so a second init adds to it.
	 */
	@Override
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public void init(Context context) {
		mContext = context;
		mCache = new HashMap<Object, Object>();
		dm = mContext.getResources().getDisplayMetrics();
		try {

			for (String clz : RClasses) {
				Class rClz = Class.forName(ResLoader.getPackageName() + "." + clz);
				Field[] fs = rClz.getDeclaredFields();
				for (Field f : fs) {
					try {
						// Fields that can't be read as an Integer are logged and skipped.
						all.put((Integer) f.get(rClz), f.getName());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			throw new RuntimeException(e.getMessage());
		}

		try {
			colorClz = Class.forName(ResLoader.getPackageName() + ".res.sdk_colors");
			stringClz = Class.forName(ResLoader.getPackageName() + ".res.sdk_strings");
			arrayClz = Class.forName(ResLoader.getPackageName() + ".res.sdk_arrays");

			dimensClz = new ArrayList<Class>();
			dimensClz.add(Class.forName(ResLoader.getPackageName() + ".res.sdk_dimens"));
			dimensClz.add(Class.forName(ResLoader.getPackageName() + ".res.hdpi_sdk_dimens"));

		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			throw new RuntimeException(e.getMessage());
		}
	}
}
