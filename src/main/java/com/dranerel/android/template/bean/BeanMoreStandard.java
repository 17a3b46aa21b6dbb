/*
 * Response model for product specifications. parseValue maps each attribute value id to the number
 * PrimeList gives for a running index, then builds a Value per entry of the raw value object with
 * primeSum as the product of its ids' numbers. isAttach only searches data.values, so it answers
 * false until parseValue has filled them.
 */
package com.dranerel.android.template.bean;

import android.util.SparseArray;

import com.alibaba.fastjson.JSONObject;
import com.dranerel.framework.bean.BaseResponse;
import com.dranerel.framework.util.PrimeList;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

/**
 * 所有规格的实体类CLASS
 * {@link #parseValue()} 获取所有组合的素数乘积, 然后通过{@link #isAttach(String)} 判断Item是否可以点击
 * @ClassName: BeanMoreStandard
 * @PackageName com.dranerel.android.template.bean
 */
public class BeanMoreStandard extends BaseResponse {

    public Data data;
    /**
     * Keyed by proAttrValueId; if an id appears again in a later group, the later index overwrites
     * the earlier one.
     */
    public SparseArray<Integer> primeMap = new SparseArray<>();

    public static class Data {
        public float              minPrice;
        public float              maxPrice;
        public ArrayList<Catena>  catena;
        public JSONObject         value;
        public ArrayList<Value>   values = new ArrayList<>();
    }

    public static class Catena {
        public String                        proAttr;
        public int                           proAttrId;
        public ArrayList<ArrValueList> arrValueList;
    }

    /* 记录名称, 颜色等 */
    public static class ArrValueList {
        public String proAttr;
        public int    proAttrId;
        public String proAttrValue;
        public int    proAttrValueId;
    }

    /*通过这个类锁转型{@link #data#value}, 然后转型列表,便于操作*/
    public static class Value {
        public String attr;
        public int[] attrs;
        public String itemCode;
        public int primeSum = 1;

        public Value(String attr, String itemCode) {
            this.attr = attr;
            this.itemCode = itemCode;
            parseValue();
        }

        /**
         * Splits attr on underscores, so "12_34" gives [12, 34]; a non-numeric part throws
         * NumberFormatException.
         */
        private void parseValue() {
            String[] aStrings = attr.split("_");
            attrs = new int[aStrings.length];
            for (int i = 0; i < aStrings.length; i++) {
                attrs[i] = Integer.parseInt(aStrings[i]);
            }
        }
    }

    /*判断这个条目是否可以点击*/
    public boolean isAttach(String value) {
        if (data == null || data.catena == null || data.value == null) {
            return false;
        }
        // Compares the argument with each itemCode, not with the attr key.
        for (Value v : data.values) {
            if (value.equals(v.itemCode)) {
                return true;
            }
        }
        return false;
    }

    /*解析已有的款式, 计算每种组合的素数乘积*/
    public void parseValue() {
        if (data == null || data.catena == null) {
            return;
        }

        // The index runs across all groups: two values in the first group and one in the second
        // get 1, 2 and 3.
        int count = 1;
        for (Catena catena : data.catena) {
            for (ArrValueList arrs : catena.arrValueList) {
                primeMap.put(arrs.proAttrValueId, PrimeList.getInstance().getPrime(count));
                count++;
            }
        }

        if (data.value == null) return;
        Set<Map.Entry<String, Object>> set = data.value.entrySet();
        for (Map.Entry<String, Object> entry : set) {
            // Keys are underscore-joined ids and values must be Strings or the cast throws; each
            // call appends again, so a second call duplicates data.values.
            Value v = new Value(entry.getKey(), (String) entry.getValue());
            for (int i : v.attrs) {
                // For key "10_20" with ids 10 and 20 at indexes 1 and 3, primeSum ends as
                // getPrime(1) * getPrime(3).
                v.primeSum *= primeMap.get(i);
            }
            data.values.add(v);
        }
    }
}
