/*
 * Shows a custom line's start, end, departure time, sign-up counts and fares, and lets the user
 * sign up for it. The detail load and the sign-up both go through request with the same
 * customeLineId, and onCallBackFromThread tells them apart by request code. Each success redraws
 * the screen through showInfo, which also stores the info in mInfo for the sign-up button's check.
 * A successful sign-up also sets an OK result carrying the line id as "changeId".
 */
package com.milevio.bus.activity.line;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.milevio.bus.R;
import com.milevio.bus.activity.BaseActivity;
import com.milevio.bus.activity.customline.entity.CustomeLineInfo;
import com.milevio.bus.activity.customline.parse.CustomeLineResponse;
import com.milevio.bus.common.utils.SystemUtil;

import java.util.Map;

/**
 * 定制线路详情和报名
 */
public class LineMapEnlistActivity extends BaseActivity {

	private static final int REQUEST_CODE_LINE_INFO = 1;
	private static final int REQUEST_CODE_ENLIST = 2;
	private String mCustomLineId;
	/**
	 * Null until the first successful detail load, so taps on the sign-up button before then do
	 * nothing.
	 */
	private CustomeLineInfo mInfo;
	private TextView mStartTv, mEndTv, mTimeTv, mNumTv, mRestTv, mPriceTv, mEnlistBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_line_map_enlist);
		initProcedure();
		showLoadingLayout();
		request("api.app.customLine.customeLineInfo", REQUEST_CODE_LINE_INFO);
	}

	/**
	 * Only sysMethod and the request code differ between calls; every request carries the same
	 * line id.
	 */
	private void request(String method, int requestCode) {
		Map<String, Object> params = SystemUtil.getBaseMapV3();
		params.put("sysMethod", method);
		params.put("sysSid", sp.getString("sessionId", ""));
		params.put("customeLineId", mCustomLineId);
		startHttpRequst("GET", "https://api.bus.example/router?", params, requestCode);
	}

	@Override
	public void initParam() {
		mCustomLineId = getIntent().getStringExtra("customLineId");
	}

	@Override
	public void initView() {
		mStartTv = (TextView) findViewById(R.id.tv_enlist_start);
		mEndTv = (TextView) findViewById(R.id.tv_enlist_end);
		mTimeTv = (TextView) findViewById(R.id.tv_enlist_time);
		mNumTv = (TextView) findViewById(R.id.tv_enlist_num);
		mRestTv = (TextView) findViewById(R.id.tv_enlist_rest);
		mPriceTv = (TextView) findViewById(R.id.tv_enlist_price);
		mEnlistBtn = (TextView) findViewById(R.id.tv_enlist_btn);
	}

	@Override
	public void initListener() {
		mBack.setOnClickListener(this);
		mEnlistBtn.setOnClickListener(this);
	}

	@Override
	public void initAdapter() {
	}

	@Override
	public void initValue() {
		mTitleMuddleText.setText("定制线路");
		mPageExplain = "LineMapEnlistActivity";
	}

	private void showInfo(CustomeLineInfo info) {
		mInfo = info;
		mStartTv.setText("起点：" + info.getStartLocation().getAddress());
		mEndTv.setText("终点：" + info.getEndLocation().getAddress());
		mTimeTv.setText("出发时间：" + info.getStartTime());
		mNumTv.setText("已报名：" + info.getEnListNum() + "人");
		mRestTv.setText("剩余名额：" + info.getRestEnList());
		// 免起步价时只按里程计费
		mPriceTv.setText(("1".equals(info.getIsFreeStartPrice()) ? "免起步价" : "起步价" + info.getStartPrice() + "元")
				+ "，里程费" + info.getMileagePrice() + "元/公里");
		// The label follows getIsMeEnList, so after a sign-up the redraw from its response shows
		// it as done.
		mEnlistBtn.setText(info.getIsMeEnList() == 1 ? "已报名" : "报 名");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_enlist_btn:// 已报名的不再发送
			if (mInfo != null && mInfo.getIsMeEnList() != 1) {
				showLoadingDialog();
				request("api.app.customLine.enList", REQUEST_CODE_ENLIST);
			}
			break;
		case R.id.reload_button:
			showProgressBar();
			request("api.app.customLine.customeLineInfo", REQUEST_CODE_LINE_INFO);
			break;
		default:
			super.onClick(v);
			break;
		}
	}

	@Override
	public void onCallBackFromThread(String result, int requestCode) {
		// Closed on every response, since the sign-up tap opens the dialog before sending.
		closeLoadingDialog();
		try {
			switch (requestCode) {
			case REQUEST_CODE_LINE_INFO:
				if (resolveErrorCode(result)) {
					CustomeLineResponse res = new CustomeLineResponse();
					res.parseResponse(result);
					closeLoadingLayout();
					showInfo(res.getResult());
				} else {
					showReloadBtn();
				}
				break;
			case REQUEST_CODE_ENLIST:
				if (resolveErrorCode(result)) {// 报名成功，线路列表据 changeId 标记该行
					CustomeLineResponse res = new CustomeLineResponse();
					res.parseResponse(result);
					showToast("报名成功");
					showInfo(res.getResult());
					// parseInt needs a numeric line id; a non-numeric one throws into the catch
					// below after the toast, and no result is set.
					setResult(RESULT_OK, new Intent().putExtra("changeId", Integer.parseInt(mCustomLineId)));
				}
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
