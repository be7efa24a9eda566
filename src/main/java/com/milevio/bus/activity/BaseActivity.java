/*
 * Common base for the app's screens. onCreate sets up both preference stores and registers the
 * screen with AppManager. Subclasses call initProcedure after setContentView, so the title-bar
 * views are looked up before the five abstract init hooks run in a fixed order. Network calls go
 * through startHttpRequst, which runs HttpRequestThread with this screen as callback and a request
 * code that the subclass switches on in onCallBackFromThread. resolveErrorCode turns each reply
 * into a pass or fail plus a toast, while the loading-area helpers, dialog, toast reuse, launch
 * helpers and serialized-object store share the same screen state.
 */
package com.milevio.bus.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.milevio.bus.R;
import com.milevio.bus.common.net.HttpRequestThread;
import com.milevio.bus.common.net.ThreadCallBack;
import com.milevio.bus.common.utils.AppManager;
import com.milevio.bus.common.utils.StringUtil;
import com.milevio.bus.common.utils.SystemUtil;
import com.milevio.bus.view.CustomAlertDialog;

import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Map;

/**
 * 所有界面的基类：标题栏、请求、缓存、加载状态
 */
public abstract class BaseActivity extends Activity implements View.OnClickListener, ThreadCallBack {

	private static final long serialVersionUID = 1L;
	public static final String CACHE_SP_NAME = "cache";

