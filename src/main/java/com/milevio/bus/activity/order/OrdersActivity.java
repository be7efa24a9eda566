/*
 * Lists the user's orders and two kinds of refund records behind three tabs. mTab picks the server
 * method from METHODS and, together with the page number, the request code. The callback maps the
 * code back to a tab and drops replies for a tab that is no longer shown. Orders are paged: page 1
 * replaces mOrders and later pages append, with mPage deciding whether a footer pull loads more.
 * The refund tabs get a new adapter for each reply and are not paged.
 */
package com.milevio.bus.activity.order;

import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.milevio.bus.R;
import com.milevio.bus.activity.BaseActivity;
import com.milevio.bus.activity.order.adapter.BusOrdersAdapter;
import com.milevio.bus.activity.order.adapter.TourismUnsubscribeRecordAdapter;
import com.milevio.bus.activity.order.adapter.UnsubscribeRecordAdapter;
import com.milevio.bus.activity.order.entity.BusOrderInfo;
import com.milevio.bus.activity.order.parse.OrdersResponse;
import com.milevio.bus.common.utils.SystemUtil;
import com.milevio.bus.entity.PageEntity;
import com.milevio.bus.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 我的订单；页签切换到班车退票记录、旅游退票记录
 */
public class OrdersActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener {

