/*
 * Shows the message list page by page with pull-to-refresh. findMessages sends a page request
 * whose request code says whether it is the first page or a later one. onCallBackFromThread uses
 * that code to replace or append to mInfors, the list the adapter shows, and stores the returned
 * PageEntity in mPage. onFooterRefresh then reads mPage to pick the next page or stop.
 */
package com.milevio.bus.activity.information;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.milevio.bus.R;
import com.milevio.bus.activity.BaseActivity;
import com.milevio.bus.activity.information.adapter.InformationAdapter;
import com.milevio.bus.activity.information.entity.InformationEntity;
import com.milevio.bus.activity.information.parse.InformationResponse;
import com.milevio.bus.entity.PageEntity;
import com.milevio.bus.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 消息中心：分页显示系统消息，未读的带标记（取出后服务器记为已读）
 */
public class InformationActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener {

	private static final int REQUEST_CODE_FIND_MESSAGES = 1;
	private static final int REQUEST_CODE_FIND_MORE_MESSAGES = 2;
	private PullToRefreshView mPullToRefresh;
	private ListView mInformationLv;
	private InformationAdapter mAdapter;
	/**
	 * Backing list shared with InformationAdapter; it is changed in place and followed by
	 * notifyDataSetChanged, never replaced, so the adapter keeps seeing it.
	 */
	private List<InformationEntity> mInfors = new ArrayList<InformationEntity>();
	/**
	 * Paging state of the last successful response; it is null until then, which makes a footer
	 * pull report that there is no more data.
	 */
	private PageEntity mPage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_information);
		initProcedure();
		showLoadingLayout();
		findMessages(1);
	}

	private void findMessages(int pageNo) {
		Map<String, Object> params = getBaseParams();
		params.put("sysMethod", "api.app.message.findMessages");
		params.put("sysSid", sp.getString("sessionId", ""));
		params.put("pageNo", pageNo);
		// Page 1 maps to the first-page code and anything above it to the load-more code. For
		// example, pageNo 3 sends REQUEST_CODE_FIND_MORE_MESSAGES, so its result is appended
		// rather than replacing the list.
		startHttpRequst("GET", "https://api.bus.example/router?", params,
				pageNo > 1 ? REQUEST_CODE_FIND_MORE_MESSAGES : REQUEST_CODE_FIND_MESSAGES);
	}

	@Override
	public void initParam() {
	}

	@Override
	public void initView() {
		mPullToRefresh = (PullToRefreshView) findViewById(R.id.pull_refresh_view);
		mInformationLv = (ListView) findViewById(R.id.lv_information);
		mInformationLv.setDivider(null);
	}

	@Override
	public void initListener() {
		mBack.setOnClickListener(this);
		mPullToRefresh.setOnHeaderRefreshListener(this);
		mPullToRefresh.setOnFooterRefreshListener(this);
	}

	@Override
	public void initAdapter() {
		mAdapter = new InformationAdapter(this, mInfors);
		mInformationLv.setAdapter(mAdapter);
	}

	@Override
	public void initValue() {
		mTitleMuddleText.setText("消息中心");
		mPageExplain = "InformationActivity";
	}

	@Override
	public void onCallBackFromThread(String result, int requestCode) {
		switch (requestCode) {
		case REQUEST_CODE_FIND_MESSAGES:
		case REQUEST_CODE_FIND_MORE_MESSAGES:
			try {
				if (resolveErrorCode(result)) {
					InformationResponse res = new InformationResponse();
					res.parseResponse(result);
					mPage = res.getPage();
					// A first-page result replaces the list, so a header refresh does not
					// duplicate rows already shown.
					if (requestCode == REQUEST_CODE_FIND_MESSAGES) {
						mInfors.clear();
					}
					if (res.getResult() != null) {
						mInfors.addAll(res.getResult());
					}
					mAdapter.notifyDataSetChanged();
					if (mInfors.size() > 0) {
						closeLoadingLayout();
					} else {
						showNodataLayout("暂无消息");
					}
				} else if (requestCode == REQUEST_CODE_FIND_MESSAGES && mInfors.isEmpty()) {
					showReloadBtn();
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				mPullToRefresh.onHeaderRefreshComplete();
				mPullToRefresh.onFooterRefreshComplete();
			}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.reload_button:
			showProgressBar();
			findMessages(1);
			break;
		default:
			super.onClick(v);
			break;
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		findMessages(1);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// On page 2 of 5 this requests page 3. On the last page, or before any response has
		// arrived, it ends the footer pull and shows the no-more toast.
		if (mPage != null && mPage.getPageNo() < mPage.getTotalPages()) {
			findMessages(mPage.getPageNo() + 1);
		} else {
			mPullToRefresh.onFooterRefreshComplete();
			showToast(getResources().getString(R.string.no_more));
		}
	}
}