	/**
	 * sp is the default preferences file, which subclasses read for the session id and validation
	 * flag; mCacheSP is the separate cache file, chosen by the isCache flag of the object store
	 * methods.
	 */
	protected SharedPreferences sp;
	protected SharedPreferences mCacheSP;
	protected Context mContext;
	protected String mPageExplain;
	protected View mBack;
	protected TextView mTitleMuddleText;
	protected TextView mTitleRightButton;
	private ProgressDialog mLoadingDialog;
	private Toast mToast;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		sp = PreferenceManager.getDefaultSharedPreferences(this);
		mCacheSP = getSharedPreferences(CACHE_SP_NAME, MODE_PRIVATE);
		AppManager.getAppManager().addActivity(this);
	}

	@Override
	protected void onDestroy() {
		// Dismisses the dialog before the window goes away, then unregisters from AppManager
		// before the framework teardown.
		closeLoadingDialog();
		AppManager.getAppManager().removeActivity(this);
		super.onDestroy();
	}

	/** 本版本没有滑动返回 **/
	protected void isUseSwipeBack(boolean isUse) {
	}

	public abstract void initParam();

	public abstract void initView();

	public abstract void initListener();

	public abstract void initAdapter();

	public abstract void initValue();

	/**
	 * Must run after setContentView, since every lookup here and in the hooks needs the inflated
	 * layout; a layout without these title views leaves the fields null.
	 */
	protected void initProcedure() {
		mBack = findViewById(R.id.back);
		mTitleMuddleText = (TextView) findViewById(R.id.title_middle_text);
		mTitleRightButton = (TextView) findViewById(R.id.title_right_button);
		initProcedureWithOutTitle();
	}

	/**
	 * The reload button is wired first so a subclass onClick can receive R.id.reload_button; the
	 * hooks then run param, view, listener, adapter, value, so initValue can write into views that
	 * initProcedure and initView already looked up.
	 */
	protected void initProcedureWithOutTitle() {
		View reload = findViewById(R.id.reload_button);
		if (reload != null) {
			reload.setOnClickListener(this);
		}
		initParam();
		initView();
		initListener();
		initAdapter();
		initValue();
	}

	/** 标题栏返回 **/
	@Override
	public void onClick(View v) {
		// Only the back button is handled here; subclasses pass ids they do not match on to this
		// method.
		if (v.getId() == R.id.back) {
			finish();
		}
	}

	@Override
	public void onCallbackFromThread(String res) {
	}

	@Override
	public void onCallBackFromThread(String res, int requestCode) {
	}

	/** 后台请求，结果回调 onCallBackFromThread **/
	public void startHttpRequst(String method, String url, Map<String, Object> params, int requestCode) {
		// Each call starts a new thread; the reply reaches onCallBackFromThread with the same
		// requestCode, so concurrent requests are told apart only by that code.
		new HttpRequestThread(method, url, params, requestCode, this).start();
	}

	protected Map<String, Object> getBaseParams() {
		return SystemUtil.getBaseMapV3();
	}

	/** 返回为空或带错误时提示并返回false **/
	public boolean resolveErrorCode(String json) {
		// A reply that StringUtil.isShow rejects counts as a network failure.
		if (!StringUtil.isShow(json)) {
			showToastMultiplexing(getResources().getString(R.string.net_exception));
			return false;
		}
		try {
			JSONObject jo = new JSONObject(json);
			// The success key is spelled isSucess. A reply without it, or with false, fails and
			// toasts the server's errorMsg, or the generic network message when that is absent.
			// Example: {"isSucess":false,"errorMsg":"x"} shows x and returns false.
			if (jo.optBoolean("isSucess", false)) {
				return true;
			}
			showToastMultiplexing(jo.optString("errorMsg", getResources().getString(R.string.net_exception)));
		} catch (Exception e) {
			showToastMultiplexing(getResources().getString(R.string.net_exception));
		}
		return false;
	}

	/**
	 * Same success test as resolveErrorCode but silent, returning false for unparseable input.
	 */
	public boolean isSuccess(String json) {
		try {
			return new JSONObject(json).optBoolean("isSucess", false);
		} catch (Exception e) {
			return false;
		}
	}

	/** 对象序列化存入SharedPreferences **/
	public void saveObjectToShared(Object obj, String key, boolean isCache) {
		// Java-serializes obj, Base64-encodes the bytes and stores the text under key with a
		// synchronous commit; if serialization throws, the exception is only printed and nothing
		// is stored.
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(bos);
			oos.writeObject(obj);
			oos.close();
			(isCache ? mCacheSP : sp).edit().putString(key, Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT))
					.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public Object readObjectFromShared(String key, boolean isCache) {
		// Returns null both when the key is absent and when decoding or deserializing fails, so
		// callers cannot tell the two apart.
		String str = (isCache ? mCacheSP : sp).getString(key, null);
		if (str == null) {
			return null;
		}
		try {
			ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(str, Base64.DEFAULT)));
			Object obj = ois.readObject();
			ois.close();
			return obj;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Only touches the cache file, never the default preferences.
	 */
	public void clearCache(String key) {
		mCacheSP.edit().remove(key).commit();
	}

	/**
	 * Single place for the loading area. It returns quietly on layouts without loading_layout, but
	 * once that exists the progress bar, no-data text and reload button must exist too. Example:
	 * showNodataLayout("none") passes (true, false, "none", false), so the area is shown, the
	 * spinner hidden, the text shown and reload hidden.
	 */
	private void setLoadingState(boolean layout, boolean progress, String nodata, boolean reload) {
		View loading = findViewById(R.id.loading_layout);
		if (loading == null) {
			return;
		}
		loading.setVisibility(layout ? View.VISIBLE : View.GONE);
		findViewById(R.id.progress_bar).setVisibility(progress ? View.VISIBLE : View.GONE);
		TextView tv = (TextView) findViewById(R.id.tv_nodata);
		tv.setVisibility(nodata != null ? View.VISIBLE : View.GONE);
		tv.setText(nodata);
		findViewById(R.id.reload_button).setVisibility(reload ? View.VISIBLE : View.GONE);
	}

	public void showLoadingLayout() {
		setLoadingState(true, true, null, false);
	}

	public void closeLoadingLayout() {
		setLoadingState(false, false, null, false);
	}

	/**
	 * Same state as showLoadingLayout; reload handlers use it to swap the reload button back for
	 * the spinner.
	 */
	public void showProgressBar() {
		showLoadingLayout();
	}

	public void showNodataLayout(String text) {
		setLoadingState(true, false, text, false);
	}

	public void closeNodataLayout() {
		closeLoadingLayout();
	}

	public void showReloadBtn() {
		setLoadingState(true, false, null, true);
	}

	public void showLoadingDialog() {
		// The dialog is created once and reused, and showing is skipped once the screen is
		// finishing.
		if (mLoadingDialog == null) {
			mLoadingDialog = new ProgressDialog(this);
			mLoadingDialog.setMessage("加载中...");
		}
		if (!isFinishing()) {
			mLoadingDialog.show();
		}
	}

	public void closeLoadingDialog() {
		if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
			mLoadingDialog.dismiss();
		}
	}

	public void showToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	/** 复用同一个Toast **/
	public void showToastMultiplexing(String text) {
		// One Toast built on the application context is reused, so a new message replaces the text
		// of the current one instead of queueing another.
		if (mToast == null) {
			mToast = Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT);
		} else {
			mToast.setText(text);
		}
		mToast.show();
	}

	public void launchActivity(Class<?> cls) {
		launchActivity(cls, null);
	}

	public void launchActivity(Class<?> cls, Bundle bundle) {
		Intent intent = new Intent(this, cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		startActivity(intent);
	}

	public void launchActivityForResult(Class<?> cls, int requestCode) {
		startActivityForResult(new Intent(this, cls), requestCode);
	}

	/**
	 * Builds, shows and returns the dialog so the caller can keep it; every parameter passes
	 * straight to CustomAlertDialog.
	 */
	public CustomAlertDialog showAlertDialog(String toastMsg, boolean isCancelable, String cancelText,
			String sureText, boolean isShowTitle, String titleText, boolean isShowCancelBtn,
			CustomAlertDialog.OnBottonClickListener listener) {
		CustomAlertDialog dialog = new CustomAlertDialog(this, toastMsg, isCancelable, cancelText, sureText,
				isShowTitle, titleText, isShowCancelBtn, listener);
		dialog.show();
		return dialog;
	}
}
