/*
 * Response model whose data is a list of PayTypeItem payment methods; toString prints the list,
 * which calls each item's own toString.
 */
package com.dranerel.android.template.bean;

import com.dranerel.android.template.bean.inner.PayTypeItem;
import com.dranerel.framework.bean.BaseResponse;

import java.util.List;

/**
 * 支付方式
 *
 * @ClassName: BeanPayTypes
 * @PackageName com.dranerel.android.template.bean
 */
public class BeanPayTypes extends BaseResponse {
    public List<PayTypeItem> data;

    @Override
    public String toString() {
        return "data{" +
                "Data=" + data +
                '}';
    }
}
