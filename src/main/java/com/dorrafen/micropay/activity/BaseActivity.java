/*
 * Base Activity that forwards lifecycle, key, result and activity-start callbacks to the current
 * BaseView held in mBaseView, skipping the view call whenever none is set. The setContentView
 * overloads, backToView and popBack swap the window content and keep viewStack as a history of
 * shown views; each overload has its own rule on whether to push. onCreate publishes this activity
 * as SdkClient.mContext, and checkInit runs after onStart, onRestart and onResume, once the view
 * has been notified.
 */
package com.dorrafen.micropay.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;

import com.dorrafen.micropay.util.SdkClient;
import com.dorrafen.micropay.view.BaseView;

import java.util.Stack;

/**
 * Activity基类
 */
public abstract class BaseActivity extends Activity {
	public static final String TAG = "BaseActivity";

	public static final String ACTIVITY_BUNDLE = "activityBundle";
	
	public static final String ACTIVITY_TYPE = "activityType";

	public static final String RESULT_KEY = "resultKey";
	
	public static final String ACTIVITY_ROOT = "activityRoot";
	
	/**
	 * Static, so shared by every instance; setContentView(view, 1) sets it to 1 when it pushes,
	 * and backToView resets it to 0 when it finds its view.
	 */
	public static int viewFlag = 0x00;//值为1，则在当前view上压入
	protected SDKApplication mYjApp;
	
	protected BaseView mBaseView;
	/**
	 * The top is the most recently pushed view; popBack needs at least two entries before it will
	 * navigate.
	 */
	public Stack<BaseView> viewStack = new Stack<BaseView>();

	@Override
    public void finish() {
        super.finish();
        if(mBaseView!=null){
            mBaseView.onFinish();
        }
    }

    /**
     * 退出Activity时调用
     * 
     * @param resultKey　能够区别不同的取消请求
     */
	public void finish(int resultKey){
		// The result code is set before finishing so the caller receives it; super.finish() is
		// called directly, so the overridden finish() does not run and onFinish fires only once.
		setResult(resultKey);
		super.finish();
        if(mBaseView!=null){
            mBaseView.onFinish();
        }
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(mBaseView!=null){
            mBaseView.onActivityResult(requestCode, resultCode, data);
        }
	}

    /**
     * 后退键被点击时触发
     */
	@Override
	public void onBackPressed() {
        // super.onBackPressed() is not called, so back never finishes the activity from here; with
        // no view set, the key does nothing.
        if(mBaseView!=null){
            mBaseView.onBackPressed();
        }
	}

