/*
 * Drives the home screen: a two-tab search panel for bus lines (bizType 1) and ferry lines
 * (bizType 4), a left drawer menu, and a popup of tourism lines grouped by topic. Each tab first
 * shows the user's lines from a per-user cache and then may ask the server for fresh data. Replies
 * return through onCallBackFromThread, keyed by request code, where they are parsed, rendered and
 * cached again. A location client fills the start address of both tabs from the first described
 * fix and supplies the coordinates passed to detail screens. Tab positions are measured once after
 * the first window focus, and the tab slide animation depends on that measurement.
 */
package com.milevio.bus.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.milevio.bus.R;
import com.milevio.bus.activity.about.SetActivity;
import com.milevio.bus.activity.coupon.CouponsActivity;
import com.milevio.bus.activity.customline.CustomLinesActivity;
import com.milevio.bus.activity.ferry.FerryLineInfoActivity;
import com.milevio.bus.activity.ferry.FerryLinesActivity;
import com.milevio.bus.activity.ferry.OrderFerryLineActivity;
import com.milevio.bus.activity.ferry.entity.FerryLineInfo;
import com.milevio.bus.activity.information.InformationActivity;
import com.milevio.bus.activity.line.LineInfoActivity;
import com.milevio.bus.activity.line.LinesActivity;
import com.milevio.bus.activity.line.SetAddressActivity;
import com.milevio.bus.activity.line.TurnInfoActivity;
import com.milevio.bus.activity.line.entity.LineInfoEntity;
import com.milevio.bus.activity.mine.PersonalCenterActivity;
import com.milevio.bus.activity.mine.VerificationPhoneActivity;
import com.milevio.bus.activity.order.OrdersActivity;
import com.milevio.bus.activity.recharge.PurseActivity;
import com.milevio.bus.activity.shared.SharedGiftActivity;
import com.milevio.bus.activity.ticket.AllTicketActivity;
import com.milevio.bus.activity.ticket.FerryTicketInfoActivity;
import com.milevio.bus.activity.ticket.FerryTicketQrcodeActivity;
import com.milevio.bus.activity.ticket.TicketInfoActivity;
import com.milevio.bus.activity.ticket.TicketQrcodeActivity;
import com.milevio.bus.activity.tourism.FirstReleaseActivity;
import com.milevio.bus.activity.tourism.TourInfoActivity;
import com.milevio.bus.activity.tourism.entity.TourLineEntiy;
import com.milevio.bus.activity.tourism.parse.tourismLineInfoResponse;
import com.milevio.bus.cache.ImageLoader;
import com.milevio.bus.common.utils.AppManager;
import com.milevio.bus.common.utils.DateUtil;
import com.milevio.bus.common.utils.DensityUtil;
import com.milevio.bus.common.utils.StringUtil;
import com.milevio.bus.common.utils.SystemUtil;
import com.milevio.bus.entity.LocationInfo;
import com.milevio.bus.entity.RechargeAmount;
import com.milevio.bus.entity.UserInfo;
import com.milevio.bus.parse.FerryIndexResponse;
import com.milevio.bus.parse.RechargeAmountResponse;
import com.milevio.bus.parse.TurnIndexResultResponse;
import com.milevio.bus.service.CheckVersionService;
import com.milevio.bus.view.MyRadioRelativeLayout;
import com.milevio.bus.view.TabMainButton;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MainActivity extends BaseActivity implements View.OnClickListener, BDLocationListener {

	// 刷新周期
	private static final int REFRESH_CYCLE = 1 * 60 * 1000;
	// 抽屉布局对象
	private DrawerLayout mDrawerLayout;
	// 抽屉布局Item
	private View mLeftMenuLayout;

	/**
	 * Request codes given to startHttpRequst. onCallBackFromThread switches on the same value to
	 * choose a parser, so every network request code in this class must differ from the others.
	 */
	private static final int GET_TURN_INDEX_RESULT_CODE = 1;
	private static final int HAVE_MESSAGE_RESULT_CODE = 7;
	/**
	 * Suffix of the bus-line cache key. The stored key is the userId from preferences followed by
	 * this text, so each account has its own cache, and 0 is used as the prefix when no userId is
	 * stored.
	 */
	private static final String TURN_MY_LINES_CACHE_KEY = "TURN_MY_LINES_CACHE_KEY";

	/**
	 * Request codes for SetAddressActivity. onActivityResult uses them to decide which of the four
	 * address fields a picked location belongs to.
	 */
	private static final int TURN_START_ADDRESS_RESULT_CODE = 4;
	private static final int TURN_END_ADDRESS_RESULT_CODE = 5;
	/**
	 * Code for the balance request. Its reply is handled without resolveErrorCode, unlike the
	 * other network replies.
	 */
	private static final int RECHARGE_AMOUNT_RESULT_CODE = 16;
	/** 旅游主题线路 **/
	private static final int GET_TOUR_LINES_RESULT_CODE = 17;
	/**
	 * Topic of the most recent tour request. The refresh receiver repeats the request with it, so
	 * getTourLines stores it before checking the network.
	 */
	private int mTopicId;
	/**
	 * Built on the first tour reply and reused afterwards. initThemePop records whether it exists
	 * yet.
	 */
	private PopupWindow mThemePop;

	private TextView search_line_start;
	// 终点
	private TextView search_line_end;
	// 清理起点
	private View mStartClear;
	// 清理终点
	private View mEndClear;
	private RelativeLayout rl_turn_switch;
	private RelativeLayout rl_ferry_switch;
	// 搜索
	private TextView searchBtn;
	// 上次刷新时间
	private long TurnRefreshTime;
	// 起点
	private LocationInfo mTurnStartLocation;
	// 终点
	private LocationInfo mTurnEndLocation;
	private LinearLayout title_rigt;
	/** 摆渡车 * */
	private static final int GET_FERRY_INDEX = 12;
	/**
	 * Suffix of the ferry-line cache key. It follows the same userId-prefix rule as the bus cache
	 * key.
	 */
	private static final String FERRY_LINES_CACHE_KEY = "ferry_lines_cache_key";
	/**
	 * Ferry counterparts of the bus address request codes, matched in onActivityResult.
	 */
	private static final int FERRY_START_ADDRESS_RESULT_CODE = 14;
	private static final int FERRY_END_ADDRESS_RESULT_CODE = 15;
	private TextView mFerryStartSearchTv;
	private TextView mFerryEndSearchTv;
	// 清理起点
	private View mFerryStartClear;
	// 清理终点
	private View mFerryEndClear;

	/**
	 * Selected tab. It decides which index onResume reloads and which tab click or slide is
	 * accepted, and it is sent to the server and to the ticket and search screens.
	 * setTurnTabSelect in initView replaces the initial 4 with 1.
	 */
	private int bizType = 4; // 1:公交 3:旅游巴士 4:摆渡车
	/**
	 * Set after the first measurement, so later focus changes keep the first tab positions.
	 */
	private boolean tabsMeasured = false;

	private RelativeLayout tour_title1, tour_title2, tour_title3;
	// 上次刷新时间
	private long FerryRefreshTime;

	/**
	 * While true, the next location fix that carries a description fills both start fields. Each
	 * tab switch sets it back to true, so the start address is refreshed again.
	 */
	boolean isFirstLoc = true;// 是否首次定位
	private boolean initThemePop = false;
	/**
	 * Latest accepted fix as latitude and longitude. It stays null until the first location
	 * callback, and every extra or parameter built from it is guarded by a null check.
	 */
	LatLng ptCenter = null;
	private ImageView mUserImg;
	private TextView mUserName;
	/**
	 * Start and end of the ferry search. The ferry search button needs at least one of them to be
	 * non-null.
	 */
	private LocationInfo mFerryStartLocation;
	private LocationInfo mFerryEndLocation;

	/**
	 * Containers for the "my lines" panels. They are hidden whenever the matching list is null or
	 * empty.
	 */
	private View mFerryIndex;
	private View mTurnIndex;

	private RelativeLayout.LayoutParams tabParams;

	private ObjectAnimator translationX;
	private ObjectAnimator translationX2;
	private AnimatorSet animSetLeft;
	private AnimatorSet animSetRight;
	private AnimatorSet animSetDoubleLeft;
	private AnimatorSet animSetDoubleRight;
	private MyRadioRelativeLayout rl_radio_layout;
	private LinearLayout turnContent;
	private LinearLayout ferryContent;

	private int tabWidth;
	/**
	 * Screen x of the bus tab minus screen x of the ferry tab, measured once. translationLeft
	 * shifts both tabs left by this amount.
	 */
	private int spacing;
	private TextView tv_publish;
	/**
	 * Height of the tour popup, computed in measureTabPositions. The popup is created with this
	 * value, so the measurement must happen before the first tour reply to get a non-zero height.
	 */
	private int themeHeight;

	private TabMainButton tabTurnButton, tabferryButton;
	private TextView mFerrySearchBt;
	/**
	 * Screen x of the bus tab, saved from the measurement.
	 */
	private int rightPosition;
	private UserInfo userinfo;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only inflates the layout. Data loading starts in onPostCreate.
		setContentView(R.layout.activity_main);

	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Swipe-back is turned off, since the home screen uses horizontal slides to switch tabs.
		isUseSwipeBack(false);
		// The branches below use mUserName, which only initListener assigns, so initListener must
		// have run by this point.
		initProcedureWithOutTitle();
		// isValidation marks a verified phone number. Without it the drawer header shows a bind
		// prompt instead of the cached profile.
		if (sp.getBoolean("isValidation", false)) {
			initData();
		} else {
			this.mUserName.setText("绑定手机");
		}
		// Shows the cached balance right away. onResume may later fetch a fresh value.
		initRechargeAmount();
		// Loads the ferry index from cache and possibly from the server, whichever tab is selected
		// at this point.
		getFerryIndex();// 首先显示摆渡车
	}

	private void initData() {
		try {
			// The profile is read from the key built as userId plus a fixed suffix. A null result
			// leaves the header unchanged, and any read or cast failure is printed and ignored.
			userinfo = (UserInfo) readObjectFromShared(sp.getInt("userId", 0) + "userinfo_chech_key", false);
			if (userinfo != null) {
				this.mUserName.setText(userinfo.getNickname());
				String headIcon = userinfo.getHeadIcon();
				// The avatar is loaded only when StringUtil.isShow accepts the URL; otherwise the
				// current image stays.
				if (StringUtil.isShow(headIcon)) {
					ImageLoader.getInstence(this).DisplayImage(headIcon, this.mUserImg, false);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Current location client. startLocation replaces it, and stopLoc is a no-op while it is null.
	 */
	LocationClient mLocClient;

	private void startLocation() {
		// Each call builds a new client, so the previous one is stopped first and stops delivering
		// fixes before the new one starts.
		stopLoc();// 先停掉上一个
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(this);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		// Fixes arrive in bd09ll coordinates. ptCenter and the start locations store these values
		// unchanged.
		option.setCoorType("bd09ll");
		option.setIsNeedAddress(true);
		// onReceiveLocation accepts only fixes with a location description, so this option has to
		// stay enabled for the start fields to fill.
		option.setIsNeedLocationDescribe(true);
		mLocClient.setLocOption(option);
		mLocClient.start();
	}

	private void stopLoc() {
		if (mLocClient != null) {
			mLocClient.stop();
		}
	}

	private void initRechargeAmount() {

		// The balance is cached per user under RECHARGEAMOUNTK_EY plus userId and written by the
		// recharge reply. Until a reply has been stored, 0.00 is shown.
		String amount = sp.getString("RECHARGEAMOUNTK_EY" + sp.getInt("userId", 0), "0.00");
		TextView amountTx = (TextView) findViewById(R.id.tv_main_left_recharge);
		amountTx.setText("￥" + amount);
	}

	@Override
	protected void onResume() {
		try {
			// The signed-in state needs both isValidation and a per-version isRead flag that
			// defaults to true. Only then are the message badge and balance requested; otherwise
			// the drawer, title and badges are reset to signed-out defaults.
			if (sp.getBoolean("isValidation", false)
					&& sp.getBoolean(SystemUtil.getVersion(this) + "isRead", true)) {
				TextView title_rigt = (TextView) findViewById(R.id.tv_title_right);

				title_rigt.setText("我的车票");
				isHaveMessage();
				getRechargeAmount();
			}

			else {
				this.mUserImg.setImageResource(R.drawable.icon_touxiang);
				this.mUserName.setText("绑定手机");
				TextView amountTx = (TextView) findViewById(R.id.tv_main_left_recharge);
				amountTx.setText("￥" + "0.00");
				TextView title_rigt = (TextView) findViewById(R.id.tv_title_right);

				title_rigt.setText("");
				View havemessageIV = findViewById(R.id.iv_title_havemessage);
				havemessageIV.setVisibility(View.GONE);
				View lhavemessageIV = findViewById(R.id.i_main_lift_havemessage);
				lhavemessageIV.setVisibility(View.GONE);
			}
			// Restarted on every resume because onPause stops the client.
			startLocation();
			// Only the visible tab's index is reloaded.
			if (bizType == 1) {
				getTurnIndex();
			} else if (bizType == 4) {
				getFerryIndex();
			}
			// Resets both refresh times to 0, so the next index call for either tab passes the
			// time check.
			reSetRefreshTime();
			// Reloads the profile on every resume, so changes made on other screens show here.
			initData();
			/** 版本检测 **/
			mContext = this;
			String lastShowVersionDate = mCacheSP.getString("lastShowVersionDate", "");
			String lastCheckTime = mCacheSP.getString("lastCheckTime", "");
			// The two date strings use the formats that the stored values are compared against by
			// DateUtil.
			String nowDate = DateUtil.getDate("yyyy年MM月dd日");
			String nowTime = DateUtil.getDate("yyyy/MM/dd HH:mm");
			// First branch: no update date has been shown, and either no check time is stored or
			// DateUtil.GetTimeDifference reports more than 10 since it. For example, on a fresh
			// install both stored strings are empty, isShow rejects both, and the service starts.
			if (!StringUtil.isShow(lastShowVersionDate)
					&& (!StringUtil.isShow(lastCheckTime) || DateUtil.GetTimeDifference(nowTime, lastCheckTime) > 10)) {
				// 直接检测更新
				Intent checkVersion = new Intent(this, CheckVersionService.class);
				startService(checkVersion);
			} else if (StringUtil.isShow(lastShowVersionDate)) {
				// 有着历史版本更新信息
				int twoDateDis = DateUtil.GetDateDifference(nowDate, lastShowVersionDate);
				if (twoDateDis > 0) {
					// 直接检测更新
					Intent checkVersion = new Intent(this, CheckVersionService.class);
					startService(checkVersion);
				}
			}
		} catch (Exception e) {
		}

		// Called after the loading work above, so the refreshes are started before the base class
		// resumes.
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the location client and unregisters the tour receiver that initListener
		// registered; those two calls must stay paired.
		stopLoc();
		unregisterReceiver(mRefreshTourReceiver);
	}

	@Override
	protected void onPause() {
		// Location is stopped whenever the screen leaves the foreground.
		MobclickAgent.onPause(this);
		stopLoc();
		super.onPause();
	}

	/**
	 * 
	 * 显示/隐藏左边的DrawLayout
	 * 
	 */
	private void showOrCloseDrawLayout() {

		// Does nothing if the drawer has not been looked up yet.
		if (mDrawerLayout != null) {
			if (mDrawerLayout.isDrawerOpen(mLeftMenuLayout)) {
				mDrawerLayout.closeDrawer(mLeftMenuLayout);
			} else {
				mDrawerLayout.openDrawer(mLeftMenuLayout);
			}
		}
	}

	/** 判断是否有消息 **/
	public void isHaveMessage() {
		// Skipped silently when offline, which leaves the badges as they were.
		if (SystemUtil.checkNetState(this)) {
			Map<String, Object> paramsMap = SystemUtil.getBaseMapV3();
			paramsMap.put("sysMethod", "api.app.message.isHaveMessage");
			paramsMap.put("sysSid", sp.getString("sessionId", ""));
			// The reply is handled under HAVE_MESSAGE_RESULT_CODE in onCallBackFromThread.
			this.startHttpRequst("GET", "https://api.shuttle.example/router?", paramsMap, HAVE_MESSAGE_RESULT_CODE);
		}
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_lines_clear_start:
			// Clearing a field also drops its location, because the search button checks the
			// location fields, not the text.
			mTurnStartLocation = null;// 清空地址
			search_line_start.setText("");
			mStartClear.setVisibility(View.INVISIBLE);
			String endTextClear = search_line_end.getText().toString();
			// The search button turns grey only when the other field is empty too; with one
			// address left it keeps its active background.
			if (endTextClear.equals("")) {
				searchBtn.setBackgroundResource(R.drawable.grey_text_view_border);
			}
			break;
		case R.id.search_lines_clear_end:
			mTurnEndLocation = null;
			search_line_end.setText("");
			mEndClear.setVisibility(View.INVISIBLE);
			String startTextClear = search_line_start.getText().toString();
			if (startTextClear.equals("")) {
				searchBtn.setBackgroundResource(R.drawable.grey_text_view_border);
			}
			break;
		case R.id.search_lines_switch:
			String startText = search_line_start.getText().toString().trim();// 起点
			String endText = search_line_end.getText().toString().trim();// 终点
			LocationInfo mTempLocation = new LocationInfo();
			// Three cases. If both fields are filled, the text and locations are swapped. If only
			// the start is filled, it moves to the end and the start empties. If only the end is
			// filled, it moves to the start. With both fields empty nothing changes, and the clear
			// icons follow whichever field holds text.
			if (StringUtil.isShow(startText) && StringUtil.isShow(endText)) {
				search_line_start.setText(endText);// 交换起点
				search_line_end.setText(startText);// 交换终点
				mTempLocation = mTurnStartLocation;
				mTurnStartLocation = mTurnEndLocation;// 交换Location定位
				mTurnEndLocation = mTempLocation;

			} else if (StringUtil.isShow(startText)) {
				search_line_start.setText("");
				search_line_end.setText(startText);
				mStartClear.setVisibility(View.INVISIBLE);
				mEndClear.setVisibility(View.VISIBLE);
				mTurnEndLocation = mTurnStartLocation;
				mTurnStartLocation = null;
			} else if (StringUtil.isShow(endText)) {
				search_line_start.setText(endText);
				search_line_end.setText("");
				mStartClear.setVisibility(View.VISIBLE);
				mEndClear.setVisibility(View.INVISIBLE);
				mTurnStartLocation = mTurnEndLocation;
				mTurnEndLocation = null;
			}
			break;

		case R.id.l_title_left// 显示/隐藏抽屉布局
		:
			showOrCloseDrawLayout();
			break;
		case R.id.l_title_right: {
			/** 我的车票 **/
			if (sp.getBoolean("isValidation", false)
					&& sp.getBoolean(SystemUtil.getVersion(this) + "isRead", true)) {
				Intent ticketIntent = new Intent(mContext, AllTicketActivity.class);
				// The ticket list gets the current tab, so it opens on the matching business type.
				ticketIntent.putExtra("bizType", bizType);
				ticketIntent.putExtra("from", "index");
				startActivity(ticketIntent);
			}
			break;
		}

		case R.id.tab_ferry_bnt_id: {
			// Accepted only from the bus tab. The animation returns both tabs to zero offset and
			// fetches the ferry index when it ends, while setFerryTabSelect switches bizType and
			// content right away.
			if (bizType == 1) {
				translationCenter();
				setFerryTabSelect();
			}
			break;
		}
		case R.id.tab_turn_bnt_id: {
			// Accepted from any tab except bus. The tabs slide left by spacing, and the bus index
			// loads when the animation ends.
			if (bizType != 1) {
				translationLeft();
				setTurnTabSelect();
			}
			break;
		}
		case R.id.tv_search_line_start_address:// 搜索起点
			// The picked address comes back in onActivityResult under this request code.
			launchActivityForResult(SetAddressActivity.class, TURN_START_ADDRESS_RESULT_CODE);
			break;
		case R.id.tv_search_line_end_address:// 搜索终点
			launchActivityForResult(SetAddressActivity.class, TURN_END_ADDRESS_RESULT_CODE);
			break;
		case R.id.tv_search_line_bottom_btn:// 搜索
			// At least one end must be set, and either may be null in the extras. bizType is sent
			// as a string, for example "1".
			if (mTurnStartLocation != null || mTurnEndLocation != null) {
				Intent searchIntent = new Intent(this, LinesActivity.class);
				searchIntent.putExtra("startLocation", mTurnStartLocation);
				searchIntent.putExtra("endLocation", mTurnEndLocation);
				searchIntent.putExtra("bizType", bizType + "");
				searchIntent.putExtra("isGo", true);
				// Coordinates are added only after a location fix has arrived.
				if(ptCenter!=null){
					searchIntent.putExtra("lat", ptCenter.latitude);
					searchIntent.putExtra("lon", ptCenter.longitude);
				}
				startActivity(searchIntent);
			}
			break;
		/** 摆渡车start **/
		case R.id.tv_search_ferry_line_start_address:
			// Ferry address pickers, answered in onActivityResult under the ferry request codes.
			launchActivityForResult(SetAddressActivity.class, FERRY_START_ADDRESS_RESULT_CODE);
			break;

		case R.id.tv_search_ferry_line_end_address:
			launchActivityForResult(SetAddressActivity.class, FERRY_END_ADDRESS_RESULT_CODE);
			break;

		case R.id.search_ferry_lines_clear_start:// 清空摆渡车起点
			mFerryStartLocation = null;
			mFerryStartSearchTv.setText("");
			mFerryStartClear.setVisibility(View.INVISIBLE);
			String ferryEndTextClear = mFerryEndSearchTv.getText().toString();
			// Same rule as the bus clear buttons: the button greys out only when both ferry fields
			// are empty.
			if (ferryEndTextClear.equals("")) {
				mFerrySearchBt.setBackgroundResource(R.drawable.grey_text_view_border);
			}
			break;
		case R.id.search_ferry_lines_clear_end:// 清空终点

			mFerryEndLocation = null;
			mFerryEndSearchTv.setText("");
			mFerryEndClear.setVisibility(View.INVISIBLE);
			String ferryStartClear = mFerryStartSearchTv.getText().toString();
			if (ferryStartClear.equals("")) {
				mFerrySearchBt.setBackgroundResource(R.drawable.grey_text_view_border);
			}
			break;
		case R.id.search_ferry_lines_switch:
			String ferryStartText = mFerryStartSearchTv.getText().toString().trim();// 起点
			String ferryEndText = mFerryEndSearchTv.getText().toString().trim();// 终点
			LocationInfo mFerryTempLocation = new LocationInfo();
			// Same three swap cases as the bus switch, applied to the ferry fields and locations.
			if (StringUtil.isShow(ferryStartText) && StringUtil.isShow(ferryEndText)) {
				mFerryStartSearchTv.setText(ferryEndText);// 交换起点
				mFerryEndSearchTv.setText(ferryStartText);// 交换终点
				mFerryTempLocation = mFerryStartLocation;
				mFerryStartLocation = mFerryEndLocation;// 交换Location定位
				mFerryEndLocation = mFerryTempLocation;

			} else if (StringUtil.isShow(ferryStartText)) {
				mFerryStartSearchTv.setText("");
				mFerryEndSearchTv.setText(ferryStartText);
				mFerryStartClear.setVisibility(View.INVISIBLE);
				mFerryEndClear.setVisibility(View.VISIBLE);
				mFerryEndLocation = mFerryStartLocation;
				mFerryStartLocation = null;
			} else if (StringUtil.isShow(ferryEndText)) {
				mFerryStartSearchTv.setText(ferryEndText);
				mFerryEndSearchTv.setText("");
				mFerryStartClear.setVisibility(View.VISIBLE);
				mFerryEndClear.setVisibility(View.INVISIBLE);
				mFerryStartLocation = mFerryEndLocation;
				mFerryEndLocation = null;
			}
			break;

		case R.id.tv_ferry_search_bottom_btn:// 摆渡车搜索,开始搜索
			// Like the bus search but without bizType. At least one ferry end must be set.
			if (mFerryStartLocation != null || mFerryEndLocation != null) {
				Intent searchIntent = new Intent(this, FerryLinesActivity.class);
				searchIntent.putExtra("startLocation", mFerryStartLocation);
				searchIntent.putExtra("endLocation", mFerryEndLocation);
				if(ptCenter!=null){
					searchIntent.putExtra("lat", ptCenter.latitude);
					searchIntent.putExtra("lon", ptCenter.longitude);
				}
				startActivity(searchIntent);
			}
			break;

		/** 摆渡车end **/

		/** 菜单事件 **/
		case R.id.l_main_left_top_user: {
			// This is the only menu entry that waits for a result: request 222 lets
			// onActivityResult reload the profile when verification returns RESULT_OK.
			if (sp.getBoolean("isValidation", false)) {
				launchActivity(PersonalCenterActivity.class);
			} else {
				Intent intentVerification = new Intent(mContext, VerificationPhoneActivity.class);
				startActivityForResult(intentVerification, 222);// 跳转到验证
			}
			break;
		}
		case R.id.l_main_left_recharge: {

			// This entry and the following drawer entries open their screen only when isValidation
			// is set, and open phone verification otherwise.
			if (sp.getBoolean("isValidation", false)) {
				Intent rechargeIntent = new Intent(mContext, PurseActivity.class);
				startActivity(rechargeIntent);
			} else {
				Intent intentVerification = new Intent(mContext, VerificationPhoneActivity.class);
				startActivity(intentVerification);
			}
			break;

		}
		case R.id.l_main_left_order// 订单
		: {
			if (sp.getBoolean("isValidation", false)) {
				Intent intentBusOrders = new Intent(this, OrdersActivity.class);
				startActivity(intentBusOrders);
			} else {
				Intent intentVerification = new Intent(mContext, VerificationPhoneActivity.class);
				startActivity(intentVerification);
			}
			break;
		}
		case R.id.l_main_left_custom_line:// 自定义路线
		{
			if (sp.getBoolean("isValidation", false)) {
				launchActivity(CustomLinesActivity.class);
			} else {
				Intent intentVerification = new Intent(mContext, VerificationPhoneActivity.class);
				startActivity(intentVerification);// 跳转到验证
			}
			break;
		}
		/** 优惠券 **/
		case R.id.l_main_left_coupon: {
			if (sp.getBoolean("isValidation", false)) {
				Intent intentCupons = new Intent(this, CouponsActivity.class);
				startActivity(intentCupons);
			} else {
				Intent intentVerification = new Intent(mContext, VerificationPhoneActivity.class);
				startActivity(intentVerification);// 跳转到验证
			}
			break;
		}
		/** 邀请有礼 **/
		case R.id.l_main_left_invite: {
			if (sp.getBoolean("isValidation", false)) {
				launchActivity(SharedGiftActivity.class);
			} else {
				Intent intentVerification = new Intent(mContext, VerificationPhoneActivity.class);
				startActivity(intentVerification);// 跳转到验证
			}
			break;
		}
		/** 活动专区 **/
		case R.id.l_main_left_activity_zone: {
			// The activity zone, like the settings entry below, opens without any sign-in check.
			launchActivity(ActivityZoneActivity.class);
			break;
		}
		/** 消息中心 **/
		case R.id.l_main_left_sysmsg: {
			if (sp.getBoolean("isValidation", false)) {
				Intent intentInformation = new Intent(this, InformationActivity.class);
				startActivity(intentInformation);
			} else {
				Intent intentVerification = new Intent(mContext, VerificationPhoneActivity.class);
				startActivity(intentVerification);// 跳转到验证
			}
			break;
		}
		/** 更多设置 **/
		case R.id.l_main_left_more: {
			launchActivity(SetActivity.class);
			break;
		}
		/** 周边游 亲子游 户外游 **/
		case R.id.rl_tour_1:
			// The three tour cards map to topic ids 1 to 3. The reply fills and shows the tour
			// popup.
			getTourLines(1);
			break;
		case R.id.rl_tour_2:
			getTourLines(2);
			break;
		case R.id.rl_tour_3:
			getTourLines(3);
			break;
		case R.id.tv_publish:// 发布
			// Publishing also requires isValidation and falls back to phone verification.
			launchActivity(sp.getBoolean("isValidation", false) ? FirstReleaseActivity.class : VerificationPhoneActivity.class);
			break;

		default:
			break;

		}
	}

	public void translationLeft() {
		// Animates both tabs from their current offset to -spacing in 100 ms. For example, a ferry
		// tab at x 432 and a bus tab at x 576 give spacing 144, so the bus tab ends where the
		// ferry tab was. The animator fields are replaced on each call.
		translationX = ObjectAnimator.ofFloat(tabTurnButton, "translationX", -spacing);
		translationX2 = ObjectAnimator.ofFloat(tabferryButton, "translationX", -spacing);
		animSetLeft = new AnimatorSet();
		animSetLeft.setDuration(100);
		animSetLeft.playTogether(translationX, translationX2);
		animSetLeft.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationStart(Animator animation) {
				super.onAnimationStart(animation);
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				// The fetch waits for the end of the animation. By then setTurnTabSelect has
				// already set bizType to 1, which getTurnIndex sends to the server.
				getTurnIndex();
			}
		});
		animSetLeft.start();
	}

	public void translationCenter() {
		// Zero offset returns both tabs to their layout positions, undoing translationLeft.
		translationX = ObjectAnimator.ofFloat(tabTurnButton, "translationX", 0.0f);
		translationX2 = ObjectAnimator.ofFloat(tabferryButton, "translationX", 0.0f);

		animSetRight = new AnimatorSet();
		animSetRight.setDuration(100);
		animSetRight.playTogether(translationX, translationX2);
		animSetRight.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				// Runs after the animation, when bizType is already 4 from setFerryTabSelect.
				getFerryIndex();
			}

			@Override
			public void onAnimationStart(Animator animation) {
				super.onAnimationStart(animation);
			}
		});
		animSetRight.start();

	}

	@Override
	public void initParam() {
	}

	@Override
	public void initView() {
		turnContent = (LinearLayout) findViewById(R.id.turn_content);
		ferryContent = (LinearLayout) findViewById(R.id.ferry_content);
		rl_radio_layout = (MyRadioRelativeLayout) findViewById(R.id.rl_radio_layout);
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mLeftMenuLayout = findViewById(R.id.l_main_left_menu);

		search_line_start = (TextView) findViewById(R.id.tv_search_line_start_address);
		search_line_end = (TextView) findViewById(R.id.tv_search_line_end_address);
		mStartClear = findViewById(R.id.search_lines_clear_start);
		mEndClear = findViewById(R.id.search_lines_clear_end);
		mFerryStartClear = findViewById(R.id.search_ferry_lines_clear_start);
		mFerryEndClear = findViewById(R.id.search_ferry_lines_clear_end);
		rl_turn_switch = (RelativeLayout) findViewById(R.id.search_lines_switch);
		rl_ferry_switch = (RelativeLayout) findViewById(R.id.search_ferry_lines_switch);
		searchBtn = (TextView) findViewById(R.id.tv_search_line_bottom_btn);
		tabTurnButton = (TabMainButton) findViewById(R.id.tab_turn_bnt_id);
		tabferryButton = (TabMainButton) findViewById(R.id.tab_ferry_bnt_id);
		title_rigt = (LinearLayout) findViewById(R.id.l_title_right);
		tour_title1 = (RelativeLayout) findViewById(R.id.rl_tour_1);
		tour_title2 = (RelativeLayout) findViewById(R.id.rl_tour_2);
		tour_title3 = (RelativeLayout) findViewById(R.id.rl_tour_3);

		/** 摆渡车 start **/
		mFerryStartSearchTv = (TextView) findViewById(R.id.tv_search_ferry_line_start_address);// 起点Text
		mFerryEndSearchTv = (TextView) findViewById(R.id.tv_search_ferry_line_end_address);// 终点Text
		mFerrySearchBt = (TextView) findViewById(R.id.tv_ferry_search_bottom_btn);
		tabTurnButton.setTabText("班车");
		tabferryButton.setTabText("摆渡车");

		mFerryIndex = findViewById(R.id.ll_ferry_index);
		mTurnIndex = findViewById(R.id.ll_turn_index);
		tv_publish = (TextView) findViewById(R.id.tv_publish);
		// Each tab is one fifth of the screen width; for example, 1080 px gives 216 px. The layout
		// params of each tab are fetched and changed separately.
		tabWidth = SystemUtil.getScreenWidth(mContext) / 5;
		tabParams = (RelativeLayout.LayoutParams) tabTurnButton.getLayoutParams();
		tabParams.width = tabWidth;
		tabTurnButton.setLayoutParams(tabParams);
		tabParams = (RelativeLayout.LayoutParams) tabferryButton.getLayoutParams();
		tabParams.width = tabWidth;
		tabferryButton.setLayoutParams(tabParams);

		/** 默认班车 **/
		setTurnTabSelect();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Screen positions are valid only after layout, so the measurement waits for the first
		// window focus and runs only once.
		if (!tabsMeasured) {
			measureTabPositions();
			tabsMeasured = true;
		}
	}

	private void measureTabPositions() {
		// 获得左边位置
		int[] position = new int[2];
		tabferryButton.getLocationOnScreen(position);
		// Screen x of the ferry tab, the position the bus tab slides to.
		int centerPosition = position[0];
		// 获得右边位置
		int[] position2 = new int[2];
		tabTurnButton.getLocationOnScreen(position2);
		rightPosition = position2[0];
		// If the bus tab lay left of the ferry tab, this would be negative and translationLeft
		// would move the tabs right.
		spacing = rightPosition - centerPosition;

		// The publish button's top within its parent, minus 40 dp, which matches the 40 dp offset
		// used in showAtLocation. For example, a top of 1200 px at 3x density gives 1200 - 120 =
		// 1080 px.
		themeHeight = tv_publish.getTop() - DensityUtil.dip2px(mContext, 40);
	}

	/** 班车 **/
	private void setTurnTabSelect() {
		// Setting isFirstLoc and restarting the client lets the next fix refill both start
		// addresses.
		isFirstLoc = true;
		startLocation();
		tabTurnButton.setTabImage(R.drawable.icon_tab_turn);
		tabTurnButton.setTabTextColor(getResources().getColor(R.color.title_bg));// 班车
		tabferryButton.setTabImage(R.drawable.point_main_tab);
		tabferryButton.setTabTextColor(getResources().getColor(R.color.turn_site_tc));
		// Read by onResume, the tab and slide handlers, getTurnIndex and the search and ticket
		// intents.
		bizType = 1;

		ferryContent.setVisibility(View.GONE);
		turnContent.setVisibility(View.VISIBLE);
	}

	/** 摆渡 **/
	private void setFerryTabSelect() {
		isFirstLoc = true;
		// Restarts location as in setTurnTabSelect, so the ferry start follows the current
		// position.
		startLocation();
		tabTurnButton.setTabImage(R.drawable.point_main_tab);
		tabTurnButton.setTabTextColor(getResources().getColor(R.color.turn_site_tc));
		tabferryButton.setTabImage(R.drawable.icon_tab_ferry);
		tabferryButton.setTabTextColor(getResources().getColor(R.color.title_bg));
		// From now on onResume reloads the ferry index, and only bus-side clicks and slides switch
		// tabs.
		bizType = 4;

		ferryContent.setVisibility(View.VISIBLE);
		turnContent.setVisibility(View.GONE);
	}

	/** 旅游 **/
	private void setTourTabSelect() {
		tabTurnButton.setTabImage(R.drawable.point_main_tab);
		tabTurnButton.setTabTextColor(getResources().getColor(R.color.turn_site_tc));
		tabferryButton.setTabImage(R.drawable.point_main_tab);
		tabferryButton.setTabTextColor(getResources().getColor(R.color.turn_site_tc));
		bizType = 3;

		ferryContent.setVisibility(View.GONE);
		turnContent.setVisibility(View.GONE);
	}

	@Override
	public void initListener() {
		// mUserImg and mUserName are looked up here, not in initView, so any code that uses them
		// needs this method to have run first.
		mUserImg = (ImageView) findViewById(R.id.mine_usericon);
		this.mUserName = (TextView) findViewById(R.id.mine_username);
		findViewById(R.id.l_title_left).setOnClickListener(this);
		findViewById(R.id.l_main_left_order).setOnClickListener(this);
		findViewById(R.id.l_main_left_recharge).setOnClickListener(this);
		findViewById(R.id.l_main_left_custom_line).setOnClickListener(this);
		findViewById(R.id.l_main_left_coupon).setOnClickListener(this);
		findViewById(R.id.l_main_left_invite).setOnClickListener(this);
		findViewById(R.id.l_main_left_sysmsg).setOnClickListener(this);
		findViewById(R.id.l_main_left_more).setOnClickListener(this);
		findViewById(R.id.l_main_left_top_user).setOnClickListener(this);

		findViewById(R.id.l_main_left_activity_zone).setOnClickListener(this);

		tabTurnButton.setOnClickListener(this);
		tabferryButton.setOnClickListener(this);
		search_line_start.setOnClickListener(this);
		search_line_end.setOnClickListener(this);
		mStartClear.setOnClickListener(this);
		mEndClear.setOnClickListener(this);

		mFerryStartClear.setOnClickListener(this);
		mFerryEndClear.setOnClickListener(this);
		rl_turn_switch.setOnClickListener(this);
		rl_ferry_switch.setOnClickListener(this);
		searchBtn.setOnClickListener(this);// 搜索
		title_rigt.setOnClickListener(this);

		tour_title1.setOnClickListener(this);

		tour_title2.setOnClickListener(this);

		tour_title3.setOnClickListener(this);
		tv_publish.setOnClickListener(this);// 发布
		// Registered here and unregistered in onDestroy. The receiver refreshes the tour popup
		// when that action is broadcast.
		registerReceiver(mRefreshTourReceiver, new IntentFilter("action.refreshTourList"));// 点赞后刷新

		/** 摆渡车 **/
		mFerrySearchBt.setOnClickListener(this);
		mFerryStartSearchTv.setOnClickListener(this);
		mFerryEndSearchTv.setOnClickListener(this);

		/*-- 切换滑动事件 --*/
		rl_radio_layout.setmSetOnSlideListener(new MyRadioRelativeLayout.setOnSlideListener() {

			@Override
			public void onRightToLeftSlide() {
				if (bizType == 1) {
					translationCenter();
					setFerryTabSelect();
				}
			}

			@Override
			public void onLeftToRightSlide() {// 左
				if (bizType == 4) {
					translationLeft();
					setTurnTabSelect();
				}
			}
		});
	}

	@Override
	public void initAdapter() {
	}

	@Override
	public void initValue() {
		mPageExplain = "MainActivity";
		// Uses the same signed-in test as onResume. Signed-out users see a tutorial label in the
		// right title slot instead of the ticket entry.
		if (sp.getBoolean("isValidation", false) && sp.getBoolean(SystemUtil.getVersion(this) + "isRead", true)) {
			TextView title_rigt = (TextView) findViewById(R.id.tv_title_right);
			title_rigt.setText("我的车票");
		} else {
			TextView title_rigt = (TextView) findViewById(R.id.tv_title_right);
			title_rigt.setText("新手教程");
		}

	}

	/**
	 * 刷新时间，让立即生效当首次进入时
	 */
	private void reSetRefreshTime() {
		// Zero makes the next time check pass for any clock value, since currentTime - 0 is
		// greater than REFRESH_CYCLE (60 000 ms).
		FerryRefreshTime = 0;
		TurnRefreshTime = 0;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// A new intent reloads only the ferry index, whichever tab is shown.
		getFerryIndex();
	}

	/** 计时信息 **/
	private long mExitTime;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 退出程序
			if ((System.currentTimeMillis() - mExitTime) > 2000) {
				Toast.makeText(this, "再按一次关闭程序", Toast.LENGTH_SHORT).show();
				mExitTime = System.currentTimeMillis();
			} else {
				// 清空版本缓存
				SharedPreferences.Editor ed = mCacheSP.edit();
				// Clearing both version keys makes the next onResume take its first branch, which
				// starts the update check again.
				ed.remove("lastShowVersionDate");
				ed.remove("lastCheckTime");
				ed.commit();
				AppManager.getAppManager().AppExit(this);
			}
			return true;

		}
		// Other keys return false without calling super.onKeyDown, so this method does not handle
		// them.
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case TURN_START_ADDRESS_RESULT_CODE:// 搜索起点
			if (resultCode == RESULT_OK) {
				// The location is stored even when its address is empty. Only the text, the clear
				// icon and the button background wait for a non-empty address. The same rule
				// applies to the three cases below.
				mTurnStartLocation = (LocationInfo) data.getSerializableExtra("location");
				if (mTurnStartLocation != null && StringUtil.isShow(mTurnStartLocation.getAddress())) {
					search_line_start.setText(mTurnStartLocation.getAddress());
					mStartClear.setVisibility(View.VISIBLE);
					searchBtn.setBackgroundResource(R.drawable.blue_text_bg_r3);// 更换背景
				}
			}
			break;

		case TURN_END_ADDRESS_RESULT_CODE:// 搜索终点
			if (resultCode == RESULT_OK) {
				mTurnEndLocation = (LocationInfo) data.getSerializableExtra("location");
				if (mTurnEndLocation != null && StringUtil.isShow(mTurnEndLocation.getAddress())) {
					search_line_end.setText(mTurnEndLocation.getAddress());
					mEndClear.setVisibility(View.VISIBLE);
					searchBtn.setBackgroundResource(R.drawable.blue_text_bg_r3);// 更换背景
				}
			}
			break;
		case FERRY_START_ADDRESS_RESULT_CODE:// 搜索起点
			if (resultCode == RESULT_OK) {
				mFerryStartLocation = (LocationInfo) data.getSerializableExtra("location");
				if (mFerryStartLocation != null && StringUtil.isShow(mFerryStartLocation.getAddress())) {
					mFerryStartSearchTv.setText(mFerryStartLocation.getAddress());
					mFerryStartClear.setVisibility(View.VISIBLE);
					mFerrySearchBt.setBackgroundResource(R.drawable.blue_text_bg_r3);// 更换背景
				}
			}
			break;
		case FERRY_END_ADDRESS_RESULT_CODE:// 搜索终点
			if (resultCode == RESULT_OK) {
				mFerryEndLocation = (LocationInfo) data.getSerializableExtra("location");
				if (mFerryEndLocation != null && StringUtil.isShow(mFerryEndLocation.getAddress())) {
					mFerryEndSearchTv.setText(mFerryEndLocation.getAddress());
					mFerryEndClear.setVisibility(View.VISIBLE);
					mFerrySearchBt.setBackgroundResource(R.drawable.blue_text_bg_r3);// 更换背景
				}
			}
			break;
		// Result of the verification started from the drawer header. On RESULT_OK the profile is
		// read again so the header updates.
		case 222:
			switch (resultCode) {
			case RESULT_OK:
				initData();
				break;
			}
			break;
		}
	}

	@Override
	public void onCallBackFromThread(String resultJson, int resultCode) {
		switch (resultCode) {
		case HAVE_MESSAGE_RESULT_CODE:
			try {
				// resolveErrorCode decides whether the reply is parsed at all; if it rejects the
				// reply, the badges stay unchanged.
				if (this.resolveErrorCode(resultJson)) {
					JSONObject jo = new JSONObject(resultJson);
					// A missing or null isHaveMessage field counts as no unread message.
					boolean ishave = !jo.isNull("isHaveMessage") && jo.getBoolean("isHaveMessage");// 是否有未读消息
					if (ishave) {

						View havemessage = findViewById(R.id.iv_title_havemessage);
						havemessage.setVisibility(View.VISIBLE);

						// 侧抽屉中的消息提示
						View lhavemessageIV = findViewById(R.id.i_main_lift_havemessage);
						lhavemessageIV.setVisibility(View.VISIBLE);

					} else {
						View havemessage = findViewById(R.id.iv_title_havemessage);
						havemessage.setVisibility(View.GONE);

						// 侧抽屉中的消息提示
						View lhavemessageIV = findViewById(R.id.i_main_lift_havemessage);
						lhavemessageIV.setVisibility(View.GONE);

					}
				}
				// Returns once the reply has been handled. An exception is printed and reaches the
				// break below.
				return;
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case GET_TURN_INDEX_RESULT_CODE:/** 班车主页 **/
			try {
				if (this.resolveErrorCode(resultJson)) {

					TurnIndexResultResponse tirr = new TurnIndexResultResponse();
					tirr.parseResponse(resultJson);
					List<LineInfoEntity> myLines = null;
					// Only a non-null list is cached. A null list still reaches setTurnIndex,
					// which hides the panel, while the previous cache entry stays.
					if (tirr.getMyLines() != null) {
						myLines = tirr.getMyLines();
						System.out.println("mLines:" + myLines.size());
						saveObjectToShared(myLines, sp.getInt("userId", 0) + TURN_MY_LINES_CACHE_KEY, true);// 缓存我的线路
					}
					setTurnIndex(myLines);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		case GET_FERRY_INDEX:/** 摆渡车主页 **/
			try {
				if (this.resolveErrorCode(resultJson)) {
					FerryIndexResponse fir = new FerryIndexResponse();
					fir.parseResponse(resultJson);
					List<FerryLineInfo> myFerryLines = fir.getMyFerryLines();
					// The ferry list is rendered and then cached, even when it is null.
					setFerryIndex(myFerryLines);
					saveObjectToShared(myFerryLines, sp.getInt("userId", 0) + FERRY_LINES_CACHE_KEY, true);// 缓存摆渡车线路
				}
			} catch (Exception e) {

			}
			break;
		case GET_TOUR_LINES_RESULT_CODE:/** 主题旅游线路 **/
			try {
				if (this.resolveErrorCode(resultJson)) {
					tourismLineInfoResponse tlr = new tourismLineInfoResponse();
					tlr.parseResponse(resultJson);
					// Opens the popup, or rebuilds it in place, with the parsed tour list.
					setTourLines(tlr.getResult());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case RECHARGE_AMOUNT_RESULT_CODE:/** 获取充值金额 **/
			try {
				// Only an empty body is skipped. The balance is stored under the userId from the
				// reply, while initRechargeAmount reads with the stored userId, so the shown value
				// changes only when both ids match.
				if (StringUtil.isShow(resultJson)) {
					RechargeAmountResponse rar = new RechargeAmountResponse();
					rar.parseResponse(resultJson);
					RechargeAmount ra = rar.getResult();
					if (ra != null) {
						SharedPreferences.Editor ed = sp.edit();
						ed.putString("RECHARGEAMOUNTK_EY" + ra.getUserId(), ra.getAccount());
						ed.commit();
					}
					// Refreshes the drawer balance even when the parsed result is null.
					initRechargeAmount();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		}
	}

	/** 初始化班车主页 **/
	private void setTurnIndex(List<LineInfoEntity> myLines) {
		// Hides the panel when the list is null or empty.
		if (myLines != null && myLines.size() > 0) {
			mTurnIndex.setVisibility(View.VISIBLE);
			setTurnTicketsLinesViewData(myLines);
		} else {
			mTurnIndex.setVisibility(View.GONE);
		}

	}

	private void setTurnTicketsLinesViewData(final List<LineInfoEntity> myLines) {
		try {
			LinearLayout turnIndexLine = ((LinearLayout) mTurnIndex.findViewById(R.id.ll_turn_index_lines));
			// Old rows are removed first, because both the cached list and the fresh list go
			// through here and would otherwise be added twice.
			turnIndexLine.removeAllViews();
			if (myLines != null && myLines.size() > 0) {// 获取到了数据
				turnIndexLine.setVisibility(View.VISIBLE);
				for (final LineInfoEntity lie : myLines) {

					View lineItem = LayoutInflater.from(this).inflate(R.layout.item_turn_index, null);
					// The click handlers read this tag back with an Integer cast, so the stored id
					// must box to Integer.
					lineItem.setTag(lie.getLineId());// 线路id
					lineItem.setOnClickListener(new View.OnClickListener() {// 详情

								@Override
								public void onClick(View v) {
									// With a ticket the row opens the ticket detail with ticketId;
									// without one it opens the line detail with depId. Coordinates
									// are added only when ptCenter exists.
									if (lie.getTicketCount() > 0) {
										// 有票，跳转到车票详情
										Bundle param = new Bundle();
										param.putInt("lineId", (Integer) v.getTag());
										param.putString("ticketId", lie.getTicketId());
										if(ptCenter!=null){
											param.putDouble("lat", ptCenter.latitude);//发送定位信息
											param.putDouble("lon", ptCenter.longitude);
										}
										launchActivity(TicketInfoActivity.class, param);
									} else {
										Bundle param = new Bundle();
										param.putInt("lineId", (Integer) v.getTag());
										param.putInt("depId", lie.getDepId());
										
										if(ptCenter!=null){
											param.putDouble("lat", ptCenter.latitude);//发送定位信息
											param.putDouble("lon", ptCenter.longitude);
										}
										launchActivity(LineInfoActivity.class, param);
									}
								}
							});
					TextView lineName = ((TextView) lineItem.findViewById(R.id.tv_turn_line_item_title));
					lineName.setText(lie.getLineName());
					TextView startName = ((TextView) lineItem.findViewById(R.id.tv_turn_line_item_start_name));
					startName.setText(lie.getOnSiteName());
					TextView endName = ((TextView) lineItem.findViewById(R.id.tv_turn_line_item_end_name));
					endName.setText(lie.getOffSiteName());
					TextView startTime = ((TextView) lineItem.findViewById(R.id.tv_turn_line_item_time));
					startTime.setText(lie.getStartTime());// 出发时间
					TextView entryOrder = ((TextView) lineItem.findViewById(R.id.tv_turn_line_item_right_bt));
					// The right button verifies a ticket through the QR screen when ticketCount is
					// above 0, and otherwise shows the price and opens booking.
					if (lie.getTicketCount() > 0) {// 有票显示验票按钮，并跳转到二维码验证界面
						entryOrder.setText("验票");
						entryOrder.setTag(lie.getLineId());// 线路Id
						entryOrder.setOnClickListener(new View.OnClickListener() {// 验票

									@Override
									public void onClick(View v) {
										// Both button handlers check isValidation at click time,
										// so signing in later takes effect without rebuilding the
										// list.
										if (!sp.getBoolean("isValidation", false)) {
											Intent intentVerification = new Intent(MainActivity.this,
													VerificationPhoneActivity.class);
											startActivity(intentVerification);// 跳转到验证
										} else {
											Bundle param = new Bundle();
											param.putInt("lineId", (Integer) v.getTag());
											param.putInt("depId", lie.getDepId());
											if(ptCenter!=null){
												param.putDouble("lat", ptCenter.latitude);//发送定位信息
												param.putDouble("lon", ptCenter.longitude);
											}
											launchActivity(TicketQrcodeActivity.class, param);
										}
									}
								});
					} else {// 没票跳转到预约界面
						// The price is shown as a currency sign followed by getPrice as returned.
						entryOrder.setText("￥" + lie.getPrice());
						entryOrder.setTag(lie.getLineId());// 线路Id
						entryOrder.setOnClickListener(new View.OnClickListener() {// 预约

							@Override
							public void onClick(View v) {
								if (!sp.getBoolean("isValidation", false)) {
									Intent intentVerification = new Intent(MainActivity.this,
											VerificationPhoneActivity.class);
									startActivity(intentVerification);// 跳转到验证
								} else {
									Bundle param = new Bundle();
									param.putInt("lineId", (Integer) v.getTag());
									param.putInt("depId", lie.getDepId());
									launchActivity(TurnInfoActivity.class, param);
								}
							}
						});// 设置跳转预约详情
					}

					// Rows are added in list order.
					turnIndexLine.addView(lineItem);
				}
			}
		} catch (Exception e) {
		}

	}

	/** 摆渡车主页 **/
	private void setFerryIndex(List<FerryLineInfo> myFerryLines) {
		if (myFerryLines != null && myFerryLines.size() > 0) {
			mFerryIndex.setVisibility(View.VISIBLE);
			setFerryTicketsLinesViewData(myFerryLines);
		} else {
			mFerryIndex.setVisibility(View.GONE);
		}
	}

	/** 填充摆渡车数据视图 **/
	private void setFerryTicketsLinesViewData(final List<FerryLineInfo> myFerryLines) {
		try {
			LinearLayout ferryIndexLine = ((LinearLayout) mFerryIndex.findViewById(R.id.ll_ferry_index_lines));
			// Same clear-then-fill rule as the bus panel, so cached and fresh lists do not stack.
			ferryIndexLine.removeAllViews();
			if (myFerryLines != null && myFerryLines.size() > 0) {// 获取到了数据
				int j = 0;
				for (final FerryLineInfo fli : myFerryLines) {

					ferryIndexLine.setVisibility(View.VISIBLE);
					View lineItem = LayoutInflater.from(this).inflate(R.layout.item_ferry_line, null);
					// 10 dp of top padding separates consecutive rows.
					lineItem.setPadding(0, DensityUtil.dip2px(this, 10), 0, 0);
					lineItem.setTag(fli.getFerryLineId());// 线路id
					lineItem.setOnClickListener(new View.OnClickListener() {// 详情

								@Override
								public void onClick(View v) {
									// Same ticket-or-detail rule as the bus rows, keyed by
									// ferryLineId and without a departure id.
									if (fli.getTicketCount() > 0) {
										// 有票，跳转到车票详情
										Bundle param = new Bundle();
										param.putInt("ferryLineId", (Integer) v.getTag());
										if(ptCenter!=null){
											param.putDouble("lat", ptCenter.latitude);//发送定位信息
											param.putDouble("lon", ptCenter.longitude);
										}
										launchActivity(FerryTicketInfoActivity.class, param);
									} else {
										Bundle param = new Bundle();
										param.putInt("ferryLineId", (Integer) v.getTag());
										if(ptCenter!=null){
											param.putDouble("lat", ptCenter.latitude);//发送定位信息
											param.putDouble("lon", ptCenter.longitude);
										}
										launchActivity(FerryLineInfoActivity.class, param);
									}
								}
							});
					// next_time_label
					TextView nextTimeLable = ((TextView) lineItem.findViewById(R.id.tv_ferry_line_item_next_time_label));
					TextView lineName = ((TextView) lineItem.findViewById(R.id.tv_ferry_line_item_title));
					lineName.setText(fli.getLineName());
					// The next-departure label is shown only when the row has a non-empty next
					// departure time.
					if (StringUtil.isShow(fli.getNextDepTime())) {
						nextTimeLable.setVisibility(View.VISIBLE);
					} else {
						nextTimeLable.setVisibility(View.GONE);
					}
					TextView startName = ((TextView) lineItem.findViewById(R.id.tv_ferry_line_item_start_name));
					startName.setText(fli.getStartName());
					TextView endName = ((TextView) lineItem.findViewById(R.id.tv_ferry_line_item_end_name));
					endName.setText(fli.getEndName());
					TextView nextTime = ((TextView) lineItem.findViewById(R.id.tv_ferry_line_item_time));
					nextTime.setText(fli.getNextDepTime());// 出发时间
					TextView entryOrder = ((TextView) lineItem.findViewById(R.id.tv_ferry_line_item_right_bt));

					// The tag is set before the branch, so both button handlers can read the line
					// id from it.
					entryOrder.setTag(fli.getFerryLineId());// 线路Id
					// A ferry ticket opens the ferry QR screen, gated by isValidation like the bus
					// rows.
					if (fli.getTicketCount() > 0) {// 有票显示验票按钮，并跳转到二维码验证界面
						entryOrder.setText("验票");

						entryOrder.setOnClickListener(new View.OnClickListener() {// 验票

									@Override
									public void onClick(View v) {
										if (!sp.getBoolean("isValidation", false)) {
											Intent intentVerification = new Intent(MainActivity.this,
													VerificationPhoneActivity.class);
											startActivity(intentVerification);// 跳转到验证
										} else {
											Bundle param = new Bundle();
											param.putInt("ferryLineId", (Integer) v.getTag());
											if(ptCenter!=null){
												param.putDouble("lat", ptCenter.latitude);//发送定位信息
												param.putDouble("lon", ptCenter.longitude);
											}
											launchActivity(FerryTicketQrcodeActivity.class, param);
										}
									}
								});
					} else {// 没票跳转到预约界面
						entryOrder.setText("￥" + fli.getPrice());
						entryOrder.setOnClickListener(new View.OnClickListener() {// 预约

							@Override
							public void onClick(View v) {
								Bundle param = new Bundle();
								param.putInt("ferryLineId", (Integer) v.getTag());
								// Booking opens with fastOrder true and receives only the line id.
								param.putBoolean("fastOrder", true);
								launchActivity(OrderFerryLineActivity.class, param);
							}
						});// 设置跳转预约详情
					}

					ferryIndexLine.addView(lineItem);
					j++;
				}
			} else {// 无数据不显示
				// Hides the list container when there is nothing to show.
				ferryIndexLine.setVisibility(View.GONE);

			}
		} catch (Exception e) {
		}
	}

	/**
	 * 获取班车主页
	 */
	@SuppressWarnings("unchecked")
	private void getTurnIndex() {
		/** !首先从缓存中获取数据 ！ **/
		List<LineInfoEntity> myLines = (List<LineInfoEntity>) readObjectFromShared(sp.getInt("userId", 0)
				+ TURN_MY_LINES_CACHE_KEY, true);
		// The cached list is shown first, so the panel has content while offline and before the
		// reply arrives.
		setTurnIndex(myLines);

		long currentTime = System.currentTimeMillis();
		// The network fetch runs only when more than REFRESH_CYCLE (60 000 ms) has passed since
		// TurnRefreshTime; a value of 0 always passes.
		if (currentTime - TurnRefreshTime > REFRESH_CYCLE) {

			if (SystemUtil.checkNetState(this)) {
				Map<String, Object> paramsMap = SystemUtil.getBaseMapByVerson("4.0");
				paramsMap.put("sysMethod", "api.app.bus.findBusIndex");
				paramsMap.put("sysSid", sp.getString("sessionId", ""));// 添加sessionId
				// 用户经纬度
				if (mTurnStartLocation != null) {
					// The user's coordinates come from the bus start location, which is the
					// location-filled one until the user picks or clears an address.
					paramsMap.put("userLat", mTurnStartLocation.getLatitude());
					paramsMap.put("userLon", mTurnStartLocation.getLongitude());
				}
				// The current tab's type goes with the request, which is 1 when this runs after a
				// tab switch.
				paramsMap.put("bizType", bizType);
				this.startHttpRequst("GET", "https://api.shuttle.example/router?", paramsMap, GET_TURN_INDEX_RESULT_CODE);
			} else {
				showToastMultiplexing(getResources().getString(R.string.net_exception));
			}
		}
	}

	/**
	 * 获取摆渡车主页
	 */
	@SuppressWarnings("unchecked")
	private void getFerryIndex() {
		/** !首先从缓存中获取数据 ！ **/
		List<FerryLineInfo> myFerryLines = (List<FerryLineInfo>) readObjectFromShared(sp.getInt("userId", 0)
				+ FERRY_LINES_CACHE_KEY, true);
		// As in getTurnIndex, the cache is shown first and the refresh-time check gates the
		// network call.
		setFerryIndex(myFerryLines);

		long currentTime = System.currentTimeMillis();
		if (currentTime - FerryRefreshTime > REFRESH_CYCLE) {
			if (SystemUtil.checkNetState(this)) {

				Map<String, Object> paramsMap = SystemUtil.getBaseMapByVerson("4.0");
				paramsMap.put("sysMethod", "api.app.bus.findFerryIndex");
				// The ferry request uses the raw fix, not the chosen start location, and leaves
				// the coordinates out until a fix exists.
				if (this.ptCenter != null) {
					paramsMap.put("userLat", ptCenter.latitude);
					paramsMap.put("userLon", ptCenter.longitude);
				}
				paramsMap.put("sysSid", sp.getString("sessionId", ""));// 添加sessionId
				this.startHttpRequst("GET", "https://api.shuttle.example/router?", paramsMap, GET_FERRY_INDEX);
			} else {
				showToastMultiplexing(getResources().getString(R.string.net_exception));
			}
		}
	}

	/**
	 * 获取主题下的旅游线路
	 */
	private void getTourLines(int topicId) {
		// Stored before the network check, so the receiver retries the same topic even after an
		// offline attempt.
		mTopicId = topicId;
		if (SystemUtil.checkNetState(this)) {
			Map<String, Object> paramsMap = SystemUtil.getBaseMapV3();
			paramsMap.put("sysMethod", "api.app.bus.findTourismLines");
			paramsMap.put("sysSid", sp.getString("sessionId", ""));
			paramsMap.put("topicId", topicId);
			this.startHttpRequst("GET", "https://api.shuttle.example/router?", paramsMap, GET_TOUR_LINES_RESULT_CODE);
		} else {
			showToastMultiplexing(getResources().getString(R.string.net_exception));
		}
	}

	/** 旅游线路弹框 **/
	private void setTourLines(List<TourLineEntiy> tours) {
		// The popup is created once with the measured themeHeight and is focusable. Later replies
		// only replace its rows.
		if (!initThemePop) {
			mThemePop = new PopupWindow(LayoutInflater.from(this).inflate(R.layout.pop_tour_lines, null),
					RelativeLayout.LayoutParams.MATCH_PARENT, themeHeight, true);
			mThemePop.setBackgroundDrawable(new BitmapDrawable());// 点外面关闭
			initThemePop = true;
		}
		View popView = mThemePop.getContentView();
		LinearLayout tourLines = (LinearLayout) popView.findViewById(R.id.ll_tour_lines);
		tourLines.removeAllViews();
		// The no-data text appears when the list is null or empty and is hidden otherwise.
		popView.findViewById(R.id.tv_tour_nodata).setVisibility(
				tours == null || tours.isEmpty() ? View.VISIBLE : View.GONE);
		if (tours != null) {
			for (final TourLineEntiy tour : tours) {
				View tourItem = LayoutInflater.from(this).inflate(R.layout.item_tour_line, null);
				((TextView) tourItem.findViewById(R.id.tv_tour_line_item_name)).setText(tour.getTourismName());
				((TextView) tourItem.findViewById(R.id.tv_tour_line_item_time)).setText(tour.getStartTimeStr());
				((TextView) tourItem.findViewById(R.id.tv_tour_line_item_price)).setText(tour.getPrePrice() + "元/人");
				((TextView) tourItem.findViewById(R.id.tv_tour_line_item_praise)).setText("" + tour.getPraiseNum());
				tourItem.setOnClickListener(new View.OnClickListener() {// 详情，报名

					@Override
					public void onClick(View v) {
						Bundle param = new Bundle();
						// The tourism id is passed as a string.
						param.putString("tourismId", tour.getTourismId() + "");
						launchActivity(TourInfoActivity.class, param);
					}
				});
				tourLines.addView(tourItem);
			}
		}
		// Shown only if not already visible, so a receiver refresh rebuilds the rows in the open
		// popup.
		if (!mThemePop.isShowing()) {
			// Placed at the top of the root view, 40 dp down, which is the same 40 dp subtracted
			// in measureTabPositions.
			mThemePop.showAtLocation(tv_publish.getRootView(), Gravity.TOP, 0, DensityUtil.dip2px(mContext, 40));
		}
	}

	/** 点赞后刷新显示中的旅游线路 **/
	private BroadcastReceiver mRefreshTourReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// initThemePop is checked first because mThemePop stays null until the first tour
			// reply.
			if (initThemePop && mThemePop.isShowing()) {
				getTourLines(mTopicId);
			}
		}
	};

	/**
	 * 获取充值金额
	 */
	private void getRechargeAmount() {
		// Requests the balance only for validated users. The reply is stored per user and then
		// shown.
		if (sp.getBoolean("isValidation", false)) {
			Map<String, Object> paramsMap = SystemUtil.getBaseMapV3();
			paramsMap.put("sysMethod", "api.app.bus.recharge.getRechargeAccount");
			paramsMap.put("sysSid", sp.getString("sessionId", ""));// 添加sessionId
			this.startHttpRequst("GET", "https://api.shuttle.example/router?", paramsMap, RECHARGE_AMOUNT_RESULT_CODE);
		}
	}

	@Override
	public void onReceiveLocation(BDLocation location) {

		// Only fixes taken while isFirstLoc is true are used. ptCenter is updated by each such
		// fix, even one without a description; in that case isFirstLoc stays true and the client
		// keeps running.
		if (location != null && isFirstLoc) {
			ptCenter = new LatLng(location.getLatitude(), location.getLongitude());// 获取当前位置的经纬度
			if (StringUtil.isShow(location.getLocationDescribe())) {
				// The described fix becomes the ferry start and activates the ferry search button.
				mFerryStartLocation = new LocationInfo();// 当前位置作为起点
				mFerryStartLocation.setLatitude(location.getLatitude());
				mFerryStartLocation.setLongitude(location.getLongitude());
				mFerryStartLocation.setAddress(location.getLocationDescribe());
				mFerryStartSearchTv.setText(location.getLocationDescribe());
				mFerryStartClear.setVisibility(View.VISIBLE);
				mFerrySearchBt.setBackgroundResource(R.drawable.blue_text_bg_r3);// 更换背景
				// The bus start receives the same LocationInfo object as the ferry start, not a
				// copy, so changes to that object show on both tabs until either field is
				// reassigned.
				mTurnStartLocation = mFerryStartLocation;
				search_line_start.setText(mTurnStartLocation.getAddress());
				mStartClear.setVisibility(View.VISIBLE);
				searchBtn.setBackgroundResource(R.drawable.blue_text_bg_r3);
				isFirstLoc = false;
				// Stops after the first described fix. A tab switch or the next onResume starts
				// location again.
				stopLoc();
			}
		}
	}

}
