/*
 * Shows a bottom popup where the user picks one value in each attribute row of a product, sets a
 * quantity and confirms an add-to-cart or buy-now action. show() inflates the layout;
 * measurePopupHeight binds the view fields, builds one tag row per catena through
 * AttributeSelector and sizes the window; updateProductInfo and a first onAttributeClicked pass
 * then fill in the image, price, title and value states. AttributeSelector gives each attribute
 * value a prime and treats a set of choices as available when their product divides some SKU's
 * primeSum; a full selection whose product equals a primeSum is that SKU. Results go out through
 * AttributeListener: onShow, onDismiss, onSkuSelected and onConfirm.
 */
package com.dranerel.android.template.product.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranerel.android.R;
import com.dranerel.android.template.bean.BeanMoreStandard;
import com.dranerel.android.template.bean.BeanProductDetail;
import com.dranerel.android.template.bean.inner.ProductDetailAttr;
import com.dranerel.framework.base.activity.ApActivity;
import com.dranerel.framework.util.ImageLoader;
import com.dranerel.framework.util.Logger;
import com.dranerel.framework.util.TimeUtils;
import com.dranerel.framework.widget.flowlayout.FlowAdapter;
import com.dranerel.framework.widget.flowlayout.FlowLayout;
import com.dranerel.framework.widget.flowlayout.TagFlowLayout;
import com.dranerel.framework.widget.flowlayout.TagView;
import com.dranerel.framework.widget.view.ToastUtil2;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.Set;

/**
 * 商品属性弹窗
 * 
 */
public class ProductAttributePopup implements View.OnClickListener {
  //加入购物车，立即购买,选择属性模式
  public static final int MODE_ADD_CART = 1, MODE_BUY_NOW = 2, MODE_SELECT = 3;
  private Context context;
  private View popupView;

  // 属性布局
  private LinearLayout attrLayout;
  // 图片
  private SimpleDraweeView image;
  // 标题
  private TextView titleText;
  // 价格
  private TextView priceText;
  // 购买数量
  public TextView buyNumText;
  // 关闭窗口按钮
  private View closeButton;
  // 数量减按钮
  private View reductionView;
  // 数量加按钮
  private View addView;
  // 当前选中的数量
  public TextView numText;
  // 确定按钮
  public Button confirmButton;
  // 整个控制部分的view(用于未选中属性时隐藏)
  public View controlView;
  // 可关闭的透明区域
  private View popRoot;
  // 全局相关
  public PopupWindow popupWindow;
  // 加入购物车和立即购买二合一模式下的加入购物车按钮
  private View addCartButton;
  // 加入购物车和立即购买二合一模式下的立即购买按钮
  private View buyButton;
  // 加入购物车和立即购买二合一模式下的控制整体
  private View buyLayout;
  // 属性选择状态的管理
  private AttributeSelector selector;
  // 当前选中数量
  public int quantity = 1;

  /**
   * Called without a null check on show, on every dismiss, on confirm and on a matched SKU, so it
   * must be non-null from construction onward.
   */
  public AttributeListener listener;

  public ProductAttributePopup(AttributeListener listener) {
    this.listener = listener;
    // The rule is fixed to RULE_FULL_STATUS here, so handleClick always takes the updateStatuses
    // path for this popup; the one selector is reused on every show().
    selector = AttributeSelector.getInstance(AttributeSelector.RULE_FULL_STATUS);
  }

