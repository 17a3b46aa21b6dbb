/*
 * Cart screen adapter: each list row is one cart category, and inside it an ExpandableListView
 * shows the category's activity groups, with the cart products of each group as their children.
 * Each row builds its own CartExpandableAdapter from two parallel lists, groups and their
 * carItemList lists, and keeps every group expanded. User actions do not change the model here:
 * quantity changes, deletion, selection and favourites go out as CartApi or UserApiClient calls.
 * The checkboxes are put back to their bound state after each click, so they show a new state only
 * when fresh data is bound. The context must be an ApActivity, because the quantity buttons cast
 * it to show a loading dialog.
 */
package com.dranerel.android.template.home.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranerel.android.R;
import com.dranerel.android.route.AppJsonRouter;
import com.dranerel.android.template.bean.CartActivity;
import com.dranerel.android.template.bean.CheckState;
import com.dranerel.android.template.bean.ProductSellout;
import com.dranerel.android.template.bean.inner.CartCategory;
import com.dranerel.android.template.bean.inner.CartProduct;
import com.dranerel.android.template.helper.CartHelper;
import com.dranerel.android.template.product.activity.ProductDetailActivity;
import com.dranerel.framework.api.service.CartApi;
import com.dranerel.framework.api.service.UserApiClient;
import com.dranerel.framework.base.activity.ApActivity;
import com.dranerel.framework.bean.AppJson;
import com.dranerel.framework.appjson.AppJsonParser;
import com.dranerel.framework.report.manager.Report;
import com.dranerel.framework.util.AppPrefs;
import com.dranerel.framework.util.DensityUtil;
import com.dranerel.framework.widget.adapter.recyclerview.CommonAdapter;
import com.dranerel.framework.widget.adapter.recyclerview.ViewHolderHelper;
import com.dranerel.framework.widget.dialog.ConfirmDialog;
import com.daimajia.swipe.SwipeLayout;
import com.facebook.drawee.view.SimpleDraweeView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class CartCategoryAdapter extends CommonAdapter<CartCategory> {

    public CartCategoryAdapter(Context context) {
        super(context, R.layout.item_cart, new ArrayList<CartCategory>());
    }

    @Override
    protected void convert(ViewHolderHelper holder, final CartCategory cartCategory, int position) {
        // The category header row is hidden when the adapter holds exactly one category and shown
        // for two or more.
        holder.setVisible(R.id.group_rl, getItemCount() != 1);

        holder.setText(R.id.group_title, cartCategory.name);

        CheckBox groupCheckbox = (CheckBox) holder.getView(R.id.group_check);
        groupCheckbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When onClick runs the CheckBox has already toggled, so isChecked is the state
                // the user asked for; the next line flips the box back, and the request carries
                // flag Y for a check or N for an uncheck.
                boolean isChecked = ((CheckBox) view).isChecked();
                ((CheckBox) view).setChecked(!isChecked);
                if (isChecked) {
                    CartApi.getInstance().getCartNumByParams(CartHelper.checkStatesToJson(CartHelper.getCategoryCheckStatesWithFlag(cartCategory, "Y")));
                } else {
                    CartApi.getInstance().getCartNumByParams(CartHelper.checkStatesToJson(CartHelper.getCategoryCheckStatesWithFlag(cartCategory, "N")));
                }

            }
        });
        //获取全选checkbox的状态
        boolean isAllChecked = CartHelper.isCategoryAllChecked(cartCategory);
        // setChecked does not fire the OnClickListener set above, so restoring the bound state
        // here sends no request.
        groupCheckbox.setChecked(isAllChecked);

        ExpandableListView cartList = (ExpandableListView) holder.getView(R.id.cart_list);
        cartList.setDividerHeight(0);
        cartList.setGroupIndicator(null);
        List<CartActivity> groupList = cartCategory.list;
        // childList runs parallel to groupList: entry i is the carItemList of group i, and
        // CartExpandableAdapter indexes both lists by the same group position.
        List<List<CartProduct>> childList = new ArrayList<>();
        for (CartActivity cartActivity : cartCategory.list) {
            childList.add(cartActivity.carItemList);
        }
        // A new adapter is built on every bind, so a recycled row never shows groups from a
        // category it held before.
        CartExpandableAdapter madapter = new CartExpandableAdapter(groupList, childList);
        cartList.setAdapter(madapter);
        if (groupList != null && groupList.size() > 0) {
            int groupCount = groupList.size();
            // Every group is expanded at once, and the group click listener below returns true to
            // consume clicks, so the user cannot collapse a group.
            for (int i = 0; i < groupCount; i++) {
                cartList.expandGroup(i);
            }
        }
        cartList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int groupPosition, long id) {
                return true;
            }
        });
    }

    /**
     * Opens the delete confirmation built by CartHelper; the item is removed through CartApi by
     * pid, and the dialog is dismissed, only on the positive button.
     */
    private void showDeleteConfirm(final String pid, final String pprd) {
        final ConfirmDialog deleteDialog = CartHelper.createDeleteConfirmDialog(context);
        deleteDialog.setOnDialogClickListener(new ConfirmDialog.DialogClickListener() {
            @Override
            public void onDialogClick(int tag, int which, Dialog dlg) {
                // Only the positive button removes the item. Other values do nothing here.
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    CartApi.getInstance().removeCartItem(pid);
                    deleteDialog.dismiss();
                }
            }
        });
        deleteDialog.show();
    }

    /**
     * View holder for a cart product row; getChildView creates it once per inflated view and
     * stores it in the view's tag for reuse.
     */
    public class CartProductHolder {
        public CheckBox checkBox;
        public TextView num;
        public TextView price;
        public TextView title;
        public SimpleDraweeView image;
        public RelativeLayout addButton;
        public RelativeLayout subtractButton;
        public ImageView likeIcon;
        public ImageView deleteIcon;
        public TextView limitText;
        public TextView originPrice;
        public SwipeLayout swipeLayout;
        public View bottomWrapper;

        public LinearLayout regulationLayout;
        public LinearLayout circleLayout;
        public LinearLayout collectionLayout;
        public TextView statusText;
        public View divider;
    }

    /**
     * View holder for an activity group header, cached in the view's tag in the same way as
     * CartProductHolder.
     */
    public class CartGroupHolder {
        public TextView activityName;
        public TextView salesLabel;
        public TextView rightLabel;
        public View parentLayout;
        public View divider;
    }

    /**
     * Expandable adapter over the two parallel lists; children must hold at least as many entries
     * as groups, in the same order, or getChildrenCount and getChildItem throw
     * IndexOutOfBoundsException.
     */
    class CartExpandableAdapter extends BaseExpandableListAdapter {
        List<CartActivity> groups;
        List<List<CartProduct>> children;

        CartExpandableAdapter(List<CartActivity> groups, List<List<CartProduct>> childList) {
            this.groups = groups;
            this.children = childList;
        }

        @Override
        public int getGroupCount() {
            return groups.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return children.get(groupPosition).size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return getGroupItem(groupPosition);
        }

        public CartActivity getGroupItem(int groupPosition) {
            return groups.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return getChildItem(groupPosition, childPosition);
        }

        public CartProduct getChildItem(int groupPosition, int childPosition) {
            return children.get(groupPosition).get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Ids are just positions and hasStableIds is false, so the list cannot track a product
            // across a data change by id.
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup viewGroup) {
            CartGroupHolder holder = null;
            if (convertView == null) {
                holder = new CartGroupHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_cart_group, viewGroup, false);
                holder.activityName = (TextView) convertView.findViewById(R.id.activity_name);
                holder.salesLabel = (TextView) convertView.findViewById(R.id.sales_lable);
                holder.rightLabel = (TextView) convertView.findViewById(R.id.right_lable);
                holder.parentLayout = convertView.findViewById(R.id.rl_parent);
                holder.divider = convertView.findViewById(R.id.divider);
                convertView.setTag(holder);
            } else {
                holder = (CartGroupHolder) convertView.getTag();
            }
            // A group without an activity hides its header and keeps only the divider: 10dp tall
            // in BC7 colour as a gap between groups, but 0 height for the first group so no gap
            // sits above it. Example: groups [no activity, no activity] give divider heights 0 and
            // 10dp.
            if (!getGroupItem(groupPosition).hasActivity) {
                holder.parentLayout.setVisibility(View.GONE);
                if (groupPosition != 0) {//非第一个没有活动的item显示没有活动item分割线
                    // The height is written into the existing LayoutParams on every branch,
                    // because a recycled header still carries the height set for whatever group it
                    // showed before.
                    holder.divider.getLayoutParams().height = DensityUtil.dp2px(context, 10.0f);//设置分隔view高度
                    holder.divider.setBackgroundColor(context.getResources().getColor(R.color.base_color_BC7));//设置分隔view背景
                } else {
                    holder.divider.getLayoutParams().height = 0;
                }
            } else {
                // A group with an activity gets a 0.5dp hairline divider in BC6 colour and shows
                // its name, sales label and preferential label.
                holder.divider.getLayoutParams().height = DensityUtil.dp2px(context, 0.5f);//设置分隔view高度
                holder.divider.setBackgroundColor(context.getResources().getColor(R.color.base_color_BC6));//设置分隔view背景
                holder.parentLayout.setVisibility(View.VISIBLE);
                holder.activityName.setText(getGroupItem(groupPosition).activityName);
                holder.salesLabel.setText(getGroupItem(groupPosition).salesLabel);
                holder.rightLabel.setText(getGroupItem(groupPosition).preferentialLabel);

                // The right label is visible only when activityURL is non-empty, and the click
                // handler checks the URL again before routing.
                holder.rightLabel.setVisibility(TextUtils.isEmpty(getGroupItem(groupPosition).activityURL) ? View.GONE : View.VISIBLE);

                holder.rightLabel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!TextUtils.isEmpty(getGroupItem(groupPosition).activityURL)) {
                            AppJson json = AppJsonParser.parse(getGroupItem(groupPosition).activityURL);
                            if (json == null) {
                                // The web page opens with an empty title, because groups carry no
                                // page title for their activity link.
                                AppJsonRouter.openWebPageNoPtag(context, "", getGroupItem(groupPosition).activityURL);
                            } else {
                                AppJsonRouter.openUrl(context, getGroupItem(groupPosition).activityURL);
                            }
                        }
                    }
                });
            }

            return convertView;
        }

        @Override
        public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup viewGroup) {
            CartProductHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.star_cart_detail_item, viewGroup, false);

                holder = new CartProductHolder();
                holder.title = (TextView) convertView.findViewById(R.id.tv_cart_product_name);
                holder.price = (TextView) convertView.findViewById(R.id.car_product_price);
                holder.image = (SimpleDraweeView) convertView.findViewById(R.id.iv_car_buy_image);
                holder.num = (TextView) convertView.findViewById(R.id.et_cart_product_num);
                holder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_select_item);
                holder.addButton = (RelativeLayout) convertView.findViewById(R.id.rl_add);
                holder.subtractButton = (RelativeLayout) convertView.findViewById(R.id.rl_subtract);
                holder.likeIcon = (ImageView) convertView.findViewById(R.id.like);
                holder.deleteIcon = (ImageView) convertView.findViewById(R.id.delete);
                holder.limitText = (TextView) convertView.findViewById(R.id.limitTV);
                holder.swipeLayout = (SwipeLayout) convertView.findViewById(R.id.swipeFrameView);
                holder.bottomWrapper = convertView.findViewById(R.id.bottom_wrapper_2);

                holder.regulationLayout = (LinearLayout) convertView.findViewById(R.id.regulationLL);
                holder.circleLayout = (LinearLayout) convertView.findViewById(R.id.circleLL);
                holder.collectionLayout = (LinearLayout) convertView.findViewById(R.id.collectionLL);
                holder.statusText = (TextView) convertView.findViewById(R.id.stutasTV);
                holder.divider = convertView.findViewById(R.id.divider);
                holder.originPrice = (TextView) convertView.findViewById(R.id.car_origin_price);
                convertView.setTag(holder);
            } else {
                holder = (CartProductHolder) convertView.getTag();
            }

            // Final copy so the click listeners below can close this row's swipe layout.
            final SwipeLayout swipeLayout = holder.swipeLayout;
            holder.swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);

            // The bottom_wrapper_2 view is pulled out from the right edge when the row is swiped
            // left, revealing the like and delete icons.
            holder.swipeLayout.addDrag(SwipeLayout.DragEdge.Right, holder.bottomWrapper);
            holder.swipeLayout.getSurfaceView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping the row surface only closes an open swipe; when the swipe is closed
                    // the tap does nothing.
                    if (swipeLayout.getOpenStatus() == SwipeLayout.Status.Open) {
                        swipeLayout.close(true);
                        swipeLayout.close(true);
                    }
                }
            });

            // Same lookup as getChildItem; item is final so every listener below acts on the
            // product bound at this position.
            final CartProduct item = children.get(groupPosition).get(childPosition);
            holder.title.setText(item.itemTitle);
            //这里是目前的价格, CartProduct.realPrice
            holder.price.setText(context.getString(R.string.rmb_params, item.realPrice.toString()));
            // salePrice is shown struck through as the original price and is hidden when it equals
            // 0, for example a salePrice of 0.00 hides it.
            holder.originPrice.setText(context.getString(R.string.rmb_params, item.salePrice.toString()));
            holder.originPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
            holder.originPrice.setVisibility(item.salePrice.floatValue() == 0.0f ? View.GONE : View.VISIBLE);
            holder.image.setImageURI(item.mainIcon);
            // Concatenating with "" uses the quantity's toString, so the box shows the amount as
            // it is stored.
            holder.num.setText("" + item.num);

            // The like state is also kept in the icon's tag, so the like click handler can read it
            // and flip it without touching the model.
            if (item.isLike.equals("Y")) {
                holder.likeIcon.setTag("Y");
                holder.likeIcon.setImageResource(R.drawable.bt_cart_favorite_selected);
            } else {
                holder.likeIcon.setTag("N");
                holder.likeIcon.setImageResource(R.drawable.bt_cart_favorite_default);
            }

            List<CartProduct.SalesPromotionBean> sellProList = item.salesPromotion;

            // The limit text shows only when the product has no sales promotions and maxBuy is
            // exactly 1; any promotion hides it.
            if (sellProList == null || sellProList.size() <= 0) {
                if (1 == item.maxBuy) {
                    holder.limitText.setVisibility(View.VISIBLE);
                } else {
                    holder.limitText.setVisibility(View.GONE);
                }
            } else {
                holder.limitText.setVisibility(View.GONE);
            }

            //库存为零 或者 每次限购数为零
            if (item.inventory != 0 && item.maxBuy != 0) {
                holder.collectionLayout.setVisibility(View.GONE);
                holder.circleLayout.setVisibility(View.GONE);

                holder.checkBox.setVisibility(View.VISIBLE);
                holder.regulationLayout.setVisibility(View.VISIBLE);
                holder.likeIcon.setVisibility(View.VISIBLE);

            } else {
                holder.collectionLayout.setVisibility(View.VISIBLE);
                holder.regulationLayout.setVisibility(View.GONE);
                holder.circleLayout.setVisibility(View.VISIBLE);

                holder.checkBox.setVisibility(View.GONE);
                holder.likeIcon.setVisibility(View.GONE);
                // This listener is set only in this branch; in the other branch the layout is
                // GONE, so a stale listener left on a recycled row cannot be clicked.
                holder.collectionLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // For a product already liked, the action sets its cart quantity to "0";
                        // otherwise it collects the product, passing a ProductSellout built from
                        // cid and pprd.
                        if ("Y".equals(item.isLike)) {
                            CartApi.getInstance().updateCartNum(item.cid, "0", item.pprd);
                        } else {
                            UserApiClient.initService().collectProduct(item.itemCode, new ProductSellout(item.cid, item.pprd));
                        }
                    }
                });
            }

            //商品下架
            if (!"UP".equals(item.putaway)) {
                holder.circleLayout.setVisibility(View.VISIBLE);
                holder.statusText.setText(R.string.product_sold_down);
            } else {
                holder.statusText.setText(R.string.product_sold_out);
            }

            // The title and the image both open ProductDetailActivity with the product's item
            // code.
            holder.title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(context, ProductDetailActivity.class);
                    intent.putExtra("EXTRA_ITEM_CODE", item.itemCode);
                    context.startActivity(intent);
                }
            });

            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(context, ProductDetailActivity.class);
                    intent.putExtra("EXTRA_ITEM_CODE", item.itemCode);
                    context.startActivity(intent);
                }
            });

            //右键加
            holder.addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((ApActivity) context).showLoadingDialog();
                    // Sends the current quantity plus one as a string, for example num 2 sends
                    // "3".
                    CartApi.getInstance().updateCartNum(item.cid, item.num.add(BigDecimal.ONE) + "", item.pprd);
                }
            });

            //右键减
            holder.subtractButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((ApActivity) context).showLoadingDialog();
                    // BigDecimal.equals also compares scale, so the delete confirmation opens only
                    // for a num equal to ONE in both value and scale. Any num greater than one by
                    // compareTo is lowered by one, for example 3 sends "2".
                    if ((item.num).equals(BigDecimal.ONE)) {
                        showDeleteConfirm(item.cid, item.pprd);
                    } else if (item.num.compareTo(BigDecimal.ONE) > 0) {
                        CartApi.getInstance().updateCartNum(item.cid, item.num.subtract(BigDecimal.ONE) + "", item.pprd);
                    }
                }
            });

            //左键喜欢
            holder.likeIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tag holds the like state; the icon and tag change at once, without
                    // waiting for the collect or remove request.
                    if (view.getTag().equals("Y")) {
                        UserApiClient.initService().removeCollectProduct(item.itemCode);
                        view.setTag("N");
                        ((ImageView) view).setImageResource(R.drawable.bt_cart_favorite_default);
                    } else {
                        Report.getInstance().reportEvent("11018.2.1", AppPrefs.getUin());
                        UserApiClient.initService().collectProduct(item.itemCode);
                        view.setTag("Y");
                        ((ImageView) view).setImageResource(R.drawable.bt_cart_favorite_selected);
                    }
                    // The swipe is closed after either action so the row returns to its surface
                    // view.
                    swipeLayout.close(true);
                }
            });

            holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Deleting from the swipe menu uses the same confirmation as lowering a
                    // quantity of one.
                    showDeleteConfirm(item.cid, item.pprd);
                    swipeLayout.close(true);
                }
            });

            // The checkbox shows selectFlag "Y" as checked; any other value, including null, shows
            // unchecked.
            holder.checkBox.setChecked("Y".equals(item.selectFlag));
            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Same pattern as the category checkbox: the toggled state becomes this
                    // product's Y or N in a one-element check list, the box is flipped back, and
                    // the request is sent.
                    ArrayList<CheckState> checkStates = new ArrayList<>();
                    checkStates.add(new CheckState(item.cid, ((CheckBox) view).isChecked() ? "Y" : "N"));
                    ((CheckBox) view).setChecked(!((CheckBox) view).isChecked());
                    CartApi.getInstance().getCartNumByParams(CartHelper.checkStatesToJson(checkStates));
                }
            });

            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }
    }

}
