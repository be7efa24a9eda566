/*
 * Searches addresses by keyword and returns the chosen one to the caller. searchAddress checks the
 * keyword and sends the request. onCallBackFromThread refills two parallel lists: the address
 * strings shown by the ArrayAdapter and the LocationInfo objects behind them. A tap on a row
 * returns the LocationInfo at that position as the "location" extra with RESULT_OK.
 */
package com.milevio.bus.activity.line;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.milevio.bus.R;
import com.milevio.bus.activity.BaseActivity;
import com.milevio.bus.activity.line.parse.SearchAddressResponse;
import com.milevio.bus.common.utils.StringUtil;
import com.milevio.bus.common.utils.SystemUtil;
import com.milevio.bus.entity.LocationInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 按关键字搜索地址，选中后返回 "location"
 */
public class SetAddressActivity extends BaseActivity {

	private static final int SEARCH_ADDRESS_RESULT_CODE = 1;
	private EditText mKeywordEt;
	private View mSearchBtn;
	private ListView mAddressLv;
	private ArrayAdapter<String> mAdapter;
	/**
	 * Must stay index-aligned with mLocations, because the row position in the list view is used
	 * to pick the LocationInfo to return.
	 */
	private List<String> mAddresses = new ArrayList<String>();
	private List<LocationInfo> mLocations = new ArrayList<LocationInfo>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_address);
		initProcedure();
	}

	@Override
	public void initParam() {
	}

	@Override
	public void initView() {
		mKeywordEt = (EditText) findViewById(R.id.et_address_keyword);
		mSearchBtn = findViewById(R.id.tv_address_search);
		mAddressLv = (ListView) findViewById(R.id.lv_address);
		// position is valid for mLocations only because mAddresses is rebuilt from it, in the same
		// order, on every response.
		mAddressLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent data = new Intent();
				data.putExtra("location", mLocations.get(position));
				setResult(RESULT_OK, data);
				finish();
			}
		});
	}

	@Override
	public void initListener() {
		mBack.setOnClickListener(this);
		mSearchBtn.setOnClickListener(this);
	}

	@Override
	public void initAdapter() {
		mAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, mAddresses);
		mAddressLv.setAdapter(mAdapter);
	}

	@Override
	public void initValue() {
		mTitleMuddleText.setText("设置地址");
		mPageExplain = "SetAddressActivity";
	}

	private void searchAddress() {
		String keyword = mKeywordEt.getText().toString().trim();
		// When StringUtil.isShow rejects the trimmed keyword, no request is sent and the loading
		// layout stays as it was.
		if (!StringUtil.isShow(keyword)) {
			showToast("请输入关键字");
			return;
		}
		showLoadingLayout();
		Map<String, Object> params = SystemUtil.getBaseMapV3();
		params.put("sysMethod", "api.app.bus.searchAddress");
		params.put("keyword", keyword);
		startHttpRequst("GET", "https://api.bus.example/router?", params, SEARCH_ADDRESS_RESULT_CODE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_address_search:
		// The reload button repeats the search with whatever keyword is currently typed.
		case R.id.reload_button:
			searchAddress();
			break;
		default:
			super.onClick(v);
			break;
		}
	}

	@Override
	public void onCallBackFromThread(String resultJson, int resultCode) {
		switch (resultCode) {
		case SEARCH_ADDRESS_RESULT_CODE:
			try {
				if (resolveErrorCode(resultJson)) {
					SearchAddressResponse sar = new SearchAddressResponse();
					sar.parseResponse(resultJson);
					// Both lists are cleared before refilling, so old results never mix with new
					// ones, even when the new search finds nothing.
					mLocations.clear();
					mAddresses.clear();
					if (sar.getLocations() != null) {
						mLocations.addAll(sar.getLocations());
					}
					for (LocationInfo li : mLocations) {
						mAddresses.add(li.getAddress());
					}
					mAdapter.notifyDataSetChanged();
					if (mLocations.size() > 0) {
						closeLoadingLayout();
					} else {
						showNodataLayout("没有找到相关地址");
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
}
