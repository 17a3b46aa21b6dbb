/*
 * Shows a member's level and privileges. onCreate builds the views and two two-column privilege
 * grids, then asks UserApi for privilege data. A PrivilegeInfoBean delivered by EventBus to
 * onEvent is stored in privilegeInfo. bindPrivilegeInfo then binds it to the header, progress bar
 * and level badges, and its current-level and next-level lists go to the two PrivilegeAdapter
 * instances. Scrolling past a fixed offset switches the title bar between an image-backed style
 * and a white style, and the explanation links open WebActivity pages. Events reach onEvent only
 * between onResume and onPause, while the activity is registered.
 */
package com.dranerel.android.module.user.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranerel.android.R;
import com.dranerel.android.base.activity.ApActivity;
import com.dranerel.android.base.widget.ToastUtils;
import com.dranerel.android.module.home.widget.ObservableScrollView;
import com.dranerel.lib.base.util.Logger;
import com.dranerel.lib.module.user.api.UserApi;
import com.dranerel.lib.module.user.bean.PrivilegeInfoBean;
import com.facebook.drawee.view.SimpleDraweeView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 会员等级主页
 */
public class UserMyPrivilegeActivity extends ApActivity implements View.OnClickListener, ObservableScrollView.ScrollViewListener {

    /**
     * Intent extra key under which a caller passes the head image URL; it is read once in onCreate
     * and shown by bindPrivilegeInfo.
     */
    private static final String HEAD_IMG_EXTRA = "HEADIMG";
    private ImageView backIcon;
    //本级特权列表
    private RecyclerView currentPrivilegeList;
    //下级特权列表
    private RecyclerView nextPrivilegeList;
    //距离升级差值显示
    private TextView groupUpValue;
    //升级差值解释显示文本
    private TextView gradeSpanExplainText;
    //进度条
    private ProgressBar rateProgress;
    //所有特权
    private TextView allPrivilegeTitle;
    //所有特权标题规则一致
    private TextView allPrivilegeTitleTop;
    //进度条解释Tip
    private RelativeLayout gradeSpanExplainTip;
    //我的头像
    private SimpleDraweeView myIcon;
    //下级特权Layout
    private RelativeLayout nextPrivilegeLayout;
    //升级阶梯Layout
    private LinearLayout gradeSpanLayout;
    //当前等级标识
    private SimpleDraweeView currentGradeImage;
    //下级等级标识
    private SimpleDraweeView nextGroupImage;
    //本级特权布局
    private RelativeLayout privilegeLayout;
    private ObservableScrollView privilegeScrollView;
    //头部废话
    private RelativeLayout titleLayout;
    //会员等级Icon
    private SimpleDraweeView gradeImage;
    //Title title
    private TextView titleText;
    /**
     * Null when the extra is absent, and bindPrivilegeInfo then leaves myIcon untouched.
     */
    private String headImageUrl;

    private View divisionView;

    //等级特权Bean
    private PrivilegeInfoBean privilegeInfo;


    /**
     * Animated value for rateProgress, in the same units as the ratio string. It is reset to 0 on
     * each bind and then written by a background thread.
     */
    private float progress = 0;

    /**
     * Badge for the reached current level, indexed by level minus one, so levels 1 to 4 use
     * entries 0 to 3.
     */
    private int[] growthDoneIcons = new int[]{R.mipmap.ic_member_growth_v1_done, R.mipmap.ic_member_growth_v2_done, R.mipmap.ic_member_growth_v3_done, R.mipmap.ic_member_growth_v4_done};

    //用户等级ICON
    private int[] levelIcons = new int[]{R.mipmap.ic_member_level_v1, R.mipmap.ic_member_level_v2, R.mipmap.ic_member_level_v3, R.mipmap.ic_member_level_v4};

