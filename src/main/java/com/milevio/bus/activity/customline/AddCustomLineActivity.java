/*
 * Collects a start point, an end point and a departure time, then submits them as a new custom
 * line. The two address taps open SetAddressActivity for result with separate request codes, which
 * onActivityResult uses to decide which end the returned location fills. The time tap opens a
 * 24-hour picker. Submit validates the three values and posts them, and on success the page
 * returns RESULT_OK to its caller and closes.
 */
package com.milevio.bus.activity.customline;

import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.TimePicker;

import com.milevio.bus.R;
import com.milevio.bus.activity.BaseActivity;
import com.milevio.bus.activity.line.SetAddressActivity;
import com.milevio.bus.common.utils.SystemUtil;
import com.milevio.bus.entity.LocationInfo;

import java.util.Map;

/**
 * 发起定制线路：起点、终点、出发时间
 */
public class AddCustomLineActivity extends BaseActivity {

	/**
	 * Request codes 1 and 2 identify address picks in onActivityResult; 3 identifies the HTTP
	 * reply in onCallBackFromThread, which is a separate channel.
	 */
	private static final int START_ADDRESS_RESULT_CODE = 1;
	private static final int END_ADDRESS_RESULT_CODE = 2;
	private static final int REQUEST_CODE_ADD_LINE = 3;
	private TextView mStartTv, mEndTv, mTimeTv;
	private LocationInfo mStartLocation, mEndLocation;
	/**
	 * Stays null until the picker is confirmed, which is how addLine detects a missing time.
	 */
	private String mStartTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_custom_line);
		initProcedure();
	}

	@Override
	public void initParam() {
	}

	@Override
	public void initView() {
		mStartTv = (TextView) findViewById(R.id.tv_add_custom_start);
		mEndTv = (TextView) findViewById(R.id.tv_add_custom_end);
		mTimeTv = (TextView) findViewById(R.id.tv_add_custom_time);
	}

	@Override
	public void initListener() {
		mBack.setOnClickListener(this);
		mStartTv.setOnClickListener(this);
		mEndTv.setOnClickListener(this);
		mTimeTv.setOnClickListener(this);
		findViewById(R.id.tv_add_custom_submit).setOnClickListener(this);
	}

	@Override
	public void initAdapter() {
	}

	@Override
	public void initValue() {
		mTitleMuddleText.setText("发起定制线路");
		mPageExplain = "AddCustomLineActivity";
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_add_custom_start:
			launchActivityForResult(SetAddressActivity.class, START_ADDRESS_RESULT_CODE);
			break;
		case R.id.tv_add_custom_end:
			launchActivityForResult(SetAddressActivity.class, END_ADDRESS_RESULT_CODE);
			break;
		case R.id.tv_add_custom_time:
			// The picker opens at 08:00 in 24-hour mode each time; the chosen value is
			// zero-padded, e.g. hour 7, minute 5 becomes 07:05.
			new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
				@Override
				public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
					mStartTime = String.format("%02d:%02d", hourOfDay, minute);
					mTimeTv.setText(mStartTime);
				}
			}, 8, 0, true).show();
			break;
		case R.id.tv_add_custom_submit:
			addLine();
			break;
		default:
			super.onClick(v);
			break;
		}
	}

	private void addLine() {
		// Checks run in the order start, end, time, so only the first missing value is reported.
		if (mStartLocation == null) {
			showToast("请选择起点");
		} else if (mEndLocation == null) {
			showToast("请选择终点");
		} else if (mStartTime == null) {
			showToast("请选择出发时间");
		} else {
			Map<String, Object> params = SystemUtil.getBaseMapV3();
			params.put("sysMethod", "api.app.customLine.addCustomeLine");
			params.put("sysSid", sp.getString("sessionId", ""));
			params.put("startLat", mStartLocation.getLatitude());
			params.put("startLon", mStartLocation.getLongitude());
			params.put("startAddress", mStartLocation.getAddress());
			params.put("endLat", mEndLocation.getLatitude());
			params.put("endLon", mEndLocation.getLongitude());
			params.put("endAddress", mEndLocation.getAddress());
			params.put("startTime", mStartTime);
			// The dialog covers the page until onCallBackFromThread closes it.
			showLoadingDialog();
			startHttpRequst("POST", "https://api.bus.example/router?", params, REQUEST_CODE_ADD_LINE);
		}
	}

	@Override
	public void onCallBackFromThread(String result, int requestCode) {
		switch (requestCode) {
		case REQUEST_CODE_ADD_LINE:
			// Closed before the result is checked so it also goes away on failure; there
			// resolveErrorCode has already toasted and the page stays open for another try.
			closeLoadingDialog();
			if (resolveErrorCode(result)) {
				showToast("发起成功");
				// RESULT_OK lets the list that launched this page reload.
				setResult(RESULT_OK);
				finish();
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick leaves the earlier choice untouched; on success the extra named
		// location must hold a LocationInfo.
		if (resultCode != RESULT_OK) {
			return;
		}
		LocationInfo location = (LocationInfo) data.getSerializableExtra("location");
		if (requestCode == START_ADDRESS_RESULT_CODE) {
			mStartLocation = location;
			mStartTv.setText(location.getAddress());
		} else if (requestCode == END_ADDRESS_RESULT_CODE) {
			mEndLocation = location;
			mEndTv.setText(location.getAddress());
		}
	}
}
