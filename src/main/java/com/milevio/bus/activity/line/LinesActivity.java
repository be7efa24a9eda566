/*
 * Shows a paged list of bus lines between a start and an end location, with a tab switch between
 * the outbound and return direction held in mIsGo. findLines first shows any cached first page for
 * the current direction, then sends a GET request. onCallBackFromThread replaces the list for page
 * 1 or appends to it for later pages, and caches each non-empty first page under a key suffixed
 * with the direction flag. Pull-down reloads page 1 and pull-up loads the next page while mPage
 * reports more pages. Item taps open a detail or map screen, and the map screen's result drives
 * sharing on the adapter.
 */
package com.milevio.bus.activity.line;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.milevio.bus.R;
import com.milevio.bus.activity.BaseActivity;
import com.milevio.bus.activity.customline.AddCustomLineActivity;
import com.milevio.bus.activity.line.adapter.LinesAdapter;
import com.milevio.bus.activity.line.entity.LineListInfo;
import com.milevio.bus.activity.line.parse.LinesResponse;
import com.milevio.bus.activity.mine.VerificationPhoneActivity;
import com.milevio.bus.common.utils.SystemUtil;
import com.milevio.bus.entity.LocationInfo;
import com.milevio.bus.entity.PageEntity;
import com.milevio.bus.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LinesActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener
, PullToRefreshView.OnFooterRefreshListener{
	
	private View mGoLayout, mBackLayout, mGoBottom, mBackBottom;
	private TextView mGoTv, mBackTv;
	private ListView mLineLv;
	private LinesAdapter mAdapter;
	private PullToRefreshView mPullToRefresh;
	/**
	 * Shared by the adapter and the item click handler: it is replaced by a cache read or a page-1
	 * response and appended to for later pages, so a click position must index the same list the
	 * adapter shows.
	 */
	private List<LineListInfo> mLines = new ArrayList<LineListInfo>();
	/** 接口分页信息  **/
	private PageEntity mPage;
	/**  true: 去；false: 回   **/
	boolean mIsGo = true;
	/**起点和终点定位坐标信息**/
	private LocationInfo mStartLocation;
	private LocationInfo mEndLocation;
	/**
	 * Overwritten in initParam by the "bizType" extra, which is null when the intent lacks that
	 * extra.
	 */
	String bizType = "1";
	private static final int REQUEST_CODE_FIND_LINE = 1;
	private static final int REQUEST_CODE_FIND_MORE_LINE = 2;
	/**
	 * Passed to startActivityForResult as the request code and matched again in onActivityResult.
	 */
	private static final int CHANGE_LINES_RESULT_CODE = 5;
	/**
	 * Concatenated with the boolean direction, giving one cache key per direction, e.g.
	 * "LINES_CACHE_KEYtrue" for outbound.
	 */
	public static final String LINES_CACHE_KEY = "LINES_CACHE_KEY";
	RelativeLayout mShareBack;
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_lines);
		initProcedure();
		
		//设置界面选项[去/回] 初始话默认为去
		if(!mIsGo){
			mGoTv.setTextColor(getResources().getColor(R.color.turn_site_tc));
			mBackTv.setTextColor(getResources().getColor(R.color.title_bg));
			mGoBottom.setVisibility(View.GONE);
			mBackBottom.setVisibility(View.VISIBLE);
		}
		showLoadingLayout();
		
		// Without network the reload button is shown, and its click (reload_button in onClick)
		// retries page 1.
		if(SystemUtil.checkNetState(this)){
			findLines(1);
		}else{
			showReloadBtn();
			showToastMultiplexing(getResources().getString(R.string.net_exception));
		}
	}

	private void findLines(int pageNo){
		// On page 1 the cached list for this direction is shown at once, and the full-screen
		// loading layout is swapped for a dialog while the request runs.
		if(pageNo == 1){
			 mLines = (List<LineListInfo>)readObjectFromShared(LINES_CACHE_KEY+mIsGo, true );
			 if(mLines!=null && mLines.size()>0){
				 closeNodataLayout();
				 mAdapter = new LinesAdapter(LinesActivity.this, mLines);
				 mAdapter.setLayout(mShareBack);
				 mAdapter.setIntent(intentMap);
				 mLineLv.setAdapter(mAdapter);
				 closeLoadingLayout();
				 showLoadingDialog();
			 }
		}
		Map<String, Object> params = SystemUtil.getBaseMapV3();
		params.put("sysMethod", "api.bus.line.findSearchLines");
		// For the return direction the two points are swapped, so the end location is sent as the
		// start and the start as the end; a missing location is simply left out.
		if(mIsGo){
			if(mStartLocation != null){
				params.put("startLocation.latitude", mStartLocation.getLatitude());
				params.put("startLocation.longitude", mStartLocation.getLongitude());
			}
			if(mEndLocation != null){
				params.put("endLocation.latitude", mEndLocation.getLatitude());
				params.put("endLocation.longitude", mEndLocation.getLongitude());
			}
		}else{
			if(mEndLocation != null){
				params.put("startLocation.latitude", mEndLocation.getLatitude());
				params.put("startLocation.longitude", mEndLocation.getLongitude());
			}
			if(mStartLocation != null){
				params.put("endLocation.latitude", mStartLocation.getLatitude());
				params.put("endLocation.longitude", mStartLocation.getLongitude());
			}
		}
		params.put("bizType", bizType);
		params.put("pageNo", pageNo);
		
		
		params.put("sysSid", sp.getString("sessionId", ""));
		// The request code tells onCallBackFromThread whether to replace or append, e.g. pageNo 3
		// gives REQUEST_CODE_FIND_MORE_LINE.
		int requestCode = REQUEST_CODE_FIND_LINE;
		if(pageNo >1){
			requestCode = REQUEST_CODE_FIND_MORE_LINE;
		}
		startHttpRequst("GET", "https://api.transit-service.example/router?", params, requestCode);
	}
	
	@Override
	public void initParam() {
		mStartLocation = (LocationInfo) getIntent().getSerializableExtra("startLocation");
		mEndLocation = (LocationInfo)getIntent().getSerializableExtra("endLocation");
		bizType = getIntent().getStringExtra("bizType");
		mIsGo = getIntent().getBooleanExtra("isGo", true);//是否是去
	}

	@Override
	public void initView() {
		mTitleRightButton.setText("定制线路");
		mShareBack=(RelativeLayout)findViewById(R.id.release_transtantbg_layout);
		mGoLayout = findViewById(R.id.line_go_layout);
		mBackLayout = findViewById(R.id.line_back_layout);
		mGoTv = (TextView) findViewById(R.id.tv_line_go);
		mBackTv = (TextView) findViewById(R.id.tv_line_back);
		mGoBottom = findViewById(R.id.line_go_bottom);
		mBackBottom = findViewById(R.id.line_back_bottom);
		mPullToRefresh = (PullToRefreshView)findViewById(R.id.pull_refresh_view);
		mPullToRefresh.setOnFooterRefreshListener(this);
		mPullToRefresh.setOnHeaderRefreshListener(this);
		mLineLv = (ListView) findViewById(R.id.lv_list);
		mLineLv.setDivider(null);
		mLineLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				LineListInfo lli = mLines.get(position);
				Bundle param = new Bundle();
				// Lines of type "1" open the detail screen, forwarding lat/lon from this
				// activity's own intent with 0 as the default.
				if("1".equals(lli.getCustomLineType())){
					param.putInt("lineId", lli.getLineId());
					param.putInt("depId", lli.getDepId());
					param.putDouble("lat", getIntent().getDoubleExtra("lat", 0));
					param.putDouble("lon", getIntent().getDoubleExtra("lon", 0));
					launchActivity(LineInfoActivity.class, param);
				}else{
					// Other line types first require the "isValidation" flag; without it the phone
					// verification screen opens instead.
					if(!sp.getBoolean("isValidation", false)){
						Intent intentVerification = new Intent(LinesActivity.this, VerificationPhoneActivity.class);
						startActivity(intentVerification);
					}else{
						// Kept in a field so adapters built afterwards in findLines and
						// onCallBackFromThread receive it through setIntent.
						intentMap = new Intent(LinesActivity.this, LineMapEnlistActivity.class);
						intentMap.putExtra("customLineType", lli.getCustomLineType());
						intentMap.putExtra("customLineId", "" + lli.getLineId());
						startActivityForResult(intentMap, CHANGE_LINES_RESULT_CODE);
					}
				}
			}
		});
	}
	
	private Intent intentMap;
	@Override
	public void initListener() {
		mBack.setOnClickListener(this);
		mGoLayout.setOnClickListener(this);
		mBackLayout.setOnClickListener(this);
		mTitleRightButton.setOnClickListener(this);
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
	public void onCallBackFromThread(String resultJson, int resultCode) {
		switch (resultCode) {
			case REQUEST_CODE_FIND_LINE:{
				try {
					// A failed result shows the reload button; the finally block always closes the
					// dialog and ends the header refresh so the pull view stops spinning.
					if(resolveErrorCode(resultJson)){//成功解析出来
						LinesResponse lineRes = new LinesResponse();
						lineRes.parseResponse(resultJson);
						//获取结果
						mLines = lineRes.getResult();
						mPage = lineRes.getPage();
						closeLoadingLayout();
						// A non-empty page 1 rebuilds the adapter and refreshes the cache for the
						// current direction; an empty page shows the no-data layout instead.
						if(mLines!=null && mLines.size()>0){
							closeNodataLayout();
							mAdapter = new LinesAdapter(LinesActivity.this, mLines);
							mAdapter.setIntent(intentMap);
							mAdapter.setLayout(mShareBack);
							mLineLv.setAdapter(mAdapter);
							//缓存线路列表
							saveObjectToShared(mLines, LINES_CACHE_KEY+mIsGo, true );
							
						}else{
							showNodataLayout(""+getResources().getText(R.string.no_line));
						}
					}else{
						showReloadBtn();
					}
				} catch (Exception e) {
					e.printStackTrace();
					showReloadBtn();
				}finally{
					closeLoadingDialog();
					mPullToRefresh.onHeaderRefreshComplete();
				}
				break;	
			}
			case REQUEST_CODE_FIND_MORE_LINE:{//加载更多数据
				try {
					if(resolveErrorCode(resultJson)){//成功解析出来
						LinesResponse lineRes = new LinesResponse();
						lineRes.parseResponse(resultJson);
						//获取结果
						List<LineListInfo> lines  = lineRes.getResult();
						mPage = lineRes.getPage();
						// New rows are appended to mLines; the adapter is created here only if no
						// earlier page built one.
						if(lines!=null){
							if(null != mAdapter){
								mLines.addAll(lines);
								mAdapter.setData(mLines);
								mAdapter.notifyDataSetChanged();
							}else{
								mLines.addAll(lines);
								mAdapter = new LinesAdapter(LinesActivity.this, mLines);
								mAdapter.setIntent(intentMap);
								mAdapter.setLayout(mShareBack);
								mLineLv.setAdapter(mAdapter);
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}finally{
					closeLoadingDialog();
					// Completed even on failure so the footer does not stay in its loading state.
					mPullToRefresh.onFooterRefreshComplete();
				}
				break;	
			}
			default:
				break;
		}
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		switch (viewId) {
			case R.id.line_go_layout:{//去
				// Tapping the tab that is already active does nothing; mIsGo is flipped before
				// findLines so both the request and the cache key use the new direction.
				if(!mIsGo){
					mIsGo = true;
					mGoTv.setTextColor(getResources().getColor(R.color.title_bg));
					mBackTv.setTextColor(getResources().getColor(R.color.turn_site_tc));
					mGoBottom.setVisibility(View.VISIBLE);
					mBackBottom.setVisibility(View.GONE);
					showLoadingLayout();
					showProgressBar();
					findLines(1);
				}
				break;
			}
			case R.id.line_back_layout:{//回
				if(mIsGo){
					mIsGo = false;
					mGoTv.setTextColor(getResources().getColor(R.color.turn_site_tc));
					mBackTv.setTextColor(getResources().getColor(R.color.title_bg));
					mGoBottom.setVisibility(View.GONE);
					mBackBottom.setVisibility(View.VISIBLE);
					showLoadingLayout();
					showProgressBar();
					findLines(1);
				}
				break;
				
			}
			case R.id.back:{
				finish();
				break;
			}
			case R.id.title_right_button:{
				launchActivity(AddCustomLineActivity.class);
				break;
			}
			case R.id.reload_button:{
				showProgressBar();
				findLines(1);
				break;
			}

			default:
				break;
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		if(SystemUtil.checkNetState(this)){
			if((mPage != null)){
				// E.g. page 2 of 5 requests page 3, while page 5 of 5 only shows the "no more"
				// toast.
				int curPageNo = mPage.getPageNo();
				int totalPages = mPage.getTotalPages();
				if(curPageNo <totalPages){//还有下一页
					findLines(curPageNo+1);
				}else{
					mPullToRefresh.onFooterRefreshComplete();
					showToast(getResources().getString(R.string.no_more));
				}
			}else{
				// mPage stays null until a response has been parsed, and that case is treated as
				// having no further pages.
				mPullToRefresh.onFooterRefreshComplete();
				showToast(getResources().getString(R.string.no_more));
			}
		}else{
			mPullToRefresh.onFooterRefreshComplete();
			showToastMultiplexing(getResources().getString(R.string.net_exception));
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		if(SystemUtil.checkNetState(this)){
			// A header refresh always restarts from page 1, which replaces rather than appends to
			// the list.
			findLines(1);
		}else{
			mPullToRefresh.onHeaderRefreshComplete();
			showToastMultiplexing(getResources().getString(R.string.net_exception));
		}
	}
	
	@Override
	protected void onDestroy() {//直接把缓存的文件删除掉
		// Both direction keys are cleared, built the same way findLines builds them, so no cached
		// list outlives this screen.
		this.clearCache(LINES_CACHE_KEY+true);
		this.clearCache(LINES_CACHE_KEY+false);
		super.onDestroy();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case CHANGE_LINES_RESULT_CODE:
			 // Each line whose getLineListId equals the returned changeId is shared through the
			 // adapter at its position.
			 if (resultCode==RESULT_OK) {  
				 int changeId=data.getIntExtra("changeId",0); 
				 mAdapter.ChangeId(changeId);
				 mAdapter.notifyDataSetChanged();
				 for (int i = 0; i < mLines.size(); i++) {// 分享报名的线路
					 if (mLines.get(i).getLineListId() == changeId) {
						 mAdapter.shareLine(i, mTitleRightButton);
					 }
				 }
			 }  
			break;

		default:
			break;
		}
	}

}