	private static final int REQUEST_CODE_FIND_ORDERS = 1;
	private static final int REQUEST_CODE_FIND_MORE_ORDERS = 2;
	private static final int REQUEST_CODE_FIND_REFUNDS = 3;
	private static final int REQUEST_CODE_FIND_TOURISM_REFUNDS = 4;
	/**
	 * Indexed by mTab, so the order must match both the tab numbering and the mTabs array built in
	 * initView.
	 */
	private static final String[] METHODS = { "api.app.order.findOrders", "api.app.order.findRefunds",
			"api.app.order.findTourismRefunds" };
	private TextView[] mTabs;
	/** 0 订单 1 班车退票 2 旅游退票 **/
	private int mTab;
	private ListView mListView;
	private PullToRefreshView mPullToRefresh;
	private List<BusOrderInfo> mOrders = new ArrayList<BusOrderInfo>();
	private BusOrdersAdapter mAdapter;
	/**
	 * Paging state from the last orders reply; only orders replies set it.
	 */
	private PageEntity mPage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_orders);
		initProcedure();
		showTab(0);
	}

	private void showTab(int tab) {
		mTab = tab;
		for (int i = 0; i < mTabs.length; i++) {
			mTabs[i].setTextColor(getResources().getColor(i == tab ? R.color.title_bg : R.color.turn_site_tc));
		}
		showLoadingLayout();
		// Every tab switch reloads from page 1, and the list adapter is swapped in showList once
		// the reply arrives.
		find(1);
	}

	private void find(int pageNo) {
		Map<String, Object> params = SystemUtil.getBaseMapV3();
		params.put("sysMethod", METHODS[mTab]);
		params.put("sysSid", sp.getString("sessionId", ""));
		params.put("pageNo", pageNo);
		// Example: tab 0 with page 3 gives REQUEST_CODE_FIND_MORE_ORDERS, tab 0 with page 1 gives
		// REQUEST_CODE_FIND_ORDERS, and tab 1 gives REQUEST_CODE_FIND_REFUNDS whatever the page.
		int requestCode = mTab == 1 ? REQUEST_CODE_FIND_REFUNDS : mTab == 2 ? REQUEST_CODE_FIND_TOURISM_REFUNDS
				: pageNo > 1 ? REQUEST_CODE_FIND_MORE_ORDERS : REQUEST_CODE_FIND_ORDERS;
		startHttpRequst("GET", "https://api.bus.example/router?", params, requestCode);
	}

	private void showList(BaseAdapter adapter, String nodata) {
		if (adapter.isEmpty()) {
			showNodataLayout(nodata);
		} else {
			closeLoadingLayout();
		}
		// The identity check stops setAdapter from resetting the list when the same orders adapter
		// has only been notified. Refund adapters are new objects each time, so they are always
		// set.
		if (mListView.getAdapter() != adapter) {
			mListView.setAdapter(adapter);
		}
	}

	@Override
	public void initParam() {
	}

	@Override
	public void initView() {
		mTabs = new TextView[] { (TextView) findViewById(R.id.tv_tab_orders), (TextView) findViewById(R.id.tv_tab_refunds),
				(TextView) findViewById(R.id.tv_tab_tourism_refunds) };
		mListView = (ListView) findViewById(R.id.lv_orders);
		mPullToRefresh = (PullToRefreshView) findViewById(R.id.pull_refresh_view);
	}

	@Override
	public void initListener() {
		mBack.setOnClickListener(this);
		for (TextView tab : mTabs) {
			tab.setOnClickListener(this);
		}
		mPullToRefresh.setOnHeaderRefreshListener(this);
		mPullToRefresh.setOnFooterRefreshListener(this);
	}

	@Override
	public void initAdapter() {
		mAdapter = new BusOrdersAdapter(this, mOrders);
	}

	@Override
	public void initValue() {
		mTitleMuddleText.setText("订单");
		mPageExplain = "OrdersActivity";
	}

	@Override
	public void onCallBackFromThread(String resultJson, int resultCode) {
		// Both pull indicators stop before any early return, so a dropped or failed reply never
		// leaves a spinner running.
		mPullToRefresh.onHeaderRefreshComplete();
		mPullToRefresh.onFooterRefreshComplete();
		// Both orders codes map to tab 0.
		int tab = resultCode == REQUEST_CODE_FIND_REFUNDS ? 1 : resultCode == REQUEST_CODE_FIND_TOURISM_REFUNDS ? 2 : 0;
		if (tab != mTab) {// 已切到别的标签，丢掉旧答复
			return;
		}
		if (!resolveErrorCode(resultJson)) {
			// A failed load-more keeps the rows already shown instead of replacing them with the
			// reload button.
			if (resultCode != REQUEST_CODE_FIND_MORE_ORDERS) {
				showReloadBtn();
			}
			return;
		}
		OrdersResponse res = new OrdersResponse();
		try {
			res.parseResponse(resultJson);
		} catch (Exception e) {
			e.printStackTrace();
		}
		switch (resultCode) {
		case REQUEST_CODE_FIND_ORDERS:
			// Falls through on purpose: a first page clears the list, then both cases store the
			// page and append.
			mOrders.clear();
		case REQUEST_CODE_FIND_MORE_ORDERS:// 加载更多，接在后面
			mPage = res.getPage();
			mOrders.addAll(res.getOrders());
			mAdapter.notifyDataSetChanged();
			showList(mAdapter, "暂无订单");
			break;
		case REQUEST_CODE_FIND_REFUNDS:
			showList(new UnsubscribeRecordAdapter(this, res.getRefunds()), "暂无退票记录");
			break;
		case REQUEST_CODE_FIND_TOURISM_REFUNDS:
			showList(new TourismUnsubscribeRecordAdapter(this, res.getTourismRefunds()), "暂无退票记录");
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_tab_orders:
			showTab(0);
			break;
		case R.id.tv_tab_refunds:
			showTab(1);
			break;
		case R.id.tv_tab_tourism_refunds:
			showTab(2);
			break;
		case R.id.reload_button:
			showTab(mTab);
			break;
		default:
			super.onClick(v);
			break;
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Only the orders tab is paged, so on a refund tab the footer pull ends at once with the
		// "no more" toast. Example: page 2 of 5 requests page 3, while page 5 of 5 shows the
		// toast.
		if (mTab == 0 && mPage != null && mPage.getPageNo() < mPage.getTotalPages()) {
			find(mPage.getPageNo() + 1);
		} else {
			mPullToRefresh.onFooterRefreshComplete();
			showToast(getResources().getString(R.string.no_more));
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// A header pull reloads page 1 of the current tab without showing the loading layout.
		find(1);
	}
}
