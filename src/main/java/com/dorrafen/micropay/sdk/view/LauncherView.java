/*
 * Startup screen that pulses four circles while it fetches trade info for the order id kept in the
 * app tags, then routes to the next view. handResponse dispatches by request type. The trade info
 * result is checked for success and for a closed or finished status, either of which ends the
 * activity. Otherwise the trade is stored in the app tags and either the bound cards are queried
 * (orderType 2) or view 1 is loaded. The bind-card result picks view 11 when cards exist and view
 * 12 otherwise, and later views read the values set in mYjApp.
 */
package com.dorrafen.micropay.sdk.view;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Log;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import com.dranerel.android.R;
import com.google.gson.JsonSyntaxException;
import com.dorrafen.micropay.activity.BaseActivity;
import com.dorrafen.micropay.payplugin.res.ResLoader;
import com.dorrafen.micropay.sdk.bean.CardBindInfo;
import com.dorrafen.micropay.sdk.bean.TradeDetailInfo;
import com.dorrafen.micropay.sdk.util.ResponseStatusUtil;
import com.dorrafen.micropay.sdk.util.TradeStatusUtil;
import com.dorrafen.micropay.util.Constant;
import com.dorrafen.micropay.util.SdkClient;
import com.dorrafen.micropay.view.BaseView;
import com.dorrafen.micropay.view.BaseViewManager;
import com.alibaba.fastjson.TypeReference;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ViewConstructor")
public class LauncherView extends BaseView {
    ImageView circle1, circle2, circle3, circle4;
    TradeDetailInfo tradeInfo;
    /**
     * Request type that routes the bind-card response in handResponse.
     */
    private static final String MPAY_PFQUERY_BIND_CARDS = "mpayPFQueryBindCards";

    public LauncherView(BaseActivity mContext) {
        super(mContext);
    }

    /**
     * A failed result code shows the server message, or a generic one when it is empty, and
     * finishes the activity. Otherwise cardList is parsed with Gson, realName is stored only when
     * certifyStatus is A, and pwdFlag is stored as is.
     */
    private void onMpayPFQueryBindCards(JSONObject json) {
        String resultCode = json.optString("resultCode");
        if (!ResponseStatusUtil.isResponseSuccess(resultCode)) {
            if (TextUtils.isEmpty(json.optString("resultMessage"))) showToast("发生未知异常");
            else showToast(json.optString("resultMessage"));
            mContext.finish();
            return;
        }
        List<CardBindInfo> cardBindInfoList = null;
        try {
            JSONArray cardJson = json.getJSONArray("cardList");
            // fastjson's TypeReference is used only to supply the List<CardBindInfo> generic type
            // to Gson.
            cardBindInfoList = getGson().fromJson(cardJson.toString(), new TypeReference<List<CardBindInfo>>() {}.getType());
            String realName = json.optString("realName");
            String certifyStatus = json.optString("certifyStatus");
            // optString returns an empty string for a missing key, so certifyStatus is never null
            // here.
            if (certifyStatus.equals("A")) mYjApp.setTag(Constant.PARAM_REALNAME, realName);
            String pwdFlag = json.optString("pwdFlag");
            mYjApp.setTag("PWD_FLAG", pwdFlag);

        } catch (JsonSyntaxException | JSONException e) {
            e.printStackTrace();
        }
        // A parse error leaves the list null, so both a failed parse and an empty list lead to
        // view 12. A non-empty list is stored under bindBank for view 11.
        if (cardBindInfoList != null && cardBindInfoList.size() > 0) {
            mYjApp.setTag("bindBank", cardBindInfoList);
            BaseViewManager.loadView(mContext, 11);
        } else
            BaseViewManager.loadView(mContext, 12);
    }

    @Override
    protected Object getContentViewID() {
        return ResLoader.getLayout(com.dorrafen.micropay.sdk.R.layout.sdk_launcher_view_layout);
    }

    @Override
    public void handResponse(int statusCode, String type, JSONObject resultJson, Throwable exception) {
        if (statusCode == 200 && exception == null) {
            if (ResponseStatusUtil.QUERY_TRADE_INFO.equals(type)) {
                // True means the trade was closed or finished and the activity is already
                // finishing, so the superclass handler is skipped. Every other path, including an
                // exception, reaches super.handResponse.
                if (onQueryTradeInfo(resultJson)) {
                    return;
                }
            } else if (MPAY_PFQUERY_BIND_CARDS.equals(type)) {
                onMpayPFQueryBindCards(resultJson);
            } else {
                // Any other type with status 200 uses the message of tradeInfo from an earlier
                // trade info response and ends with RESULT_EXCEPTION.
                showToast(tradeInfo.getResultMessage());
                mContext.setResult(Constant.RESULT_EXCEPTION);
                mContext.finish();
            }
        }
        // An exception finishes with RESULT_EXCEPTION whatever the status code, and the superclass
        // handler still runs afterwards.
        if (exception != null) {
            mContext.setResult(Constant.RESULT_EXCEPTION);
            mContext.finish();
        }
        super.handResponse(statusCode, type, resultJson, exception);
    }

