// Stand-in for Meituan Walle's WalleChannelReader (not served on Maven Central): this build writes
// no channel block into its APK, so there is never a channel to read.
package com.meituan.android.walle;

import android.content.Context;

public final class WalleChannelReader {

    private WalleChannelReader() {
    }

    /** The channel written into the installed APK, or null when the APK carries none. */
    public static String getChannel(Context context) {
        return null;
    }
}
