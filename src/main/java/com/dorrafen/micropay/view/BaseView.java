/*
 * Base for the SDK's full-screen pages: each page is a vertical LinearLayout bound to a
 * BaseActivity, with the ActivityHook lifecycle callbacks left as empty hooks for subclasses.
 * Construction runs onCreate, which stores the activity and application, builds one shared HTTP
 * response handler, fills the layout from getContentViewID, then calls onCreateDone. Requests go
 * out through send or sendImage with that handler, and every reply comes back to handResponse,
 * which subclasses override; the base version only reports failures. Back navigation pops the
 * activity's viewStack, startActivity variants launch YijiPayActivity with an activityType extra,
 * and popup menus are delegated to BaseViewManager.
 */
package com.dorrafen.micropay.view;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.dorrafen.micropay.activity.BaseActivity;
import com.dorrafen.micropay.activity.SDKApplication;
import com.dorrafen.micropay.payplugin.res.ResLoader;
import com.dorrafen.micropay.sdk.YijiPayActivity;
import com.dorrafen.micropay.util.DialogUtils;
import com.dorrafen.micropay.util.HttpsResponseHandler;
import com.dorrafen.micropay.util.SdkClient;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * view基类
 */
public abstract class BaseView extends LinearLayout implements ActivityHook,
        View.OnClickListener {
    public static final int YIJI_PAYER_STSTEM = 101;
    protected static final String TAG = "BaseView";
    /**
     * Created once in onCreate and reused by every send. Its ctrProgress flag is rewritten on each
     * call, so it holds whatever the latest request set.
     */
    protected HttpsResponseHandler responseHander;
    public BaseActivity mContext;
    public SDKApplication mYjApp;

    //初始化view，执行方法
    protected BaseView(final BaseActivity activity) {
        super(activity);
        // onCreate runs inside the superclass constructor chain, before a subclass's own field
        // initializers and constructor body. Overrides of getContentViewID and onCreateDone
        // therefore must not rely on subclass fields.
        this.onCreate(activity);
    }

    protected BaseView(final BaseActivity activity, AttributeSet attrs) {
        super(activity, attrs);
        this.onCreate(activity);
    }



    /**
     * Closes whatever popup BaseViewManager holds. That popup is shared across all views, so it
     * need not be one this view opened.
     */
    public void closeOptionMenu() {
        BaseViewManager.closePopMenu();
    }

    /**
     * 处理接口数据，默认操作
     *
     * @param responseCode 结果码
     * @param res          结果内容
     */
    protected void defaultDealWith(String responseCode, JSONObject res) {
        // Shows the server's resultMessage as a toast. If that key is missing, the JSONException
        // is only printed and no toast appears.
        try {
            showToast(res.getString("resultMessage"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 扩大点击范围
     *
     * @param v
     */
    public void extendsScope(final View v) {
        // The hit rectangle grows by 80 px on each side and the delegate is set on the parent.
        // Before layout getHitRect gives an empty rectangle.
        final Rect r = new Rect();
        v.getHitRect(r);
        int hor = 80;
        int ver = 80;
        r.inset(-hor, -ver);
        // A parent holds a single TouchDelegate, so enlarging a second child of the same parent
        // replaces the first child's delegate.
        if (v.getParent() instanceof View) {
            ((View) v.getParent()).setTouchDelegate(new TouchDelegate(r, v));
        }
    }

    /**
     * 扩大点击范围
     *
     * @param v
     */
    public void extendsScope(final View v, int hor, int ver) {
        // hor and ver are pixel margins added on each side of the hit rectangle.
        final Rect r = new Rect();
        v.getHitRect(r);
        // Negative insets grow the rectangle: a hit rect (10,10,50,50) with hor 20 and ver 5
        // becomes (-10,5,70,55).
        r.inset(-hor, -ver);
        if (v.getParent() instanceof View) {
            ((View) v.getParent()).setTouchDelegate(new TouchDelegate(r, v));
        }
    }

    /**
     * Subclasses return either an Integer layout id or a ready View. Null, or any other type,
     * leaves the page empty.
     */
    protected Object getContentViewID() {
        return null;
    }

    /**
     * 获取Gson对象
     *
     * @return
     */
    public Gson getGson() {
        // A new Gson with default settings is built on every call; nothing is cached.
        return new GsonBuilder().create();
    }

    public View getPopwinView() {
        return BaseViewManager.getPopwinView();
    }

    /**
     * 处理请求返回的数据
     *
     * @param statusCode
     * @param headers
     * @param jsonObject
     * @param throwable
     */
    public void handResponse(int statusCode, String headers, JSONObject jsonObject, Throwable throwable) {
        // Only the failure branch does anything; a null throwable is left to subclass overrides.
        // SocketTimeoutException is itself an IOException, so it has to be tested first to get its
        // own message.
        if (null != throwable) {
            //根据throwable判断错误信息, 根据不同的异常显示不同的提示
            if (throwable instanceof java.net.SocketTimeoutException) {
                showToast("\u7f51\u7edc\u8bf7\u6c42\u8d85\u65f6");
            } else if (throwable instanceof IOException) {
                showToast("\u670d\u52a1\u5668\u8fde\u63a5\u9519\u8bef");
            } else
                showToast("\u8bf7\u6c42\u6570\u636e\u9519\u8bef");
            // The progress dialog is closed only if it is showing, so a failure with no dialog up
            // does nothing extra.
            if (DialogUtils.isProgressShow()) {
                DialogUtils.dismissProgressDialog();
            }

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onBackPressed() {
        // With two or fewer entries the activity closes. Otherwise the top entry is dropped and
        // the one under it is popped, resumed and set as content; for example, a stack of 3 holds
        // 1 entry when setContentView is called. Any exception from the stack also closes the
        // activity.
        if (mContext.viewStack.size() <= 2) {
            mContext.finish();
        } else {
            try {
                mContext.viewStack.pop();
                BaseView back = mContext.viewStack.pop();
                back.onResume();
                mContext.setContentView(back);
            } catch (Exception e) {
                mContext.finish();
            }
        }
    }

    public void onBaseRestoreInstanceState(Bundle savedInstanceState) {
    }

    public void onBaseSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onClick(final View v) {
    }

    public void onContentViewLoaded() {
    }

    protected void onCreate(BaseActivity contextMask) {
        setOrientation(LinearLayout.VERTICAL);
        // mContext is set first because inflating the content below, and showToast later, use it.
        mContext = contextMask;
        mYjApp = SDKApplication.getInstance();
        //初始化响应
        responseHander = new HttpsResponseHandler() {
            @Override
            public void handResponse(int statusCode, String headers, JSONObject jsonObject, Throwable throwable) {
                Log.i("sdk_http", "resp-->" + jsonObject);
                BaseView.this.handResponse(statusCode, headers,jsonObject, throwable);
            }
        };
        Object id = getContentViewID();
        if (id != null) {
            // A layout id is inflated straight into this view, while a View is added filling both
            // width and height.
            if (id instanceof Integer)
                LayoutInflater.from(mContext).inflate((Integer) id, this);
            else if (id instanceof View) {
                this.addView((View) id, new LayoutParams(
                        LayoutParams.MATCH_PARENT,
                        LayoutParams.MATCH_PARENT));
            }
        }
        // Called last, so the content already exists when subclasses hook in.
        onCreateDone();
    }

    protected void onCreateDone() {
    }

    @Override
    public void onFinish() {
    }

    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onPause() {
    }

    /**
     * 非支持网络请求失败提示
     *
     * @param failure
     */
    protected void onRequestFailed(String failure) {
        // Unlike handResponse, this dismisses the dialog without first checking whether one is
        // showing.
        DialogUtils.dismissProgressDialog();
        showToast(failure);
    }

    @Override
    public void onRestart() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStartActivity(Intent intent) {
    }

    @Override
    public void onStartActivityForResult(Intent intent, int requestCode) {
    }

    @Override
    public void onStop() {
    }

    public View popOptionMenu(int res) {
        return BaseViewManager.popOptionMenu(mContext, res, null);
    }

    public void popOptionMenu(int res, PopupWindow.OnDismissListener lisenter) {
        BaseViewManager.popOptionMenu(mContext, res, lisenter);
    }

    /**
     * 发送参数到服务器
     *
     * @param params
     */
    public void send(Map<String, String> params) {
        // ctrProgress is forced off for this overload; the two-argument form lets the caller
        // choose.
        responseHander.ctrProgress = false;
        SdkClient.post(params, responseHander);
    }

    /**
     * 此方法多了一个是否显示进度条标记
     *
     * @param params
     * @param ctr
     */
    public void send(Map<String, String> params, boolean ctr) {
        responseHander.ctrProgress = ctr;
        SdkClient.post(params, responseHander);
    }

    /**
     * 发送请求图片的请求
     *
     * @param params
     */
    public void sendImage(Map<String, Object> params) {
        responseHander.ctrProgress = false;
        SdkClient.post(params, responseHander,true);
    }

    public void showNetworkError(int action, Throwable e) {

    }

    /**
     * 提示
     *
     * @param msg
     */
    public void showToast(String msg) {
        // Assumes the toast's default view is a ViewGroup whose first child is the message
        // TextView. The size returned by ResLoader is applied in dip, the colour is forced to
        // white and the toast is centred.
        Toast toast = Toast.makeText(mContext, msg, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        ViewGroup group = (ViewGroup) toast.getView();
        TextView messageTextView = (TextView) group.getChildAt(0);
        messageTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, ResLoader.getDim(2131165210));
        messageTextView.setTextColor(Color.WHITE);
        toast.show();
    }

    public void startActivity(int flag) {
        // Each startActivity variant opens YijiPayActivity with flag under "activityType". This
        // one expects no result; the others start for a result with requestCode, and the last also
        // adds extra under "activityBundle".
        Intent intent = new Intent(mContext, YijiPayActivity.class);
        intent.putExtra("activityType", flag);
        mContext.startActivity(intent);
    }

    /**
     * 跳转activity根据code来决定结果
     *
     * @param flag
     * @param requestCode
     */
    public void startActivity(int flag, int requestCode) {
        Intent intent = new Intent(mContext, YijiPayActivity.class);
        intent.putExtra("activityType", flag);
        mContext.startActivityForResult(intent, requestCode);
    }


    /**
     * @param flag
     * @param extra 跳转并传值
     */
    public void startActivity(int flag, int requestCode, Bundle extra) {
        Intent intent = new Intent(mContext, YijiPayActivity.class);
        intent.putExtra("activityType", flag);
        intent.putExtra("activityBundle", extra);
        mContext.startActivityForResult(intent, requestCode);
    }
}
