/*
 * Collects the first step of a tour-activity posting: departure and return date-times from a
 * picker dialog, a destination chosen in SetAddressActivity, and a departure site picked from a
 * grid that is loaded from the server and cached in shared storage. Once canResult sees all four
 * filled, a Baidu driving-route search yields distance and duration. The route listener checks
 * that the trip fits between the two times, and getDateResult then asks the server for a price.
 * While the form is complete, new choices are only staged in the mChenged* fields;
 * setChengeFromResult copies them into the views and committed coordinates when a price arrives.
 * The Next button stays disabled until a price is received, and pressing it sends a TourLineEntiy
 * to SecondReleaseActivity.
 */
package com.milevio.bus.activity.tourism;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.milevio.bus.R;
import com.milevio.bus.activity.BaseActivity;
import com.milevio.bus.activity.line.SetAddressActivity;
import com.milevio.bus.activity.tourism.adapter.StartLocationAdapter;
import com.milevio.bus.activity.tourism.entity.TourLineEntiy;
import com.milevio.bus.activity.tourism.entity.TourismStartLocation;
import com.milevio.bus.activity.tourism.parse.StartLocationResponse;
import com.milevio.bus.common.utils.StringUtil;
import com.milevio.bus.common.utils.SystemUtil;
import com.milevio.bus.entity.LocationInfo;
import com.milevio.bus.view.CustomAlertDialog;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发布活动第一步的界面
 */
