/*
 * Loads one shuttle line's details by lineId and optional depId, then fills in the name, price,
 * start time, stops and departure times. findLineInfo sends the request, and onCallBackFromThread
 * renders the parsed LineInfoResponse and keeps the depId the server returns in mDepId. Once the
 * phone is validated, the buy button passes lineId and depId on to TurnInfoActivity. setSites is
 * static so that other screens can render stop lists into their own layouts.
 */
package com.milevio.bus.activity.line;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milevio.bus.R;
import com.milevio.bus.activity.BaseActivity;
import com.milevio.bus.activity.line.entity.LineInfoEntity;
import com.milevio.bus.activity.line.entity.LineSiteInfo;
import com.milevio.bus.activity.line.entity.LineTimeInfo;
import com.milevio.bus.activity.line.parse.LineInfoResponse;
import com.milevio.bus.activity.mine.VerificationPhoneActivity;
import com.milevio.bus.common.utils.SystemUtil;

import java.util.List;
import java.util.Map;

/**
 * 班车线路详情：线路、站点、发车时间，购票
 */
public class LineInfoActivity extends BaseActivity {

	private static final int GET_LINE_INFO_RESULT_CODE = 1;
	private int mLineId;
	private int mDepId;
	private TextView mNameTv, mPriceTv, mTimeTv, mTimesTv, mBuyBtn;
	private LinearLayout mSitesLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_line_info);
		initProcedure();
		findLineInfo();
	}

	@Override
	public void initParam() {
		// Missing extras give 0 for both ids.
		mLineId = getIntent().getIntExtra("lineId", 0);
		mDepId = getIntent().getIntExtra("depId", 0);
	}

	@Override
	public void initView() {
		mNameTv = (TextView) findViewById(R.id.tv_line_info_name);
		mPriceTv = (TextView) findViewById(R.id.tv_line_info_price);
		mTimeTv = (TextView) findViewById(R.id.tv_line_info_time);
		mTimesTv = (TextView) findViewById(R.id.tv_line_info_times);
		mBuyBtn = (TextView) findViewById(R.id.tv_line_info_buy);
		mSitesLayout = (LinearLayout) findViewById(R.id.ll_line_info_sites);
	}

	@Override
	public void initListener() {
		mBack.setOnClickListener(this);
		mBuyBtn.setOnClickListener(this);
	}

	@Override
	public void initAdapter() {
	}

	@Override
	public void initValue() {
		mTitleMuddleText.setText("线路详情");
		mPageExplain = "LineInfoActivity";
	}

	private void findLineInfo() {
		showLoadingLayout();
		Map<String, Object> params = SystemUtil.getBaseMapByVerson("4.0");
		params.put("sysMethod", "api.app.bus.findLineInfo");
		params.put("sysSid", sp.getString("sessionId", ""));
		params.put("lineId", mLineId);
		// Only a positive depId is sent; 0 means none was passed in, and the request then carries
		// only lineId.
		if (mDepId > 0) {
			params.put("depId", mDepId);
		}
		startHttpRequst("GET", "https://api.bus.example/router?", params, GET_LINE_INFO_RESULT_CODE);
	}

	/** 站点列表，线路详情和摆渡车详情共用 **/
	public static void setSites(LinearLayout sitesLayout, List<LineSiteInfo> sites) {
		// Old rows are removed first, so calling this again, as after a reload, does not stack
		// duplicate stops; a null list leaves the layout empty.
		sitesLayout.removeAllViews();
		if (sites == null) {
			return;
		}
		for (LineSiteInfo lsi : sites) {
			// Inflating with the parent but attachToRoot false applies the layout params from
			// item_line_site without adding the view, which addView then does once.
			View item = LayoutInflater.from(sitesLayout.getContext()).inflate(R.layout.item_line_site, sitesLayout, false);
			((TextView) item.findViewById(R.id.tv_site_name)).setText(lsi.getSiteName());
			((TextView) item.findViewById(R.id.tv_site_des)).setText(lsi.getSiteDes());
			((TextView) item.findViewById(R.id.tv_site_time)).setText(lsi.getNextDepTime());
			sitesLayout.addView(item);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_line_info_buy:
			// Buying needs the validated flag from shared preferences; without it the user goes to
			// phone verification and no order screen opens.
			if (!sp.getBoolean("isValidation", false)) {
				startActivity(new Intent(this, VerificationPhoneActivity.class));// 跳转到验证
			} else {
				Bundle param = new Bundle();
				param.putInt("lineId", mLineId);
				param.putInt("depId", mDepId);
				launchActivity(TurnInfoActivity.class, param);
			}
			break;
		case R.id.reload_button:
			findLineInfo();
			break;
		default:
			super.onClick(v);
			break;
		}
	}

	@Override
	public void onCallBackFromThread(String resultJson, int resultCode) {
		switch (resultCode) {
		case GET_LINE_INFO_RESULT_CODE:
			try {
				if (resolveErrorCode(resultJson)) {
					LineInfoResponse lir = new LineInfoResponse();
					lir.parseResponse(resultJson);
					LineInfoEntity lie = lir.getLineInfo();
					// Overwrites the depId from the Intent, so the buy button passes the departure
					// this response described.
					mDepId = lie.getDepId();
					mNameTv.setText(lie.getLineName());
					mPriceTv.setText("￥" + lie.getPrice());
					mTimeTv.setText(lie.getStartTime() + " 发车");
					setSites(mSitesLayout, lir.getLineSites());
					StringBuilder times = new StringBuilder();
					if (lir.getLineTimes() != null) {
						for (LineTimeInfo lti : lir.getLineTimes()) {
							// Each departure becomes "time  remark" plus a line break. For
							// example, two entries give "07:30  A", a break, "08:00  B" and a
							// break; trim then drops the final break.
							times.append(lti.getTime()).append("  ").append(lti.getRemark()).append("\n");
						}
					}
					mTimesTv.setText(times.toString().trim());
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
