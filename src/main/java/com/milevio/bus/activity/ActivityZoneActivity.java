/*
 * Shows the activity-zone list. onCreate lays out the page, runs the base class init hooks, shows
 * the loading layout and fires one GET request. The reply comes back through onCallBackFromThread,
 * which parses it into FocusEntity items and hands them to ActivityZoneAdapter. A failed request
 * swaps in the reload button, whose click repeats the request. onDestroy asks the adapter to drop
 * its image memory cache.
 */
package com.milevio.bus.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.milevio.bus.R;
import com.milevio.bus.adapter.ActivityZoneAdapter;
import com.milevio.bus.entity.FocusEntity;
import com.milevio.bus.parse.FocusResponse;

import java.util.List;
import java.util.Map;

/**
 * 活动专区（无需登录）
 */
public class ActivityZoneActivity extends BaseActivity {

	private static final int REQUEST_CODE_FIND_ACTIVITY_ZONE = 1;
	private ListView mActivityLv;
	private ActivityZoneAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_activity_zone);
		initProcedure();
		showLoadingLayout();
		findActivityZone();
	}

	/**
	 * Builds the request from the shared base parameters plus the method name and the stored
	 * session id, which is an empty string when none is saved; the reply is routed back with
	 * REQUEST_CODE_FIND_ACTIVITY_ZONE.
	 */
	private void findActivityZone() {
		Map<String, Object> params = getBaseParams();
		params.put("sysMethod", "api.app.activity.findActivityZone");
		params.put("sysSid", sp.getString("sessionId", ""));
		startHttpRequst("GET", "https://api.bus.example/router?", params, REQUEST_CODE_FIND_ACTIVITY_ZONE);
	}

	@Override
	public void initParam() {
	}

	@Override
	public void initView() {
		mActivityLv = (ListView) findViewById(R.id.lv_activity_zone);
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
		mTitleMuddleText.setText("活动专区");
		mPageExplain = "ActivityZoneActivity";
	}

	@Override
	public void onCallBackFromThread(String result, int requestCode) {
		switch (requestCode) {
		case REQUEST_CODE_FIND_ACTIVITY_ZONE:
			try {
				if (resolveErrorCode(result)) {
					FocusResponse res = new FocusResponse();
					res.parseResponse(result);
					List<FocusEntity> focus = res.getFocus();
					// An empty or missing list keeps the loading area visible but replaces the
					// spinner with the no-data text.
					if (focus != null && focus.size() > 0) {
						closeLoadingLayout();
						mAdapter = new ActivityZoneAdapter(this, focus, mActivityLv);
						mActivityLv.setAdapter(mAdapter);
					} else {
						showNodataLayout("暂无活动");
					}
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
			findActivityZone();
			break;
		default:
			super.onClick(v);
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// The adapter exists only after a successful non-empty load, hence the null check.
		if (mAdapter != null) {
			mAdapter.clearMemoryCache();// 清空图片内存
		}
		super.onDestroy();
	}
}
