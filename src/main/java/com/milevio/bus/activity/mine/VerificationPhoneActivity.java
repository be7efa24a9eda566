/*
 * Binds a phone number by code: the user first requests a verification code for a number, then
 * submits the number and code to log in. Both requests go through startHttpRequst and return in
 * onCallBackFromThread, told apart by request code. A successful login stores the userId, session
 * id and a validation flag in shared preferences. It also caches the returned user under a key
 * built from the userId and finishes with RESULT_OK for the caller.
 */
package com.milevio.bus.activity.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.milevio.bus.R;
import com.milevio.bus.activity.BaseActivity;
import com.milevio.bus.activity.mine.parse.LoginResponse;
import com.milevio.bus.common.utils.StringUtil;
import com.milevio.bus.common.utils.SystemUtil;
import com.milevio.bus.entity.UserInfo;

import java.util.Map;

/**
 * 手机验证：获取验证码后登录
 */
public class VerificationPhoneActivity extends BaseActivity {

	/**
	 * Request codes handed to startHttpRequst and echoed back as resultCode, so the two must stay
	 * distinct within this activity.
	 */
	private static final int GET_VERIFY_CODE_RESULT_CODE = 1;
	private static final int LOGIN_RESULT_CODE = 2;
	private EditText mPhoneEt;
	private EditText mCodeEt;
	private View mGetCodeBtn;
	private View mConfirmBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_verification_phone);
		initProcedure();
	}

	@Override
	public void initParam() {
	}

	@Override
	public void initView() {
		mPhoneEt = (EditText) findViewById(R.id.et_verification_phone);
		mCodeEt = (EditText) findViewById(R.id.et_verification_code);
		mGetCodeBtn = findViewById(R.id.tv_verification_get_code);
		mConfirmBtn = findViewById(R.id.tv_verification_confirm);
	}

	@Override
	public void initListener() {
		mBack.setOnClickListener(this);
		mGetCodeBtn.setOnClickListener(this);
		mConfirmBtn.setOnClickListener(this);
	}

	@Override
	public void initAdapter() {
	}

	@Override
	public void initValue() {
		mTitleMuddleText.setText("绑定手机");
		mPageExplain = "VerificationPhoneActivity";
	}

	/** 手机号不正确时提示并返回null **/
	private String getPhone() {
		// The input is trimmed before validation, so surrounding spaces do not fail the check.
		// Callers treat null as already warned and show no second message.
		String phone = mPhoneEt.getText().toString().trim();
		if (!StringUtil.isPhoneNumberValid(phone)) {
			showToast("请输入正确的手机号码");
			return null;
		}
		return phone;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_verification_get_code: {// 获取验证码
			String phone = getPhone();
			if (phone != null) {
				Map<String, Object> params = SystemUtil.getBaseMapV3();
				params.put("sysMethod", "api.app.user.getVerifyCode");
				params.put("mobile", phone);
				// The code request opens no loading dialog, so its callback has nothing to close.
				startHttpRequst("GET", "https://api.bus.example/router?", params, GET_VERIFY_CODE_RESULT_CODE);
			}
			break;
		}
		case R.id.tv_verification_confirm: {// 验证登录
			String phone = getPhone();
			String code = mCodeEt.getText().toString().trim();
			// The phone is checked before the code, so when both fields are bad only the phone
			// toast shows.
			if (phone == null) {
				break;
			}
			if (!StringUtil.isShow(code)) {
				showToast("请输入验证码");
				break;
			}
			Map<String, Object> params = SystemUtil.getBaseMapV3();
			params.put("sysMethod", "api.app.user.login");
			params.put("mobile", phone);
			params.put("verifyCode", code);
			// This dialog is closed first in the LOGIN_RESULT_CODE callback, whatever the reply.
			showLoadingDialog();
			startHttpRequst("GET", "https://api.bus.example/router?", params, LOGIN_RESULT_CODE);
			break;
		}
		default:
			super.onClick(v);
			break;
		}
	}

	@Override
	public void onCallBackFromThread(String resultJson, int resultCode) {
		switch (resultCode) {
		case GET_VERIFY_CODE_RESULT_CODE:
			if (resolveErrorCode(resultJson)) {
				showToast("验证码已发送");
			}
			break;
		case LOGIN_RESULT_CODE:
			closeLoadingDialog();
			try {
				if (resolveErrorCode(resultJson)) {
					LoginResponse lr = new LoginResponse();
					lr.parseResponse(resultJson);
					UserInfo userInfo = lr.getUserInfo();
					// commit writes synchronously, so userId and sessionId are stored before
					// finish hands control back to the caller.
					sp.edit().putBoolean("isValidation", true).putInt("userId", userInfo.getUserId())
							.putString("sessionId", lr.getSessionId()).commit();
					// The key matches the one PersonalCenterActivity reads, built from the same
					// userId just stored.
					saveObjectToShared(userInfo, userInfo.getUserId() + "userinfo_chech_key", false);// 缓存用户信息
					setResult(RESULT_OK);
					finish();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
	}
}
