/*
 * A fragment that shows a three-column grid of brand logos. Each tap on a logo opens a web page
 * for that brand. The brand list is passed through a constructor and kept only in a field. The
 * page position is kept in the arguments bundle, where getPosition reads it back.
 */
package com.dranerel.android.template.home.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dranerel.android.R;
import com.dranerel.android.base.activity.TWebActivity;
import com.dranerel.android.template.bean.BeanCategoryBrand;
import com.dranerel.framework.util.ImageLoader;
import com.dranerel.framework.widget.adapter.recyclerview.CommonAdapter;
import com.dranerel.framework.widget.adapter.recyclerview.ViewHolderHelper;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class BrandLogoFragment extends Fragment {
    private Context context;
    private List<BeanCategoryBrand.BrandItem> brandList;

    public BrandLogoFragment() {
    }

    /**
     * The list is held only in this field and not in the arguments. A fragment rebuilt through the
     * empty constructor therefore has a null brandList, and initRecyclerView then leaves the grid
     * without an adapter.
     */
    @SuppressLint("ValidFragment")
    public BrandLogoFragment(List<BeanCategoryBrand.BrandItem> list) {
        this.brandList = list;
    }

    /**
     * Only position goes into the arguments bundle. The list reaches the fragment through the
     * constructor.
     */
    public static Fragment newInstance(Context atContext, int position, List<BeanCategoryBrand.BrandItem> list) {
        Bundle args = new Bundle();
        args.putInt("position", position);
        BrandLogoFragment fragment = new BrandLogoFragment(list);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.brand_page, container, false);
        initRecyclerView(view);
        return view;
    }

    private void initRecyclerView(View view) {
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycleView);
        // Three logos per row.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        recyclerView.setLayoutManager(layoutManager);
        // With no list, the grid is laid out but stays empty.
        if (brandList != null) {
            recyclerView.setAdapter(new BrandAdapter(getActivity(), R.layout.product_brand_item, brandList));
        }
    }

    public int getPosition() {
        // Reads the value stored by newInstance. A fragment built without arguments has nothing to
        // read here.
        return getArguments().getInt("position");
    }

    class BrandAdapter extends CommonAdapter<BeanCategoryBrand.BrandItem> {

        public BrandAdapter(Context context, int layoutId, List<BeanCategoryBrand.BrandItem> datas) {
            super(context, layoutId, datas);
        }

        @Override
        protected void convert(ViewHolderHelper holder, final BeanCategoryBrand.BrandItem item, final int position) {
            SimpleDraweeView iv = (SimpleDraweeView) holder.getView(R.id.typeImage);
            // Forces each logo cell to be square.
            iv.setAspectRatio(1.0f);
            ImageLoader.loadImage(iv, item.brandLogo);
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the context held by the adapter base class, not the fragment's field,
                    // which is never assigned in this class.
                    Intent it = new Intent(BrandAdapter.this.context, TWebActivity.class);
                    it.putExtra("url", item.h5Url);
                    // The tag is "13015.1.N", with N the 1-based grid position captured at bind
                    // time. For example, item 0 gives "13015.1.1".
                    it.putExtra("EXTRA_PTAG", String.format("13015.%d.%d", 1, position + 1));
                    BrandAdapter.this.context.startActivity(it);
                }
            });
        }
    }
}