  @Override
  public void onClick(View v) {
    // One handler for every control; measurePopupHeight registers it on the close, minus, plus,
    // confirm, root, add-cart and buy views.
    switch (v.getId()) {
      case R.id.reductionTV:
        // Quantity never drops below 1; at 1 the tap changes nothing and only refreshes the button
        // states.
        if (quantity > 1) {
          quantity--;
          numText.setText("" + quantity);
          buyNumText.setText(context.getString(R.string.product_attr_num, quantity));
        }
        updateQuantityButtons();
        break;
      case R.id.addTV:
        // Upper bound is the product's maxBuyCount: with a maximum of 3 and quantity 3 the tap is
        // ignored and updateQuantityButtons leaves the plus button disabled.
        if (quantity < Integer.valueOf(selector.getProductDetail().data.maxBuyCount).intValue()) {
          quantity++;
          numText.setText("" + quantity);
          buyNumText.setText(context.getString(R.string.product_attr_num, quantity));
        }
        updateQuantityButtons();
        break;
      case R.id.closeBtn:
      // popRL is the transparent area around the panel, so tapping outside the content closes the
      // popup like the close button.
      case R.id.popRL:
        popupWindow.dismiss();
        break;
      case R.id.confirmBtn: {
        // An incomplete selection only shows a toast and keeps the popup open; the same check
        // guards the add-cart and buy buttons below.
        if (!selector.isAllSelected()) {
          ToastUtil2.show(context, context.getString(R.string.product_attr_sorry_attr));
          break;
        }
        popupWindow.dismiss();
        // The tag is the mode set in show(), so the single confirm button reports whichever mode
        // the popup was opened with.
        int mode = (int) v.getTag();
        listener.onConfirm(mode, quantity);
      }
      break;
      case R.id.popAddCartBtn:
        if (!selector.isAllSelected()) {
          ToastUtil2.show(context, context.getString(R.string.product_attr_sorry_attr));
          break;
        }
        // Dismissing first means the listener's onDismiss runs before onConfirm.
        popupWindow.dismiss();
        listener.onConfirm(MODE_ADD_CART, quantity);
        break;
      case R.id.popBuyBtn:
        if (!selector.isAllSelected()) {
          ToastUtil2.show(context, context.getString(R.string.product_attr_sorry_attr));
          break;
        }
        popupWindow.dismiss();
        listener.onConfirm(MODE_BUY_NOW, quantity);
        break;
    }
  }

