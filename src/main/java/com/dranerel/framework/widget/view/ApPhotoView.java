package com.dranerel.framework.widget.view;

import android.content.Context;
import android.util.AttributeSet;

import com.bumptech.glide.Glide;

import uk.co.senab.photoview.PhotoView;

/**
 * A zoomable photo that loads its image from a uri or url.
 */
public class ApPhotoView extends PhotoView {

    public ApPhotoView(Context context) {
        super(context);
    }

    public ApPhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageUri(String uri) {
        // No fade-in: PhotoView keeps its zoom matrix only for a plain drawable.
        Glide.with(getContext()).load(uri).dontAnimate().into(this);
    }
}
