package com.dranerel.android.distribution;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranerel.android.MainActivity;
import com.dranerel.android.R;
import com.dranerel.android.base.activity.ApActivity;
import com.dranerel.android.base.widget.ApView;
import com.dranerel.android.base.widget.GuideDialog2;
import com.dranerel.android.base.widget.ScrollViewPager;
import com.dranerel.android.distribution.edit.activity.DistEditActivity;
import com.dranerel.android.distribution.home.activity.DistHaveShareActivity;
import com.dranerel.android.distribution.home.fragment.DistFindFragment;
import com.dranerel.android.distribution.home.fragment.DistMessageFragment;
import com.dranerel.android.distribution.home.fragment.DistMyFragment;
import com.dranerel.android.distribution.home.view.DistHomeView;
import com.dranerel.android.distribution.home.widget.SelectPostDialog;
import com.dranerel.android.distribution.product.activity.DistProductSearchActivity;
import com.dranerel.android.distribution.user.activity.DistBusinessCardActivity;
import com.dranerel.android.distribution.user.activity.DistPersonalHomePageActivity;
import com.dranerel.lib.base.utils.EventBusUtils;
import com.dranerel.lib.base.utils.Logger;
import com.dranerel.lib.distribution.message.bean.DistMessageCenterBean;
import com.dranerel.lib.distribution.message.manager.DistMessageManager;
import com.dranerel.lib.module.user.manager.UserManager;

import java.util.ArrayList;
import java.util.List;

