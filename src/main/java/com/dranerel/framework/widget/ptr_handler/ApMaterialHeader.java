/*
 * A pull-to-refresh header that adds nothing to the library's MaterialHeader, kept so layouts can
 * name it under this package.
 */
package com.dranerel.framework.widget.ptr_handler;

import android.content.Context;
import android.util.AttributeSet;

import in.srain.cube.views.ptr.header.MaterialHeader;

/**
 * The pull-to-refresh header with the material spinning ring.
 */
public class ApMaterialHeader extends MaterialHeader {

    public ApMaterialHeader(Context context) {
        super(context);
    }

    public ApMaterialHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
