package com.milevio.bus.activity.ferry;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.milevio.bus.R;
import com.milevio.bus.activity.BaseActivity;
import com.milevio.bus.activity.ferry.entity.FerryLineInfo;
import com.milevio.bus.activity.ferry.parse.FerryLineInfoResponse;
import com.milevio.bus.activity.order.OrdersActivity;
import com.milevio.bus.common.utils.SystemUtil;

import java.math.BigDecimal;
import java.util.Map;

/**
 * 摆渡车预订：线路、张数、合计
 */
public class OrderFerryLineActivity extends BaseActivity {

	private static final int REQUEST_CODE_LINE_INFO = 1;
	private static final int REQUEST_CODE_ADD_ORDER = 2;
	private int mFerryLineId;
	private int mCount = 1;
	private String mPrice;
	private TextView mNameTv, mInfoTv, mPriceTv, mCountTv, mTotalTv, mSubmitTv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_count);
		initProcedure();
		showLoadingLayout();
		findLineInfo();
	}

	private void findLineInfo() {
		Map<String, Object> params = SystemUtil.getBaseMapV3();
		params.put("sysMethod", "api.app.ferry.line.findFerryLineInfo");
		params.put("sysSid", sp.getString("sessionId", ""));
		params.put("ferryLineId", mFerryLineId);
		startHttpRequst("GET", "http://api.bus.example/router?", params, REQUEST_CODE_LINE_INFO);
	}

	private void order() {
		Map<String, Object> params = SystemUtil.getBaseMapV3();
		params.put("sysMethod", "api.app.ferry.addFerryOrder");
		params.put("sysSid", sp.getString("sessionId", ""));
		params.put("ferryLineId", mFerryLineId);
		params.put("ticketCount", mCount);
		showLoadingDialog();
		startHttpRequst("POST", "http://api.bus.example/router?", params, REQUEST_CODE_ADD_ORDER);
	}

	private void showCount() {
		mCountTv.setText("" + mCount);
		mTotalTv.setText("合计：￥" + new BigDecimal(mPrice).multiply(new BigDecimal(mCount)));
	}

	@Override
	public void initParam() {
		mFerryLineId = getIntent().getIntExtra("ferryLineId", 0);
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
	public void initValue() {
		mTitleMuddleText.setText("预订车票");
		mSubmitTv.setText("立即预订");
		mPageExplain = "OrderFerryLineActivity";
	}

	@Override
	public void onCallBackFromThread(String resultJson, int resultCode) {
		switch (resultCode) {
		case REQUEST_CODE_LINE_INFO:
			if (!resolveErrorCode(resultJson)) {
				showReloadBtn();
				break;
			}
			try {
				FerryLineInfoResponse res = new FerryLineInfoResponse();
				res.parseResponse(resultJson);
				FerryLineInfo line = res.getFerryLine();
				mPrice = line.getPrice();
				mNameTv.setText(line.getLineName());
				mInfoTv.setText(line.getStartName() + " → " + line.getEndName() + "\n下一班：" + line.getNextDepTime());
				mPriceTv.setText("票价：￥" + mPrice);
				showCount();
				closeLoadingLayout();
			} catch (Exception e) {
				e.printStackTrace();
				showReloadBtn();
			}
			break;
		case REQUEST_CODE_ADD_ORDER:// 下单成功，订单待支付
			closeLoadingDialog();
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
			if (mPrice != null && mCount > 1) {
				mCount--;
				showCount();
			}
			break;
		case R.id.tv_count_plus:
			if (mPrice != null) {
				mCount++;
				showCount();
			}
			break;
		case R.id.tv_order_submit:
			if (mPrice != null) {
				order();
			}
			break;
		case R.id.reload_button:
			showLoadingLayout();
			findLineInfo();
			break;
		default:
			super.onClick(v);
			break;
		}
	}
}
