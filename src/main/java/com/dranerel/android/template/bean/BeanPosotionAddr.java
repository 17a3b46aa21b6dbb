/*
 * Response model that maps a located position to address items: a default province, city and
 * district.
 */
package com.dranerel.android.template.bean;

import com.dranerel.android.template.bean.inner.AddrItemInfo;
import com.dranerel.framework.bean.BaseResponse;

/**
 * 根据定位获取城市信息
 *
 * @ClassName: BeanPosotionAddr
 * @PackageName com.dranerel.android.template.bean
 */
public class BeanPosotionAddr extends BaseResponse {
    public Data data;

    public static class Data {
        public AddrItemInfo defaultProvince;
        /**
         * Holds a full AddrItemInfo, not a bare id, as do its two neighbours.
         */
        public AddrItemInfo defaultCityId;
        public AddrItemInfo defaultDistrictId;
    }
}
