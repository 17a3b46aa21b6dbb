// Stand-in for the wepayplugin NFC pay plugin's PluginConstants (not served on Maven Central).
package com.wepayplugin.config;

public final class PluginConstants {

    /** Request code under which the plugin's NFC screen answers. */
    public static final int NFC_REQUEST_CODE = 0x4e46;

    private PluginConstants() {
    }
}
