package com.dranerel.android.template.sms;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.CursorLoader;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;

import com.dranerel.framework.util.Logger;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SmsReader {

    private static String SENDER_ADDRESS = "10690100000000";
    private static int CODE_LENGTH = 6;

    private Context context;
    public ContentObserver smsObserver;

    public SmsReader(Context context, final Handler handler) {
        this.context = context;
        smsObserver = new ContentObserver(handler) {
            @Override
            public void onChange(boolean selfChange) {
                super.onChange(selfChange);
                Logger.info("ACMESHOP", "onChange");
                handler.sendEmptyMessage(0);
            }
        };
    }

    public void registerObserver() {
        ContentResolver contentResolver = context.getContentResolver();

        Uri smsUri = Uri.parse("content://sms");
        contentResolver.registerContentObserver(smsUri, true, smsObserver);
    }

    public void unregisterObserver() {
        context.getContentResolver().unregisterContentObserver(smsObserver);
    }

    public String queryLatestCode(Activity activity) {
        Uri uri = Uri.parse("content://sms/inbox");
        String[] projection = new String[]{"address", "person", "body"};
        // The sender is matched by exact address inside the selection string itself, which is why
        // selectionArgs is empty.
        String selection = " address=" + "'" + SENDER_ADDRESS + "' ";
        String[] selectionArgs = new String[]{};
        String sortOrder = "date desc";
        Cursor cursor;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
            CursorLoader loader = new CursorLoader(activity, uri, projection, selection, selectionArgs, sortOrder);
            // loadInBackground runs the query on the calling thread, so this method blocks until
            // the inbox has been read.
            cursor = loader.loadInBackground();
        } else {
            cursor = activity.managedQuery(uri, projection, selection, selectionArgs, sortOrder);
        }

        Logger.info("ACMESHOP", "cur = " + cursor + " " + (cursor != null ? cursor.getCount() : 0));

        String code = null;

        // Only the first row is read. The cursor is closed on both non-null branches, and a null
        // or empty result returns null.
        if (cursor != null && cursor.getCount() > 0) {
            // newest message from the sender comes first
            cursor.moveToFirst();
            String body = cursor.getString(cursor.getColumnIndex("body")).replaceAll("\n", " ");
            Logger.info("ACMESHOP", "body length = " + body.length());
            cursor.close();
            code = extractCode(body, CODE_LENGTH);
        } else if (cursor != null) {
            cursor.close();
        }

        return code;
    }

    // finds the first standalone alphanumeric run of CODE_LENGTH characters
    public String extractCode(String str, int length) {

        String code = null;

        // The pattern is built from CODE_LENGTH, and letters and digits both count. With 6, "your
        // code is A1B2C3." gives A1B2C3, while a seven-character run gives no match.
        Pattern pattern = Pattern.compile("(?<![a-zA-Z0-9])([a-zA-Z0-9]{" + CODE_LENGTH + "})(?![a-zA-Z0-9])");

        Matcher matcher = pattern.matcher(str);

        if (matcher.find()) {
            code = matcher.group(0);
        }
        return code;
    }
}
