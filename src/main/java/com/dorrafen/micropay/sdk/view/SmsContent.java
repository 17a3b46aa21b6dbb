package com.dorrafen.micropay.sdk.view;

import android.app.Activity;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.widget.EditText;

class SmsContent extends ContentObserver
{
    final MacroPayFgtPwdView view;
    public static final String SMS_URI_INBOX = "content://sms/inbox";
    private Activity activity = null;
    private String smsContent = "";
    private EditText verifyText = null;

    public SmsContent(MacroPayFgtPwdView view, Activity activity, Handler handler, EditText verifyText) {
        super(handler);
        this.view = view;
        this.activity = activity;
        this.verifyText = verifyText;
    }

    @Override
    public void onChange(boolean selfChange)
    {
        super.onChange(selfChange);
        try {
        // Unread inbox messages, newest first, so the first row is the latest unread message.
        Cursor cursor = activity.managedQuery(Uri.parse(SMS_URI_INBOX),
                new String[] { "_id", "address", "body", "read" }, "read=?",
                new String[] { "0" }, "date desc");
        if (cursor != null) {
            cursor.moveToFirst();
            // False when there are no unread messages, and then nothing is done.
            if (cursor.moveToFirst())
            {
                String smsbody = cursor.getString(cursor.getColumnIndex("body"));
                int index = smsbody.indexOf(':');
                // Only a body containing a colon and a fixed keyword is used; the six characters
                // after the first colon become the code, e.g. "…:123456…" gives "123456".
                if(index!=-1 && smsbody.indexOf("易极付")!=-1)
                {
                    smsContent = smsbody.substring(index+1,index+7);
                    verifyText.setText(smsContent);
                }
                // Logged for every newest unread message, whether or not a code was extracted.
                Log.i("sms", "detected yijifu sms code ");
            }
        }
        }catch(Throwable e)
        {
            // Catches any failure while reading, such as a SecurityException without SMS
            // permission or fewer than six characters after the colon, and only logs it.
            e.printStackTrace();
        }
    }
}
