/*
 * Shows the signed-in user's level screen: header details, a growth progress bar and two-column
 * grids of current-level and next-level privileges. onCreate wires the views, and each onResume
 * registers with EventBus and asks UserApiClient for level data. The reply is delivered to
 * onEvent, which fills the header through bindPrivilegeInfo and hands each privilege list to its
 * own PrivilegeAdapter. onPause unregisters, so replies are only handled while the screen is in
 * front. Scrolling switches the title bar style, and the two nested decoration classes draw the
 * grid dividers.
 */
package com.dranerel.android.template.user.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranerel.android.R;
import com.dranerel.android.base.activity.TWebActivity;
import com.dranerel.android.template.bean.BeanUserLevelPrivilege;
import com.dranerel.android.template.home.widget.ObservableScrollView;
import com.dranerel.framework.api.service.UserApiClient;
import com.dranerel.framework.base.activity.ApActivity;
import com.dranerel.framework.constants.AppConstants;
import com.dranerel.framework.util.Logger;
import com.dranerel.framework.widget.dialog.ConfirmDialog;
import com.dranerel.framework.widget.view.FillListView;
import com.dranerel.framework.widget.view.ToastUtil2;
import com.facebook.drawee.view.SimpleDraweeView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户等级页
 *
 */
public class UserMyPrivilegeActivity extends ApActivity implements View.OnClickListener, ObservableScrollView.ScrollViewListener {

    private RelativeLayout gradeSpanExplainTipRL;
    private ObservableScrollView privilegeSV;
    private FillListView taskLV;
    private TextView titleTV;
    private ImageView backIV;
    private SimpleDraweeView gradeSV;
    private LinearLayout gradeSpanLL;

    private RecyclerView currentPrivilegeRV;
    private RecyclerView nextPrivilegeRV;
    private TextView allPrivilegeTitleTV;
    private TextView allPrivilegeTitleTopTV;
    private TextView groupUpValueTV;
    private TextView gradeSpanExplainTV;
    private ProgressBar rateProgressBar;
    private RelativeLayout titleRL;
    private RelativeLayout nextPrivilegeRL;
    private RelativeLayout privilegeRL;

    private View divisionV;
    private SimpleDraweeView myIconSV;
    private SimpleDraweeView currentGradeSV;
    private SimpleDraweeView nextGroupSV;

    /**
     * Last successful response; it is replaced on each success in onEvent.
     */
    private BeanUserLevelPrivilege privilegeBean;
    private PrivilegeAdapter privilegeAdapter;
    private PrivilegeAdapter nextPrivilegeAdapter;

    private float scrollProgress = 0;
    private float scrollAlpha;

