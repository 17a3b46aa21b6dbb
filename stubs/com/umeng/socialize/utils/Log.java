// Stand-in for the Umeng social SDK's Log (not served on Maven Central): the switch of the SDK's
// own logging.
package com.umeng.socialize.utils;

public class Log {

    public static boolean LOG = true;
}
