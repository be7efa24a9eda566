/*
 * Shows one ferry line's name, price, next departure and stops, and lets the user book it. The
 * line id comes from the intent in initParam. The page reuses the regular line-detail layout with
 * the times row hidden and the buy button relabelled, and the detail reply fills those views,
 * drawing stops with LineInfoActivity.setSites. Booking needs the validation flag in preferences;
 * without it the user is sent to phone verification first.
 */
package com.milevio.bus.activity.ferry;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milevio.bus.R;
import com.milevio.bus.activity.BaseActivity;
import com.milevio.bus.activity.mine.VerificationPhoneActivity;
import com.milevio.bus.activity.ferry.entity.FerryLineInfo;
import com.milevio.bus.activity.ferry.parse.FerryLineInfoResponse;
import com.milevio.bus.activity.line.LineInfoActivity;
import com.milevio.bus.common.utils.SystemUtil;

import java.util.Map;

/**
 * 摆渡车线路详情：线路、下一班、站点，预订
 */
public class FerryLineInfoActivity extends BaseActivity {

	private static final int GET_FERRY_LINE_INFO_RESULT_CODE = 1;
	/**
	 * Defaults to 0 when the intent carries no ferryLineId.
	 */
	private int mFerryLineId;
	private TextView mNameTv, mPriceTv, mTimeTv, mOrderBtn;
	private LinearLayout mSitesLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_line_info);
		initProcedure();
		findFerryLineInfo();
	}

	@Override
	public void initParam() {
		mFerryLineId = getIntent().getIntExtra("ferryLineId", 0);
	}

	@Override
	public void initView() {
		mNameTv = (TextView) findViewById(R.id.tv_line_info_name);
		mPriceTv = (TextView) findViewById(R.id.tv_line_info_price);
		mTimeTv = (TextView) findViewById(R.id.tv_line_info_time);
		mOrderBtn = (TextView) findViewById(R.id.tv_line_info_buy);
		mSitesLayout = (LinearLayout) findViewById(R.id.ll_line_info_sites);
		findViewById(R.id.tv_line_info_times).setVisibility(View.GONE);
	}

	@Override
	public void initListener() {
		mBack.setOnClickListener(this);
		mOrderBtn.setOnClickListener(this);
	}

	@Override
	public void initAdapter() {
	}

	@Override
	public void initValue() {
		mTitleMuddleText.setText("线路详情");
		mOrderBtn.setText("预 订");
		mPageExplain = "FerryLineInfoActivity";
	}

	private void findFerryLineInfo() {
		// Showing the loading area here lets the reload click call this method alone.
		showLoadingLayout();
		// Uses the 4.0 base parameter map, unlike the V3 map used on other pages.
		Map<String, Object> params = SystemUtil.getBaseMapByVerson("4.0");
		params.put("sysMethod", "api.app.ferry.line.findFerryLineInfo");
		params.put("sysSid", sp.getString("sessionId", ""));
		params.put("ferryLineId", mFerryLineId);
		startHttpRequst("GET", "https://api.bus.example/router?", params, GET_FERRY_LINE_INFO_RESULT_CODE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_line_info_buy: {
			// Unvalidated users go to verification and the order page is not opened, so they must
			// tap again afterwards.
			if (!sp.getBoolean("isValidation", false)) {
				launchActivity(VerificationPhoneActivity.class);// 跳转到验证
				break;
			}
			Bundle param = new Bundle();
			param.putInt("ferryLineId", mFerryLineId);
			launchActivity(OrderFerryLineActivity.class, param);
			break;
		}
		case R.id.reload_button:
			findFerryLineInfo();
			break;
		default:
			super.onClick(v);
			break;
		}
	}

	@Override
	public void onCallBackFromThread(String resultJson, int resultCode) {
		switch (resultCode) {
		case GET_FERRY_LINE_INFO_RESULT_CODE:
			try {
				if (resolveErrorCode(resultJson)) {
					FerryLineInfoResponse flr = new FerryLineInfoResponse();
					flr.parseResponse(resultJson);
					// A reply without ferryLine leaves fli null, so the next line throws and the
					// catch shows the reload button.
					FerryLineInfo fli = flr.getFerryLine();
					mNameTv.setText(fli.getLineName());
					mPriceTv.setText("￥" + fli.getPrice());
					mTimeTv.setText("下一班：" + fli.getNextDepTime());
					LineInfoActivity.setSites(mSitesLayout, flr.getLineSites());
					// The loading area closes only after every view, including the stops, has been
					// filled.
					closeLoadingLayout();
				} else {
					showReloadBtn();
				}
			} catch (Exception e) {
				e.printStackTrace();
				showReloadBtn();
			}
			break;
		}
	}
}
