// Stand-in for the Umeng analytics SDK's MobclickAgent (not served on Maven Central): page sessions
// are not reported anywhere; the agent only keeps the name of the screen now resumed.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    private static String resumedPage;

    public static void onResume(Context context) {
        resumedPage = context.getClass().getName();
    }

    public static void onPause(Context context) {
        if (context.getClass().getName().equals(resumedPage)) {
            resumedPage = null;
        }
    }
}
