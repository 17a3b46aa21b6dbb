// Stand-in for the Umeng social SDK's SinaSsoHandler (not served on Maven Central): the Sina Weibo
// platform.
package com.umeng.socialize.sso;

public class SinaSsoHandler extends UMSsoHandler {

    public SinaSsoHandler() {
        super(0x5102);
    }
}
