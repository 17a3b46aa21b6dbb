package com.dranerel.android.template.sms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.text.TextUtils;

import com.dranerel.framework.util.Logger;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SMSReceiver extends BroadcastReceiver {

    // a standalone run of exactly six digits
    private String CODE_PATTERN = "(?<!\\d)\\d{6}(?!\\d)";

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        Object[] pdus = (Object[]) bundle.get("pdus");
        String format = intent.getStringExtra("format");
        for (Object pdu : pdus) {
            byte[] data = (byte[]) pdu;
            SmsMessage message;
            // API 23 and above decode a PDU with the format extra from the intent; older levels
            // use the single-argument createFromPdu.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                message = SmsMessage.createFromPdu(data, format);
            } else {
                message = SmsMessage.createFromPdu(data);
            }
            String smsContent = message.getMessageBody();
            Logger.info("短信内容", "message length：" + (smsContent == null ? 0 : smsContent.length()));
            String from = message.getOriginatingAddress();
            Logger.info("短信来源", "from ：" + from);
            if (!TextUtils.isEmpty(from)) {
                String code = extractCode(smsContent);
                if (!TextUtils.isEmpty(code)) {
                    Logger.info("ACMESHOP", "code received");
                }
            }
        }
    }

    private String extractCode(String message) {
        String code = null;

        if (!TextUtils.isEmpty(message)) {
            // Compiled on every call. For "code 482913, valid 5 min" the match is 482913, while
            // "1234567" yields null because the lookarounds reject a six-digit run that touches
            // another digit.
            Pattern pattern = Pattern.compile(this.CODE_PATTERN);
            Matcher matcher = pattern.matcher(message);
            if (matcher.find()) {
                code = matcher.group();
            }

        }

        return code;
    }
}
