// Stand-in for the WeChat SDK's BaseReq (pre-opensdk package; not served on Maven Central): a request
// sent to the WeChat app.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
