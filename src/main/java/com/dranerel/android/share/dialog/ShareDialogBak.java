/*
 * Share menu as a BaseDialogFragment that lists share targets in a grid, built by pairing the
 * shareText string array with ShareIcons.icons index by index. initData builds the item list and
 * adapter, and initViews attaches them to the grid. prepareView configures the dialog window, and
 * onShown docks it at the bottom at full width. The cancel text dismisses the dialog.
 */
package com.dranerel.android.share.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.dranerel.android.R;
import com.dranerel.android.base.widget.dialog.BaseDialogFragment;
import com.dranerel.android.share.adapter.ShareDialogAdapter;
import com.dranerel.android.template.bean.ShareDialogBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Description：分享商品弹窗
 */

public class ShareDialogBak extends BaseDialogFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    GridView shareGrid;

    TextView cancelButton;

    List<ShareDialogBean> shareItems;

    String[] shareTexts;

    ShareDialogAdapter shareAdapter;

    public static ShareDialogBak newInstance() {
        return new ShareDialogBak();
    }

    @Override
    protected void initViews(View rootView) {
        shareGrid = (GridView) rootView.findViewById(R.id.gd_share);
        // shareAdapter is assigned in initData, so initData must run before initViews or the grid
        // gets a null adapter.
        shareGrid.setAdapter(shareAdapter);
        cancelButton = (TextView) rootView.findViewById(R.id.txt_cancle);


        shareGrid.setOnItemClickListener(this);
        cancelButton.setOnClickListener(this);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.share_dialog_bak;
    }

    @Override
    protected void initData() {
        shareTexts = context.getResources().getStringArray(R.array.shareText);
        shareItems = new ArrayList<>();
        // Each text is paired with the icon at the same index, so icons needs at least as many
        // entries as shareText or this throws ArrayIndexOutOfBoundsException. For example, 8 texts
        // use icons 0 through 7.
        for (int i = 0; i < shareTexts.length; i++) {
            shareItems.add(new ShareDialogBean(shareTexts[i], ShareIcons.icons[i]));
        }
        shareAdapter = new ShareDialogAdapter(context, shareItems);
    }

    @Override
    protected void prepareView() {

        // Uses the dialogDark style, a transparent window background and the DialogAnimStyle
        // animation, and lets a back press or an outside tap cancel.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.dialogDark);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogAnimStyle;
        getDialog().setCanceledOnTouchOutside(true);
        getDialog().setCancelable(true);
    }


    @Override
    protected void onShown() {

        Window win = getDialog().getWindow();

        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

        WindowManager.LayoutParams params = win.getAttributes();

        // Docks the window at the bottom, filling the width and wrapping its content in height.
        // This is applied in onShown, once the dialog's window exists.
        params.gravity = Gravity.BOTTOM;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        win.setAttributes(params);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }


    @Override
    public void onClick(View v) {
        // cancelButton is the only view wired to this handler, so any click that reaches it closes
        // the dialog.
        dismiss();
    }
}
