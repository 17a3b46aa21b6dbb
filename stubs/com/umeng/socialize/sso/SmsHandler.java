// Stand-in for the Umeng social SDK's SmsHandler (not served on Maven Central): the SMS platform; no
// SMS client is known to the stand-in, so isClientInstalled() is false.
package com.umeng.socialize.sso;

public class SmsHandler extends UMSsoHandler {

    public SmsHandler() {
        super(0x5103);
    }
}
