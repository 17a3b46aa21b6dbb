/*
 * Shows products as swipeable cards and lets the user like a card, skip it or add it to the cart.
 * The product list starts with one blank placeholder and is extended when a CartProductSelect
 * event arrives, which is also when the pager is built over it. currentPosition, updated from page
 * changes, picks the product that the like, cart and card-dismiss actions act on. Favorite and
 * cart requests go through FavoriteManager and CartManager, and their outcomes return as
 * FavoriteAdd and CartAdd events; these show messages and, for the cart, play an icon animation
 * before moving to the next card. Events are received only between onResume and onPause.
 */
package com.dranerel.android.module.product.activity;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranerel.android.R;
import com.dranerel.android.base.activity.ApActivity;
import com.dranerel.framework.util.ImageLoader;
import com.dranerel.android.template.home.widget.GuideDialog;
import com.dranerel.framework.widget.view.ToastUtil2;
import com.dranerel.android.module.product.adapter.ProductPagerAdapter;
import com.dranerel.android.module.product.widget.JellyViewPager;
import com.dranerel.framework.util.Logger;
import com.dranerel.lib.module.cart.manager.CartManager;
import com.dranerel.lib.module.cart.bean.CartAdd;
import com.dranerel.lib.module.cart.bean.CartProductSelect;
import com.dranerel.lib.module.favorite.api.FavoriteManager;
import com.dranerel.lib.module.favorite.bean.FavoriteAdd;
import com.dranerel.framework.util.AppPrefs;
import com.facebook.drawee.view.SimpleDraweeView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ProductSelectActivity extends ApActivity implements View.OnClickListener {
    private TextView titleTextView;
    private TextView likeTextView;
    private TextView dislikeTextView;
    private ImageView cartImageView;
    private boolean isFromMy;
    JellyViewPager viewPager;
    /**
     * Index 0 is the blank entry added in onCreate and fetched products follow it, so the first
     * real product sits at index 1.
     */
    private List<CartProductSelect.ProductSelectInfo> productList;
    /**
     * Index into productList for the card being acted on; it stays 0, the blank entry, until
     * onPageSelected reports another page.
     */
    private int currentPosition = 0;
    private SimpleDraweeView cartAnimIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The placeholder is added before any data arrives, so productList is never empty.
        productList = new ArrayList<CartProductSelect.ProductSelectInfo>();
        CartProductSelect.ProductSelectInfo productSelectInfo = new CartProductSelect.ProductSelectInfo();
        productList.add(productSelectInfo);
        setContentView(R.layout.product_select_activity);
        initViews();
        isFromMy = getIntent().getBooleanExtra("isFromMy", false);
        // Products reach this screen only through onEvent(CartProductSelect), which appends them
        // and builds the pager.
        CartManager.getInstance(getApplicationContext()).refresh();
        showGuideIfFirstAccess();
    }

    /**
     * 如果是第一次启动APP显示启动引导图
     */
    private void showGuideIfFirstAccess() {
        boolean flagFirstAccess = AppPrefs.isFirstAccess();
        if (flagFirstAccess == true) {
            GuideDialog mGuideDialog = new GuideDialog(this);
            mGuideDialog.show();
        }
    }

    private void setupPager() {
        // Each successful product event builds a new adapter over the same productList.
        viewPager.setAdapter(new ProductPagerAdapter(getSupportFragmentManager(), productList));
        viewPager.animateNext();
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {
                switch (state) {
                default:
                    break;
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int position) {
                // This is the only place currentPosition changes.
                currentPosition = position;
            }
        });

        viewPager.setOnCardDismissedListener(new JellyViewPager.CardDismissedListener() {
            
            @Override
            public void onDismissedPrevious() {
                // Dismissing backwards only logs; nothing is recorded.
                Logger.d("id:" + productList.get(currentPosition));
            }
            
            @Override
            public void onDismissedNext() {
                // Dismissing forwards favorites the product at currentPosition; the size check
                // keeps the index inside the list.
                if (productList.size() > currentPosition) {
                    FavoriteManager.getInstance(getApplicationContext()).addFavorite(productList.get(currentPosition).pid);
                }
            }
        });
    }

    private void initViews() {
        findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleTextView = (TextView) findViewById(R.id.titleTV);
        
        viewPager = (JellyViewPager) findViewById(R.id.myViewPager1);
        likeTextView = (TextView) findViewById(R.id.tv_like);
        dislikeTextView = (TextView) findViewById(R.id.tv_dislike);
        cartImageView = (ImageView) findViewById(R.id.tv_cart);
        
        likeTextView.setOnClickListener(this);
        dislikeTextView.setOnClickListener(this);
        cartImageView.setOnClickListener(this);
        
        cartAnimIcon = (SimpleDraweeView) findViewById(R.id.cart_anim_icon);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void onClick(View view) {
        switch (view.getId()) {
        // Dislike calls animatePrevious when hasNext is true; otherwise it only shows the
        // no-more-cards message.
        case R.id.tv_dislike:
            if (viewPager != null) {
                if (viewPager.hasNext()) {
                    viewPager.animatePrevious();
                } else {
                    ToastUtil2.show(appContext, getString(R.string.user_you_choose_no_next_pages));
                }
            }
            break;
        // Like advances the pager and favorites the product at currentPosition. The favorite is
        // sent even when there is no next card.
        case R.id.tv_like:
            if (viewPager != null) {
                if (viewPager.hasNext()) {
                    viewPager.animateNext();
                } else {
                    ToastUtil2.show(appContext, getString(R.string.user_you_choose_no_next_pages));
                }
                if (productList.size() > currentPosition) {
                    FavoriteManager.getInstance(getApplicationContext()).addFavorite(productList.get(currentPosition).pid);
                }
            }
            break;
        case R.id.tv_cart:
            if (productList.size() > currentPosition) {
                boolean flagProductOver = false;
                // A status or maxbuy of "0" marks the product as not buyable. The user is told,
                // and the pager moves on instead of adding it to the cart.
                if ("0".equals(productList.get(currentPosition).status) || "0".equals(productList.get(currentPosition).maxbuy)) {
                    flagProductOver = true;
                }
                if (!flagProductOver) {
                    // Adds one unit; the outcome arrives in onEvent(CartAdd).
                    CartManager.getInstance(getApplicationContext()).addToCart(productList.get(currentPosition).pid, "1");
                } else {
                    ToastUtil2.show(appContext, getString(R.string.user_you_choose_buy_over));
                    if (viewPager.hasNext()) {
                        viewPager.animateNext();
                    } else {
                        ToastUtil2.show(appContext, getString(R.string.user_you_choose_no_next_pages));
                    }
                }
            }

            break;
        default:
            break;
        }
    }

    public void onEvent(CartAdd bean) {
        if (bean.errCode == 0) {
            // On success the current product's image is animated over the screen, and the next
            // card is shown only once the animation ends.
            cartAnimIcon.setVisibility(View.VISIBLE);
            ImageLoader.load(cartAnimIcon,productList.get(currentPosition).logourl);
            Animation mAnimation = AnimationUtils.loadAnimation(this, R.anim.select_product_cart_anim);
            cartAnimIcon.startAnimation(mAnimation);
            mAnimation.setAnimationListener(new Animation.AnimationListener() {
                
                @Override
                public void onAnimationStart(Animation animation) {
                    
                }
                
                @Override
                public void onAnimationRepeat(Animation animation) {
                    
                }
                
                @Override
                public void onAnimationEnd(Animation animation) {
                    cartAnimIcon.setVisibility(View.GONE);
                    if (viewPager != null) {
                        if (viewPager.hasNext()) {
                            viewPager.animateNext();
                        } else {
                            ToastUtil2.show(appContext, getString(R.string.user_you_choose_no_next_pages));
                        }
                    }
                    
                }
            });
        } else if (bean.errCode == 10086) {

            ToastUtil2.show(this, getString(R.string.text_network_error));
        } else {
            // Any other failure shows the server's errMsg and still advances when a next card
            // exists.
            if (viewPager.hasNext()) {
                
                viewPager.animateNext();
                ToastUtil2.show(this, bean.errMsg);
                
            } else {
                ToastUtil2.show(appContext, bean.errMsg + getString(R.string.user_you_choose_no_next_pages));
            }
        }
    }

    public void onEvent(CartProductSelect bean) {
        if (bean.errCode == 0) {
            Logger.d("onEvent bean:" + bean.toString());
            // Fetched products are appended after the placeholder, then the pager is built.
            for (int i = 0; i < bean.obj.list.size(); i++) {
                productList.add(bean.obj.list.get(i));
            }
            setupPager();
        } else {
            ToastUtil2.show(appContext, getString(R.string.text_network_error));
        }
    }

    public void onEvent(FavoriteAdd bean) {
        // A reply without obj shows nothing, even when it reports a failure.
        if (bean != null && bean.obj != null) {
            if (bean.errCode == 0) {
                ToastUtil2.show(appContext, this.getString(R.string.product_detail_title_collect_success));

            } else if (bean.errCode == 10086) {
                ToastUtil2.show(appContext, this.getString(R.string.text_network_error));
            } else {
                ToastUtil2.show(appContext, bean.errMsg);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }
}
