/*
 * Response whose payload, FocusBrandOperationInfo, holds a single boolean result.
 */
package com.dranerel.android.template.bean;

import com.dranerel.framework.bean.BaseResponse;

public class TemplateFocusBrandOperation extends BaseResponse {

    public FocusBrandOperationInfo data;

    public static class FocusBrandOperationInfo {
        public boolean result;
    }
}
