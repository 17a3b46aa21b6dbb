/*
 * Shows the launch screen, sends login-status and user-info requests, and after one second opens
 * TemplateActivity and finishes itself, unless guideEnabled is true, in which case a guide pager
 * is shown and finishing it opens the main screen instead. Replies to the requests arrive through
 * EventBus: the user-info bean is stored as JSON in AppPrefs, and the system bean sets
 * systemChanged. The pager uses the video adapter, whose playback follows onResume and onPause.
 * onDestroy drops the pending delayed entry and unregisters from EventBus.
 */
package com.dranerel.android.splash;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.dranerel.android.R;
import com.dranerel.android.splash.adapter.ImageGuideAdapter;
import com.dranerel.android.splash.adapter.VideoGuideAdapter;
import com.dranerel.android.template.TemplateActivity;
import com.dranerel.android.template.bean.BeanGetSystem;
import com.dranerel.android.template.bean.BeanUserInfo;
import com.dranerel.framework.api.service.HomeApi;
import com.dranerel.framework.api.service.UserApiClient;
import com.dranerel.framework.base.activity.ApActivity;
import com.dranerel.framework.util.AppPrefs;
import com.dranerel.framework.util.Logger;
import com.dranerel.framework.widget.view.IndicatorView;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

public class SplashActivity extends ApActivity {

  public static final String ENTER_ACTION = "enterAction";
  private boolean guideEnabled;
  private ViewPager viewPager;
  private IndicatorView indicatorView;
  private ImageView loadingImage;
  private boolean systemChanged;

  private static final int SPLASH_DELAY_MS = 1000;
  /**
   * Built with no Looper argument while the activity is constructed on the main thread, so the
   * delayed enterMain also runs on the main thread.
   */
  private final Handler splashHandler = new Handler();

