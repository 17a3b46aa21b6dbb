// Stand-in for the WeChat SDK's BaseResp (pre-opensdk package; not served on Maven Central): the
// WeChat app's answer to a request, with its error code.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {

    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_COMM = -1;
        int ERR_USER_CANCEL = -2;
        int ERR_AUTH_DENIED = -4;
        int ERR_UNSUPPORT = -5;
    }

    public int errCode;

    /** The command type: 1 sign-in (SendAuth), 5 payment. */
    public abstract int getType();
}
