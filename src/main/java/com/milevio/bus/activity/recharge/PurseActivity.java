/*
 * Shows the account balance. On create it shows the loading layout and requests the recharge
 * account with the stored session id; the callback then either fills the balance text or offers a
 * reload. The reload button shows a progress bar and repeats the same request.
 */
package com.milevio.bus.activity.recharge;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.milevio.bus.R;
import com.milevio.bus.activity.BaseActivity;
import com.milevio.bus.entity.RechargeAmount;
import com.milevio.bus.parse.RechargeAmountResponse;

import java.util.Map;

/**
 * 我的钱包：账户余额（充值需支付，本版本没有）
 */
public class PurseActivity extends BaseActivity {

	/**
	 * Echoed back as requestCode; it is the only case the callback handles.
	 */
	private static final int RECHARGE_AMOUNT_RESULT_CODE = 1;
	private TextView mAccountTv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_purse);
		initProcedure();
		showLoadingLayout();
		getRechargeAmount();
	}

	/** 获取账户余额 **/
	private void getRechargeAmount() {
		Map<String, Object> params = getBaseParams();
		params.put("sysMethod", "api.app.bus.recharge.getRechargeAccount");
		params.put("sysSid", sp.getString("sessionId", ""));
		startHttpRequst("GET", "https://api.bus.example/router?", params, RECHARGE_AMOUNT_RESULT_CODE);
	}

	@Override
	public void initParam() {
	}

	@Override
	public void initView() {
		mAccountTv = (TextView) findViewById(R.id.tv_purse_account);
	}

	@Override
	public void initListener() {
		mBack.setOnClickListener(this);
	}

	@Override
	public void initAdapter() {
	}

	@Override
	public void initValue() {
		mTitleMuddleText.setText("我的钱包");
		mPageExplain = "PurseActivity";
	}

	@Override
	public void onCallBackFromThread(String result, int requestCode) {
		switch (requestCode) {
		case RECHARGE_AMOUNT_RESULT_CODE:
			try {
				if (resolveErrorCode(result)) {
					RechargeAmountResponse rar = new RechargeAmountResponse();
					rar.parseResponse(result);
					RechargeAmount ra = rar.getResult();
					// The loading layout closes only after parsing succeeds; if parsing throws,
					// the catch below leaves it in place.
					closeLoadingLayout();
					mAccountTv.setText("￥" + ra.getAccount());
				} else {
					showReloadBtn();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.reload_button:
			showProgressBar();
			getRechargeAmount();
			break;
		default:
			super.onClick(v);
			break;
		}
	}
}
