/*
 * Shows a paged list of ferry lines, optionally filtered by the start and end locations passed in
 * the launching intent. findLines sends the request and picks its request code from the page
 * number. onCallBackFromThread then replaces the list for page 1 or appends later pages, while
 * mPage records how far paging has got. Pull-down reloads page 1 and pull-up asks for the next
 * page until the last one. A successful first page is cached under FERRY_LINES_CACHE_KEY, shown at
 * once on later first-page loads, and cleared when the activity is destroyed.
 */
package com.milevio.bus.activity.ferry;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.milevio.bus.R;
import com.milevio.bus.activity.BaseActivity;
import com.milevio.bus.activity.customline.AddCustomLineActivity;
import com.milevio.bus.activity.ferry.adapter.FerryLinesAdapter;
import com.milevio.bus.activity.ferry.entity.FerryLineInfo;
import com.milevio.bus.activity.ferry.parse.FerryLinesResponse;
import com.milevio.bus.common.utils.SystemUtil;
import com.milevio.bus.entity.LocationInfo;
import com.milevio.bus.entity.PageEntity;
import com.milevio.bus.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FerryLinesActivity extends BaseActivity implements
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

	/**
	 * Cache entry holding the last non-empty first page; onDestroy clears it.
	 */
	public final static String FERRY_LINES_CACHE_KEY = "FERRY_LINES_CACHE_KEY";
	private static final int REQUEST_CODE_FIND_LINE = 1;
	private static final int REQUEST_CODE_FIND_MORE_LINE = 2;
	private LocationInfo mStartLocation;
	private LocationInfo mEndLocation;
	private PullToRefreshView mPullToRefresh;
	private PageEntity mPage;
	private ListView mLineLv;
	private FerryLinesAdapter mAdapter;
	private List<FerryLineInfo> mLines = new ArrayList<FerryLineInfo>();
	String bizType = "1";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ferry_lines);
		// findLines below uses mLineLv and the locations from the intent, so setup comes before
		// the first request.
		initProcedure();
		showLoadingLayout();
		// Without a network, the first request is skipped and the reload button is offered
		// instead.
		if (SystemUtil.checkNetState(this)) {
			findLines(1);
		} else {
			showReloadBtn();
			showToastMultiplexing(getResources().getString(
					R.string.net_exception));
		}
	}

	private void findLines(final int pageNo) {
		if (pageNo == 1) {
			// show cached lines first while the first page loads
			mLines = (List<FerryLineInfo>) readObjectFromShared(FERRY_LINES_CACHE_KEY, true);
			if (mLines != null && mLines.size() > 0) {
				closeNodataLayout();
				mAdapter = new FerryLinesAdapter(this, mLines);
				mLineLv.setAdapter(mAdapter);
				// When cached lines are shown, the full-screen loading layout gives way to a
				// dialog, which the page-1 callback closes.
				closeLoadingLayout();
				showLoadingDialog();
			}
		}
		Map<String, Object> params = SystemUtil
				.getBaseMapByVerson("4.0");
		params.put("sysMethod",
				"api.app.ferry.line.findFerryLineList");
		// Coordinates are sent only for locations that were provided; otherwise the request leaves
		// those parameters out.
		if (mStartLocation != null) {
			params.put("startLat", mStartLocation.getLatitude());
			params.put("startLon", mStartLocation.getLongitude());
		}
		if (mEndLocation != null) {
			params.put("endLat", mEndLocation.getLatitude());
			params.put("endLon", mEndLocation.getLongitude());
		}
		params.put("pageNo", pageNo);
		params.put("sysSid", sp.getString("sessionId", ""));
		int requestCode = REQUEST_CODE_FIND_LINE;
		// Page 1 uses REQUEST_CODE_FIND_LINE, which replaces the list; any later page, for example
		// pageNo 3, uses REQUEST_CODE_FIND_MORE_LINE, which appends.
		if (pageNo > 1) {
			requestCode = REQUEST_CODE_FIND_MORE_LINE;
		}
		startHttpRequst("GET",
				"https://api.bus.example/router?", params, requestCode);
	}

	@Override
	public void initParam() {
		mStartLocation = (LocationInfo) getIntent().getSerializableExtra(
				"startLocation");
		mEndLocation = (LocationInfo) getIntent().getSerializableExtra(
				"endLocation");

	}

	@Override
	public void initView() {
		mPullToRefresh = (PullToRefreshView) findViewById(R.id.pull_refresh_view);
		mPullToRefresh.setOnFooterRefreshListener(this);
		mPullToRefresh.setOnHeaderRefreshListener(this);
		mLineLv = (ListView) findViewById(R.id.lv_ferry_lines);
		mLineLv.setDivider(null);
		mLineLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The size check ignores taps on positions the list does not hold, and lat and lon
				// are copied from the launching intent with a default of 0.0.
				if (mLines != null && mLines.size() > position) {
					Bundle param = new Bundle();
					param.putInt("ferryLineId", mLines.get(position).getFerryLineId());
					param.putDouble("lat", getIntent().getDoubleExtra("lat", 0.0));
					param.putDouble("lon", getIntent().getDoubleExtra("lon", 0.0));
					launchActivity(FerryLineInfoActivity.class, param);
				}
			}
		});
	}

	@Override
	public void initListener() {
		mBack.setOnClickListener(this);
		findViewById(R.id.tv_line_item_create).setOnClickListener(this);
	}

	@Override
	public void initAdapter() {

	}

	@Override
	public void initValue() {
		mTitleMuddleText.setText("线路列表");
		mPageExplain = "LinesActivity";

	}

	@Override
	public void onCallBackFromThread(String result, int requestcode) {
		switch (requestcode) {
		case REQUEST_CODE_FIND_LINE:
			try {
				// On a failed code the reload button is shown; on success the list and page are
				// replaced, and the list is cached only when it is non-empty.
				boolean isSuccess = resolveErrorCode(result);
				if (isSuccess) {
					FerryLinesResponse lineRes = new FerryLinesResponse();
					lineRes.parseResponse(result);
					mLines = lineRes.getFerryLines();
					mPage = lineRes.getPage();
					closeLoadingLayout();
					if (mLines != null && mLines.size() > 0) {
						closeNodataLayout();
						mAdapter = new FerryLinesAdapter(this, mLines);
						mLineLv.setAdapter(mAdapter);
						saveObjectToShared(mLines, FERRY_LINES_CACHE_KEY, true);
					} else {
						showNodataLayout("没有合适的摆渡车");
					}
				} else {
					showReloadBtn();
				}
			} catch (Exception e) {
				e.printStackTrace();
				showReloadBtn();
			} finally {
				// Runs whatever the outcome, closing the dialog opened over cached data and ending
				// the pull-down animation.
				closeLoadingDialog();
				mPullToRefresh.onHeaderRefreshComplete();
			}
			break;
		case REQUEST_CODE_FIND_MORE_LINE:
			try {
				// Errors on a later page leave the shown list as it was and offer no reload.
				boolean isSuccess = resolveErrorCode(result);
				if (isSuccess) {
					FerryLinesResponse lineRes = new FerryLinesResponse();
					lineRes.parseResponse(result);
					List<FerryLineInfo> lines = lineRes
							.getFerryLines();
					mPage = lineRes.getPage();
					if (lines != null) {
						// The adapter wraps mLines itself, so after appending, a notify is enough
						// to show the new rows.
						if (mAdapter != null) {
							mLines.addAll(lines);
							mAdapter.notifyDataSetChanged();
						} else {
							mLines.addAll(lines);
							mAdapter = new FerryLinesAdapter(this, mLines);
							mLineLv.setAdapter(mAdapter);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				closeLoadingDialog();
				mPullToRefresh.onFooterRefreshComplete();
			}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.tv_line_item_create:
			Intent intent = new Intent(this, AddCustomLineActivity.class);
			startActivity(intent);
			break;
		case R.id.reload_button:
			showProgressBar();
			// Reload restarts from page 1 and so goes through the cache path again.
			findLines(1);
			break;
		default:
			break;
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		if (SystemUtil.checkNetState(this)) {
			// The next page is requested only while pageNo is below totalPages: page 2 of 3 asks
			// for page 3, while page 3 of 3, or no page info yet, ends the refresh with a no-more
			// toast.
			if (mPage != null && mPage.getPageNo() < mPage.getTotalPages()) {
				findLines(mPage.getPageNo() + 1);
			} else {
				mPullToRefresh.onFooterRefreshComplete();
				showToast(getResources().getString(R.string.no_more));
			}
		} else {
			// Each early exit must end the footer refresh itself, because no request callback will
			// do it.
			mPullToRefresh.onFooterRefreshComplete();
			showToastMultiplexing(getResources().getString(
					R.string.net_exception));
		}

	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		if (SystemUtil.checkNetState(this)) {
			findLines(1);
		} else {
			mPullToRefresh.onHeaderRefreshComplete();
			showToastMultiplexing(getResources().getString(
					R.string.net_exception));
		}
	}

	@Override
	protected void onDestroy() {
		// Drops the cached first page before the activity is torn down.
		clearCache(FERRY_LINES_CACHE_KEY);
		super.onDestroy();
	}

}
