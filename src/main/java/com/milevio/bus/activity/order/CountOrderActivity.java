/*
 * Base for ordering a number of places at a unit price. On create it fetches item info through the
 * subclass's infoParams, lets showInfo set mPrice and mLeft, then shows the count and total. The
 * minus and plus buttons keep mCount between 1 and mLeft. Submitting posts orderParams; on success
 * it opens OrdersActivity and closes. Every request carries the stored session id as sysSid.
 */
package com.milevio.bus.activity.order;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.milevio.bus.R;
import com.milevio.bus.activity.BaseActivity;
import com.milevio.bus.common.utils.SystemUtil;

import java.math.BigDecimal;
import java.util.Map;

/**
 * 按张数/人数下单（摆渡车预订、旅游报名）：信息、数量加减、合计，下单后到订单列表
 */
public abstract class CountOrderActivity extends BaseActivity {

	private static final int REQUEST_CODE_INFO = 1;
	private static final int REQUEST_CODE_ORDER = 2;
	/**
	 * Starts at 1; the minus button never takes it below 1.
	 */
	protected int mCount = 1;
	/** 最多可选数量 **/
	protected int mLeft = Integer.MAX_VALUE;
	/**
	 * Unit price as a decimal string. It stays null until showInfo sets it, and plus and submit do
	 * nothing while it is null.
	 */
	protected String mPrice;
	protected TextView mNameTv, mInfoTv, mPriceTv, mSubmitTv;
	private TextView mCountTv, mTotalTv;

	/** 信息接口的参数（含 sysMethod） **/
	protected abstract Map<String, Object> infoParams(Map<String, Object> params);

	/** 下单接口的参数（含 sysMethod） **/
	protected abstract Map<String, Object> orderParams(Map<String, Object> params);

	/** 解析信息，设置 mPrice（和 mLeft）及文字 **/
	protected abstract void showInfo(String resultJson) throws Exception;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_count);
		initProcedure();
		showLoadingLayout();
		request(infoParams(SystemUtil.getBaseMapV3()), "GET", REQUEST_CODE_INFO);
	}

	private void request(Map<String, Object> params, String method, int requestCode) {
		// Added inside request so both the info call and the order call carry the session. With
		// none stored, an empty string is sent.
		params.put("sysSid", sp.getString("sessionId", ""));
		startHttpRequst(method, "https://api.bus.example/router?", params, requestCode);
	}

	protected void showCount() {
		mCountTv.setText("" + mCount);
		// BigDecimal keeps the total exact: price "12.50" times count 3 gives 37.50. A null or
		// non-numeric mPrice throws here; on the info path that is caught and shows the reload
		// button.
		mTotalTv.setText("合计：￥" + new BigDecimal(mPrice).multiply(new BigDecimal(mCount)));
	}

	@Override
	public void initView() {
		mNameTv = (TextView) findViewById(R.id.tv_order_name);
		mInfoTv = (TextView) findViewById(R.id.tv_order_info);
		mPriceTv = (TextView) findViewById(R.id.tv_order_price);
		mCountTv = (TextView) findViewById(R.id.tv_count);
		mTotalTv = (TextView) findViewById(R.id.tv_order_total);
		mSubmitTv = (TextView) findViewById(R.id.tv_order_submit);
	}

	@Override
	public void initListener() {
		mBack.setOnClickListener(this);
		mSubmitTv.setOnClickListener(this);
		findViewById(R.id.tv_count_minus).setOnClickListener(this);
		findViewById(R.id.tv_count_plus).setOnClickListener(this);
	}

	@Override
	public void initAdapter() {
	}

	@Override
	public void onCallBackFromThread(String resultJson, int resultCode) {
		switch (resultCode) {
		case REQUEST_CODE_INFO:
			// A failed info call offers a reload, and reload_button repeats the same info request.
			if (!resolveErrorCode(resultJson)) {
				showReloadBtn();
				break;
			}
			try {
				showInfo(resultJson);
				// Runs after showInfo so the total uses the freshly set price.
				showCount();
				closeLoadingLayout();
			} catch (Exception e) {
				e.printStackTrace();
				showReloadBtn();
			}
			break;
		case REQUEST_CODE_ORDER:// 下单成功，订单待支付
			closeLoadingDialog();
			// The dialog from submit is closed before the result is checked, so it also closes on
			// failure.
			if (resolveErrorCode(resultJson)) {
				launchActivity(OrdersActivity.class);
				finish();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_count_minus:
			if (mCount > 1) {
				mCount--;
				showCount();
			}
			break;
		case R.id.tv_count_plus:
			if (mPrice == null) {
				break;
			}
			// Example: with mLeft 2 and mCount 2, plus shows the "only 2 places left" toast and
			// the count stays 2.
			if (mCount < mLeft) {
				mCount++;
				showCount();
			} else {
				showToast("仅剩" + mLeft + "个名额");
			}
			break;
		case R.id.tv_order_submit:
			// Price and range are checked again here, so a submit before the info arrives sends
			// nothing.
			if (mPrice != null && mCount > 0 && mCount <= mLeft) {
				showLoadingDialog();
				request(orderParams(SystemUtil.getBaseMapV3()), "POST", REQUEST_CODE_ORDER);
			}
			break;
		case R.id.reload_button:
			showLoadingLayout();
			request(infoParams(SystemUtil.getBaseMapV3()), "GET", REQUEST_CODE_INFO);
			break;
		default:
			super.onClick(v);
			break;
		}
	}
}
