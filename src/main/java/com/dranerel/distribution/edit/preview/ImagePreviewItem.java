/*
 * Binds an img item by loading one picture into the content image view.
 */
package com.dranerel.distribution.edit.preview;

import android.text.TextUtils;

import com.dranerel.distribution.R;
import com.dranerel.framework.util.ImageLoader;
import com.dranerel.framework.widget.adapter.recyclerview.ItemViewDelegate;
import com.dranerel.framework.widget.adapter.recyclerview.ViewHolderHelper;
import com.facebook.drawee.view.SimpleDraweeView;

import org.json.JSONObject;

public class ImagePreviewItem implements ItemViewDelegate<JSONObject> {

    @Override
    public int getItemViewLayoutId() {
        return R.layout.t_dist_preview_item_img;
    }

    @Override
    public boolean isForViewType(JSONObject o, int i) {
        return "img".equals(o.optString("type"));
    }

    @Override
    public void convert(ViewHolderHelper viewHolderHelper, JSONObject jsonObject, int i) {
        SimpleDraweeView imgSDV = (SimpleDraweeView) viewHolderHelper.getView(R.id.imgIV);
        // Same order as the head row: the local imgUri is preferred, even once imgUrl is set, and
        // imgUrl is used only when imgUri is empty.
        String url = jsonObject.optString("imgUri");
        if (TextUtils.isEmpty(url)) {
            url = jsonObject.optString("imgUrl");
        }

        ImageLoader.loadContentImage(imgSDV, url);
    }
}