    /**
     *  Called when the activity is starting.
     * @param savedInstanceState
     */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before any content is set, so this must
		// run before a subclass calls setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mYjApp = (SDKApplication) getApplication();
		// Static field, reassigned on every creation, so it points at the most recently created
		// activity.
		SdkClient.mContext = this;
	}

    /**
     * 按键被按下时被调用
     * 
     * @param keyCode
     *        按键的键盘码
     *        
     * @param event
     *        描述按键事件
     * @return
     *        如果方法已经处理了按键事件则返回true否则返回false
     */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		// The view gets the key first; super handles it only when there is no view or the view
		// returns false.
		if (mBaseView!=null && mBaseView.onKeyDown(keyCode, event)) {
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
    protected void onNewIntent(Intent intent) {
        // Neither super nor setIntent is called, so getIntent() keeps returning the intent that
        // started the activity.
        if(mBaseView!=null){
            mBaseView.onNewIntent(intent);
        }
    }

	@Override
	protected void onPause() {
		super.onPause();
		if(mBaseView!=null){
		    mBaseView.onPause();
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		if(mBaseView!=null){
            mBaseView.onRestart();
        }
		checkInit();
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		if (mBaseView!=null)
			mBaseView.onBaseRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mBaseView!=null)
			mBaseView.onResume();
		checkInit();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (mBaseView!=null)
			mBaseView.onBaseSaveInstanceState(outState);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		if(mBaseView!=null){
            mBaseView.onStart();
        }
		checkInit();
	}

	@Override
	protected void onStop() {
		super.onStop();
		if(mBaseView!=null){
            mBaseView.onStop();
        }
	}

	public void setContentView(BaseView view) {
	    // A view already on top is not pushed again. For example, with stack [A, B], showing B
	    // leaves [A, B], while showing C gives [A, B, C]; onContentViewLoaded runs after the stack
	    // is updated.
	    super.setContentView(view);
        mBaseView = view;
        if (viewStack.isEmpty() || viewStack.peek()!=view) {
            viewStack.push(view);
        }
        mBaseView.onContentViewLoaded();
	}
	
	/**
	 * 根据View类招回视图
	 * @param view
	 */
	public void backToView(BaseView view){
	    // The view is shown first, even if it is not in the stack; in that case the stack is left
	    // unchanged.
	    super.setContentView(view);
        mBaseView = view;
        
        try {
            if(!viewStack.isEmpty() && viewStack.contains(mBaseView)){
                // search returns the 1-based distance from the top. With [A, B, C] and view A it
                // gives 3, the loop pops C and B, and the next pop removes A.
                int x = viewStack.search(mBaseView),i = x;
                for (int s = 0; s < i-1; s++) {
                    viewStack.pop();                    
                }
                BaseView backView = viewStack.pop();
                backView.onResume();
                // A was just popped, so it no longer matches the top and is pushed back, leaving
                // [A] with A current.
                setContentView(backView);
                viewFlag=0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // When the view was found, setContentView above already called onContentViewLoaded, so
        // this is a second call on the same view.
        mBaseView.onContentViewLoaded();
	}
	
	
	/**
	 * 
	 * @param view
	 * @param flag 值为1且栈非空时压入当前view；否则不压栈
	 */
	public void setContentView(BaseView view,int flag){
	    super.setContentView(view);
        mBaseView = view;
        if (!viewStack.isEmpty() && flag==1) {
            viewStack.push(mBaseView);
            viewFlag=1;
        }
        mBaseView.onContentViewLoaded();
	}
	
	/**
	 * With checkTop false the view is always pushed, even if it is already on top; with true it
	 * behaves like setContentView(BaseView).
	 */
	public void setContentView(BaseView view, boolean checkTop) {
        super.setContentView(view);
        mBaseView = view;
        if (!checkTop
                || viewStack.isEmpty()
                || viewStack.peek() != mBaseView) {
            viewStack.push(mBaseView);
        }
        mBaseView.onContentViewLoaded();
    }
	
	/**
	 * Empty hook invoked after onStart, onRestart and onResume; subclasses can override it.
	 */
	public void checkInit() {

	}
	
	public BaseView getCurrentView(){
	    return mBaseView;
	}
	
	/**
	 * 根据view类路径找到已存在的View
	 * @param viewClassName
	 * @return
	 */
	public BaseView getView(String viewClassName){
	    // Scans from index 0, the first pushed, so the oldest matching view wins. Only an exact
	    // class-name match counts, and null is returned when nothing matches.
	    for (int i = 0; i < viewStack.size(); i++) {
            if(viewStack.get(i).getClass().getName().equals(viewClassName)){
                return viewStack.get(i);
            }
        }
	    return null;
	}
	
	public boolean popBack() {
		// Pops the current top, then pops the view below and re-shows it through setContentView,
		// which pushes it back. For example, [A, B, C] becomes [A, B] with B shown.
		if (viewStack == null || viewStack.size() <= 1)
			return false;
		viewStack.pop();
		BaseView view = viewStack.pop();
		if (view == null) {
			return false;
		}
		setContentView(view);
		return true;
	}

	@Override
	public void startActivity(Intent intent) {
		// The view is told only after the start request has been handed to the framework.
		super.startActivity(intent);
        if(mBaseView!=null){
            mBaseView.onStartActivity(intent);
        }
	}
	
	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		super.startActivityForResult(intent, requestCode);
        if(mBaseView!=null){
            mBaseView.onStartActivityForResult(intent, requestCode);
        }
	}

}
