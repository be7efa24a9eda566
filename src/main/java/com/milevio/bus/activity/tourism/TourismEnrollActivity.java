package com.milevio.bus.activity.tourism;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.milevio.bus.R;
import com.milevio.bus.activity.BaseActivity;
import com.milevio.bus.activity.line.parse.TourLineInfoResponse;
import com.milevio.bus.activity.order.OrdersActivity;
import com.milevio.bus.activity.tourism.entity.TourLineEntiy;
import com.milevio.bus.common.utils.SystemUtil;

import java.math.BigDecimal;
import java.util.Map;

/**
 * 旅游报名：专线、人数（不超过剩余名额）、合计
 */
public class TourismEnrollActivity extends BaseActivity {

	private static final int REQUEST_CODE_TOUR_INFO = 1;
	private static final int REQUEST_CODE_ENROLL = 2;
	private String mTourismId;
	private int mCount = 1;
	/** 剩余名额 **/
	private int mLeft;
	private String mPrice;
	private TextView mNameTv, mInfoTv, mPriceTv, mCountTv, mTotalTv, mSubmitTv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_count);
		initProcedure();
		showLoadingLayout();
		findTourInfo();
	}

	private void findTourInfo() {
		Map<String, Object> params = SystemUtil.getBaseMapV3();
		params.put("sysMethod", "api.app.bus.tourismLineInfo");
		params.put("sysSid", sp.getString("sessionId", ""));
		params.put("tourismId", mTourismId);
		startHttpRequst("GET", "http://api.bus.example/router?", params, REQUEST_CODE_TOUR_INFO);
	}

	private void enroll() {
		Map<String, Object> params = SystemUtil.getBaseMapV3();
		params.put("sysMethod", "api.app.bus.enrollTourism");
		params.put("sysSid", sp.getString("sessionId", ""));
		params.put("tourismId", mTourismId);
		params.put("enrollCount", mCount);
		showLoadingDialog();
		startHttpRequst("POST", "http://api.bus.example/router?", params, REQUEST_CODE_ENROLL);
	}

	private void showCount() {
		mCountTv.setText("" + mCount);
		mTotalTv.setText("合计：￥" + new BigDecimal(mPrice).multiply(new BigDecimal(mCount)));
	}

	@Override
	public void initParam() {
		mTourismId = getIntent().getStringExtra("tourismId");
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
		mTitleMuddleText.setText("报名");
		mSubmitTv.setText("立即报名");
		mPageExplain = "TourismEnrollActivity";
	}

	@Override
	public void onCallBackFromThread(String resultJson, int resultCode) {
		switch (resultCode) {
		case REQUEST_CODE_TOUR_INFO:
			if (!resolveErrorCode(resultJson)) {
				showReloadBtn();
				break;
			}
			try {
				TourLineInfoResponse res = new TourLineInfoResponse();
				res.parseResponse(resultJson);
				TourLineEntiy tour = res.getResult();
				mPrice = tour.getPrePrice();
				mLeft = tour.getMaxMember() - tour.getEnRollOffsetNum();
				mNameTv.setText(tour.getTourismName());
				mInfoTv.setText(tour.getStartAddress() + " → " + tour.getEndAddress() + "\n出发：" + tour.getStartTimeStr()
						+ "\n返程：" + tour.getBackTimeStr());
				mPriceTv.setText("人均：￥" + mPrice + "    剩余名额：" + mLeft);
				if (mLeft < 1) {
					mCount = 0;
					mSubmitTv.setText("已报满");
				}
				showCount();
				closeLoadingLayout();
			} catch (Exception e) {
				e.printStackTrace();
				showReloadBtn();
			}
			break;
		case REQUEST_CODE_ENROLL:// 报名成功，订单待支付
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
			if (mCount > 1) {
				mCount--;
				showCount();
			}
			break;
		case R.id.tv_count_plus:
			if (mCount < mLeft) {
				mCount++;
				showCount();
			} else if (mPrice != null) {
				showToast("仅剩" + mLeft + "个名额");
			}
			break;
		case R.id.tv_order_submit:
			if (mCount > 0 && mCount <= mLeft) {
				enroll();
			}
			break;
		case R.id.reload_button:
			showLoadingLayout();
			findTourInfo();
			break;
		default:
			super.onClick(v);
			break;
		}
	}
}
