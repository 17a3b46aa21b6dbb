/*
 * Resolves each resource through the Context given to init, using the host's packaged Android
 * resources directly, so init must run before any getter.
 */
package com.dorrafen.micropay.payplugin.res;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * 使用原始java sdk做资源加载
 * 
 */
public class BinResourceHandler implements ResourceHandler {
	private Context mContext;

	@Override
	public int getColor(int id) {
		return mContext.getResources().getColor(id);
	}

	@Override
	public int getDim(int id) {
		return (int) mContext.getResources().getDimension(id);
	}

	@Override
	public Drawable getDrawable(int id) {
		return mContext.getResources().getDrawable(id);
	}

	/**
	 * Returns the id itself, boxed, rather than a built view, so inflating it is left to the
	 * caller.
	 */
	@Override
	public Object getLayout(int id) {
		return id;
	}

	@Override
	public String getString(int id) {
		return mContext.getString(id);
	}

	@Override
	public String[] getStringArray(int id) {
		return mContext.getResources().getStringArray(id);
	}

	@Override
	public void init(Context context) {
		this.mContext = context;
	}

}
