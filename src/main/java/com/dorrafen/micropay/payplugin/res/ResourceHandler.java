/*
 * Contract for resolving ids to colours, pixel dimensions, drawables, layouts and strings, once
 * init has run.
 */
package com.dorrafen.micropay.payplugin.res;

import android.content.Context;
import android.graphics.drawable.Drawable;

public interface ResourceHandler {
	int getColor(int id);

	int getDim(int id);

	Drawable getDrawable(int id);

	Object getLayout(int id);

	String getString(int id);

	String[] getStringArray(int id);

	void init(Context context);
}