    @Override
    protected void onCreateDone() {
        super.onCreateDone();
        circle1 = (ImageView) findViewById(cn.udesk.R.style.Base_TextAppearance_AppCompat_Widget_ActionBar_Subtitle_Inverse);
        circle2 = (ImageView) findViewById(cn.udesk.R.style.Base_TextAppearance_AppCompat_Widget_ActionBar_Title);
        circle3 = (ImageView) findViewById(cn.udesk.R.style.Base_TextAppearance_AppCompat_Widget_ActionBar_Title_Inverse);
        circle4 = (ImageView) findViewById(cn.udesk.R.style.Base_TextAppearance_AppCompat_Widget_ActionMode_Subtitle);

        // One shared animation pulses alpha between 0.7 and 1.0 each second, repeating without
        // end, on all four circles.
        AlphaAnimation animation = new AlphaAnimation(0.7f, 1.0f);
        animation.setDuration(1000);
        animation.setRepeatCount(AlphaAnimation.INFINITE);
        circle1.startAnimation(animation);
        circle2.startAnimation(animation);
        circle3.startAnimation(animation);
        circle4.startAnimation(animation);

        // Starts the flow; kYjParamOrderID must already be in the app tags when this view is
        // created.
        send(SdkClient.requestTradeInfo(mYjApp.getTag("kYjParamOrderID").toString()));
    }

    /***
     * Handles the trade info response; returns true when the trade is already closed or finished and the activity was finished.
     */
    private boolean onQueryTradeInfo(JSONObject tradeInfoJson) {
        boolean result = false;
        String resultCode = tradeInfoJson.optString("resultCode");
        // A failed result code only shows a message and returns false, so handResponse goes on to
        // the superclass without finishing.
        if (!ResponseStatusUtil.isResponseSuccess(resultCode)) {
            if (TextUtils.isEmpty(tradeInfoJson.optString("resultMessage"))) {
                showToast("发生未知异常");
            } else {
                showToast(tradeInfoJson.optString("resultMessage"));
            }
        } else {
            tradeInfo = getGson().fromJson(tradeInfoJson.toString(), TradeDetailInfo.class);
            // A blank outOrderNo only logs a warning, and routing continues.
            if (tradeInfo.outOrderNo != null && tradeInfo.outOrderNo.trim().length() != 0) {
                mYjApp.setTag("kYjParamOutOrderID", tradeInfo.outOrderNo);
            } else Log.w("SdkClient", "The trade info returned from server are not found!");

            // Both closed and finished trades end with RESULT_EXCEPTION, even a finished one, and
            // return true.
            if (TradeStatusUtil.isTradeClosed(tradeInfo)) {
                showToast("该笔交易已经关闭");
                mContext.setResult(Constant.RESULT_EXCEPTION);
                mContext.finish();
                result = true;
            } else if (TradeStatusUtil.isTradeFinished(tradeInfo)) {
                showToast("该笔交易已经付款成功");
                mContext.setResult(Constant.RESULT_EXCEPTION);
                mContext.finish();
                result = true;
            } else {
                mYjApp.setTag("tradeDetailInfo", tradeInfo);
                mYjApp.setTag("tradeNo", tradeInfo.tradeNo);
                // userId is overwritten only when buyerId is non-empty; otherwise the query below
                // reads a userId tag set earlier.
                if (!TextUtils.isEmpty(tradeInfo.buyerId)) {
                    mYjApp.setTag("userId", tradeInfo.buyerId);
                }
                // orderType 2 triggers a bind-card query whose response returns through
                // handResponse to onMpayPFQueryBindCards. Other types go straight to view 1.
                if ("2".equals(tradeInfo.orderType)) {
                    send(SdkClient.mpayPFQueryBindCards(mYjApp.getTag("userId").toString(), mYjApp.getTag("kYjParamPartnerID").toString()));
                } else {
                    BaseViewManager.loadView(mContext, 1);
                }
            }
        }
        return result;
    }
}
