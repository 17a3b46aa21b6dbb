package com.dranerel.android.template.bean;

import com.dranerel.framework.bean.BaseResponse;

/**
 * 检查APP升级返回的数据
 */
public class BeanAppUpdate extends BaseResponse {

    public Update data;

    public static class Update {
        /**
         * Both update fields are String codes; compare them as text, e.g. "3" means both
         * platforms.
         */
        public String updateSystem;//当前可更新操作系统 0:无更新 1：Android 2：IOS 3：Android和IOS
        public String version;//版本号
        public String updateSystemForce;//0非强制更新 1：Android 2：IOS 3：Android和IOS
        public String linkUrl;
        public String log;//更新日志
    }
}
