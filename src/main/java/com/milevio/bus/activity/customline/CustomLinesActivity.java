/*
 * Lists the user's custom lines with pull-to-refresh paging. findLines sends a page request whose
 * request code depends on the page number: page 1 replaces the list and adapter, and later pages
 * append into the same list the adapter holds. The header pull reloads page 1, and the footer pull
 * asks for the next page while the last PageEntity reports more. The title button opens
 * AddCustomLineActivity, a successful add reloads page 1, and tapping a row opens that line's map
 * page.
 */
package com.milevio.bus.activity.customline;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.milevio.bus.R;
import com.milevio.bus.activity.BaseActivity;
import com.milevio.bus.activity.customline.adapter.CustomLinesAdapter;
import com.milevio.bus.activity.customline.entity.CustomeLineInfo;
import com.milevio.bus.activity.customline.parse.CustomeLinesResponse;
import com.milevio.bus.activity.line.LineMapEnlistActivity;
import com.milevio.bus.common.utils.SystemUtil;
import com.milevio.bus.entity.PageEntity;
import com.milevio.bus.view.PullToRefreshView;

import java.util.List;
import java.util.Map;

/**
 * 我的定制线路：自己发起的和报了名的
 */
public class CustomLinesActivity extends BaseActivity implements
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

	private static final int REQUEST_CODE_FIND_LINE = 1;
	private static final int REQUEST_CODE_FIND_MORE_LINE = 2;
	private static final int ADD_LINE_RESULT_CODE = 3;
	private PullToRefreshView mPullToRefresh;
	private PageEntity mPage;
	private ListView mLineLv;
	private CustomLinesAdapter mAdapter;
	/**
	 * Same list object the adapter holds, so appending here and then notifying the adapter shows
	 * the new rows.
	 */
	private List<CustomeLineInfo> mLines;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_custom_lines);
		initProcedure();
		showLoadingLayout();
		// Without a connection no request is sent; the reload button and a toast are shown
		// instead.
		if (SystemUtil.checkNetState(this)) {
			findLines(1);
		} else {
			showReloadBtn();
			showToastMultiplexing(getResources().getString(R.string.net_exception));
		}
	}

	private void findLines(int pageNo) {
		Map<String, Object> params = SystemUtil.getBaseMapV3();
		params.put("sysMethod", "api.app.customLine.findCustomeLines");
		params.put("sysSid", sp.getString("sessionId", ""));
		params.put("pageNo", pageNo);
		// Example: pageNo 1 uses REQUEST_CODE_FIND_LINE and resets the list; pageNo 3 uses
		// REQUEST_CODE_FIND_MORE_LINE and appends.
		startHttpRequst("GET", "https://api.bus.example/router?", params,
				pageNo > 1 ? REQUEST_CODE_FIND_MORE_LINE : REQUEST_CODE_FIND_LINE);
	}

	@Override
	public void initParam() {
	}

	@Override
	public void initView() {
		mTitleRightButton.setText("发起");
		mPullToRefresh = (PullToRefreshView) findViewById(R.id.pull_refresh_view);
		mPullToRefresh.setOnFooterRefreshListener(this);
		mPullToRefresh.setOnHeaderRefreshListener(this);
		mLineLv = (ListView) findViewById(R.id.lv_custom_lines);
		mLineLv.setDivider(null);
		mLineLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position indexes mLines directly because the adapter renders that list in order;
				// the line type is passed as the string 2 along with the line id.
				Intent intent = new Intent(CustomLinesActivity.this, LineMapEnlistActivity.class);
				intent.putExtra("customLineType", "2");
				intent.putExtra("customLineId", mLines.get(position).getCustomeLineId());
				startActivity(intent);
			}
		});
	}

	@Override
	public void initListener() {
		mBack.setOnClickListener(this);
		mTitleRightButton.setOnClickListener(this);
	}

	@Override
	public void initAdapter() {
	}

	@Override
	public void initValue() {
		mTitleMuddleText.setText("定制线路");
		mPageExplain = "CustomLinesActivity";
	}

	@Override
	public void onCallBackFromThread(String result, int requestCode) {
		switch (requestCode) {
		case REQUEST_CODE_FIND_LINE:
			try {
				if (resolveErrorCode(result)) {
					CustomeLinesResponse res = new CustomeLinesResponse();
					res.parseResponse(result);
					mLines = res.getResult();
					mPage = res.getPage();
					// The loading area closes before the empty check, and showNodataLayout then
					// reopens it with the hint text.
					closeLoadingLayout();
					if (mLines != null && mLines.size() > 0) {
						mAdapter = new CustomLinesAdapter(this, mLines);
						mLineLv.setAdapter(mAdapter);
					} else {
						showNodataLayout("还没有定制线路，点右上角发起");
					}
				} else {
					showReloadBtn();
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Runs in finally so the header spinner stops on a failed reply and on a thrown
				// parse error too.
				mPullToRefresh.onHeaderRefreshComplete();
			}
			break;
		case REQUEST_CODE_FIND_MORE_LINE:
			try {
				if (resolveErrorCode(result)) {
					CustomeLinesResponse res = new CustomeLinesResponse();
					res.parseResponse(result);
					mPage = res.getPage();
					// Appending needs an adapter from a first-page load; without one the page
					// number still advances but no rows are added.
					if (res.getResult() != null && mAdapter != null) {
						mLines.addAll(res.getResult());
						mAdapter.notifyDataSetChanged();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// finally ends the footer spinner on every path.
				mPullToRefresh.onFooterRefreshComplete();
			}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_right_button:
			launchActivityForResult(AddCustomLineActivity.class, ADD_LINE_RESULT_CODE);
			break;
		case R.id.reload_button:
			showProgressBar();
			findLines(1);
			break;
		default:
			super.onClick(v);
			break;
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Example: pageNo 2 of totalPages 3 requests page 3. At page 3, or before any page has
		// loaded, the footer stops and a no-more toast appears.
		if (mPage != null && mPage.getPageNo() < mPage.getTotalPages()) {
			findLines(mPage.getPageNo() + 1);
		} else {
			mPullToRefresh.onFooterRefreshComplete();
			showToast(getResources().getString(R.string.no_more));
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		findLines(1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == ADD_LINE_RESULT_CODE && resultCode == RESULT_OK) {// 发起成功后刷新
			showProgressBar();
			findLines(1);
		}
	}
}