public class DistributionActivity extends ApActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
  /**
   * 进入发现模块
   */
  public static final String ENTER_FIND_ACTIVITY = "ACTION_ENTER_FIND_ACTIVITY";
  /**
   * 进入时action Extra的Key
   */
  public static final String EXTRA_ENTER_ACTION = "ENTER_ACTION";
  /**
   * 我的推广页面的Action
   */
  public static final String ACTION_MY_GENERALIZE = "ACTION_ENTER_MY_GENERALIZE";
  /**
   * 我要推广的ACTION
   */
  public static final String ACTION_MY_GENERALIZE_PRODUCT = "ACTION_ENTER_MY_GENERALIZE_PRODUCT";
  /**
   * 说说发文的Action
   */
  public static final String ACTION_EDIT_ACTIVITY = "ACTION_ENTER_EDIT_ACTIVITY";
  /**
   * 进入个人页面
   */
  public static final String ACTION_MY_ACTIVITY = "ACTION_ENTER_MY_ACTIVITY";


  private DistributionActivity.BodyPagerAdapter pagerAdapter;
  private ScrollViewPager bodyPager;
  private LinearLayout homeTab;
  private LinearLayout cartTab;
  private LinearLayout findTab;
  private LinearLayout myTab;

  private int[] normalIcons = new int[]{R.mipmap.dist_ic_home_normal, R.mipmap.ic_find_normal,
      R.mipmap.ic_message_normal, R.mipmap.dist_ic_user_normal};
  private int[] pressedIcons = new int[]{R.mipmap.dist_ic_home_pressed, R.mipmap.dist_ic_find_pressed,
      R.mipmap.dist_ic_message_pressed, R.mipmap.dist_ic_user_pressed};
  private int[] tabIconIds = new int[]{R.id.homeIV, R.id.findIV, R.id.cartIV, R.id.myIV};
  private int[] tabTextIds = new int[]{R.id.homeTV, R.id.findTV, R.id.cartTV, R.id.myTV};

  private List<ApView> pages;
  private View postButton;
  private TextView unreadCountView;

  private SelectPostDialog postDialog;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.distribution_activity);
    pages = new ArrayList<ApView>();

    EventBusUtils.register(this);
    showGuideIfFirstAccess();
    requestMessageCenter();
    initViews();
    handleIntent(getIntent());
  }

  private void initViews() {
    pages.add(new DistHomeView(appContext));
    pages.add(new DistFindFragment(appContext));
    pages.add(new DistMessageFragment(appContext));
    pages.add(new DistMyFragment(appContext));
    pagerAdapter = new DistributionActivity.BodyPagerAdapter(appContext);

    bodyPager = (ScrollViewPager) findViewById(R.id.bodyView);
    bodyPager.setOffscreenPageLimit(5);
    bodyPager.addOnPageChangeListener(this);
    bodyPager.setAdapter(pagerAdapter);

    postButton = findViewById(R.id.editBtn);
    postButton.setOnClickListener(this);

    /**
     * 底部的4个tab和未读数量显示View
     */
    homeTab = (LinearLayout) findViewById(R.id.homeBtn);
    cartTab = (LinearLayout) findViewById(R.id.cartBtn);
    findTab = (LinearLayout) findViewById(R.id.findBtn);
    myTab = (LinearLayout) findViewById(R.id.myBtn);
    unreadCountView = (TextView) findViewById(R.id.countTV);

    homeTab.setOnClickListener(this);
    cartTab.setOnClickListener(this);
    findTab.setOnClickListener(this);
    myTab.setOnClickListener(this);
  }

  /**
   * 消息中心接口，返回后应该显示或隐藏小红点
   */
  public void onEvent(DistMessageCenterBean bean) {
    if (bean != null) {
      if (bean.errCode == 0) {
        Logger.log(bean.toString());
        if (bean != null && bean.obj != null) {
          if (bean.hasUnreadMsg()) {
            //小红点显示
            unreadCountView.setVisibility(View.VISIBLE);
          } else {
            unreadCountView.setVisibility(View.GONE);
          }
        }
      } else if (bean.errCode != 10086) {
        Logger.d("get ProductGetActList code = " + bean.errCode);
      }
    }
  }


  private void showGuideIfFirstAccess() {
    boolean flagFirstAccess = UserManager.getInstance(appContext).isFirstAccess();
    if (flagFirstAccess) {
      try {
        GuideDialog2 mGuideDialog = new GuideDialog2(this);
        mGuideDialog.show();
      } catch (Exception e) {
      }
    }
  }


  public void selectTab(int index) {
    for (int i = 0; i < tabTextIds.length; i++) {
      setTabIcon(tabIconIds[i], normalIcons[i]);
    }
    for (int i = 0; i < tabTextIds.length; i++) {
      if (index == i) {
        setTabIcon(tabIconIds[i], pressedIcons[i]);
        ((TextView) findViewById(tabTextIds[i])).setTextColor(getResources().getColor(R.color.common_brown_new));
      } else {
        ((TextView) findViewById(tabTextIds[i])).setTextColor(getResources().getColor(R.color.common_gray));
      }
    }
  }

  private void setTabIcon(int resId, int image) {
    ((ImageView) findViewById(resId)).setImageResource(image);
  }

  /**
   * 有消息未读，则要修改bottom tab上的小红点。
   */
  private void requestMessageCenter() {
    DistMessageManager.getInstance(appContext.getApplicationContext()).requestMessageCenter();
  }


  @Override
  public void onClick(View view) {
    if (view == homeTab) {
      bodyPager.setCurrentItem(0, false);
    } else if (view == findTab) {
      bodyPager.setCurrentItem(1, false);
    } else if (view == cartTab) {
      bodyPager.setCurrentItem(2, false);
    } else if (view == myTab) {
      bodyPager.setCurrentItem(3, false);
    } else if (view == postButton) {
      postDialog = new SelectPostDialog();
      postDialog.setItemClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (v.getId() == R.id.postProductBtn) {
            // 进入发布商品
            startActivity(new Intent(appContext, DistProductSearchActivity.class));
          } else if (v.getId() == R.id.postArticleBtn) {
            // 进入发布文章
            startActivity(new Intent(appContext, DistEditActivity.class));
          } else if (v.getId() == R.id.postMainPageBtn) {
            appContext.startActivity(new Intent(appContext, DistPersonalHomePageActivity.class));
          } else if (v.getId() == R.id.postBusinessCardBtn) {
            //分销名片
            appContext.startActivity(new Intent(appContext, DistBusinessCardActivity.class));
          }
          postDialog.dismiss();
        }
      });
      postDialog.show(k(), "selectPostDialog");
    }
  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

  }

  @Override
  public void onPageSelected(int position) {
    selectTab(position);

    setPageSelected(position);
  }

  @Override
  public void onPageScrollStateChanged(int state) {

  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);

    handleIntent(intent);
  }

  private void handleIntent(Intent intent) {
    if (intent != null) {
      setIntent(intent);
      String action = intent.getStringExtra(EXTRA_ENTER_ACTION);
      Logger.d(getClass().getSimpleName(), "action = " + intent.getAction());
      if (!TextUtils.isEmpty(action)) {
        if (action.equals(ACTION_MY_GENERALIZE)) {
          // 我的推广
          Intent i = new Intent(appContext, DistHaveShareActivity.class);
          startActivity(i);
        } else if (action.equals(ACTION_MY_GENERALIZE_PRODUCT)) {
          // 我要推广
          Intent i = new Intent(appContext, DistHaveShareActivity.class);
          startActivity(i);
        } else if (action.equals(ACTION_EDIT_ACTIVITY)) {
          // 直接进入发布说说
          Intent i = new Intent(appContext, DistEditActivity.class);
          startActivity(i);
        } else if (action.equals(ACTION_MY_ACTIVITY)) {
          // 进入“我的”分页
          bodyPager.setCurrentItem(3, false);
        } else if (action.equals(ENTER_FIND_ACTIVITY)){
          bodyPager.setCurrentItem(1,false);
        }
      }
    }
  }

  @Override
  protected void onResume() {
    super.onResume();

    if (!UserManager.getInstance(appContext).isLogin()) {
      Intent i = new Intent(appContext, MainActivity.class);
      i.putExtra("enterAction", "enterFromLogin");
      i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      startActivity(i);
      finish();
    } else {
      // 已经登录，则显示以前的页面
      if (bodyPager != null &&
          pagerAdapter != null &&
          pagerAdapter.getCount() > 0) {
        for (int i = 0; i < pages.size(); i++) {
          pages.get(i).onResume();
        }
        setPageSelected(bodyPager.getCurrentItem());
      }
    }
  }

  @Override
  protected void onPause() {
    super.onPause();

    if (bodyPager != null) {
      for (int i = 0; i < pages.size(); i++) {
        pages.get(i).onPause();
      }
      pages.get(bodyPager.getCurrentItem()).onHide();
    }
  }

  @Override
  protected void onDestroy() {
    EventBusUtils.unregister(this);
    super.onDestroy();
  }

  public class BodyPagerAdapter extends PagerAdapter {
    private Context context;

    public BodyPagerAdapter(Context context) {
      this.context = context;
    }

    /**
     * 取出对应ApView的View到container中。
     */
    @Override
    public Object instantiateItem(ViewGroup collection, int position) {
      LinearLayout layout = (LinearLayout) pages.get(position);
      collection.addView(layout);
      return layout;
    }

    @Override
    public void destroyItem(ViewGroup collection, int position, Object view) {
      collection.removeView((View) view);
    }

    @Override
    public int getCount() {
      return pages == null ? 0 : pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
      return view == object;
    }
  }

  private void setPageSelected(int position) {
    for (int i = 0; i < pages.size(); i++) {
      if (i == position) {
        pages.get(i).onShow();
      } else {
        pages.get(i).onHide();
      }
    }
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();

    finish();
    overridePendingTransition(R.anim.flip_horizontal_in, R.anim.flip_horizontal_out);
  }
}
