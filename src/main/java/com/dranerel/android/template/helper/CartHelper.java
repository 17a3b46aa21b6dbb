package com.dranerel.android.template.helper;

import android.content.Context;
import android.view.Gravity;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dranerel.android.R;
import com.dranerel.android.template.bean.CartActivity;
import com.dranerel.android.template.bean.CheckState;
import com.dranerel.android.template.bean.inner.CartCategory;
import com.dranerel.android.template.bean.inner.CartProduct;
import com.dranerel.framework.widget.dialog.ConfirmDialog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Cart rules shared by the cart page and its category rows: selection states of the products
 * (selectFlag "Y" is selected), the selected counts, and the JSON the cart service takes.
 */
public final class CartHelper {
    private static final String SELECTED = "Y";

    private CartHelper() {
    }

    /** Every product of a category, activity by activity. */
    private static List<CartProduct> productsOf(CartCategory category) {
        List<CartProduct> products = new ArrayList<>();
        if (category != null && category.list != null) {
            for (CartActivity activity : category.list) {
                if (activity.carItemList != null) {
                    products.addAll(activity.carItemList);
                }
            }
        }
        return products;
    }

    /** [{"cid":..,"selectFlag":..}], the params of the cart's select action. */
    public static String checkStatesToJson(List<CheckState> checkStates) {
        JSONArray array = new JSONArray();
        for (CheckState state : checkStates) {
            JSONObject object = new JSONObject();
            object.put("cid", state.cid);
            object.put("selectFlag", state.selectFlag);
            array.add(object);
        }
        return array.toString();
    }

    /** One state per product of the category, all set to flag ("Y" or "N"). */
    public static ArrayList<CheckState> getCategoryCheckStatesWithFlag(CartCategory category, String flag) {
        ArrayList<CheckState> states = new ArrayList<>();
        for (CartProduct product : productsOf(category)) {
            states.add(new CheckState(product.cid, flag));
        }
        return states;
    }

    /** One state per product of every category, all set to flag ("Y" or "N"). */
    public static ArrayList<CheckState> getAllCheckStatesWithFlag(List<CartCategory> categories, String flag) {
        ArrayList<CheckState> states = new ArrayList<>();
        if (categories != null) {
            for (CartCategory category : categories) {
                states.addAll(getCategoryCheckStatesWithFlag(category, flag));
            }
        }
        return states;
    }

    /** True when the category has products and all of them are selected. */
    public static boolean isCategoryAllChecked(CartCategory category) {
        List<CartProduct> products = productsOf(category);
        if (products.isEmpty()) {
            return false;
        }
        for (CartProduct product : products) {
            if (!SELECTED.equals(product.selectFlag)) {
                return false;
            }
        }
        return true;
    }

    /** True when there is a category and every category is all selected. */
    public static boolean isAllCategoriesChecked(List<CartCategory> categories) {
        if (categories == null || categories.isEmpty()) {
            return false;
        }
        for (CartCategory category : categories) {
            if (!isCategoryAllChecked(category)) {
                return false;
            }
        }
        return true;
    }

    private static BigDecimal selectedNum(CartCategory category) {
        BigDecimal sum = BigDecimal.ZERO;
        for (CartProduct product : productsOf(category)) {
            if (SELECTED.equals(product.selectFlag) && product.num != null) {
                sum = sum.add(product.num);
            }
        }
        return sum;
    }

    /** The pieces selected in a category, as text ("0" when none). */
    public static String sumCategorySelectedNum(CartCategory category) {
        return selectedNum(category).stripTrailingZeros().toPlainString();
    }

    /** The pieces selected in the whole cart, as text ("0" when none). */
    public static String sumSelectedNum(List<CartCategory> categories) {
        BigDecimal sum = BigDecimal.ZERO;
        if (categories != null) {
            for (CartCategory category : categories) {
                sum = sum.add(selectedNum(category));
            }
        }
        return sum.stripTrailingZeros().toPlainString();
    }

    /**
     * The selected products of a category as the items of the confirm page:
     * [{"itemCode":..,"buyNum":..,"pprd":..,"cid":..}].
     */
    public static String buildSelectedItemsJson(CartCategory category) {
        JSONArray items = new JSONArray();
        for (CartProduct product : productsOf(category)) {
            if (SELECTED.equals(product.selectFlag)) {
                JSONObject item = new JSONObject();
                item.put("itemCode", product.itemCode);
                item.put("buyNum", product.num);
                item.put("pprd", product.pprd);
                item.put("cid", product.cid);
                items.add(item);
            }
        }
        return items.toString();
    }

    /** Asks before a product is removed; the positive button deletes. */
    public static ConfirmDialog createDeleteConfirmDialog(Context context) {
        return new ConfirmDialog.DialogBuilder().setContext(context)
                .setTitle(context.getString(R.string.cart_delete_confirm_title))
                .setTitleGravity(Gravity.CENTER)
                .setMessage(context.getString(R.string.cart_delete_confirm_message))
                .setMessageGravity(Gravity.CENTER)
                .setPositiveText(R.string.text_confirm)
                .setNegativeText(R.string.text_cancel)
                .build();
    }

    /**
     * Lets the user pick which of the two categories to check out first (radio buttons one_rb and
     * two_rb in radio_group); the positive button closes, the negative one checks out.
     */
    public static ConfirmDialog createDivideWayDialog(Context context) {
        return new ConfirmDialog.DialogBuilder().setContext(context)
                .setContentLayout(R.layout.cart_divide_way_dialog)
                .setPositiveText(R.string.text_cancel)
                .setNegativeText(R.string.cart_divide_way_settle)
                .build();
    }
}