    //未完成成长值ICON
    private int[] growthNoneIcons = new int[]{R.mipmap.ic_member_growth_v1_none, R.mipmap.ic_member_growth_v2_none, R.mipmap.ic_member_growth_v3_none, R.mipmap.ic_member_growth_v4_none};


    //特权图标集合
    private int[] privilegeIcons = new int[]{R.mipmap.ic_level_privilege_birthday, R.mipmap.ic_level_privilege_monthgift, R.mipmap.ic_level_privilege_vip, R.mipmap.ic_level_privilege_freight, R.mipmap.ic_level_privilege_forecast, R.mipmap.ic_level_privilege_buying};

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_my_privilege_activity);

        findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The head image URL is optional; without the extra headImageUrl stays null and
        // bindPrivilegeInfo skips the avatar.
        if (getIntent().hasExtra(HEAD_IMG_EXTRA)) {
            headImageUrl = getIntent().getStringExtra(HEAD_IMG_EXTRA);
        }

        // Views and adapters must exist before a response is handled, since onEvent uses both.
        // Registration happens later in onResume, so a response posted before then is not
        // delivered to this activity.
        initViews();
        loadPrivilegeInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // register here and unregister in onPause are paired, so each resume registers the
        // activity once and onEvent runs only while it is in the foreground.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Looks up every view, wires click and scroll listeners to this activity, and prepares both
     * grids. The adapters are created here but only attached to their lists in onEvent once data
     * arrives.
     */
    private void initViews() {
        currentPrivilegeList = (RecyclerView) findViewById(R.id.thisPrivilegeRV);
        nextPrivilegeList = (RecyclerView) findViewById(R.id.nextPrivilegeRV);
        groupUpValue = (TextView) findViewById(R.id.groupUpValueTV);
        gradeSpanExplainText = (TextView) findViewById(R.id.gradeSpanExplainTV);
        rateProgress = (ProgressBar) findViewById(R.id.ratePB);
        allPrivilegeTitle = (TextView) findViewById(R.id.allPrivilegeTitleTV);
        allPrivilegeTitleTop = (TextView) findViewById(R.id.allPrivilegeTitleTopTV);
        gradeSpanExplainTip = (RelativeLayout) findViewById(R.id.gradeSpanExplainTipRL);
        myIcon = (SimpleDraweeView) findViewById(R.id.myIconSV);
        nextPrivilegeLayout = (RelativeLayout) findViewById(R.id.nextPrivilegeRL);
        gradeSpanLayout = (LinearLayout) findViewById(R.id.gradeSpanLL);
        currentGradeImage = (SimpleDraweeView) findViewById(R.id.currentGradeSV);
        nextGroupImage = (SimpleDraweeView) findViewById(R.id.nextGroupSV);
        privilegeLayout = (RelativeLayout) findViewById(R.id.privilegeRL);
        privilegeScrollView = (ObservableScrollView) findViewById(R.id.privilegeSV);
        titleLayout = (RelativeLayout) findViewById(R.id.titleRL);
        gradeImage = (SimpleDraweeView) findViewById(R.id.gradeSV);
        titleText = (TextView) findViewById(R.id.titleTV);
        backIcon = (ImageView) findViewById(R.id.backIV);

        divisionView = findViewById(R.id.divisionV);

        allPrivilegeTitle.setOnClickListener(this);
        allPrivilegeTitleTop.setOnClickListener(this);
        gradeSpanExplainTip.setOnClickListener(this);

        privilegeScrollView.setScrollViewListener(this);

        currentAdapter = new PrivilegeAdapter();

        // Both privilege lists use a two-column GridLayoutManager and are set up the same way,
        // with the two decoration classes defined at the end of this class built from the same
        // division_recycler_view drawable.
        LinearLayoutManager layoutManager1 = new GridLayoutManager(this, 2);
        layoutManager1.b(LinearLayoutManager.VERTICAL);
        currentPrivilegeList.setLayoutManager(layoutManager1);
        currentPrivilegeList.a(new DividerItemDecoration(appContext, DividerItemDecoration.VERTICAL_LIST, R.drawable.division_recycler_view));
        currentPrivilegeList.a(new DrawableItemDecoration(appContext, R.drawable.division_recycler_view));
        nextAdapter = new PrivilegeAdapter();
        LinearLayoutManager layoutManager2 = new GridLayoutManager(this, 2);
        layoutManager2.b(LinearLayoutManager.VERTICAL);
        nextPrivilegeList.setLayoutManager(layoutManager2);
        nextPrivilegeList.a(new DividerItemDecoration(appContext, DividerItemDecoration.VERTICAL_LIST, R.drawable.division_recycler_view));
        nextPrivilegeList.a(new DrawableItemDecoration(appContext, R.drawable.division_recycler_view));
    }

    /**
     * Only sends the request; the shown code fills the screen solely from a PrivilegeInfoBean
     * arriving in onEvent.
     */
    private void loadPrivilegeInfo() {
        UserApi.getInstance(appContext).requestPrivilegeInfo();
    }

    /**
     * EventBus subscriber method. A null event is ignored. errCode 10086 shows the generic network
     * error, 0 is success, and any other code shows the server's errMsg. On success privilegeInfo
     * must be set before bindPrivilegeInfo, which reads the field rather than the event.
     */
    public void onEvent(PrivilegeInfoBean event) {
        if (event != null) {
            if (event.errCode == 10086) {//http 请求错误
                ToastUtils.show(appContext, getString(R.string.network_error));
            } else if (event.errCode == 0) {
                privilegeInfo = event;
                bindPrivilegeInfo();

                Logger.log("PrivilegeInfoBean:" + event.toString());

                currentAdapter.setPrivileges(event.obj.currentPriv);
                currentPrivilegeList.setAdapter(currentAdapter);

                // A missing next-level list becomes an empty one because getItemCount calls size()
                // on whatever list the adapter holds. When nextPriv is null the next grid shows no
                // items.
                nextAdapter.setPrivileges(event.obj.nextPriv != null ? event.obj.nextPriv : new ArrayList<PrivilegeInfoBean.PrivDetailInfo>());
                nextPrivilegeList.setAdapter(nextAdapter);
            } else {
                ToastUtils.show(appContext, event.errMsg);
            }
        }
    }

    /**
     * Chooses between two layouts. With a non-empty next-level list it shows the next-level block,
     * the level badges and the animated progress bar, and hides the top-grade link. Otherwise it
     * hides those and shows the top-grade text. The growth value, level badge and avatar are set
     * in both cases.
     */
    private void bindPrivilegeInfo() {
        if (privilegeInfo.obj.nextPriv != null && privilegeInfo.obj.nextPriv.size() != 0) {
            nextPrivilegeLayout.setVisibility(View.VISIBLE);
            gradeSpanLayout.setVisibility(View.VISIBLE);
            allPrivilegeTitleTop.setVisibility(View.GONE);

            if (privilegeInfo.obj.currentLevel > 0 && privilegeInfo.obj.nextLevel > 0) {
                currentGradeImage.setImageURI(Uri.parse("res:///" + growthDoneIcons[privilegeInfo.obj.currentLevel - 1]));
                nextGroupImage.setImageURI(Uri.parse("res:///" + growthNoneIcons[privilegeInfo.obj.nextLevel - 1]));
            }
            progress = 0;
            // Animates the bar in steps of 5 every 100 ms until progress reaches the parsed ratio,
            // so it ends on the first multiple of 5 at or above it. A ratio of 37.5 gives 5, 10,
            // up to 40 over eight steps, about 800 ms. ratio is parsed again on every pass, and a
            // non-numeric value throws NumberFormatException on this thread.
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    while (progress < Float.parseFloat(privilegeInfo.obj.ratio)) {
                        progress += 5;
                        rateProgress.setProgress((int) progress);
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            thread.start();

            nextPrivilegeLayout.setVisibility(View.VISIBLE);
            gradeSpanLayout.setVisibility(View.VISIBLE);
            allPrivilegeTitleTop.setVisibility(View.GONE);

            // Fills the explanation template with obj.blankValue and obj.nextLV.
            gradeSpanExplainText.setText(getString(R.string.my_privilege_span_explain, privilegeInfo.obj.blankValue, privilegeInfo.obj.nextLV));
        } else {
            nextPrivilegeLayout.setVisibility(View.GONE);
            gradeSpanLayout.setVisibility(View.GONE);
            allPrivilegeTitleTop.setVisibility(View.VISIBLE);
            gradeSpanExplainText.setText(getString(R.string.my_privilege_span_explain_top_grade));
        }
        groupUpValue.setText(privilegeInfo.obj.growUpValue);

        // currentLevel 1 to 4 selects levelIcons entries 0 to 3. Unlike the guarded lookup above,
        // this runs in both branches, so it needs currentLevel in that range even at the top
        // grade.
        gradeImage.setImageURI(Uri.parse("res:///" + levelIcons[privilegeInfo.obj.currentLevel - 1]));

        if (headImageUrl != null) {
            myIcon.setImageURI(Uri.parse(headImageUrl));
        }
    }

    /**
     * allPrivilegeTitle and allPrivilegeTitleTop open the same level-explanation page in
     * WebActivity, and gradeSpanExplainTip opens the growth-rule page. Every URL carries appJson
     * type 600, the same type value that WebActivity.updateShareButton checks.
     */
    @Override
    public void onClick(View view) {
        if (view == allPrivilegeTitle) {
            //all privilege
            Intent intent_all = new Intent(appContext, WebActivity.class);
            intent_all.putExtra(WebActivity.URL_KEY, "http://m.store.example/user-level.html?appJson={type:600}#!/explain-level");
            appContext.startActivity(intent_all);
        } else if (view == gradeSpanExplainTip) {
            Intent intent_rule = new Intent(appContext, WebActivity.class);
            intent_rule.putExtra(WebActivity.URL_KEY, "http://m.store.example/user-level.html?appJson={type:600}#!/explain-exp");
            appContext.startActivity(intent_rule);
        } else if (view == allPrivilegeTitleTop) {
            Intent intent_all = new Intent(appContext, WebActivity.class);
            intent_all.putExtra(WebActivity.URL_KEY, "http://m.store.example/user-level.html?appJson={type:600}#!/explain-level");
            appContext.startActivity(intent_all);
        }
    }

    /**
     * Called on every scroll change. Above offset 720 the title bar turns white with dark text,
     * the default back icon and a visible divider. At 720 or less it returns to the background
     * image, white text and the white back icon. Both branches set every property, so the bar's
     * look depends on y alone.
     */
    @Override
    public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
        if (y > 720) {
            titleLayout.setBackgroundColor(appContext.getResources().getColor(R.color.white));
            titleText.setTextColor(getResources().getColor(R.color.common_title));
            backIcon.setBackgroundResource(R.mipmap.ic_back_default);
            divisionView.setVisibility(View.VISIBLE);
        } else {
            titleLayout.setBackgroundResource(R.mipmap.bg_member_mainbg);
            titleText.setTextColor(getResources().getColor(R.color.white));
            backIcon.setBackgroundResource(R.mipmap.bt_navigation_backwhite_default);
            divisionView.setVisibility(View.GONE);
        }
    }

    /**
     * Created in initViews and reused for every response; each successful onEvent replaces their
     * lists and sets them on the grids again.
     */
    private PrivilegeAdapter currentAdapter;
    private PrivilegeAdapter nextAdapter;

    /**
     * Grid adapter over one list of PrivDetailInfo. It starts with an empty list, so getItemCount
     * is 0 before any data arrives.
     */
    class PrivilegeAdapter extends RecyclerView.Adapter<PrivilegeAdapter.PrivilegeViewHolder> {
        private ArrayList<PrivilegeInfoBean.PrivDetailInfo> privileges = new ArrayList<>();

        public PrivilegeAdapter() {
        }

        /**
         * Keeps the caller's list itself, not a copy, and tells RecyclerView that every item may
         * have changed. Passing null would make getItemCount throw.
         */
        public void setPrivileges(ArrayList<PrivilegeInfoBean.PrivDetailInfo> datas) {
            this.privileges = datas;
            notifyDataSetChanged();
        }

        @Override
        public PrivilegeViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // Inflated without a parent, so layout_ attributes on the item's root are not applied.
            View view = View.inflate(appContext, R.layout.user_my_privilege_item, null);
            return new PrivilegeViewHolder(view);
        }

        @Override
        public void onBindViewHolder(PrivilegeViewHolder viewHolder, int i) {
            // The size check only guards the empty case; i itself comes from RecyclerView within 0
            // to getItemCount minus one.
            if (privileges.size() > 0) {
                // index is 1-based into privilegeIcons: 1 to 6 pick entries 0 to 5, 0 or below
                // leaves the icon unset, and above 6 throws. An empty title or description clears
                // that view's text.
                if (privileges.get(i).index > 0) {
                    viewHolder.icon.setImageURI(Uri.parse("res:///" + privilegeIcons[privileges.get(i).index - 1]));
                }
                if (!TextUtils.isEmpty(privileges.get(i).title)) {
                    viewHolder.title.setText(privileges.get(i).title);
                } else {
                    viewHolder.title.setText("");
                }
                if (!TextUtils.isEmpty(privileges.get(i).description)) {
                    viewHolder.description.setText(privileges.get(i).description);
                } else {
                    viewHolder.description.setText("");
                }
            }
        }

        @Override
        public int getItemCount() {
            return privileges.size();
        }

        /**
         * Holds the icon, title and description views of one grid cell, looked up once per
         * inflated view.
         */
        public class PrivilegeViewHolder extends RecyclerView.ViewHolder {
            public SimpleDraweeView icon;
            public TextView title;
            public TextView description;

            public PrivilegeViewHolder(View view) {
                super(view);
                icon = (SimpleDraweeView) view.findViewById(R.id.itemSV);
                title = (TextView) view.findViewById(R.id.itemTitleTV);
                description = (TextView) view.findViewById(R.id.itemContentTV);
            }
        }
    }

    /**
     * Draws a separator strip for each visible child from the theme's listDivider, a given
     * drawable or a solid-colour Paint. It reserves dividerSize below every item.
     */
    public class DividerItemDecoration extends RecyclerView.ItemDecoration {
        private final int[] ATTRS_DIVIDER = new int[]{android.R.attr.listDivider};

        public static final int HORIZONTAL_LIST = LinearLayoutManager.HORIZONTAL;
        public static final int VERTICAL_LIST = LinearLayoutManager.VERTICAL;
        /**
         * Fallback thickness when only the two-argument constructor is used; the other
         * constructors replace it.
         */
        private int dividerSize = 2;
        private int orientation;
        private Paint dividerPaint;
        private Drawable divider;

        /**
         * Accepts only HORIZONTAL_LIST or VERTICAL_LIST and loads the theme's android:listDivider
         * drawable. The other constructors chain here first.
         */
        public DividerItemDecoration(Context context, int orientation) {
            if (orientation != HORIZONTAL_LIST && orientation != VERTICAL_LIST) {
                throw new IllegalArgumentException("请输入正确的参数！");
            }
            this.orientation = orientation;
            TypedArray a = context.obtainStyledAttributes(ATTRS_DIVIDER);
            divider = a.getDrawable(0);
            a.recycle();
        }

        /**
         * Replaces the theme drawable with drawableId and takes dividerSize from its intrinsic
         * height; e.g. a 1 px tall shape gives a 1 px offset and strip.
         */
        public DividerItemDecoration(Context context, int orientation, int drawableId) {
            this(context, orientation);
            divider = ContextCompat.getDrawable(context, drawableId);
            dividerSize = divider.getIntrinsicHeight();
        }

        /**
         * Adds a filled Paint of dividerColor. divider still holds the theme drawable from the
         * chained constructor, so when that drawable is non-null both are drawn over the same
         * rectangle.
         */
        public DividerItemDecoration(Context context, int orientation, int dividerSize, int dividerColor) {
            this(context, orientation);
            this.dividerSize = dividerSize;
            dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            dividerPaint.setColor(dividerColor);
            dividerPaint.setStyle(Paint.Style.FILL);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // Reserves dividerSize at the bottom of every item regardless of orientation.
            outRect.set(0, 0, 0, dividerSize);
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            super.onDraw(c, parent, state);
            // VERTICAL_LIST draws strips at each child's right edge, and HORIZONTAL_LIST draws
            // strips below each child.
            if (orientation == VERTICAL_LIST) {
                drawHorizontal(c, parent);
            } else {
                drawVertical(c, parent);
            }
        }

        /**
         * Strip below each child, starting at its bottom plus bottom margin, dividerSize tall,
         * across the parent's width inside its padding. A child with bottom 300, margin 0 and size
         * 2 gets rows 300 to 302.
         */
        private void drawVertical(Canvas c, RecyclerView parent) {
            final int left = parent.getPaddingLeft();
            final int right = parent.getMeasuredWidth() - parent.getPaddingRight();
            final int childSize = parent.getChildCount();
            for (int i = 0; i < childSize; i++) {
                final View child = parent.getChildAt(i);
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
                final int top = child.getBottom() + layoutParams.bottomMargin;
                final int bottom = top + dividerSize;
                if (divider != null) {
                    divider.setBounds(left, top, right, bottom);
                    divider.draw(c);
                }
                if (dividerPaint != null) {
                    c.drawRect(left, top, right, bottom, dividerPaint);
                }
            }
        }


        /**
         * Strip beside each child, starting at its right edge plus right margin, dividerSize wide,
         * spanning the parent's height inside its padding.
         */
        private void drawHorizontal(Canvas c, RecyclerView parent) {
            final int top = parent.getPaddingTop();
            final int bottom = parent.getMeasuredHeight() - parent.getPaddingBottom();
            final int childSize = parent.getChildCount();
            for (int i = 0; i < childSize; i++) {
                final View child = parent.getChildAt(i);
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
                final int left = child.getRight() + layoutParams.rightMargin;
                final int right = left + dividerSize;
                if (divider != null) {
                    divider.setBounds(left, top, right, bottom);
                    divider.draw(c);
                }
                if (dividerPaint != null) {
                    c.drawRect(left, top, right, bottom, dividerPaint);
                }
            }
        }
    }

    /**
     * Draws the drawable as a bar below each visible child and reserves its intrinsic height under
     * every item. It does this through the onDraw and getItemOffsets overloads that take no State.
     */
    public class DrawableItemDecoration extends RecyclerView.ItemDecoration {

        private Drawable divider;

        public DrawableItemDecoration(Context context, int drawableId) {
            Resources resources = context.getResources();
            divider = resources.getDrawable(drawableId);
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent) {

            int left = parent.getPaddingLeft();
            // The right edge runs past the padded width by the drawable's intrinsic width.
            int right = parent.getWidth() - parent.getPaddingRight() + divider.getIntrinsicWidth();

            final int childCount = parent.getChildCount();

            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);

                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

                int top = child.getBottom() + params.bottomMargin;
                int bottom = top + divider.getIntrinsicHeight();

                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }
        }

        @Override
        public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        }
    }
}