  /**
   * 显示属性弹窗
   *
   * @param activity
   * @param mode 显示模式
   * @param productDetail 当前商品
   * @param moreSkuBean sku属性列表
   * @param flagNoSVip
   */
  public void show(ApActivity activity, int mode, BeanProductDetail productDetail, BeanMoreStandard moreSkuBean, boolean flagNoSVip) {
    context = activity;
    // The selector's lists are indexed in step with the catena rows, so entries from an earlier
    // show() must be dropped before new rows are added.
    selector.clearViews();
    selector.setMoreStandard(moreSkuBean);
    selector.setProductDetail(productDetail);
    popupView = View.inflate(context, R.layout.product_attribute_pop, null);
    popupView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    // Besides returning the height, this binds every view field and builds the rows, so it has to
    // run before confirmButton, updateProductInfo and onAttributeClicked touch those fields.
    int height = measurePopupHeight(popupView, mode, flagNoSVip);
    confirmButton.setTag(mode);
    updateProductInfo(productDetail, flagNoSVip);
    // Initial pass with no clicked view: preselected values keep status 2, the others get 1 or 3,
    // and the title and price range are set; fromUser is false so no SKU is reported yet, and
    // flagNoSVip is passed as flagProductOver, which forces the hint title and quantity 1.
    onAttributeClicked(false, flagNoSVip, null);
    // Focusable window sized to the measured height, so taps go to the popup until it is
    // dismissed.
    popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, height, true);
    popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    popupWindow.setOutsideTouchable(true);
    popupWindow.setAnimationStyle(R.style.AnimBottom);
    popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_have_share_top_pop));
    // onDismiss fires on every dismiss, including the ones that come just before onConfirm.
    popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
      @Override
      public void onDismiss() {
        listener.onDismiss();
      }
    });
    // Anchored at the bottom of the activity's R.id.main view; onShow is called only after the
    // window is shown.
    popupWindow.showAtLocation(activity.findViewById(R.id.main), Gravity.BOTTOM, 0, 0);
    listener.onShow();
  }

  /**
   * 根据属性个数计算出弹窗的高度
   *
   * @param popupView
   * @param mode
   * @param flagNoSVip
   * @return
   */
  private int measurePopupHeight(View popupView, int mode, boolean flagNoSVip) {
    // Height is built up in pixels: each attribute row plus the fixed sections and margins, then
    // capped.
    int height = 0;
    DisplayMetrics metric = context.getResources().getDisplayMetrics();
    // Each show starts again at quantity 1.
    quantity = 1;
    attrLayout = (LinearLayout) popupView.findViewById(R.id.attrLL);
    image = (SimpleDraweeView) popupView.findViewById(R.id.imageIV);
    titleText = (TextView) popupView.findViewById(R.id.titleTV);
    priceText = (TextView) popupView.findViewById(R.id.priceTV);
    buyNumText = (TextView) popupView.findViewById(R.id.buyNumTV);
    closeButton = popupView.findViewById(R.id.closeBtn);
    reductionView = popupView.findViewById(R.id.reductionTV);
    addView = popupView.findViewById(R.id.addTV);
    numText = (TextView) popupView.findViewById(R.id.numTV);
    confirmButton = (Button) popupView.findViewById(R.id.confirmBtn);
    controlView = popupView.findViewById(R.id.controlView);
    popRoot = popupView.findViewById(R.id.popRL);
    addCartButton = popupView.findViewById(R.id.popAddCartBtn);
    buyButton = popupView.findViewById(R.id.popBuyBtn);
    buyLayout = popupView.findViewById(R.id.buyLL);
    // A single-SKU product (single "Y") in MODE_SELECT gets one confirm button with buy text; any
    // other product in MODE_SELECT gets the add-cart and buy pair, and the other modes get a plain
    // confirm button.
    if (selector.getProductDetail().data.single.equals("Y") && mode == MODE_SELECT) {
      confirmButton.setText(R.string.product_detail_title_buy);
      buyLayout.setVisibility(View.GONE);
      confirmButton.setVisibility(View.VISIBLE);
    } else {
      confirmButton.setText(R.string.text_confirm);
      buyLayout.setVisibility(mode == MODE_SELECT ? View.VISIBLE : View.GONE);
      confirmButton.setVisibility(mode != MODE_SELECT ? View.VISIBLE : View.GONE);
    }
    // 设置监听事件
    closeButton.setOnClickListener(this);
    reductionView.setOnClickListener(this);
    addView.setOnClickListener(this);
    confirmButton.setOnClickListener(this);
    popRoot.setOnClickListener(this);
    addCartButton.setOnClickListener(this);
    buyButton.setOnClickListener(this);
    image.setAspectRatio(1);
    // 添加catena列表
    for (BeanMoreStandard.Catena catena : selector.getMoreStandard().data.catena) {
      // Rows are added in catena order, which keeps index i of the selector's lists equal to
      // catena i; a user tag tap runs onAttributeClicked with fromUser true and returns true to
      // mark the click handled.
      height += selector.addCatenaView(context, catena, flagNoSVip, metric, attrLayout, new TagFlowLayout.TagClickListener() {
        @Override
        public boolean onTagClick(View view, int position, FlowLayout parent) {
          onAttributeClicked(true, false, (AttributeView) view);
          return true;
        }
      });
    }
    // 测量各部分的高度
    View buyNumLL = popupView.findViewById(R.id.buyNumLL); // 采购数量
    buyNumLL.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    View topBodyRL = popupView.findViewById(R.id.topBodyRL); // 商品信息
    topBodyRL.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    View confirmLL = popupView.findViewById(R.id.confirmLL);
    confirmLL.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    // Fixed parts: product header, confirm area, quantity row and the 30dp and 40dp margins in
    // pixels.
    height += topBodyRL.getMeasuredHeight() + confirmLL.getMeasuredHeight() + buyNumLL.getMeasuredHeight() + context.getResources().getDimensionPixelOffset(R.dimen.margin_30dp) + context.getResources().getDimensionPixelOffset(R.dimen.margin_40dp);
    int maxheight = metric.heightPixels - context.getResources().getDimensionPixelOffset(R.dimen.width_140dp);
    Logger.d("--------------->>>height:" + height + ",maxheight:" + maxheight);
    // Example: a total of 800 px on a 1920 px screen with 140dp equal to 420 px gives a cap of
    // 1500, so the popup gets 805 px; a total of 1600 would be cut to 1500.
    if (height <= maxheight) {
      height += 5;
    } else {
      height = maxheight;
    }
    return height;
  }

  /**
   * 当primeSum的值为prime的倍数是属性才能继续下去
   *
   * @param moreStandard 属性列表
   * @param prime 质数
   * @return
   */
  public static boolean hasAvailableValue(BeanMoreStandard moreStandard, int prime) {
    // True when at least one SKU's primeSum contains this prime, i.e. some SKU uses this value;
    // with primeSums 6 and 10, prime 3 gives true and prime 7 gives false.
    for (BeanMoreStandard.Value v : moreStandard.data.values) {
      if (v.primeSum % prime == 0) {
        return true;
      }
    }
    return false;
  }

  /**
   * 商品属性展示界面的图片、价格
   *
   * @param productDetail
   * @param flagNoSVip
   */
  public void updateProductInfo(BeanProductDetail productDetail, boolean flagNoSVip) {
    // Before the first show() popupView is null, so the call only stores the product detail.
    selector.setProductDetail(productDetail);
    if (popupView != null) {
      controlView.setVisibility(View.GONE);
      // Resets the quantity with the product, then re-evaluates the minus and plus buttons for the
      // new maxBuyCount.
      quantity = 1;
      updateQuantityButtons();
      numText.setText("1");
      // 图片
      if (!productDetail.data.imageList.isEmpty()) {
        ImageLoader.loadImage(image, productDetail.data.imageList.get(0));
      }
      // 价格
      float price = productDetail.data.salePrice;
      // Price order: an activity price only while the server-adjusted time lies inside the
      // activity window, otherwise the VIP activity price when svip status is 3, otherwise
      // salePrice.
      if (productDetail.data.isAct()) {
        // timeDifference shifts the device clock onto the server's, so the activity window is
        // judged by server time.
        long nowTime = System.currentTimeMillis() + productDetail.timeDifference;
        if (TimeUtils.getInstance().isBetween(nowTime, TimeUtils.getInstance().parseDate(productDetail.data.activityBeginTime), TimeUtils.getInstance().parseDate(productDetail.data.activityEndTime))) {
          price = productDetail.data.activityPrice;
        }
      } else if (productDetail.data.getSvipStatus() == 3) {
        price = productDetail.data.getActForVipY().activityPrice;
      }
      // Price and quantity text appear only for a complete selection; otherwise they are blanked.
      if (selector.isAllSelected()) {
        priceText.setText(context.getString(R.string.price, price));
        buyNumText.setText(context.getString(R.string.product_attr_num, 1));
      } else {
        priceText.setText("");
        buyNumText.setText("");
      }
      // The add-cart and buy buttons work only when flagNoSVip is false and the product is on
      // sale.
      addCartButton.setEnabled(!flagNoSVip && productDetail.data.isPutAway());
      buyButton.setEnabled(!flagNoSVip && productDetail.data.isPutAway());
    }
  }

  /**
   * Minus works above 1, plus below maxBuyCount.
   */
  private void updateQuantityButtons() {
    reductionView.setEnabled(quantity > 1);
    addView.setEnabled(quantity < selector.getProductDetail().data.maxBuyCount);
  }

  /**
   * 属性选择事件
   * @param fromUser
   * @param flagProductOver
   * @param clickView
   */
  private void onAttributeClicked(boolean fromUser, boolean flagProductOver, AttributeView clickView) {
    // Order matters: statuses are updated first, refreshSelection then reads the new selection,
    // and updateQuantityButtons runs last so it decides the final enabled state of both quantity
    // buttons.
    selector.handleClick(clickView);
    refreshSelection(fromUser, flagProductOver);
    updateQuantityButtons();
  }

  private void refreshSelection(boolean fromUser, boolean flagProductOver) {
    BeanMoreStandard moreStandard = selector.getMoreStandard();
    // Besides building the text, this shows the hint of each row with no choice and hides the
    // others.
    String attrs = selector.getSelectedText(context);
    // With nothing chosen, or when flagProductOver is set, the title falls back to the hint and
    // quantity returns to 1.
    if (TextUtils.isEmpty(attrs) || flagProductOver) {
      titleText.setText(R.string.product_attr_selected_hint);
      quantity = 1;
    } else {
      titleText.setText(context.getString(R.string.product_attr_selected, attrs));
    }
    boolean isFinish = selector.isAllSelected();
    numText.setText("" + quantity);
    addView.setEnabled(isFinish);
    if (!isFinish) {
      // Incomplete selection shows the SKU price span: one price when minPrice equals maxPrice,
      // otherwise the range.
      priceText.setText(moreStandard.data.minPrice == moreStandard.data.maxPrice ? context.getString(R.string.price, moreStandard.data.maxPrice) : context.getString(R.string.product_price_range, moreStandard.data.minPrice, moreStandard.data.maxPrice));
      buyNumText.setText("");
    }
    // Exact match: with red as prime 2 and L as prime 5, the product is 10 and only a SKU whose
    // primeSum is exactly 10 is reported; a SKU of 30 only divides and is skipped.
    if (isFinish && fromUser) {
      int sum = selector.computeSelectedPrime(moreStandard);
      for (BeanMoreStandard.Value v : moreStandard.data.values) {
        // The first equal primeSum wins and its itemCode goes to the listener; with no match the
        // control area stays as it was and nothing is reported.
        if (v.primeSum == sum) {
          controlView.setVisibility(View.VISIBLE);
          listener.onSkuSelected(v.itemCode);
          return;
        }
      }
    }
  }

  /**
   * Keeps the selection state of all attribute rows; tagLayouts and attrHintViews hold one entry
   * per row in catena order, while tagViews and attributeViews hold one entry per rendered value.
   */
  protected static class AttributeSelector {
    // 属性的可选方式只有可用和未选择两种状态
    private static final int RULE_ENABLE_ONLY = 1;
    // 属性有可用、不可用、已选中和未选择四种状态
    private static final int RULE_FULL_STATUS = 2;

    // 属性列表
    private ArrayList<TagView> tagViews = new ArrayList<>();
    private ArrayList<View> attrHintViews = new ArrayList<>();
    // 各个细分项部分
    private ArrayList<TagFlowLayout> tagLayouts = new ArrayList<>();
    // 当前商品所有的可购买属性
    private ArrayList<AttributeView> attributeViews = new ArrayList<>();
    private BeanMoreStandard moreStandard;
    private BeanProductDetail productDetail;
    /**
     * getInstance always overwrites this default.
     */
    private int rule = RULE_ENABLE_ONLY;

    private AttributeSelector() {
    }

    protected static AttributeSelector getInstance(int rule) {
      AttributeSelector selector = new AttributeSelector();
      selector.setRule(rule);
      return selector;
    }

    public void setMoreStandard(BeanMoreStandard standard) {
      this.moreStandard = standard;
    }

    public void setProductDetail(BeanProductDetail productDetail) {
      this.productDetail = productDetail;
    }

    public BeanMoreStandard getMoreStandard() {
      return moreStandard;
    }

    public BeanProductDetail getProductDetail() {
      return productDetail;
    }

    public void setRule(int rule) {
      this.rule = rule;
    }

    /**
     * Empties every list so a new set of rows can be registered.
     */
    public void clearViews() {
      tagViews.clear();
      attrHintViews.clear();
      tagLayouts.clear();
      attributeViews.clear();
    }

    /**
     * 将属性填充到界面中去
     *
     * @param context
     * @param catena
     * @param flagNoSVip
     * @param metric
     * @param container
     * @param listener
     */
    public int addCatenaView(Context context, BeanMoreStandard.Catena catena, final boolean flagNoSVip, DisplayMetrics metric, ViewGroup container, TagFlowLayout.TagClickListener listener) {
      // 某个细分项布局
      View layout = View.inflate(context, R.layout.product_attribute_item, null);
      final TagFlowLayout attrTFL = (TagFlowLayout) layout.findViewById(R.id.attrTFL);
      // Under the full-status rule the flow layout's own selection look is turned off and
      // AttributeView statuses draw the state.
      if (rule == AttributeSelector.RULE_FULL_STATUS) {
        attrTFL.setAutoSelectEffect(false);
      }
      TextView attrName = (TextView) layout.findViewById(R.id.attrName);
      {
        attrName.setText(catena.proAttr);
      }
      View attrHintTV = layout.findViewById(R.id.attrHintTV);
      // The hint view's list index matches the row index that getSelectedText uses.
      attrHintViews.add(attrHintTV);
      // 属性条目标签View的适配器
      attrTFL.setAdapter(new FlowAdapter<BeanMoreStandard.ArrValueList>(catena.arrValueList) {

        @Override
        // 每个条目
        public View getView(TagView parent, FlowLayout flowLayout, int position, BeanMoreStandard.ArrValueList catenaItem) {
          // Each rendered value carries its ArrValueList as tag; the status and prime code reads
          // the value back from that tag.
          final AttributeView tv = (AttributeView) View.inflate(context, R.layout.product_attribute_tv, null);
          tv.setText(catenaItem.proAttrValue);
          tv.setTag(catenaItem);
          attributeViews.add(tv);
          tagViews.add(parent);
          // Values found in the current product's attrList are restored as selected, unless
          // flagNoSVip is set, in which case the row's hint is shown instead and nothing is
          // preselected.
          for (ProductDetailAttr attr : productDetail.data.attrList) {
            if (catenaItem.proAttrValueId == attr.proAttrValueId) {
              if (flagNoSVip) {
                attrHintTV.setVisibility(View.VISIBLE);
              } else {
                if (AttributeSelector.this.rule == AttributeSelector.RULE_FULL_STATUS) {
                  //还原之前的选中状态
                  tv.setStatus(2);
                }
                attrTFL.selectTag(parent, position);
              }
              Logger.log("attrValue.id:" + catenaItem.proAttrValueId);
            }
          }
          return tv;
        }
      });
      attrTFL.setOnTagClickListener(listener);
      tagLayouts.add(attrTFL);
      container.addView(layout);
      // The row is measured at screen width minus 15dp on each side so the tag wrapping, and so
      // the height, matches the laid-out row.
      attrTFL.measure(metric.widthPixels - context.getResources().getDimensionPixelOffset(R.dimen.margin_15dp) * 2, ViewGroup.LayoutParams.MATCH_PARENT);
      attrName.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
      int attrNameHeight = attrName.getMeasuredHeight();
      // Row height = name height + tag area height + 2 × 15dp margin; the caller adds these up.
      return attrNameHeight + attrTFL.getMeasuredHeight() + context.getResources().getDimensionPixelOffset(R.dimen.margin_15dp) * 2;
    }

    /**
     * RULE_ENABLE_ONLY only toggles enabled flags; any other rule sets the three statuses.
     */
    private void handleClick(AttributeView clickView) {
      if (rule == RULE_ENABLE_ONLY) {
        updateEnabledStates();
      } else {
        updateStatuses(clickView);
      }
    }

    /**
     * A tag whose value appears in no SKU is disabled at once; otherwise it is enabled when some
     * SKU's primeSum is divisible by its prime times the other rows' selections.
     */
    public void updateEnabledStates() {
      for (TagView tv : tagViews) {
        BeanMoreStandard.ArrValueList tag = (BeanMoreStandard.ArrValueList) tv.getTag();
        if (!hasAvailableValue(moreStandard, moreStandard.primeMap.get(tag.proAttrValueId))) {
          tv.setEnabled(false);
          continue;
        }
        boolean validItem = false;
        for (BeanMoreStandard.Value v : moreStandard.data.values) {
          if (v.primeSum % computeSkuPrime(moreStandard, tag, tagLayouts) == 0) {
            tv.setEnabled(true);
            validItem = true;
            break;
          }
        }
        if (!validItem) {
          tv.setEnabled(false);
        }
      }
    }

    /**
     * 依次循环属性的状态
     *
     * @param clickView
     */
    public void updateStatuses(AttributeView clickView) {
      // Tapping an unavailable value (status 3) forces it: selections in other rows that no SKU
      // combines with it are cleared.
      if (clickView != null && clickView.getCurrentStatus() == 3) {
        BeanMoreStandard.ArrValueList attr = (BeanMoreStandard.ArrValueList) clickView.getTag();
        int sum = moreStandard.primeMap.get(attr.proAttrValueId);
        for (int i = 0; i < tagLayouts.size(); i++) {
          if (attr.proAttrId == moreStandard.data.catena.get(i).proAttrId) {
            continue;
          }
          Set<Integer> selectedIndices = tagLayouts.get(i).getSelectedList();
          for (int idx : selectedIndices) {
            boolean valid = false;
            for (BeanMoreStandard.Value v : moreStandard.data.values) {
              BeanMoreStandard.ArrValueList value = (BeanMoreStandard.ArrValueList) tagLayouts.get(i).getItemView(idx).getTag();
              // Example: clicked prime 3 and a selected prime 5 give 15; if no primeSum is
              // divisible by 15, that row's selection is dropped.
              if (v.primeSum % (sum * moreStandard.primeMap.get(value.proAttrValueId)) == 0) {
                valid = true;
              }
            }
            if (!valid) {
              // The dropped value becomes selectable (status 1) rather than unavailable.
              tagLayouts.get(i).clearSelected();
              ((AttributeView) tagLayouts.get(i).getItemView(idx)).setStatus(1);
            }
          }
        }
      }
      // 刷新可选属性
      for (AttributeView av : attributeViews) {
        // Every rendered value is given a new status after the click.
        BeanMoreStandard.ArrValueList value = (BeanMoreStandard.ArrValueList) av.getTag();
        // The clicked value is marked selected.
        if (clickView == av) {
          av.setStatus(2);
        } else if (clickView != null && value.proAttrId == ((BeanMoreStandard.ArrValueList) clickView.getTag()).proAttrId) {
          // 如果是同项属性未被点击则置位可点击，因为其选中属性再一次被点击是一种取消选中的操作
          for (BeanMoreStandard.Value v : moreStandard.data.values) {
            // Other values in the clicked row: status 1 as soon as one SKU fits, otherwise 3 after
            // all SKUs are checked.
            if (v.primeSum % computeSkuPrime(moreStandard, value, tagLayouts) == 0) {
              av.setStatus(1);
              break;
            } else {
              av.setStatus(3);
            }
          }
        } else if (clickView == null && av.getCurrentStatus() == 2) {
          // On the initial pass with no click, preselected values stay selected.
          av.setStatus(2);
        } else {
          // All remaining values are recalculated, keeping selected ones at 2 when still possible.
          av.setStatus(computeStatus(value, av.getCurrentStatus() == 2));
        }
      }
    }

    /**
     * 计算属性的状态
     *
     * @param value 当前属性的值
     * @param flagSelected 是否被选中
     * @return
     */
    private int computeStatus(BeanMoreStandard.ArrValueList value, boolean flagSelected) {
      // Returns 2 for a possible selected value, 1 for a possible unselected one and 3 when no
      // SKU's primeSum is divisible by the combined prime.
      for (BeanMoreStandard.Value v : moreStandard.data.values) {
        // 当某个组合的质数积能被所选属性的质数积整除时则可用
        if (v.primeSum % computeSkuPrime(moreStandard, value, tagLayouts) == 0) {
          return flagSelected ? 2 : 1;
        }
      }
      return 3;
    }

    /**
     * 计算属性的质数积
     *
     * @param moreStandard
     * @param catenaItem
     * @param selectedSkus
     * @return
     */
    private int computeSkuPrime(BeanMoreStandard moreStandard, BeanMoreStandard.ArrValueList catenaItem, ArrayList<TagFlowLayout> selectedSkus) {
      // Product of the selected primes in every row except the value's own, times the value's own
      // prime: red 2 selected plus candidate L 5 gives 10, and a SKU of 30 makes L available.
      int sum = 1;
      for (int i = 0; i < selectedSkus.size(); i++) {
        // 不在当前属性集合中
        if (catenaItem.proAttrId == moreStandard.data.catena.get(i).proAttrId) {
          continue;
        }
        Set<Integer> selectedIndices = selectedSkus.get(i).getSelectedList();
        for (int idx : selectedIndices) {
          sum *= moreStandard.primeMap.get(moreStandard.data.catena.get(i).arrValueList.get(idx).proAttrValueId);
        }
      }
      // The value's own prime is always included, so the result is never 1.
      sum *= moreStandard.primeMap.get(catenaItem.proAttrValueId);
      return sum;
    }

    /**
     * 计算属性选择结果
     * @param moreStandard
     * @return
     */
    private int computeSelectedPrime(BeanMoreStandard moreStandard) {
      // Product of every selected prime across all rows; 1 when nothing is selected.
      int sum = 1;
      for (int i = 0; i < tagLayouts.size(); i++) {
        Set<Integer> selectedIndices = tagLayouts.get(i).getSelectedList();
        for (int idx : selectedIndices) {
          sum *= moreStandard.primeMap.get(moreStandard.data.catena.get(i).arrValueList.get(idx).proAttrValueId);
        }
      }
      return sum;
    }

    /**
     * 是否已经选完
     * @return
     */
    public boolean isAllSelected() {
      // True when every row has at least one choice, including when there are no rows.
      for (int i = 0; i < tagLayouts.size(); i++) {
        Set<Integer> selectedIndices = tagLayouts.get(i).getSelectedList();
        if (selectedIndices.size() == 0) {
          return false;
        }
      }
      return true;
    }

    public String getSelectedText(Context context) {
      // Each selected value is appended with a leading space; an empty result means nothing is
      // selected.
      StringBuilder attrs = new StringBuilder();
      for (int i = 0; i < tagLayouts.size(); i++) {
        Set<Integer> selectedIndices = tagLayouts.get(i).getSelectedList();
        if (selectedIndices.size() == 0) {
          attrHintViews.get(i).setVisibility(View.VISIBLE);
        } else {
          for (int idx : selectedIndices) {
            attrs.append(" " + context.getString(R.string.product_attr_selected_item, moreStandard.data.catena.get(i).arrValueList.get(idx).proAttrValue));
          }
          attrHintViews.get(i).setVisibility(View.GONE);
        }
      }
      return attrs.toString();
    }
  }

  /**
   * onShow follows showAtLocation, onDismiss fires on every dismiss, onSkuSelected follows a
   * complete user selection that equals a SKU, and onConfirm comes after the dismiss with the mode
   * and quantity.
   */
  public interface AttributeListener {
    // 弹窗显示时调用
    void onShow();
    // 弹窗消失时调用
    void onDismiss();
    // 选定某个属性
    void onSkuSelected(String itemCode);
    // 确定了购买的商品时调用
    void onConfirm(int mode, int quantity);
  }
}
