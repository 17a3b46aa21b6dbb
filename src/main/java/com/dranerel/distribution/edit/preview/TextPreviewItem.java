/*
 * Binds a text item by showing its "text" value in the text row; a missing key shows empty text.
 */
package com.dranerel.distribution.edit.preview;

import com.dranerel.distribution.R;
import com.dranerel.framework.widget.adapter.recyclerview.ItemViewDelegate;
import com.dranerel.framework.widget.adapter.recyclerview.ViewHolderHelper;

import org.json.JSONObject;

public class TextPreviewItem implements ItemViewDelegate<JSONObject> {

    @Override
    public int getItemViewLayoutId() {
        return R.layout.t_dist_preview_item_text;
    }

    @Override
    public boolean isForViewType(JSONObject o, int i) {
        return "text".equals(o.optString("type"));
    }

    @Override
    public void convert(ViewHolderHelper viewHolderHelper, JSONObject jsonObject, int i) {
        viewHolderHelper.setText(R.id.textTV, jsonObject.optString("text"));
    }
}
