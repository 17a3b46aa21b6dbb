/*
 * Turns raw HTTP callbacks into one handResponse call that carries the status, the service name,
 * the parsed JSON body and any error. Unless ctrProgress is true, it then closes the shared
 * progress dialog in DialogUtils. A successful body must pass a signature check against
 * SdkClient.SECURITY_KEY before it is parsed, and a tradeAmount field is reformatted as a currency
 * string.
 */
package com.dorrafen.micropay.util;

import android.util.Log;

import com.dorrafen.appsecretkey.AppSecretTool2;
import com.dorrafen.net.ResponseHandler;

import java.text.NumberFormat;

import org.apache.http.Header;
import org.json.JSONObject;

public abstract class HttpsResponseHandler extends ResponseHandler {

    public boolean ctrProgress;  //为true时不在此处关闭progress dialog

    public HttpsResponseHandler() {
        super();
        this.ctrProgress = false;
    }


    public HttpsResponseHandler(boolean ctrProgress) {
        super();
        this.ctrProgress = ctrProgress;
    }

    public abstract void handResponse(int statusCode, String serviceName, JSONObject response, Throwable e);

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        // A failure body is parsed as JSON when present. If parsing fails, the parse exception
        // replaces the network error given to handResponse, and serviceName is null on this path.
        JSONObject msgObj = null;

        try {
            if (responseBody != null) {
                msgObj = new JSONObject(new String(responseBody));
            }

        } catch (Exception e) {
            error = e;
            e.printStackTrace();
        }

        handResponse(statusCode, null, msgObj, error);
        if (!ctrProgress) {
            DialogUtils.dismissProgressDialog();
        }
    }


    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        String jsonbody = responseBody == null ? "" : new String(responseBody);
        Log.d("HttpsResponseHandler", jsonbody);
        //验证返回结果签名
        if (responseBody != null && !AppSecretTool2.validWithKey(jsonbody, null, SdkClient.SECURITY_KEY)) {
            Log.d("HttpsResponseHandler", "签名验证失败");
            handResponse(statusCode, null, null, new Exception("签名验证失败"));
            if (!ctrProgress) {
                DialogUtils.dismissProgressDialog();
            }
            return;
        }
        Exception error = null;
        JSONObject msgObj = null;
        String serviceName = null;
        if (responseBody != null) {
            try {
                msgObj = new JSONObject(jsonbody);
                // getString throws if "service" is missing, which lands in the catch. msgObj is
                // still passed on, but serviceName stays null.
                serviceName = msgObj.getString("service");
                // optString returns "" rather than null for a missing key, so this test is in
                // effect a non-empty check.
                if (msgObj.optString("tradeAmount") != null && !msgObj.optString("tradeAmount").equals("")) {
                    String amount = msgObj.getString("tradeAmount");
                    NumberFormat format = NumberFormat.getCurrencyInstance();
                    // Formats with the device's default locale. For example, "1234.5" under a
                    // Chinese locale becomes "￥1,234.50" and then "1,234.50", while other locales
                    // keep their own symbol. A non-numeric amount throws NumberFormatException and
                    // leaves the original value in place.
                    String fomoney = format.format(Double.parseDouble(amount)).replace("￥", "");
                    msgObj.remove("tradeAmount");
                    msgObj.put("tradeAmount", fomoney);
                }
            } catch (Exception e) {
                error = e;
                e.printStackTrace();
            }
        }

        handResponse(statusCode, serviceName, msgObj, error);
        if (!ctrProgress) {
            DialogUtils.dismissProgressDialog();
        }
    }

}