  /**
   * ImageGuideAdapter compares these channel codes with the analytics channel to choose its last
   * page image.
   */
  public static final String CHANNEL_TENCENT = "ANDtencent";
  public static final String CHANNEL_360 = "AND360";
  public static final String CHANNEL_HUAWEI = "ANDhuawei";
  public static final String CHANNEL_BAIDU = "ANDbaidu";

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // A launch that only brings an existing task to the front finishes this instance; enterMain
    // applies the same flag test, so such an instance never opens the main screen.
    if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
      finish();
    }
    super.onCreate(savedInstanceState);
    // Registered before startLoading sends its requests, so both onEvent handlers can
    // receive replies. It is unregistered in onDestroy.
    EventBus.getDefault().register(this);
    setContentView(R.layout.splash_activity);

    // True only while AppPrefs still reports a first access.
    guideEnabled = AppPrefs.isFirstAccess();
    guideEnabled = false; //多打一行代码便不开启引导了
    Logger.d("mess", "oncreate..............");

    startLoading();
    initViews();
  }

  private void initViews() {
    loadingImage = (ImageView) findViewById(R.id.loadingIV);
    viewPager = (ViewPager) findViewById(R.id.view_pager);
    if (!guideEnabled) {
      viewPager.setVisibility(View.GONE);
    } else {
      loadingImage.setVisibility(View.GONE);
      viewPager.setAdapter(createAdapter());
      // Setting the offscreen limit to the page count, 3 for the video adapter, keeps every page
      // instantiated, so the adapter's position-indexed lists are not shrunk by destroyItem while
      // the user swipes.
      viewPager.setOffscreenPageLimit(viewPager.getAdapter().getCount());
      viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int position) {
          PagerAdapter adapter = viewPager.getAdapter();
          if (adapter instanceof ImageGuideAdapter) {
            // With the five-image adapter, selecting position 4 marks first access done and enters
            // the main screen without needing a tap.
            if (position == adapter.getCount() - 1) {
              AppPrefs.setFirstAccess(false);
              viewPager.setVisibility(View.GONE);
              enterMain();
            }
          } else if (adapter instanceof VideoGuideAdapter) {
            ((VideoGuideAdapter) adapter).setPlaying(position, false);
            indicatorView.setCurrentIndicator(position);
          }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
      });
    }
  }

  @Override
  protected void onDestroy() {
    // Removes the delayed enterMain if the activity is destroyed within the one-second wait, so no
    // main screen opens after this one is gone.
    splashHandler.removeCallbacksAndMessages(null);
    EventBus.getDefault().unregister(this);
    super.onDestroy();
  }

  private void startLoading() {
    // Both requests answer asynchronously through EventBus, which is why registration happens
    // earlier in onCreate.
    UserApiClient.initService().getLoginStatus();
    if (!guideEnabled) {
      splashHandler.postDelayed(new Runnable() {
        @Override
        public void run() {
          enterMain();
        }
      }, SPLASH_DELAY_MS);
    }
    UserApiClient.initService().getUserInfo(false);
  }

  public void onEvent(BeanUserInfo info) {
    // Stores only the data part of the reply, serialized by Gson, replacing any earlier saved user
    // info.
    AppPrefs.setUserInfo(new Gson().toJson(info.data));
  }

  private void requestSystem() {
    HomeApi.initService().getSystem();
  }

  private void enterMain() {
    // systemChanged is set to true before TemplateActivity starts, overriding whatever the system
    // reply set.
    if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) == 0) {
      systemChanged = true;
      Intent intent = new Intent(this, TemplateActivity.class);
      startActivity(intent);
      finish();
    }
  }

  /**
   * systemChanged ends up true only for a non-null, successful reply whose data has changeSystem
   * equal to "Y", for example a success with changeSystem "N" gives false.
   */
  public void onEvent(BeanGetSystem event) {
    if (event == null) {
      systemChanged = false;
    } else {
      if (event.isSuccessCode()) {
        if (event.data == null) {
          systemChanged = false;
        } else {
          if ("Y".equals(event.data.changeSystem)) {
            systemChanged = true;
          } else {
            systemChanged = false;
          }
        }
      } else {
        systemChanged = false;
      }
    }
  }

  private PagerAdapter createAdapter() {
    return createVideoAdapter();
  }

  private PagerAdapter createImageAdapter() {
    ImageGuideAdapter adapter = new ImageGuideAdapter(this);
    adapter.setListener(new ImageGuideAdapter.ImageGuideClickListener() {
      @Override
      public void onGuideClick(View view) {
        AppPrefs.setFirstAccess(false);
        viewPager.setVisibility(View.GONE);
        enterMain();
      }
    });
    return adapter;
  }

  /**
   * Must run after setContentView because it looks up the indicator; its dot count comes from the
   * adapter's fixed count of 3.
   */
  private PagerAdapter createVideoAdapter() {
    VideoGuideAdapter adapter = new VideoGuideAdapter(this);
    indicatorView = (IndicatorView) findViewById(R.id.loopIndicatorView);
    indicatorView.setIndicatorStyle(R.drawable.bg_indicator_point2, R.drawable.bg_indicator_point);
    indicatorView.setIndicatorCount(adapter.getCount());
    indicatorView.setVisibility(View.VISIBLE);
    adapter.setListener(new VideoGuideAdapter.VideoGuideClickListener() {
      @Override
      public void onGuideClick(View view) {
        AppPrefs.setFirstAccess(false);
        enterMain();
      }
    });
    return adapter;
  }

  @Override
  protected void onResume() {
    // The instanceof test is false when no adapter is set, so with the guide hidden neither
    // onResume nor onPause touches video; startVideo itself skips a page already marked as
    // started.
    if (viewPager.getAdapter() != null && viewPager.getAdapter() instanceof VideoGuideAdapter) {
      ((VideoGuideAdapter) viewPager.getAdapter()).startVideo(viewPager.getCurrentItem());
    }
    super.onResume();
  }

  @Override
  protected void onPause() {
    // Pausing every started video resets their flags, which lets onResume start the current page
    // again.
    if (viewPager.getAdapter() != null && viewPager.getAdapter() instanceof VideoGuideAdapter) {
      ((VideoGuideAdapter) viewPager.getAdapter()).pauseAll();
    }
    super.onPause();
  }
}