    /**
     * setContentView must run before initViews, because every findViewById there searches the
     * inflated layout.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_my_privilege_activity);
        enableSwipe();

        // backBtn only closes the screen; backIV, found in initViews, just has its background set
        // in onScrollChanged.
        findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initViews();
    }


    /**
     * Registration comes before the request so the reply event can reach onEvent. Because this
     * runs on every resume, data is fetched again after returning from a web page opened by
     * onClick.
     */
    @Override
    protected void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
        loadPrivileges();
    }

    /**
     * Pairs with the register call in onResume; without it the next onResume would register a
     * subscriber that is already registered, which EventBus rejects.
     */
    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    private void initViews() {
        currentPrivilegeRV = (RecyclerView) findViewById(R.id.thisPrivilegeRV);
        nextPrivilegeRV = (RecyclerView) findViewById(R.id.nextPrivilegeRV);
        groupUpValueTV = (TextView) findViewById(R.id.groupUpValueTV);
        gradeSpanExplainTV = (TextView) findViewById(R.id.gradeSpanExplainTV);
        rateProgressBar = (ProgressBar) findViewById(R.id.ratePB);
        allPrivilegeTitleTV = (TextView) findViewById(R.id.allPrivilegeTitleTV);
        allPrivilegeTitleTopTV = (TextView) findViewById(R.id.allPrivilegeTitleTopTV);
        gradeSpanExplainTipRL = (RelativeLayout) findViewById(R.id.gradeSpanExplainTipRL);
        myIconSV = (SimpleDraweeView) findViewById(R.id.myIconSV);
        nextPrivilegeRL = (RelativeLayout) findViewById(R.id.nextPrivilegeRL);
        gradeSpanLL = (LinearLayout) findViewById(R.id.gradeSpanLL);
        currentGradeSV = (SimpleDraweeView) findViewById(R.id.currentGradeSV);
        nextGroupSV = (SimpleDraweeView) findViewById(R.id.nextGroupSV);
        privilegeRL = (RelativeLayout) findViewById(R.id.privilegeRL);

        privilegeSV = (ObservableScrollView) findViewById(R.id.privilegeSV);
        titleRL = (RelativeLayout) findViewById(R.id.titleRL);
        gradeSV = (SimpleDraweeView) findViewById(R.id.gradeSV);
        titleTV = (TextView) findViewById(R.id.titleTV);
        backIV = (ImageView) findViewById(R.id.backIV);
        divisionV = findViewById(R.id.divisionV);
        taskLV = (FillListView) findViewById(R.id.taskLV);

        // Both title views open the same page in onClick, so whichever of them bindPrivilegeInfo
        // leaves visible acts the same.
        allPrivilegeTitleTV.setOnClickListener(this);
        allPrivilegeTitleTopTV.setOnClickListener(this);
        gradeSpanExplainTipRL.setOnClickListener(this);
        privilegeSV.setScrollViewListener(this);

        // 设置布局管理器
        privilegeAdapter = new PrivilegeAdapter();
        // GridLayoutManager extends LinearLayoutManager, so it fits the declared type; span count
        // 2 lays the privileges out in two columns.
        LinearLayoutManager currentLinearLayoutManager = new GridLayoutManager(this, 2);
        currentLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        currentPrivilegeRV.setLayoutManager(currentLinearLayoutManager);
        // 添加分割线
        currentPrivilegeRV.addItemDecoration(new LinearDividerDecoration(context, LinearLayoutManager.VERTICAL, R.drawable.division_recycler_view));
        // Adapters are created here but only attached in onEvent once data has arrived.
        currentPrivilegeRV.addItemDecoration(new GridDividerDecoration(context, R.drawable.division_recycler_view));

        nextPrivilegeAdapter = new PrivilegeAdapter();
        LinearLayoutManager nextLinearLayoutManager = new GridLayoutManager(this, 2);
        nextLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        nextPrivilegeRV.setLayoutManager(nextLinearLayoutManager);
        // 添加分割线
        nextPrivilegeRV.addItemDecoration(new LinearDividerDecoration(context, LinearLayoutManager.VERTICAL, R.drawable.division_recycler_view));
        nextPrivilegeRV.addItemDecoration(new GridDividerDecoration(context, R.drawable.division_recycler_view));

    }

    /**
     * Returns nothing; the reply comes back asynchronously as a BeanUserLevelPrivilege event
     * handled by onEvent.
     */
    private void loadPrivileges() {
        UserApiClient.initService().getUserLevelPrivilege();
    }

    /**
     * EventBus finds this handler by the name onEvent and its parameter type, so renaming it stops
     * delivery. There are three outcomes: an error code shows a network-error toast, a success
     * code binds the data, and any other code shows the server's desc when it is non-empty.
     */
    public void onEvent(BeanUserLevelPrivilege bean) {
        if (bean == null) {
            return;
        }

        if (bean.isErrorCode()) {
            ToastUtil2.show(context, getString(R.string.network_error));
        } else if (bean.isSuccessCode()) {
            privilegeBean = bean;
            bindPrivilegeInfo(bean);
            Logger.log("PrivilegeInfoBean:" + bean.toString());
            // setData comes before setAdapter, so an attached grid never shows stale items. Later
            // loads attach the same adapter again with fresh lists.
            privilegeAdapter.setData(bean.data.levelPrivilege);
            currentPrivilegeRV.setAdapter(privilegeAdapter);
            nextPrivilegeAdapter.setData(bean.data.nextLevelPrivilege);
            nextPrivilegeRV.setAdapter(nextPrivilegeAdapter);
        } else {
            if (!TextUtils.isEmpty(bean.desc)) {
                ToastUtil2.show(context, bean.desc);
            }
        }

    }

    /**
     * When maxLevel is "Y" the next-level section is hidden and a fixed top-level message is
     * shown. That branch leaves gradeSpanLL untouched, so it keeps whatever visibility the layout
     * or an earlier response gave it. Otherwise both level icons and the server description are
     * shown.
     */
    private void bindPrivilegeInfo(BeanUserLevelPrivilege bean) {
        if ("Y".equals(bean.data.maxLevel)) {
            nextPrivilegeRL.setVisibility(View.GONE);
            allPrivilegeTitleTopTV.setVisibility(View.VISIBLE);
            gradeSpanExplainTV.setText(getString(R.string.my_privilege_span_explain_top_grade));
        } else {
            nextPrivilegeRL.setVisibility(View.VISIBLE);
            gradeSpanLL.setVisibility(View.VISIBLE);
            allPrivilegeTitleTopTV.setVisibility(View.GONE);
            currentGradeSV.setImageURI(Uri.parse(bean.data.levelIcon));
            nextGroupSV.setImageURI(Uri.parse(bean.data.nextLevelIcon));
            gradeSpanExplainTV.setText(bean.data.description);
        }
        // The int cast drops any fraction, so a total of 67.8 shows as 67.
        rateProgressBar.setProgress((int) bean.data.totalPercent);
        // Appending to "" turns score into text, so it is not passed to setText(int), which
        // expects a string resource id.
        groupUpValueTV.setText(bean.data.score + "");
        gradeSV.setImageURI(Uri.parse(bean.data.levelLogo));
        myIconSV.setImageURI(Uri.parse(bean.data.headImgUrl));
    }

    /**
     * Views are matched by identity. Both title views load URL_MY_PRIVILEGE_ALL, and the tip loads
     * URL_GROUP_VALUE_RULE, each passed to TWebActivity under the extra key "url".
     */
    @Override
    public void onClick(View v) {
        if (v == allPrivilegeTitleTV) {
            Intent intent_all = new Intent(context, TWebActivity.class);
            intent_all.putExtra("url", AppConstants.URL_MY_PRIVILEGE_ALL);
            context.startActivity(intent_all);
        } else if (v == gradeSpanExplainTipRL) {
            Intent intent_rule = new Intent(context, TWebActivity.class);
            intent_rule.putExtra("url", AppConstants.URL_GROUP_VALUE_RULE);
            context.startActivity(intent_rule);
        } else if (v == allPrivilegeTitleTopTV) {
            Intent intent_all = new Intent(context, TWebActivity.class);
            intent_all.putExtra("url", AppConstants.URL_MY_PRIVILEGE_ALL);
            context.startActivity(intent_all);
        }
    }

    /**
     * A raw adapter with a single view type: onCreateViewHolder always builds an ItemViewHolder,
     * which is why onBindViewHolder can cast without checking.
     */
    class PrivilegeAdapter extends RecyclerView.Adapter {

        /**
         * Starts as an empty list so getItemCount returns 0 before any data arrives.
         */
        private List<BeanUserLevelPrivilege.LevelPrivilegeItem> items = new ArrayList<>();

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItemViewHolder((ItemViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemViewHolder(parent, viewType);
        }

        public PrivilegeAdapter() {

        }

        /**
         * Keeps the given list reference rather than a copy, then rebinds every visible row.
         */
        public void setData(List<BeanUserLevelPrivilege.LevelPrivilegeItem> list) {
            items = list;
            notifyDataSetChanged();
        }

        public ItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            View view = View.inflate(context, R.layout.user_my_privilege_item, null);
            return new ItemViewHolder(view);
        }

        /**
         * RecyclerView only binds positions below getItemCount, so the index stays in range. The
         * click listener is replaced on each bind and reads the item again at click time.
         */
        public void bindItemViewHolder(final ItemViewHolder holder, final int position) {
            if (items.size() > 0) {
                holder.itemImage.setImageURI(Uri.parse(items.get(position).logo));
                // An empty title or description clears the view's text.
                if (!TextUtils.isEmpty(items.get(position).title)) {
                    holder.itemTitle.setText(items.get(position).title);
                } else {
                    holder.itemTitle.setText("");
                }
                if (!TextUtils.isEmpty(items.get(position).description)) {
                    holder.itemContent.setText(items.get(position).description);
                } else {
                    holder.itemContent.setText("");
                }

                // A click opens a dialog only when the item has non-empty text; otherwise it does
                // nothing.
                holder.itemContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!TextUtils.isEmpty(items.get(position).text)) {
                            showTextDialog(items.get(position).text);
                        }
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Builds a confirm-only dialog with the message centred; the "" + text concatenation makes
         * the message a String.
         */
        private void showTextDialog(String text) {
            ConfirmDialog clickDialog = new ConfirmDialog.DialogBuilder().setContext(context).setMessage("" + text).setMessageGravity(Gravity.CENTER).setConfirmText(R.string.text_confirm).build();
            clickDialog.show();
        }

        /**
         * Looks up the four item views once per inflated row, so binding does not search the view
         * tree again.
         */
        public class ItemViewHolder extends RecyclerView.ViewHolder {

            public SimpleDraweeView itemImage;
            public TextView itemTitle;
            public TextView itemContent;
            public RelativeLayout itemContainer;

            public ItemViewHolder(View itemView) {
                super(itemView);
                itemImage = (SimpleDraweeView) itemView.findViewById(R.id.itemSV);
                itemTitle = (TextView) itemView.findViewById(R.id.itemTitleTV);
                itemContent = (TextView) itemView.findViewById(R.id.itemContentTV);
                itemContainer = (RelativeLayout) itemView.findViewById(R.id.itemRL);
            }
        }

    }

    /**
     * Restyles the title bar on every scroll change by comparing the vertical offset with 720. For
     * example, y = 721 gives a white bar, title-coloured text and a visible divider, while y = 720
     * gives the base-colour bar, white text and a hidden divider. The back icon is the same either
     * way.
     */
    @Override
    public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
        if (y > 720) {
            titleRL.setBackgroundColor(context.getResources().getColor(R.color.white));
            titleTV.setTextColor(getResources().getColor(R.color.common_title));
            backIV.setBackgroundResource(R.mipmap.ic_privilege_back);
            divisionV.setVisibility(View.VISIBLE);
        } else {
            titleRL.setBackgroundColor(getResources().getColor(R.color.base_color_BC4));
            titleTV.setTextColor(getResources().getColor(R.color.white));
            backIV.setBackgroundResource(R.mipmap.ic_privilege_back);
            divisionV.setVisibility(View.GONE);
        }
    }

    /**
     * Divider decoration with three ways to build it: the theme's listDivider, a given drawable,
     * or the theme divider plus a solid colour. Its bottom offset is dividerHeight whatever the
     * orientation.
     */
    public class LinearDividerDecoration extends RecyclerView.ItemDecoration {

        //设置Item之间的间隔
        private int dividerHeight = 2;// 2px

        //通过Theme属性获取Divider
        private final int[] ATTRS = new int[]{android.R.attr.listDivider};//系统itemdecoration属性
        private Drawable divider;
        private int orientation;

        private Paint dividerPaint;

        public LinearDividerDecoration(Context context, int orientation) {
            // Any value other than VERTICAL or HORIZONTAL is refused before the theme is read.
            if (orientation != LinearLayoutManager.VERTICAL && orientation != LinearLayoutManager.HORIZONTAL) {
                throw new IllegalArgumentException("请输入正确的参数！");
            }
            this.orientation = orientation;
            final TypedArray a = context.obtainStyledAttributes(ATTRS);
            divider = a.getDrawable(0);
            // The TypedArray is recycled once the drawable has been read, as the API requires.
            a.recycle();
        }

        public LinearDividerDecoration(Context context, int orientation, int drawableId) {
            this(context, orientation);
            divider = ContextCompat.getDrawable(context, drawableId);
            // The drawable set here replaces the theme divider, and its intrinsic height becomes
            // the offset and stroke width.
            dividerHeight = divider.getIntrinsicHeight();
        }

        /**
         * 自定义分割线
         *
         * @param context
         * @param orientation 列表方向
         * @param dividerHeight 分割线高度
         * @param dividerColor 分割线颜色
         */

        public LinearDividerDecoration(Context context, int orientation, int dividerHeight, int dividerColor) {
            // The theme divider from the two-argument constructor is kept, so onDraw paints that
            // drawable and then the coloured rectangle over the same bounds.
            this(context, orientation);
            this.dividerHeight = dividerHeight;
            dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            dividerPaint.setColor(dividerColor);
            dividerPaint.setStyle(Paint.Style.FILL);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            outRect.set(0, 0, 0, dividerHeight);
        }

        @Override
        public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
            super.onDraw(canvas, parent, state);
            // For a VERTICAL list this calls drawHorizontal, which draws vertical strips beside
            // the children. Any other orientation calls drawVertical, which draws horizontal
            // strips below them.
            if (orientation == LinearLayoutManager.VERTICAL) {
                drawHorizontal(canvas, parent);
            } else {
                drawVertical(canvas, parent);
            }
        }

        /**
         * Draws a strip under each attached child, spanning the padded width. For a child whose
         * bottom is 200, with no margin and dividerHeight 2, the strip covers y 200 to 202.
         */
        private void drawVertical(Canvas canvas, RecyclerView parent) {
            final int left = parent.getPaddingLeft();
            final int right = parent.getMeasuredWidth() - parent.getPaddingRight();
            final int childSize = parent.getChildCount();
            for (int i = 0; i < childSize; i++) {
                final View child = parent.getChildAt(i);
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
                final int top = child.getBottom() + layoutParams.bottomMargin;
                final int bottom = top + dividerHeight;
                if (divider != null) {
                    divider.setBounds(left, top, right, bottom);
                    divider.draw(canvas);
                }
                if (dividerPaint != null) {
                    canvas.drawRect(left, top, right, bottom, dividerPaint);
                }
            }
        }

        /**
         * Draws a strip to the right of each attached child, running from the top padding to the
         * height minus the bottom padding. For a child whose right edge is 540 and dividerHeight
         * 2, it covers x 540 to 542.
         */
        private void drawHorizontal(Canvas canvas, RecyclerView parent) {
            final int top = parent.getPaddingTop();
            final int bottom = parent.getMeasuredHeight() - parent.getPaddingBottom();
            final int childSize = parent.getChildCount();
            for (int i = 0; i < childSize; i++) {
                final View child = parent.getChildAt(i);
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
                final int left = child.getRight() + layoutParams.rightMargin;
                final int right = left + dividerHeight;
                if (divider != null) {
                    divider.setBounds(left, top, right, bottom);
                    divider.draw(canvas);
                }
                if (dividerPaint != null) {
                    canvas.drawRect(left, top, right, bottom, dividerPaint);
                }
            }
        }
    }

    /**
     * Overrides the older onDraw(Canvas, RecyclerView) and getItemOffsets(Rect, int, RecyclerView)
     * forms, which RecyclerView's default implementations of the newer forms call, so they still
     * run.
     */
    public class GridDividerDecoration extends RecyclerView.ItemDecoration {

        private Drawable divider;

        public GridDividerDecoration(Context context, int rid) {
            divider = context.getResources().getDrawable(rid);
        }

        @Override
        public void onDraw(Canvas canvas, RecyclerView parent) {
            int left = parent.getPaddingLeft();
            // The right edge reaches past the padded width by the drawable's intrinsic width. With
            // width 1080, no padding and a 2px-wide drawable, it ends at 1082.
            int right = parent.getWidth() - parent.getPaddingRight() + divider.getIntrinsicWidth();
            int childCount = parent.getChildCount();

            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

                // Each strip starts at the child's bottom plus its bottom margin and is as tall as
                // the drawable's intrinsic height.
                int top = child.getBottom() + params.bottomMargin;
                int bottom = top + divider.getIntrinsicHeight();

                divider.setBounds(left, top, right, bottom);
                divider.draw(canvas);
            }
        }

        @Override
        public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
            // Reserves space below every item equal to the drawable's intrinsic height, whatever
            // its position.
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        }
    }

}
