/*
 * Shows the shopping cart and lets the user select items, change quantities, delete or favorite
 * items, and start checkout. Server calls go through CartManager, OrderApi, AddrApi and
 * FavoriteManager. Their replies come back as event-bus events, with a sticky registration made in
 * onStart and removed in onStop. Each cart reply flattens the grouped CartInfo into products,
 * restores selection from selectedPids, recomputes the total and hands the list to the adapter.
 * selectedPids and each product's isSelect form the shared selection state, which the rows, the
 * select-all box and the pay button all read and write. Checkout sends a pre-order string built
 * from the selected items, and a successful pre-order reply opens PayActivity.
 */
package com.dranerel.android.module.home.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranerel.android.R;
import com.dranerel.android.base.util.ActivityRouter;
import com.dranerel.framework.util.ImageLoader;
import com.dranerel.android.base.widget.ApView;
import com.dranerel.framework.widget.view.ToastUtil2;
import com.dranerel.framework.widget.adapter.BaseListAdapter;
import com.dranerel.framework.widget.adapter.ViewHolder;
import com.dranerel.android.template.addr.activity.AddressAddActivity;
import com.dranerel.android.module.home.helper.CartRefreshHelper;
import com.dranerel.android.module.order.activity.PayActivity;
import com.dranerel.android.template.product.activity.ProductDetailActivity;
import com.dranerel.android.module.product.activity.ProductSelectActivity;
import com.dranerel.framework.util.Logger;
import com.dranerel.lib.base.util.MoneyFormatter;
import com.dranerel.lib.module.addr.manager.AddrApi;
import com.dranerel.lib.module.cart.manager.CartManager;
import com.dranerel.lib.module.cart.bean.CartDelete;
import com.dranerel.lib.module.cart.bean.CartGetCartList;
import com.dranerel.lib.module.cart.bean.CartInfo;
import com.dranerel.lib.module.cart.bean.CartProductInfo;
import com.dranerel.lib.module.cart.bean.CartProducts;
import com.dranerel.lib.module.cart.bean.CartSet;
import com.dranerel.lib.module.cart.bean.ListProduct;
import com.dranerel.lib.module.favorite.api.FavoriteManager;
import com.dranerel.lib.module.favorite.bean.FavoriteAdd;
import com.dranerel.lib.module.order.bean.OrderCreatePreOrder;
import com.dranerel.lib.module.order.manager.OrderApi;
import com.dranerel.framework.util.AppPrefs;
import com.daimajia.swipe.SwipeLayout;
import com.facebook.drawee.view.SimpleDraweeView;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CartView extends ApView implements View.OnClickListener {
    // 添加地址的请求码
    public static final int requestCodeAddress = 144;
    private ListView cartListView;
    private TextView notifyText;
    private View loadingView;
    private CartProductAdapter cartAdapter;
    private boolean isInitialized = false;
    private String action;

    /**
     * Flat list of all products from the latest cart, delete or set reply; null until the first
     * such reply arrives.
     */
    private List<CartProducts> products;

    // 保存用户已经选择的产品id
    private Set<String> selectedPids = new HashSet<>();
    private LinearLayout emptyLayout;
    private RelativeLayout cartLayout;
    private TextView selectProductText;
    private LinearLayout payLayout;
    private CheckBox selectAllBox;
    private TextView totalPriceText;
    private Button payButton;
    /**
     * Built during field initialization, before the constructor body runs. It is registered
     * between onResume and onPause or onStop, and its callback asks CartManager for a fresh cart.
     */
    private CartRefreshHelper cartRefreshHelper = new CartRefreshHelper(getActivity());

    public CartView(Context context) {
        super(context);

        cartRefreshHelper.setCallback(new CartRefreshHelper.CartRefreshCallback() {
            @Override
            public void onRefresh() {
                // The fresh cart arrives later as a CartGetCartList event.
                CartManager.getInstance(CartView.this.context.getApplicationContext()).getCartList();
            }
        });

        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with this as the root, so findViewById on this finds the layout's views.
        rootView = inflater.inflate(R.layout.cart_fragment, this);
        initViews();
    }

    public void setAction(String action) {
        this.action = action;
    }

    private View rootView;

    private void initViews() {
        notifyText = (TextView) rootView.findViewById(R.id.notifyTV);
        loadingView = rootView.findViewById(R.id.loadingPB);

        cartAdapter = new CartProductAdapter(context);
        cartListView = (ListView) rootView.findViewById(R.id.cartLV);
        // The adapter starts empty and is filled only by the event handlers.
        cartListView.setAdapter(cartAdapter);

        // 空购物车与购物车列表
        emptyLayout = (LinearLayout) findViewById(R.id.ll_null);
        cartLayout = (RelativeLayout) findViewById(R.id.rl_cart);
        selectProductText = (TextView) findViewById(R.id.tv_select_product);
        selectProductText.setOnClickListener(this);

        // 购物车总计状态
        payLayout = (LinearLayout) findViewById(R.id.ll_pay);
        selectAllBox = (CheckBox) findViewById(R.id.cb_selectAll);
        totalPriceText = (TextView) findViewById(R.id.tv_all_price);
        payButton = (Button) findViewById(R.id.btn_pay);
        payButton.setOnClickListener(this);
    }

    /**
     * 加入收藏夹
     */
    public void onEvent(FavoriteAdd bean) {
        // Shows a toast only when both the bean and its obj are present.
        if (bean != null && bean.obj != null) {
            if (bean.errCode == 0) {
                ToastUtil2.show(context, context.getString(R.string.product_detail_title_collect_success));
            } else if (bean.errCode == 10086) {
                ToastUtil2.show(context, context.getString(R.string.text_network_error));
            } else {
                ToastUtil2.show(context, bean.errMsg);
            }
        }
    }

    public void onEvent(CartGetCartList bean) {
        String sid = AppPrefs.getSid();
        Logger.i("sid:" + sid);

        if (bean.errCode == 0) {
            if (bean == null || bean.obj == null) {
                return;
            }

            payLayout.setVisibility(View.VISIBLE);

            // buildProductList restores selection from selectedPids, but setAllSelected(true) then
            // overrides it. Every product of a fresh cart list starts selected, and all of its
            // pids go into selectedPids.
            products = buildProductList(bean.obj);

            // 默认全选
            setAllSelected(true);

            // 重新计算购物车数据
            updateSummary();

            cartAdapter.setData(products);
            // Installs the select-all listener; each cart-list reply sets it again, replacing the
            // previous one.
            bindSelectAll();
            Logger.i("get CartGetCartList success");
        } else {
            ToastUtil2.show(context, context.getString(R.string.text_network_error));
            Logger.e("get CartGetCartList code = " + bean.errCode);
        }

        // The empty or list layout follows the adapter count after handling, so a failed reply
        // keeps the layout that matches the previous data.
        if (cartAdapter.getCount() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
            cartLayout.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.GONE);
            cartLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 监听删除购物车产品列表
     */
    public void onEvent(CartDelete bean) {
        if (bean.errCode == 0) {
            if (bean == null || bean.obj == null) {
                return;
            }

            payLayout.setVisibility(View.VISIBLE);

            // Unlike the cart-list handler, there is no setAllSelected here: the remaining items
            // keep the selection restored from selectedPids.
            products = buildProductList(bean.obj);

            // 重新计算购物车数据
            updateSummary();

            Logger.e(products.toString());
            cartAdapter.setData(products);
            Logger.i("get CartGetCartList success");
        } else {
            ToastUtil2.show(context, context.getString(R.string.text_network_error));
            Logger.e("get CartGetCartList code = " + bean.errCode);
        }

        if (cartAdapter.getCount() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
            cartLayout.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.GONE);
            cartLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 批量编辑购物车接口的返回的监听
     */
    public void onEvent(CartSet bean) {
        if (bean.errCode == 0) {
            if (bean == null || bean.obj == null) {
                return;
            }

            // Selection is again restored from selectedPids; the pay bar and the empty/list
            // layouts are left as they were.
            products = buildProductList(bean.obj);

            // 重新计算购物车数据
            updateSummary();

            Logger.e(products.toString());
            cartAdapter.setData(products);
            Logger.i("get CartSet success");
        } else {
            ToastUtil2.show(context, context.getString(R.string.text_network_error));
            Logger.e("get CartSet code = " + bean.errCode);
        }
    }

    /**
     * 监听创建预订单的接口
     */
    public void onEvent(OrderCreatePreOrder bean) {
        if (bean.errCode == 10086) {
            ToastUtil2.show(context, context.getString(R.string.text_network_error));
        } else if (bean.errCode == 601) {
            ToastUtil2.show(context, context.getString(R.string.tip_add_address));
            Intent addrIntent = new Intent(context, AddressAddActivity.class);
            addrIntent.putExtra("enter_action", "enter_from_center");
            getActivity().startActivityForResult(addrIntent, requestCodeAddress);
        } else if (bean.errCode == 0) {
            Intent intent = new Intent(context, PayActivity.class);
            // The returned pre-order id is passed as the preorderid extra.
            intent.putExtra("preorderid", bean.obj);

            // 封装预订单对象
            CartProductInfo mCartProductInfo = new CartProductInfo();
            for (int i = 0; i < products.size(); i++) {
                CartProducts cartProducts = products.get(i);
                if (cartProducts.isSelect) {
                    ListProduct mListProduct = new ListProduct();
                    mListProduct.name = cartProducts.name;
                    mListProduct.num = cartProducts.num;
                    mListProduct.pid = cartProducts.pid;
                    mListProduct.logourl = cartProducts.logourl;
                    mListProduct.price = cartProducts.price;
                    mCartProductInfo.list.add(mListProduct);
                }
            }
            intent.putExtra("EXTRA_PRODUCT_LIST", mCartProductInfo);

            Logger.i("传输前的ID：" + bean.obj);
            context.startActivity(intent);
        } else {
            ToastUtil2.show(context, bean.errMsg);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode is not checked, so either RESULT_OK or a result code of 144 from any
        // request re-sends the pre-order with the current selection.
        if (resultCode == Activity.RESULT_OK) {
            OrderApi.getInstance(context.getApplicationContext()).createPreOrder(buildPreOrderInfo());
        } else if (resultCode == requestCodeAddress) {
            OrderApi.getInstance(context.getApplicationContext()).createPreOrder(buildPreOrderInfo());
        }
    }

    /**
     * 获得预订单字符串
     */
    private String buildPreOrderInfo() {
        // Each selected product adds pid,num###. For example, A with qty 2 and B with qty 1 give
        // A,2###B,1###, keeping the trailing separator.
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < products.size(); i++) {
            CartProducts cartProducts = products.get(i);
            if (cartProducts.isSelect) {
                sb.append(cartProducts.pid);
                sb.append(",");
                sb.append(cartProducts.num);
                sb.append("###");
            }
        }
        try {
            URLEncoder.encode(sb.toString(), "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        Logger.e("buildPreOrderUrl =   " + sb.toString());
        return sb.toString();
    }

    /**
     * 构建购物车产品列表，并恢复已选择的状态
     */
    private List<CartProducts> buildProductList(List<CartInfo> cartList) {
        List<CartProducts> productsList = new ArrayList<CartProducts>();
        List<CartProducts> groupProducts;
        int iSize = cartList.size();
        for (int i = 0; i < iSize; i++) {
            groupProducts = new ArrayList<CartProducts>();
            // The list is new, but its items are the reply's own objects, so isSelect is set on
            // those objects.
            groupProducts.addAll(cartList.get(i).cartProducts);

            int jSize = groupProducts.size();
            for (int j = 0; j < jSize; j++) {
                CartProducts cartProducts = groupProducts.get(j);
                // Marks a product as selected if its pid was selected before the reload.
                cartProducts.isSelect = isPidSelected(cartProducts.pid);
                productsList.add(cartProducts);
            }
        }
        Logger.e("buildList mSelectedPids" + selectedPids);
        Logger.e("buildList productsList " + productsList.toString());
        return productsList;
    }

    private boolean isPidSelected(String pid) {
        // Compares by equals, giving the same answer as selectedPids.contains(pid).
        for (String str : selectedPids) {
            if (str.equals(pid)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        if (v == selectProductText) {
            // 选择产品，未登录时先登录
            if (AppPrefs.getSid().length() > 35) {
                Intent selectProduct = new Intent(context, ProductSelectActivity.class);
                context.startActivity(selectProduct);
            } else {
                ActivityRouter.openLogin(getActivity(), false);
            }
        } else if (v == payButton) {
            // Counts the selected products; checkout proceeds only when there is at least one.
            int length = 0;
            for (int i = 0; i < products.size(); i++) {
                CartProducts cartProducts = products.get(i);
                if (cartProducts.isSelect) {
                    length++;
                }
            }
            if (length > 0) {
                // 结算前需要先登录
                if (AppPrefs.getSid().length() > 35) {
                    String preOrderInfo = buildPreOrderInfo();
                    Logger.i("preOrderInfo:" + preOrderInfo);
                    // The pre-order reply is handled in onEvent(OrderCreatePreOrder); the address
                    // query is sent alongside it.
                    OrderApi.getInstance(context.getApplicationContext()).createPreOrder(preOrderInfo);
                    AddrApi.getInstance(context.getApplicationContext()).queryAddress();
                } else {
                    ActivityRouter.openLogin(getActivity(), true);
                }
            } else {
                ToastUtil2.show(context, getResources().getString(R.string.cart_tip_no_product_select));
            }
        }
    }

    /**
     * 重新计算价格
     */
    private void updateSummary() {
        if (products != null) {
            int selectLength = 0;
            double allPrice = 0.0;
            for (int i = 0; i < products.size(); i++) {
                CartProducts cartProduct = products.get(i);
                if (cartProduct.isSelect) {
                    selectLength++;
                    // Parses price and num as doubles, so a price of 12.5 with num 2 adds 25.0; a
                    // non-numeric string throws NumberFormatException.
                    Double price = Double.parseDouble(cartProduct.price);
                    Double num = Double.parseDouble(cartProduct.num);
                    allPrice += price * num;
                }
            }
            // The select-all box is checked only when every product is selected; an empty list
            // gives 0 == 0, so it ends up checked.
            if (selectLength == products.size()) {
                selectAllBox.setChecked(true);
            } else {
                selectAllBox.setChecked(false);
            }
            // Formats the double's string form, e.g. 25.0, through MoneyFormatter.
            totalPriceText.setText(MoneyFormatter.format("" + allPrice));
        }
    }

    /**
     * 全选的点击监听
     */
    public void bindSelectAll() {
        selectAllBox.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click has already toggled the box, so its new state is applied to all
                // products.
                boolean isChecked = selectAllBox.isChecked();
                setAllSelected(isChecked);
                // 重新计算购物车数据
                updateSummary();
                // Redraws the rows so their checkboxes follow the new isSelect values.
                cartAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 设置所有产品选择状态
     */
    public void setAllSelected(boolean isChecked) {
        // With true, every pid is added to selectedPids; with false, selectedPids is cleared. An
        // empty products list leaves selectedPids unchanged.
        for (int i = 0; i < products.size(); i++) {
            products.get(i).isSelect = isChecked;
            if (isChecked) {
                selectedPids.add(products.get(i).pid);
            } else {
                selectedPids.clear();
            }
        }
    }

    /**
     * 删除产品,弹出dialog确认
     */
    private void showDeleteDialog(final String pid) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setTitle(R.string.text_notify);
        dialog.setMessage(R.string.cart_delete_desc);
        dialog.setPositiveButton(R.string.text_confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The result comes back as a CartDelete event, which rebuilds the list.
                CartManager.getInstance(context.getApplicationContext()).deleteProduct(pid, "0");
                dialog.dismiss();
            }
        });

        dialog.setNegativeButton(R.string.text_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    @Override
    public void onStart() {
        super.onStart();
        // A sticky registration also delivers, right away, the last sticky event of each type this
        // view handles.
        EventBus.getDefault().registerSticky(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // While stopped, the view gets no bus events and no cart refresh callbacks.
        EventBus.getDefault().unregister(this);
        if (cartRefreshHelper != null) {
            cartRefreshHelper.unregister();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (cartRefreshHelper != null) {
            // Paired with the unregister in onPause and onStop.
            cartRefreshHelper.register();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (cartRefreshHelper != null) {
            cartRefreshHelper.unregister();
        }
    }

    /**
     * Non-static inner class, so its row listeners can reach selectedPids, selectAllBox,
     * showDeleteDialog and updateSummary.
     */
    public class CartProductAdapter extends BaseListAdapter<CartProducts> {
        public CartProductAdapter(Context context) {
            super(context, R.layout.cart_detail_item);
        }

        @Override
        protected void convert(ViewHolder helper, final CartProducts cartProducts) {
            final SimpleDraweeView mItemProductImageView = (SimpleDraweeView) helper.getView(R.id.iv_car_buy_image);
            final TextView mItemProductName = (TextView) helper.getView(R.id.tv_cart_product_name);
            final TextView mItemProductPrice = (TextView) helper.getView(R.id.car_product_price);
            final TextView mItemProductSubtract = (TextView) helper.getView(R.id.bt_cart_product_subtract);// -
            final TextView mItemProductAdd = (TextView) helper.getView(R.id.bt_cart_product_add);// +
            final CheckBox mItemProductSelect = (CheckBox) helper.getView(R.id.cb_select_item);
            final TextView mItemProductNum = (TextView) helper.getView(R.id.et_cart_product_num);
            final View limitTV = helper.getView(R.id.limitTV);


            final SwipeLayout swipeFrameView = (SwipeLayout) helper.getView(R.id.swipeFrameView);
            // 滑动的模式
            swipeFrameView.setShowMode(SwipeLayout.ShowMode.PullOut);
            swipeFrameView.addDrag(SwipeLayout.DragEdge.Right, helper.getView(R.id.bottom_wrapper_2));

            swipeFrameView.getSurfaceView().setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping an open row closes it; tapping a closed row acts like a click on its
                    // checkbox.
                    if (swipeFrameView.getOpenStatus() == SwipeLayout.Status.Open) {
                        swipeFrameView.close(true);
                    } else {
                        mItemProductSelect.performClick();
                    }
                }
            });

            // 删除
            swipeFrameView.findViewById(R.id.delete).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    swipeFrameView.close(true);
                    // The row closes first, and then the confirmation dialog asks before the
                    // delete is sent.
                    showDeleteDialog(cartProducts.pid);
                }
            });

            // 喜欢（添加到收藏夹）
            swipeFrameView.findViewById(R.id.like).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    swipeFrameView.close(true);
                    // Uses the same sid-length check as checkout before adding to favorites.
                    if (AppPrefs.getSid().length() > 35) {
                        FavoriteManager.getInstance(CartView.this.context.getApplicationContext()).addFavorite(cartProducts.pid);
                    } else {
                        ActivityRouter.openLogin(CartView.this.getActivity(), false);
                    }
                }
            });


            // 购物车中的短标题显示
            if (TextUtils.isEmpty(cartProducts.subtitle_v2)) {
                if (TextUtils.isEmpty(cartProducts.name)) {
                    mItemProductName.setText(cartProducts.title_v2);
                } else {
                    mItemProductName.setText(cartProducts.name);
                }
            } else {
                mItemProductName.setText(cartProducts.subtitle_v2);
            }

            mItemProductPrice.setText(MoneyFormatter.format(cartProducts.price));
            mItemProductNum.setText(cartProducts.num);
            // 减 1
            mItemProductSubtract.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    String num = mItemProductNum.getText().toString().trim();
                    // At quantity 1, minus asks to delete the item instead of sending 0; otherwise
                    // it sends the displayed number minus 1.
                    if (num.equals("1")) {
                        showDeleteDialog(cartProducts.pid);
                    } else {
                        Integer numInt = Integer.valueOf(num);
                        CartManager.getInstance(CartView.this.context.getApplicationContext()).updateNum(cartProducts.pid, "" + (numInt - 1));
                    }
                }
            });
            // 加 1
            mItemProductAdd.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    String num = mItemProductNum.getText().toString().trim();
                    // The displayed text is compared as a string with maxbuy; at the limit a toast
                    // shows, otherwise the displayed number plus 1 is sent.
                    if (num.equals(cartProducts.maxbuy)) { // 达到购买上限时不能再添加
                        ToastUtil2.show(CartView.this.context, R.string.cart_sorry_more);
                    } else {
                        Integer numInt = Integer.valueOf(num);
                        CartManager.getInstance(CartView.this.context.getApplicationContext()).updateNum(cartProducts.pid, "" + (numInt + 1));
                    }
                }
            });

            // 点击跳转到产品详情
            mItemProductImageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("EXTRA_ITEM_CODE", cartProducts.pid);
                    intent.setClass(CartView.this.context, ProductDetailActivity.class);
                    CartView.this.context.startActivity(intent);
                }
            });

            mItemProductSelect.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleSelect(mItemProductSelect, cartProducts);
                }
            });
            // setChecked does not fire the OnClickListener, so binding a row never changes the
            // selection.
            mItemProductSelect.setChecked(cartProducts.isSelect);

            ImageLoader.display(mItemProductImageView, cartProducts.logourl);
            // The limit label shows only when maxbuy is "1".
            if ("1".equals(cartProducts.maxbuy)) {
                limitTV.setVisibility(View.VISIBLE);
            } else {
                limitTV.setVisibility(View.GONE);
            }
        }


        /**
         * 切换 产品的选择状态
         */
        private void toggleSelect(CheckBox mItemProductSelect, CartProducts cartProducts) {
            // The click has already toggled the box, so isChecked is the new state and it is
            // copied into the product and selectedPids.
            boolean isChecked = mItemProductSelect.isChecked();
            mItemProductSelect.setChecked(isChecked);
            cartProducts.isSelect = isChecked;
            if (isChecked) {
                selectedPids.add(cartProducts.pid);
            } else {
                // Unchecking any item clears select-all; checking one doesn't set it here, but
                // updateSummary checks it once all items are selected.
                selectAllBox.setChecked(false);
                selectedPids.remove(cartProducts.pid);
            }
            updateSummary();
        }
    }

}
