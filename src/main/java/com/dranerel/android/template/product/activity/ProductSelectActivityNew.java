/*
 * An activity that shows products as a stack of swipeable cards. Each resume registers with
 * EventBus and requests a product list, and the reply arrives in onEvent(BeanProductList), which
 * fills the adapter and keeps the list in products. Swiping a card right collects (likes) it
 * through UserApiClient, while a left swipe only drops it. When three cards remain, the adapter is
 * refilled from products. Drags on the last card post messages to the handler, which rate-limits a
 * "no next page" toast. Request outcomes return as BeanResult and BeanCollectProduct events.
 */
package com.dranerel.android.template.product.activity;

import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranerel.android.R;
import com.dranerel.android.template.bean.BeanCollectProduct;
import com.dranerel.android.template.bean.BeanProductList;
import com.dranerel.android.template.bean.BeanResult;
import com.dranerel.android.template.bean.inner.ProductItem;
import com.dranerel.android.template.product.view.SwipeFlingAdapterView;
import com.dranerel.framework.api.service.CartApi;
import com.dranerel.framework.api.service.ProductRequest;
import com.dranerel.framework.api.service.UserApiClient;
import com.dranerel.framework.base.activity.ApActivity;
import com.dranerel.framework.report.util.NetworkUtil;
import com.dranerel.framework.report.manager.Report;
import com.dranerel.framework.util.Logger;
import com.dranerel.framework.widget.view.ToastUtil2;
import com.facebook.drawee.view.SimpleDraweeView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ProductSelectActivityNew extends ApActivity implements View.OnClickListener, SwipeFlingAdapterView.FlingListener, SwipeFlingAdapterView.OnItemClickListener {

    private int cardWidth;
    private int cardHeight;
    private static final int SWIPE_RIGHT = 2;
    /**
     * List type passed to getProductList on every resume.
     */
    private String recommendType = "recomment";
    private int pageSize = 80;

    /**
     * Tag sent with each collect request; onEvent(BeanCollectProduct) shows the success toast only
     * when the reply carries SHOW_TOAST.
     */
    private static final String SHOW_TOAST = "show_toast";
    private static final String NO_TOAST = "no_toast";

    private SwipeFlingAdapterView swipeView;
    private ProductAdapter adapter;
    /**
     * Gates the last-card toast: set when it is shown, cleared by a delayed handler message 0
     * about one second later.
     */
    private boolean toastShowing = false;
    /**
     * The last received product page, reused by onAdapterAboutToEmpty to restart the stack.
     */
    List<ProductItem> products;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.product_select_activity_new);

        products = new ArrayList<>();

        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registering before the request lets the reply event reach this activity; each resume
        // sends a new request, and its items are appended to the adapter.
        EventBus.getDefault().register(this);
        ProductRequest.getInstance().getProductList(recommendType, pageSize);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    private void initViews() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        float density = dm.density;
        // Example: at density 2 and 1080 px screen width, the margin is 72 px and the card width
        // is 1008 px.
        float horizontalMargin = 36 * density;
        this.cardWidth = (int) (dm.widthPixels - horizontalMargin);
        // Example: at density 2 and 1920 px height, 676 px is subtracted, giving a card height of
        // 1244.
        float verticalMargin = 338 * density;
        this.cardHeight = (int) (dm.heightPixels - verticalMargin);
        swipeView = (SwipeFlingAdapterView) this.findViewById(R.id.swipe_view);
        swipeView.setFlingListener(this);
        swipeView.setOnItemClickListener(this);
        swipeView.setIsNeedLoop(false);
        adapter = new ProductAdapter();
        swipeView.setAdapter(adapter);
        this.findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onItemTouch(MotionEvent event, View contentView, Object dataObject) {
        // Only card views built by getView carry a ViewHolder tag; touches on other views are
        // ignored.
        if (contentView.getTag() instanceof ViewHolder) {
            // Raw screen coordinates are tested against each child's global visible rect to find
            // which part of the card was touched.
            int x = (int) event.getRawX();
            int y = (int) event.getRawY();

            ViewHolder vh = (ViewHolder) contentView.getTag();
            View v = vh.portraitView;
            Rect frame = new Rect();
            v.getGlobalVisibleRect(frame);
            if (frame.contains(x, y)) {
                return;
            }
            frame.setEmpty();

            v = vh.likeCheckBox;
            // the like check view is never bound by the adapter
            if (v == null) {
                return;
            }
            v.getGlobalVisibleRect(frame);
            if (frame.contains(x, y)) {

            }
        }
    }


    @Override
    public void removeFirstObjectInAdapter() {
        // Dropping index 0 makes the next product the top card.
        adapter.removeItem(0);
    }

    @Override
    public void onLeftCardExit(Object object) {
    }

    @Override
    public void onRightCardExit(Object object) {
        // The exiting card's data object is its ProductItem; its item code is collected with the
        // success toast enabled.
        collectProduct(((ProductItem) object).itemCode, SHOW_TOAST);
    }

    private void collectProduct(String productId, String type) {
        UserApiClient.initService().collectProduct(productId, type);
    }

    @Override
    public void onAdapterAboutToEmpty(int itemsInAdapter) {
        // The refill runs only when the count is exactly 3. It clears the remaining cards and
        // re-adds the whole saved list. Example: with 80 products, after 77 swipes the adapter is
        // reset to all 80, starting from the first.
        if (itemsInAdapter == 3) {
            adapter.clear();
            adapter.addItems(products);
        }
    }

    @Override
    public void onScroll(float scrollProgressPercent, float scrollXProgress) {
        // Only drags on the final card post messages; one is sent for every scroll event.
        if (swipeView.isLastCard()) {
            Message msg = Message.obtain();
            msg.what = 1;
            // A positive horizontal progress is a rightward drag; otherwise arg1 stays 0 and no
            // collect happens.
            if (scrollXProgress > 0) {
                msg.arg1 = SWIPE_RIGHT;
            }
            handler.sendMessage(msg);
        }
    }

    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Message 1 shows the toast only when none is showing, then always schedules message 0
            // one second later. Message 0 clears the flag, or, if it is already clear, drops the
            // remaining queued 0 messages. Example: drags at 0 and 100 ms give one toast; the 1000
            // ms message clears the flag and the 1100 ms one removes any leftovers.
            switch (msg.what) {
                case 0:
                    if (toastShowing) {
                        toastShowing = false;
                    } else {
                        handler.removeMessages(0);
                    }
                    break;
                case 1:
                    if (!toastShowing) {
                        toastShowing = true;
                        // On a rightward drag the top item is collected silently (NO_TOAST), so
                        // only the page toast appears.
                        if (adapter != null && !adapter.isEmpty() && msg.arg1 == SWIPE_RIGHT) {
                            collectProduct(adapter.getItemAt(0).itemCode, NO_TOAST);
                        }
                        ToastUtil2.show(context, getString(R.string.user_you_choose_no_next_pages));
                    }
                    handler.sendEmptyMessageDelayed(0, 1000);
                    break;
            }
            return false;
        }
    });

    @Override
    public void onClick(View v) {
    }

    /**
     * 获取商品列表
     */
    public void onEvent(BeanProductList bean) {
        // A success code fills the cards, an error code shows a network toast, and any other code
        // shows the server's description when one is present.
        if (bean.isSuccessCode()) {
            Logger.d("onEvent bean:" + bean.toString());
            // The list is appended; addItems notifies the view only when the adapter was empty.
            adapter.addItems(bean.data.list);
            products.clear();
            // products now refers to the response list itself, which later refills use.
            products = bean.data.list;
        } else if (bean.isErrorCode()) {
            ToastUtil2.show(context, getString(R.string.text_network_error));
        } else {
            if (!TextUtils.isEmpty(bean.desc)) {
                ToastUtil2.show(context, bean.desc);
            }
        }
    }

    /**
     * Both success and a non-error failure swipe the top card left, so it leaves without being
     * collected, since onLeftCardExit does nothing. A network error keeps the card in place.
     */
    public void onEvent(BeanResult bean) {
        if (bean != null) {
            if (bean.isSuccessCode()) {
                swipeView.swipeLeft();
                ToastUtil2.showSuccess(context, getString(R.string.user_you_choose_to_card));
            } else if (bean.isErrorCode()) {
                ToastUtil2.show(context, getString(R.string.text_network_error));
            } else {
                swipeView.swipeLeft();
                ToastUtil2.show(context, bean.desc);
            }
        }
    }

    public void onEvent(BeanCollectProduct bean) {
        if (bean != null) {
            if (bean.isSuccessCode()) {
                // Collects sent with NO_TOAST from the last-card handler succeed without a toast.
                if (bean.isEquals(SHOW_TOAST)) {
                    ToastUtil2.showSuccess(context, getString(R.string.user_you_choose_to_like));
                }
            } else if (bean.isErrorCode()) {
                ToastUtil2.show(context, getString(R.string.text_network_error));
            } else {
                // When a collect fails with a message, the top card is swiped left, as a failed
                // add to cart swipes it, so no other product is collected in its place.
                swipeView.swipeLeft();
                ToastUtil2.show(context, bean.desc);
            }
        }
    }

    /**
     * Backs the swipe view with an in-memory list whose index 0 is always the top card.
     */
    private class ProductAdapter extends BaseAdapter {

        ArrayList<ProductItem> items;

        public ProductAdapter() {
            super();
            this.items = new ArrayList<ProductItem>();
        }

        public void addItems(List<ProductItem> items) {
            // Items added to a non-empty list are not announced here; a later
            // notifyDataSetChanged, such as the one in removeItem or clear, reports them.
            if (isEmpty()) {
                this.items.addAll(items);
                ProductAdapter.this.notifyDataSetChanged();
            } else {
                this.items.addAll(items);
            }

        }

        public void clear() {
            this.items.clear();
            ProductAdapter.this.notifyDataSetChanged();
        }

        @Override
        public boolean isEmpty() {
            return this.items.isEmpty();
        }

        public void removeItem(int position) {
            // Out-of-range positions are ignored; for example, removeItem(0) on an empty list does
            // nothing.
            if (position > -1 && position < items.size()) {
                this.items.remove(position);
                ProductAdapter.this.notifyDataSetChanged();
            }
        }

        @Override
        public int getCount() {
            return this.items.size();
        }

        public ProductItem getItemAt(int position) {
            // Returns null past the end; for example, with two items, position 2 gives null.
            if (items == null || items.size() == 0 || items.size() <= position) {
                return null;
            }
            return this.items.get(position);
        }

        @Override
        public Object getItem(int position) {
            return getItemAt(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the item id, so ids are not stable across removals.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ProductItem talent = getItemAt(position);
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_new_item, parent, false);
            }
            // A fresh holder is made on every call and stored as the view's tag, which is how
            // onItemTouch finds the portrait view.
            ViewHolder holder = new ViewHolder();
            convertView.setTag(holder);
            holder.portraitView = (SimpleDraweeView) convertView.findViewById(R.id.portrait);
            holder.nameView = (TextView) convertView.findViewById(R.id.name);
            holder.educationView = (TextView) convertView.findViewById(R.id.education);
            holder.workYearView = (TextView) convertView.findViewById(R.id.work_year);

            holder.portraitView.setImageURI(Uri.parse(talent.itemLogoUrl));

            holder.nameView.setText(String.format("%s", talent.itemTitle));
            // The hint shows only when the bound text is empty.
            String hint = "暂无";
            holder.educationView.setHint(hint);
            holder.educationView.setText(talent.country);
            holder.workYearView.setHint(hint);
            // The price is shown after the currency unit string.
            holder.workYearView.setText(getString(R.string.dist_my_generalize_price_unit) + talent.salePrice);

            holder.addCartView = (ImageView) convertView.findViewById(R.id.addCartIV);
            holder.addLikeView = (ImageView) convertView.findViewById(R.id.addLikeIV);

            holder.addCartView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    boolean flagProductOver = false;
                    if (!flagProductOver) {
                        // Adds one unit of this product, with report parameters built from the
                        // current page tags.
                        CartApi.getInstance().addToCart(talent.itemCode, 1,
                                NetworkUtil.buildReportParams(getOtPtag(), getReportPtag(), Report.getInstance().currentPtag));
                    }
                }
            });

            holder.addLikeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // On the last card the product is collected directly, with a toast. Otherwise
                    // the card is swiped right, and the right-exit callback does the collecting.
                    if (swipeView.isLastCard()) {
                        collectProduct(talent.itemCode, SHOW_TOAST);
                    } else {
                        swipeView.swipeRight();
                    }
                }
            });
            return convertView;
        }
    }

    /**
     * Card subviews found by getView, kept on the card view's tag for touch hit-testing.
     */
    private static class ViewHolder {
        SimpleDraweeView portraitView;
        TextView nameView;
        CheckedTextView likeCheckBox;
        TextView educationView;
        TextView workYearView;
        TextView titleView;
        ImageView addCartView;
        ImageView addLikeView;
    }

}
