/*
 * Static builders for pull-to-refresh headers, each tied to a given PtrFrameLayout. createHeader
 * returns the arc header from createSimpleHeader. createMaterialHeader builds a material-style
 * header coloured from a resource colour array, padded 15dp top and 10dp bottom, and sets the
 * frame to pin its content.
 */
package com.dranerel.framework.widget.ptr_handler;

import android.content.Context;
import android.view.ViewGroup;

import com.dranerel.framework.AppResources;
import com.dranerel.framework.util.DensityUtil;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class HeaderFactory {
    public static PtrHeaderView createHeader(Context context, PtrFrameLayout ptrFrameLayout){
        return createSimpleHeader(context, ptrFrameLayout);
    }

    public static ApPtrUIHandler createSimpleHeader(Context context, PtrFrameLayout ptrFrameLayout){
        ApPtrUIHandler header = new ApPtrUIHandler(context);
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Installs the header's OffsetIndicator on this frame and sets the frame's background
        // colour, so it must be the frame the header will sit in.
        header.setPtrFrameLayout(ptrFrameLayout);
        return header;
    }

    public static ApMaterialHeader createMaterialHeader(Context context, PtrFrameLayout ptrFrameLayout){
        ApMaterialHeader header = new ApMaterialHeader(context);
        int[] colors = context.getResources().getIntArray(AppResources.Array.google_colors);
        header.setColorSchemeColors(colors);
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        header.setPadding(0, DensityUtil.dip2px(context, 15.0f), 0, DensityUtil.dip2px(context, 10.0f));
        header.setPtrFrameLayout(ptrFrameLayout);
        ptrFrameLayout.setPinContent(true);
        return header;
    }
}
