package com.dranerel.android.template.helper;

import android.content.Context;
import android.widget.Toast;

import com.dranerel.android.R;
import com.dranerel.android.template.bean.inner.ProductDetail;
import com.dranerel.framework.util.AppPrefs;

import udesk.core.model.MessageInfo;

/**
 * Stands in for the Udesk customer-service chat SDK, which this build does not have. It keeps the
 * chat session state the pages read (unread count, last message, the customer's token); opening
 * a chat tells the user that online service is not available here and marks everything read.
 */
public class UdeskHelper {
    private static UdeskHelper instance;

    private int unreadCount;
    private MessageInfo lastMessage;
    private String sdkToken;

    private UdeskHelper() {
    }

    public static synchronized UdeskHelper getInstance(Context context) {
        if (instance == null) {
            instance = new UdeskHelper();
        }
        return instance;
    }

    /** Opens the chat for the logged-in customer. */
    public void openChat(Context from) {
        sdkToken = AppPrefs.getUin();
        unreadCount = 0;
        Toast.makeText(from, R.string.udesk_chat_unavailable, Toast.LENGTH_SHORT).show();
    }

    /** Opens the chat about one product. */
    public void openProductChat(Context from, ProductDetail product) {
        openChat(from);
    }

    public int getUnreadMessageCount() {
        return unreadCount;
    }

    /** The last message of the chat, null when there is none. */
    public MessageInfo getLastMessage() {
        return lastMessage;
    }

    /** Ends the chat session of the customer who logs out. */
    public void logoutUdesk() {
        unreadCount = 0;
        lastMessage = null;
    }

    public void clearSdkToken() {
        sdkToken = null;
    }
}
