/*
 * Lists the user's tickets page by page, in one of two modes chosen by the bizType extra. In mode
 * 4 it loads ferry tickets into their own list and adapter; any other value loads bus and tourism
 * tickets together. findTickets builds the request for the mode and page. The callback clears both
 * lists on page 1, appends the new page to the list for the mode and records mPage, which the
 * footer pull uses to ask for the next page. Both pull indicators stop after every reply.
 */
package com.milevio.bus.activity.ticket;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.milevio.bus.R;
import com.milevio.bus.activity.BaseActivity;
import com.milevio.bus.activity.ticket.adapter.FerryTicketsAdapter;
import com.milevio.bus.activity.ticket.adapter.TicketsAdapter;
import com.milevio.bus.activity.ticket.entity.BaseTicketInfo;
import com.milevio.bus.activity.ticket.entity.FerryTicketInfo;
import com.milevio.bus.activity.ticket.parse.FindFerryTicketResponse;
import com.milevio.bus.activity.ticket.parse.FindTicketResponse;
import com.milevio.bus.common.utils.SystemUtil;
import com.milevio.bus.entity.PageEntity;
import com.milevio.bus.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AllTicketActivity extends BaseActivity implements
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

	private static final int REQUEST_CODE_FIND_TICKETS = 1;
	private static final int REQUEST_CODE_FIND_MORE_TICKETS = 2;
	/**
	 * Read once in initParam, defaulting to 1. It fixes both the server method and the adapter for
	 * the life of the screen.
	 */
	private int bizType;// 4:摆渡车票 其他:班车和旅游票
	private PullToRefreshView mPullToRefresh;
	private ListView mTicketLv;
	private PageEntity mPage;
	/**
	 * Only the list matching bizType is ever filled; the other stays empty, which keeps the
	 * emptiness check in the callback right in either mode.
	 */
	private List<BaseTicketInfo> mTickets = new ArrayList<BaseTicketInfo>();
	private List<FerryTicketInfo> mFerryTickets = new ArrayList<FerryTicketInfo>();
	private TicketsAdapter mAdapter;
	private FerryTicketsAdapter mFerryAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_all_ticket);
		initProcedure();
		showLoadingLayout();
		findTickets(1);
	}

	private void findTickets(int pageNo) {
		Map<String, Object> params = SystemUtil.getBaseMapByVerson("4.0");
		if (bizType == 4) {
			params.put("sysMethod", "api.app.ferry.ticket.findFerryTickets");
		} else {
			params.put("sysMethod", "api.app.ticket.findTickets");
			// Non-ferry mode asks for types 1 and 3 in one call, sent as a comma-separated string.
			params.put("bizType", "1,3");
		}
		params.put("pageNo", pageNo);
		params.put("sysSid", sp.getString("sessionId", ""));
		// Page 1 counts as a fresh load and any later page as a load-more, which decides in the
		// callback whether the lists are cleared.
		startHttpRequst("GET", "https://api.bus.example/router?", params,
				pageNo > 1 ? REQUEST_CODE_FIND_MORE_TICKETS : REQUEST_CODE_FIND_TICKETS);
	}

	@Override
	public void initParam() {
		bizType = getIntent().getIntExtra("bizType", 1);
	}

	@Override
	public void initView() {
		mPullToRefresh = (PullToRefreshView) findViewById(R.id.pull_refresh_view);
		mTicketLv = (ListView) findViewById(R.id.lv_tickets);
	}

	@Override
	public void initListener() {
		mBack.setOnClickListener(this);
		mPullToRefresh.setOnHeaderRefreshListener(this);
		mPullToRefresh.setOnFooterRefreshListener(this);
	}

	@Override
	public void initAdapter() {
		mAdapter = new TicketsAdapter(this, mTickets);
		mFerryAdapter = new FerryTicketsAdapter(this, mFerryTickets);
		// Reads bizType and mTicketLv, so initParam and initView must already have run.
		mTicketLv.setAdapter(bizType == 4 ? mFerryAdapter : mAdapter);
	}

	@Override
	public void initValue() {
		mTitleMuddleText.setText("我的车票");
	}

	@Override
	public void onCallBackFromThread(String result, int requestcode) {
		switch (requestcode) {
		case REQUEST_CODE_FIND_TICKETS:
		case REQUEST_CODE_FIND_MORE_TICKETS:
			try {
				if (resolveErrorCode(result)) {
					// Clearing both lists on page 1 means a header refresh replaces the old rows
					// instead of duplicating them.
					if (requestcode == REQUEST_CODE_FIND_TICKETS) {
						mTickets.clear();
						mFerryTickets.clear();
					}
					if (bizType == 4) {
						FindFerryTicketResponse res = new FindFerryTicketResponse();
						res.parseResponse(result);
						mPage = res.getPage();
						// A null result leaves the list as it was, but mPage is still updated and
						// the adapter still notified.
						if (res.getResult() != null) {
							mFerryTickets.addAll(res.getResult());
						}
						mFerryAdapter.notifyDataSetChanged();
					} else {
						FindTicketResponse res = new FindTicketResponse();
						res.parseResponse(result);
						mPage = res.getPage();
						if (res.getResult() != null) {
							mTickets.addAll(res.getResult());
						}
						mAdapter.notifyDataSetChanged();
					}
					if (mTickets.isEmpty() && mFerryTickets.isEmpty()) {
						showNodataLayout("您还没有车票");
					} else {
						closeLoadingLayout();
					}
				} else if (requestcode == REQUEST_CODE_FIND_TICKETS) {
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
			findTickets(1);
			break;
		default:
			super.onClick(v);
			break;
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Example: page 1 of 3 requests page 2. At page 3 of 3, or before any reply has set mPage,
		// the pull ends with the "no more" toast.
		if (mPage != null && mPage.getPageNo() < mPage.getTotalPages()) {
			findTickets(mPage.getPageNo() + 1);
		} else {
			mPullToRefresh.onFooterRefreshComplete();
			showToast(getResources().getString(R.string.no_more));
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		findTickets(1);
	}
}
