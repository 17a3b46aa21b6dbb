/*
 * Binds each MaterialBean to an item_material row, showing its image and title. When the row's
 * save view is tapped, it passes the bound bean to a registered listener.
 */
package com.dranerel.android.template.rebate;

import android.content.Context;
import android.view.View;

import com.dranerel.android.R;
import com.dranerel.android.template.bean.MaterialBean;
import com.dranerel.framework.util.ImageLoader;
import com.dranerel.framework.widget.adapter.BaseListAdapter;
import com.dranerel.framework.widget.adapter.ViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

public class MaterialAdapter extends BaseListAdapter<MaterialBean> {
    private MaterialClickListener listener;

    public MaterialAdapter(Context context) {
        super(context, R.layout.item_material);
    }

    @Override
    protected void convert(final ViewHolder helper, MaterialBean item) {
        SimpleDraweeView imageIV = (SimpleDraweeView) helper.getView(R.id.iconIV);
        ImageLoader.loadImage(imageIV, item.getImageUrl());
        // The click handler reads the bean back from the save view's tag, so it reports the bean
        // this row holds at the moment of the tap.
        helper.setText(R.id.textTV, item.getTitle())
              .setTag(R.id.tv_save,item)
              .setOnClickListener(R.id.tv_save, new View.OnClickListener() {
                  @Override
                  public void onClick(View v) {
                      // With no listener set, the tap is ignored.
                      if(listener!=null){
                          MaterialBean bean= (MaterialBean) helper.getView(R.id.tv_save).getTag();
                          listener.onMaterialClick(bean);
                      }
                  }
              });
    }

    public MaterialClickListener getListener() {
        return listener;
    }

    public void setListener(MaterialClickListener listener) {
        this.listener = listener;
    }

    /**
     * Package-private, so only classes in this package can implement it.
     */
    interface MaterialClickListener {
        void onMaterialClick(MaterialBean materialBean);
    }
}
