package com.dranerel.android.template.bean;

import com.dranerel.framework.bean.BaseResponse;

/**
 * 设置抽奖，抽奖成功
 */
public class BeanLotterySuc extends BaseResponse{
}