public class FirstReleaseActivity extends BaseActivity {
    TextView mGoDate, mGoTime, mBackDate, mBackTime, mGoPlace, mFaPlace, mMoney, mTime;
    RelativeLayout mGoTimeLayout, mBackTimeLayout;
    RelativeLayout mGoPleaceLayout, mFaPleaceLayout, mFaLayout, mBackLayout, mDateBack;
    Button mNext;
    private GridView mFaView;
    /**
     * Target format for getUpTime: the dash-separated form sent to the server and packed into the
     * entity, while the views show dot-separated dates.
     */
    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    DecimalFormat df = new DecimalFormat("#.00");
    /**
     * Time of the last picker dialog opened; onClick ignores picker taps that come within 1000 ms
     * of it.
     */
    long dialogtime;
    StartLocationAdapter adapter;
    public static final String GET_PUBLIC_RULE = "GET_PUBLIC_RULE";
    public static final String RELEASE_CACHE_KEY = "RELEASE_CACHE_KEY";
    /**
     * Calendars that dateTimePickerDialog edits live; updateLabel and the route listener compare
     * their millisecond values against each other and against the current time.
     */
    public Calendar mGoCaTime = Calendar.getInstance(Locale.CHINA);
    public Calendar mBackCaTime = Calendar.getInstance(Locale.CHINA);
    public int CAN_GET_RESULT = 100;
    private DatePicker datePicker;
    private TimePicker timePicker;
    private AlertDialog dialog;
    /**
     * Request codes shared by startActivityForResult and startHttpRequst; onActivityResult and
     * onCallBackFromThread switch on these values to route each reply.
     */
    public static final int SET_ADDRESS_RESULT = 1, SET_FA_ADDRESS_RESULT = 2,
            GET_MONEY_TIME_DATA_RESULT = 3, GET_PUBLIC_RULE_RESULT = 4;
    LocationInfo mLocation;
    private WebView mWarn;
    RelativeLayout mWebLayout;
    private DrivingRoutePlanOption mPlanOption;
    private RoutePlanSearch mSearch;
    /**
     * Figures from the latest route search. Duration is multiplied by 1000 before it is compared
     * with millisecond spans, so it is handled as seconds. Both are reset to 0 before each search.
     */
    private double distance, duration;
    private boolean mSurnTime = false;
    /**
     * Live coordinates of the current picks, set as soon as a site or destination is chosen. The
     * mChenge* copies below change only after a priced result.
     */
    private LocationInfo mStartLocation = new LocationInfo();
    private LocationInfo mEndLocation = new LocationInfo();
    private TourLineEntiy mTourEntity = null;
    /**
     * Staged display strings in dot format, written on every choice. setChengeFromResult pushes
     * them into the views, and getDateResult builds its request times from them.
     */
    String mChengedGoDate = "", mChengedGoTime = "", mChengedBackDate = "", mChengedBackTime = "",
            mChengedGoPlace = "", mChengedFaPlace = "";
    /**
     * Committed coordinates and route figures, copied in only after a successful price reply;
     * setEntity reads these, not the live locations.
     */
    private double mChengeStartLo = 0, mChengeStartLa = 0, mChengeEndLo = 0, mChengeEndLa = 0,
            mChengedDis, mChengedDur;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first_release);
        // Both server requests start here; their replies arrive in onCallBackFromThread under
        // SET_FA_ADDRESS_RESULT and GET_PUBLIC_RULE_RESULT.
        initProcedure();
        setPublishRule();
        setStartCity();
        initBaiduPlanSearch();
    }

    @Override
    protected void onDestroy() {
        // Releases the route search created in initBaiduPlanSearch before the activity is torn
        // down.
        mSearch.destroy();
        super.onDestroy();
    }

    /**
     * The search and its listener are set up once. Each later search reuses mPlanOption by
     * overwriting its from and to nodes.
     */
    private void initBaiduPlanSearch() {
        mSearch = RoutePlanSearch.newInstance();
        mSearch.setOnGetRoutePlanResultListener(listener);
        mPlanOption = new DrivingRoutePlanOption();
    }

    /**
     * 根据出发坐标和前往坐标规划驾车路线，计算行程时长和距离
     */
    private void getTimeLongAndDistance() {
        if (SystemUtil.checkNetState(FirstReleaseActivity.this)) {
            if (mStartLocation != null && mEndLocation != null) {
                // Zeroed first, so that a failed search cannot leave the previous route's figures
                // for getDateResult to send.
                distance = 0.0;
                duration = 0.0;
                // This loading dialog is closed by the route listener on failure, or by the price
                // reply in onCallBackFromThread on success.
                showLoadingDialog();
                PlanNode stNode = PlanNode.withLocation(new LatLng(mStartLocation.getLatitude(), mStartLocation.getLongitude()));
                PlanNode enNode = PlanNode.withLocation(new LatLng(mEndLocation.getLatitude(), mEndLocation.getLongitude()));

                mPlanOption.from(stNode);
                mPlanOption.to(enNode);
                mSearch.drivingSearch(mPlanOption);
            }
        } else {
            closeLoadingDialog();
            showToast(getResources().getString(R.string.net_exception));
        }
    }

    /**
     * Only the driving callback does any work; the other route types are never requested here.
     */
    OnGetRoutePlanResultListener listener = new OnGetRoutePlanResultListener() {

        @Override
        public void onGetWalkingRouteResult(WalkingRouteResult result) {
            //获取步行线路规划结果
        }

        @Override
        public void onGetTransitRouteResult(TransitRouteResult result) {
            //获取公交换乘路径规划结果
        }

        @Override
        public void onGetMassTransitRouteResult(MassTransitRouteResult massTransitRouteResult) {

        }

        @Override
        public void onGetDrivingRouteResult(DrivingRouteResult result) {
            try {
                // The first route line is used. An empty or missing list throws, and the catch
                // below shows the same failure toast and closes the loading dialog.
                distance = result.getRouteLines().get(0).getDistance();
                duration = result.getRouteLines().get(0).getDuration();
                if (distance != 0 && duration != 0) {
                    // The return must come later than the departure by more than one trip's
                    // length. With a duration of 7200 s, the gap must exceed 7,200,000 ms (two
                    // hours) before the price request is sent.
                    if (mBackCaTime.getTimeInMillis() - mGoCaTime.getTimeInMillis() > duration * 1000) {
                        getDateResult();
                    } else {
                        closeLoadingDialog();
                        // The trip does not fit. Next is disabled, the rules panel is shown again,
                        // and the return texts are cleared, so canResult stays false until a new
                        // return time is picked.
                        mNext.setClickable(false);
                        mNext.setBackgroundColor(getResources().getColor(R.color.tc_b3b3b3));
                        mWebLayout.setVisibility(View.VISIBLE);
                        mDateBack.setVisibility(View.GONE);
                        mBackDate.setText("");
                        mBackTime.setText("");
                        // FormatDateTime receives whole seconds; for example, 5400 is shown as
                        // "1小时30分钟".
                        showAlertDialog("单程行程约" + FormatDateTime((int) duration) + ",请重新设定合理的行程时间", true, "",
                                "确定", true, "", false, new CustomAlertDialog.OnBottonClickListener() {
                                    @Override
                                    public void commit() {
                                    }

                                    @Override
                                    public void cancel() {
                                    }
                                });
                    }
                } else {
                    closeLoadingDialog();
                    Toast.makeText(getApplicationContext(), "线路计算失败！", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                closeLoadingDialog();
                Toast.makeText(getApplicationContext(), "线路计算失败！", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {
            //获取室内线路规划结果
        }

        @Override
        public void onGetBikingRouteResult(BikingRouteResult result) {
            //获取骑行线路规划结果
        }
    };

    @Override
    public void initParam() {
    }

    /**
     * Parses the dot-separated "yyyy.MM.dd HH:mm" text used by the views and staged fields, and
     * rewrites it in the dash form held by format.
     */
    public String getUpTime(String time) {
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy.MM.dd HH:mm");
        Date date = null;
        try {
            date = sdf1.parse(time);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return format.format(date);
    }

    /**
     * Commits the staged state after a successful price reply. It copies the route figures and
     * both coordinate pairs into the mChenge* fields and writes each staged string into its view,
     * so the screen shows what was priced.
     */
    public void setChengeFromResult() {
        mChengedDis = distance;
        mChengedDur = duration;
        mChengeStartLa = mStartLocation.getLatitude();
        mChengeStartLo = mStartLocation.getLongitude();
        mChengeEndLa = mEndLocation.getLatitude();
        mChengeEndLo = mEndLocation.getLongitude();
        mGoDate.setText(mChengedGoDate);
        mGoTime.setText(mChengedGoTime);
        mBackDate.setText(mChengedBackDate);
        mBackTime.setText(mChengedBackTime);
        mGoPlace.setText(mChengedGoPlace);
        mFaPlace.setText(mChengedFaPlace);
    }

    @Override
    public void initView() {
        mGoDate = (TextView) findViewById(R.id.t_first_release_godate);
        mGoTime = (TextView) findViewById(R.id.t_first_release_gotime);
        mBackDate = (TextView) findViewById(R.id.t_first_release_backdate);
        mBackTime = (TextView) findViewById(R.id.t_first_release_backtime);
        mNext = (Button) findViewById(R.id.t_first_release_next);
        mGoPlace = (TextView) findViewById(R.id.t_first_release_goplace);
        mFaPlace = (TextView) findViewById(R.id.t_first_release_faplace);
        mFaView = (GridView) findViewById(R.id.g_first_realse_city);
        mMoney = (TextView) findViewById(R.id.t_release_money);
        mTime = (TextView) findViewById(R.id.t_release_time);
        mWebLayout = (RelativeLayout) findViewById(R.id.rl_release_desc);
        mWarn = (WebView) findViewById(R.id.w_first_release_web);
        mGoTimeLayout = (RelativeLayout) findViewById(R.id.r_first_release_gotime);
        mBackTimeLayout = (RelativeLayout) findViewById(R.id.r_first_release_backtime);
        mGoPleaceLayout = (RelativeLayout) findViewById(R.id.r_first_release_goplace);
        mFaPleaceLayout = (RelativeLayout) findViewById(R.id.r_first_release_faplace);
        mFaLayout = (RelativeLayout) findViewById(R.id.r_first_release_fache);
        mBackLayout = (RelativeLayout) findViewById(R.id.r_startlocation_hui);
        mDateBack = (RelativeLayout) findViewById(R.id.r_release_databack);
    }

    @Override
    public void initListener() {
        mBack.setOnClickListener(this);
        mGoTimeLayout.setOnClickListener(this);
        mBackTimeLayout.setOnClickListener(this);
        mGoPleaceLayout.setOnClickListener(this);
        mFaPleaceLayout.setOnClickListener(this);
        mBackLayout.setOnClickListener(this);
        mNext.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.t_first_release_next://下一步
                setEntity();
                break;
            case R.id.r_first_release_gotime://启程时间
                // Debounce: a second tap within 1000 ms of opening a picker is ignored, so two
                // dialogs never edit the same Calendar at once.
                if (System.currentTimeMillis() - dialogtime > 1000) {
                    dialogtime = System.currentTimeMillis();
                    dateTimePickerDialog(mGoDate, mGoTime, mGoCaTime, true);
                }
                break;
            case R.id.r_first_release_backtime://返程时间
                if (System.currentTimeMillis() - dialogtime > 1000) {
                    dialogtime = System.currentTimeMillis();
                    dateTimePickerDialog(mBackDate, mBackTime, mBackCaTime, false);
                }
                break;
            case R.id.r_first_release_goplace://前往地点
                Intent desIntent = new Intent(getApplicationContext(), SetAddressActivity.class);
                startActivityForResult(desIntent, SET_ADDRESS_RESULT);
                break;
            case R.id.r_first_release_faplace://出发地点
                // Shows the grid overlay of departure sites. It is hidden by the
                // r_startlocation_hui control, or 300 ms after an item is chosen.
                mFaLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.r_startlocation_hui:
                mFaLayout.setVisibility(View.GONE);
                break;
            case R.id.back:
                finish();
                break;
        }
    }

    /***
     * 跳到下一步，将实体类传到下一页面
     */
    public void setEntity() {
        // A new entity is built on each press, from the visible texts and the committed mChenge*
        // values rather than from mStartLocation and mEndLocation.
        mTourEntity = new TourLineEntiy();
        mTourEntity.setStartTimeStr(getUpTime(mGoDate.getText().toString() + " " + mGoTime.getText().toString()));
        mTourEntity.setBackTimeStr(getUpTime(mBackDate.getText().toString() + " " + mBackTime.getText().toString()));
        mTourEntity.setStartAddress(mFaPlace.getText().toString());
        mTourEntity.setEndAddress(mGoPlace.getText().toString());
        // money holds the last price received under GET_MONEY_TIME_DATA_RESULT and is passed on as
        // text.
        mTourEntity.setPrePrice(money + "");
        mTourEntity.setEndLat(mChengeEndLa);
        mTourEntity.setEndLon(mChengeEndLo);
        mTourEntity.setTravelTime((int) mChengedDur);
        mTourEntity.setMileage((int) mChengedDis);
        mTourEntity.setStartLat(mChengeStartLa);
        mTourEntity.setStartLon(mChengeStartLo);
        // startAddressDesc is set only by a grid pick, so it remains null until a site has been
        // chosen.
        if (startAddressDesc != null) {
            mTourEntity.setStartAddressDesc(startAddressDesc);
        }
        Intent nextIntent = new Intent(getApplicationContext(), SecondReleaseActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("entity", mTourEntity);
        nextIntent.putExtras(bundle);
        startActivity(nextIntent);
    }

    /***
     * 判断出发时间，返程时间，前往地点，出发地点是否填写完毕
     */
    public boolean canResult() {
        // Only the two time texts and the two place texts are tested. In the shown code each date
        // text is always filled and cleared together with its time text. The result decides
        // whether a new choice goes straight to a view or is only staged.
        boolean result = false;
        if (mGoTime.getText() != null && !mGoTime.getText().toString().equals("") &&
                mBackTime.getText() != null && !mBackTime.getText().toString().equals("") &&
                mGoPlace.getText() != null && !mGoPlace.getText().toString().equals("") &&
                mFaPlace.getText() != null && !mFaPlace.getText().toString().equals("")) {
            CAN_GET_RESULT = 100;
            result = true;
        }
        return result;
    }

    @Override
    public void initAdapter() {
        // Start sites and rule HTML cached by earlier runs are shown at once; the server replies
        // in onCallBackFromThread later refresh them.
        adapter = new StartLocationAdapter(this.getApplicationContext());
        startLocations = (List<TourismStartLocation>) readObjectFromShared(RELEASE_CACHE_KEY, true);
        publishRuleHtml = (String) readObjectFromShared(GET_PUBLIC_RULE, true);
        if (publishRuleHtml != null)
            mWarn.loadDataWithBaseURL(null, publishRuleHtml, "text/html", "utf-8", null);
        if (startLocations != null) {
            adapter.AddAll(startLocations);
            adapter.notifyDataSetChanged();
            mFaView.setAdapter(adapter);
        }
        mFaView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter.setSelectedPosition(position);
                adapter.notifyDataSetChanged();
                // The live start coordinates change immediately, whether or not the form is
                // complete.
                mStartLocation.setLatitude(startLocations.get(position).getLat());
                mStartLocation.setLongitude(startLocations.get(position).getLon());
                // While the form is incomplete, the site name goes straight into the view. Once it
                // is complete, the name is only staged and appears after the next successful
                // price.
                if (!canResult()) {
                    mFaPlace.setText(startLocations.get(position).getSiteDes());
                }
                mChengedFaPlace = startLocations.get(position).getSiteDes();
                startAddressDesc = startLocations.get(position).getSiteDes();
                if (canResult()) {
                    getTimeLongAndDistance();
                } else {
                    mNext.setClickable(false);
                    mNext.setBackgroundColor(getResources().getColor(R.color.tc_b3b3b3));
                    mWebLayout.setVisibility(View.VISIBLE);
                    mDateBack.setVisibility(View.GONE);
                }
                // The delayed message hides the overlay after 300 ms, leaving the highlighted
                // choice on screen for that time.
                Message msg = new Message();
                msg.what = 1;
                handler.sendMessageDelayed(msg, 300);
            }
        });
    }

    String startAddressDesc = null;

    /**
     * Any message hides the departure-site overlay; msg.what is not checked.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            mFaLayout.setVisibility(View.GONE);
        }
    };

    List<TourismStartLocation> startLocations = null;

    @Override
    public void initValue() {
        mPageExplain = "FirstReleaseActivity";
        mTitleMuddleText.setText("发布活动");
        // Next starts disabled and is enabled only by a price reply that contains tourismPrice.
        mNext.setClickable(false);
    }

    String publishRuleHtml;

    public void setStartCity() {
        if (SystemUtil.checkNetState(FirstReleaseActivity.this)) {
            // Requests the departure-site list, passing the session id from sp (an empty string
            // when none is stored).
            Map<String, Object> paramsMap = SystemUtil.getBaseMapV3();
            paramsMap.put("sysMethod", "api.app.bus.tourismStartLocation");
            paramsMap.put("sysSid", sp.getString("sessionId", ""));
            startHttpRequst("GET", "https://api.tourbus.example/router?", paramsMap, SET_FA_ADDRESS_RESULT);
        } else {
            showToast(getResources().getString(R.string.net_exception));
        }
    }

    /**
     * 发布活动须知
     */
    public void setPublishRule() {
        // Requests the posting rules as HTML; the reply is shown in the WebView and cached under
        // GET_PUBLIC_RULE.
        if (SystemUtil.checkNetState(FirstReleaseActivity.this)) {
            Map<String, Object> paramsMap = SystemUtil.getBaseMapV3();
            paramsMap.put("sysMethod", "api.app.getTourismPublishRule");
            paramsMap.put("sysSid", sp.getString("sessionId", ""));
            startHttpRequst("GET", "https://api.tourbus.example/router?", paramsMap, GET_PUBLIC_RULE_RESULT);
        } else {
            showToast(getResources().getString(R.string.net_exception));
        }
    }

    double money = 0;

    /**
     * Asks the server for a price, using the staged go and back strings converted by getUpTime and
     * the route distance. The request is sent only when both route figures are nonzero.
     */
    public void getDateResult() {
        if (SystemUtil.checkNetState(FirstReleaseActivity.this)) {
            if (distance != 0 && duration != 0) {
                Map<String, Object> paramsMap = SystemUtil.getBaseMapV3();
                paramsMap.put("sysMethod", "api.app.bus.figureTourismPrice");
                paramsMap.put("sysSid", sp.getString("sessionId", ""));
                paramsMap.put("startTime", getUpTime(mChengedGoDate + " " + mChengedGoTime));
                paramsMap.put("endTime", getUpTime(mChengedBackDate + " " + mChengedBackTime));
                paramsMap.put("tourismDistance", distance);
                startHttpRequst("GET", "https://api.tourbus.example/router?", paramsMap, GET_MONEY_TIME_DATA_RESULT);
            } else {
                // Without usable route figures, the departure place text is cleared, so canResult
                // fails until a site is picked again.
                mFaPlace.setText("");
                mNext.setClickable(false);
                mWebLayout.setVisibility(View.VISIBLE);
                mDateBack.setVisibility(View.GONE);
                mNext.setBackgroundColor(getResources().getColor(R.color.tc_b3b3b3));
            }
        } else {
            closeLoadingDialog();
            showToast(getResources().getString(R.string.net_exception));
        }
    }

    @Override
    public void onCallBackFromThread(String resultJson, int resultCode) {
        switch (resultCode) {
            // Departure sites: a non-null list replaces startLocations and the cache; the list
            // then held, cached or new, is handed to the grid adapter.
            case SET_FA_ADDRESS_RESULT:
                try {
                    if (resolveErrorCode(resultJson)) {
                        StartLocationResponse response = new StartLocationResponse();
                        response.parseResponse(resultJson);
                        if (response.getResult() != null) {
                            startLocations = response.getResult();
                            saveObjectToShared(startLocations, RELEASE_CACHE_KEY, true);
                        }
                        adapter.AddAll(startLocations);
                        adapter.notifyDataSetChanged();
                        mFaView.setAdapter(adapter);
                    }
                } catch (Exception e) {
                    // Parse errors are ignored, and the grid keeps whatever it already showed.
                    ;
                }
                break;
            case GET_MONEY_TIME_DATA_RESULT:
                // Closed before parsing, so the loading dialog ends whatever the reply contains.
                closeLoadingDialog();
                try {
                    if (resolveErrorCode(resultJson)) {
                        JSONObject jo = new JSONObject(resultJson);
                        // A missing or null tourismPrice leaves the button and panels exactly as
                        // they were.
                        if (!jo.isNull("tourismPrice")) {
                            money = jo.getDouble("tourismPrice");
                            // Success path: enables Next, shows the price and the trip length,
                            // swaps the rules panel for the summary, and commits the staged
                            // values.
                            mNext.setClickable(true);
                            mNext.setBackgroundColor(getResources().getColor(R.color.title_bg));
                            mMoney.setText(money + "元");
                            mTime.setText("约" + FormatDateTime((int) duration));
                            mWebLayout.setVisibility(View.GONE);
                            mDateBack.setVisibility(View.VISIBLE);
                            setChengeFromResult();
                        }
                    } else {
                        // If resolveErrorCode rejects the reply, Next is disabled and the rules
                        // panel returns.
                        mNext.setClickable(false);
                        mWebLayout.setVisibility(View.VISIBLE);
                        mDateBack.setVisibility(View.GONE);
                        mNext.setBackgroundColor(getResources().getColor(R.color.tc_b3b3b3));
                    }
                } catch (Exception e) {
                    ;
                }
                break;

            case GET_PUBLIC_RULE_RESULT:
                try {
                    if (resolveErrorCode(resultJson)) {
                        JSONObject jo = new JSONObject(resultJson);
                        if (!jo.isNull("refundRule")) {
                            // The refundRule HTML is loaded with no base URL and cached, so
                            // initAdapter can show it on the next visit before the network
                            // answers.
                            publishRuleHtml = jo.getString("refundRule");
                            mWarn.loadDataWithBaseURL(null, publishRuleHtml, "text/html", "utf-8", null);
                            saveObjectToShared(publishRuleHtml, GET_PUBLIC_RULE, true);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /***
     * 前往、返程时间的控件
     */
    public AlertDialog dateTimePickerDialog(final TextView dates, final TextView times, final Calendar time, final boolean isGoTime) {
        // The caller passes either the go or the back set of views and Calendar; isGoTime chooses
        // which staged strings the confirm button writes.
        LinearLayout dateTimeLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.set_datetime_dialog, null);
        datePicker = (DatePicker) dateTimeLayout.findViewById(R.id.DatePicker);
        timePicker = (TimePicker) dateTimeLayout.findViewById(R.id.TimePicker);

        resizePikcer(datePicker);
        resizePikcer(timePicker);

        timePicker.setIs24HourView(true);
        // Snapshot of the Calendar, restored by the cancel button and by dismissing the dialog,
        // because the listeners below change it while the wheels move.
        final long before = time.getTimeInMillis();// 取消时恢复
        TimePicker.OnTimeChangedListener timeListener = new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                time.set(Calendar.HOUR_OF_DAY, hourOfDay);
                time.set(Calendar.MINUTE, minute);
            }
        };
        timePicker.setOnTimeChangedListener(timeListener);


        DatePicker.OnDateChangedListener dateListener = new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                time.set(Calendar.YEAR, year);
                time.set(Calendar.MONTH, monthOfYear);
                time.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            }
        };
        // Both pickers open on the Calendar's current value, so a second opening shows the
        // previous choice.
        datePicker.init(time.get(Calendar.YEAR), time.get(Calendar.MONTH), time.get(Calendar.DAY_OF_MONTH), dateListener);
        timePicker.setCurrentHour(time.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(time.get(Calendar.MINUTE));
        dialog = new AlertDialog.Builder(this).setView(dateTimeLayout)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Clearing focus commits any value typed into a picker's text field before
                        // the values are read.
                        datePicker.clearFocus();
                        timePicker.clearFocus();
                        // The Calendar is set again from the final picker values, covering any
                        // change the listeners did not report.
                        time.set(Calendar.YEAR, datePicker.getYear());
                        time.set(Calendar.MONTH, datePicker.getMonth());
                        time.set(Calendar.DAY_OF_MONTH, datePicker.getDayOfMonth());
                        time.set(Calendar.HOUR_OF_DAY, timePicker.getCurrentHour());
                        time.set(Calendar.MINUTE, timePicker.getCurrentMinute());

                        if (isGoTime) {
                            // DatePicker months are zero-based, hence the +1; twoDigits pads, so
                            // month index 2 becomes "03".
                            mChengedGoDate = twoDigits(datePicker.getYear()) + "." + twoDigits(datePicker.getMonth() + 1) + "."
                                    + twoDigits(datePicker.getDayOfMonth());
                            mChengedGoTime = twoDigits(timePicker.getCurrentHour()) + ":" + twoDigits(timePicker.getCurrentMinute());
                        } else {
                            mChengedBackDate = twoDigits(datePicker.getYear()) + "." + twoDigits(datePicker.getMonth() + 1) + "."
                                    + twoDigits(datePicker.getDayOfMonth());
                            mChengedBackTime = twoDigits(timePicker.getCurrentHour()) + ":" + twoDigits(timePicker.getCurrentMinute());
                        }
                        // The views are written directly only while the form is incomplete;
                        // otherwise the new times wait in the staged fields until a price arrives.
                        if (!canResult()) {
                            dates.setText(twoDigits(datePicker.getYear()) + "." + twoDigits(datePicker.getMonth() + 1) + "."
                                    + twoDigits(datePicker.getDayOfMonth()));
                            times.setText(twoDigits(timePicker.getCurrentHour()) + ":" + twoDigits(timePicker.getCurrentMinute()));
                        }
                        // Each confirmation reruns validation, and possibly the route search.
                        updateLabel();
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        time.setTimeInMillis(before);
                    }
                }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        time.setTimeInMillis(before);
                    }
                }).show();

        return dialog;
    }

    /**
     * Left-pads values below 10 with one zero: 7 gives "07" and 12 gives "12".
     */
    public String twoDigits(int time) {
        if (time < 10) {
            return "0" + time;
        } else {
            return time + "";
        }
    }

    /***
     * 判断前往时间，和返程时间是否正确并且获得距离和时间
     */
    public void updateLabel() {
        // 48-hour rule: 48*60*60*1000 = 172,800,000 ms. A departure closer than that to now clears
        // the go date and time.
        if (!mGoDate.getText().toString().equals("")) {
            Date time = new Date();
            if (mGoCaTime.getTimeInMillis() - time.getTime() < 48 * 60 * 60 * 1000) {
                showToast("出发时间必须为48小时之后");
                mGoDate.setText("");
                mGoTime.setText("");
            }
        }
        if (!mGoDate.getText().toString().equals("") && !mBackDate.getText().toString().equals("")) {
            // Equal times pass this check (>= 0), but they then fail in the route listener, which
            // needs a gap longer than one trip.
            if ((mBackCaTime.getTimeInMillis() - mGoCaTime.getTimeInMillis()) >= 0) {
                if (canResult()) {
                    getTimeLongAndDistance();
                } else {
                    mNext.setClickable(false);
                    mNext.setBackgroundColor(getResources().getColor(R.color.tc_b3b3b3));
                    mWebLayout.setVisibility(View.VISIBLE);
                    mDateBack.setVisibility(View.GONE);
                }
            } else {
                mNext.setClickable(false);
                mNext.setBackgroundColor(getResources().getColor(R.color.tc_b3b3b3));
                mWebLayout.setVisibility(View.VISIBLE);
                mDateBack.setVisibility(View.GONE);
                showToast("返回时间必须大于出发时间");
                mBackDate.setText("");
                mBackTime.setText("");
            }
        } else {
            // With either date missing, the form is not ready: Next is disabled and the rules
            // panel stays visible.
            mNext.setClickable(false);
            mNext.setBackgroundColor(getResources().getColor(R.color.tc_b3b3b3));
            mWebLayout.setVisibility(View.VISIBLE);
            mDateBack.setVisibility(View.GONE);
        }
    }

    /**
     * 调节选择时间框的大小
     */
    private void resizePikcer(FrameLayout picker) {
        // Narrows every NumberPicker found inside a DatePicker or TimePicker.
        List<NumberPicker> npList = findNumberPicker(picker);
        for (NumberPicker np : npList) {
            resizeNumberPicker(np);
        }
    }

    /**
     * 查找选择时间框中的 NumberPicker 控件
     */
    private List<NumberPicker> findNumberPicker(ViewGroup viewGroup) {
        // Depth-first search: NumberPickers that sit directly in viewGroup are collected, but the
        // first nested LinearLayout that yields any pickers returns its own list at once.
        List<NumberPicker> npList = new ArrayList<NumberPicker>();
        View child = null;
        if (null != viewGroup) {
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                child = viewGroup.getChildAt(i);
                if (child instanceof NumberPicker) {
                    npList.add((NumberPicker) child);
                } else if (child instanceof LinearLayout) {
                    List<NumberPicker> result = findNumberPicker((ViewGroup) child);
                    if (result.size() > 0) {
                        return result;
                    }
                }
            }
        }
        return npList;
    }

    /**
     * 调节选择时间的控件大小
     */
    private void resizeNumberPicker(NumberPicker np) {
        // Each wheel is set 47 dp wide with 5 dp margins on both sides, converted to pixels by
        // dip2px.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dip2px(this.getApplicationContext(), 47), LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(dip2px(this.getApplicationContext(), 5), 0, dip2px(this.getApplicationContext(), 5), 0);
        np.setLayoutParams(params);
    }

    /***
     * 获得前往地点的坐标、地址
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the destination request is handled; other request codes are ignored.
        switch (requestCode) {
            case SET_ADDRESS_RESULT:
                if (resultCode == RESULT_OK) {
                    mLocation = (LocationInfo) data.getSerializableExtra("location");
                    if (mLocation != null) {
                        // The destination is used only when StringUtil.isShow accepts its address;
                        // otherwise nothing changes.
                        if (StringUtil.isShow(mLocation.getAddress())) {
                            // The live destination coordinates update at once, following the same
                            // staging rule as the departure site below.
                            mEndLocation.setLatitude(mLocation.getLatitude());
                            mEndLocation.setLongitude(mLocation.getLongitude());
                            if (!canResult()) {
                                mGoPlace.setText(mLocation.getAddress());
                            }
                            mChengedGoPlace = mLocation.getAddress();
                            if (canResult()) {
                                getTimeLongAndDistance();
                            } else {
                                mNext.setClickable(false);
                                mNext.setBackgroundColor(getResources().getColor(R.color.tc_b3b3b3));
                                mWebLayout.setVisibility(View.VISIBLE);
                                mDateBack.setVisibility(View.GONE);
                            }
                        }
                    }
                }
                break;
        }
    }

    /***
     * 将 dp 值转换为 px
     */
    public static int dip2px(Context context, double dpValue) {
        // Adding 0.5 before truncating rounds to the nearest pixel; for example, at density 3.0,
        // 47 dp gives 141.5, which becomes 141.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Whole days appear only when seconds exceed one day; leftover hours and minutes follow, zero
     * parts are dropped and remaining seconds are discarded. For example, 90061 gives "1天1小时1分钟",
     * 3725 gives "1小时2分钟", and anything under 60 gives an empty string.
     */
    public String FormatDateTime(int seconds) { // 将秒数格式化为天、小时、分钟
        StringBuffer sb = new StringBuffer();
        if ((seconds - 60 * 60 * 24) > 0) {
            sb.append((seconds / (60 * 60 * 24)) + "天");
        }
        if (((seconds % (60 * 60 * 24)) / (60 * 60)) > 0) {
            sb.append(((seconds % (60 * 60 * 24)) / (60 * 60)) + "小时");
        }
        if ((((seconds % (60 * 60 * 24)) % (60 * 60)) / 60) > 0) {
            sb.append((((seconds % (60 * 60 * 24)) % (60 * 60)) / 60) + "分钟");
        }
        return sb.toString();
    }
}
