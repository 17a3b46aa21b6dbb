/*
 * Fallback row delegate with an empty bind. It claims any item whose type is not head, text, img
 * or product.
 */
package com.dranerel.distribution.edit.preview;

import com.dranerel.distribution.R;
import com.dranerel.framework.widget.adapter.recyclerview.ItemViewDelegate;
import com.dranerel.framework.widget.adapter.recyclerview.ViewHolderHelper;

import org.json.JSONObject;

public class DefaultPreviewItem implements ItemViewDelegate<JSONObject> {

    @Override
    public int getItemViewLayoutId() {
        return R.layout.t_dist_preview_item_default;
    }

    @Override
    public boolean isForViewType(JSONObject jsonObject, int i) {
        String type = jsonObject.optString("type");
        if ("head".equals(type) || "text".equals(type) || "img".equals(type) || "product".equals(type)) {
            return false;
        }
        if ("default".equals(type)) {
            return true;
        }

        // Unknown types, including the empty string from a missing type key, land here, so every
        // item has a delegate.
        return true;
    }

    @Override
    public void convert(ViewHolderHelper viewHolderHelper, JSONObject jsonObject, int i) {

    }

}
