/*
 * Response model whose data carries a head image reference and a level, both kept as plain
 * strings.
 */
package com.dranerel.android.template.bean;

import com.dranerel.framework.bean.BaseResponse;

/**
 * 推荐分享的用户信息
 *
 * @ClassName: BeanMainRebateInfo
 */
public class BeanMainRebateInfo extends BaseResponse {

    public Data data;

    public static class Data
    {
        public String headImage;
        public String level;
    }
}
