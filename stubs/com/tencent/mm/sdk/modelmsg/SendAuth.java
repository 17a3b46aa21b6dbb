// Stand-in for the WeChat SDK's SendAuth (pre-opensdk package; not served on Maven Central): the
// sign-in request and its answer.
package com.tencent.mm.sdk.modelmsg;

import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public final class SendAuth {

    static final int TYPE = 1;

    private SendAuth() {
    }

    public static class Req extends BaseReq {
        public String scope;
        public String state;
    }

    public static class Resp extends BaseResp {
        public String code;

        /** Reads an answer carried in a bundle (keys errCode and code). */
        public Resp(Bundle bundle) {
            if (bundle != null) {
                errCode = bundle.getInt("errCode");
                code = bundle.getString("code");
            }
        }

        @Override
        public int getType() {
            return TYPE;
        }
    }
}
