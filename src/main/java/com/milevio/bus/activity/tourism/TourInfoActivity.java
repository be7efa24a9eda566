/*
 * A detail screen for one tourism line that runs in one of two modes, chosen by TourInfoTag. In
 * enroll mode it shows a line by id, first from a per-user cache and then from a network request.
 * In publish mode it previews a line built from intent extras and locally stored base64 pictures,
 * and can POST that line to create it. Every network reply comes back through
 * onCallBackFromThread, keyed by a result code. Both modes fill the text fields through
 * initTourLineInfo and an endlessly looping picture carousel through initTopic or
 * initTopicFromLocal; InterHandler advances that carousel. A successful publish switches the
 * screen to enroll mode for the new line and sets pubJumpTag, so leaving the screen also closes
 * the two release screens.
 */
package com.milevio.bus.activity.tourism;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Base64;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.milevio.bus.R;
import com.milevio.bus.activity.BaseActivity;
import com.milevio.bus.activity.line.parse.TourLineInfoResponse;
import com.milevio.bus.activity.tourism.entity.ReleaseUserInfor;
import com.milevio.bus.activity.tourism.entity.TourLineEntiy;
import com.milevio.bus.activity.tourism.entity.TourismLineAdvert;
import com.milevio.bus.activity.tourism.entity.TourismLinePic;
import com.milevio.bus.activity.tourism.entity.TourismLineTopic;
import com.milevio.bus.cache.ImageLoader;
import com.milevio.bus.common.utils.AppManager;
import com.milevio.bus.common.utils.DensityUtil;
import com.milevio.bus.common.utils.StringUtil;
import com.milevio.bus.common.utils.SystemUtil;
import com.milevio.bus.view.CustomShareBoard;
import com.milevio.bus.view.RoundImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @类描述：线路详情
 */
public class TourInfoActivity extends BaseActivity implements ViewPager.OnPageChangeListener
{
	private static final long serialVersionUID = 1L;
	
	private static final int PUBLISH_TAG = 1001;
	private static final int ENROLL_TAG = 1002;//报名
	/**
	 * Starts in enroll mode; initParam switches it to PUBLISH_TAG when both a line entity and a
	 * user entity arrive as extras, and a successful publish switches it back.
	 */
	private int TourInfoTag = ENROLL_TAG;//报名
	
	/**
	 * Result codes let onCallBackFromThread tell which request a reply belongs to;
	 * TOPIC_SWITCH_TIME is the carousel delay in milliseconds.
	 */
	public static final int GET_TOUR_LINE_INFO_RESULT_CODE = 1;
	private static final int GET_RELEASE_RESULT_CODE = 11;
	private static final int TOPIC_SWITCH_TIME = 3000;
	public static final String TOUR_INFO_CACHE_KEY = "tour_info_cache_key";
	private static final int GET_PRAISE_RESULT_CODE = 10;//点赞
	
	private RelativeLayout topicLayout;
	private ViewPager topicPager;
	private LinearLayout lineTagLayout;
	private ImageView iv_heart;
	private RoundImageView publisherIcon;
	private TextView publisherName,publish,perPrice,heart_num,startingTime,destination,advContent,returnTime,startPlace,enrollNum;
	private LinearLayout ll_tel,pointLayout;
	private RelativeLayout praise_layout;//点赞
	private WebView lineDes;
	
	private TopPicAdapter mAdapter;
	private TopPicLocalAdapter mLocalAdapter;
	private InterHandler mHandler ;
	/**
	 * Holds the last selected pager position, not a picture index; taking it modulo the picture
	 * count gives the dot that is currently lit.
	 */
	private int previousEnablePositon ;
	private TourLineEntiy mTourLineInfo;
	private List<TourismLinePic> tourismLinePics;
	private String mTourismId;
	
	//浮层
	private TextView topicTitle;
	
	private TourismLineAdvert tourismLineAdvert;
	private List<TourismLineAdvert> tourismLineAdverts;
	
	private Intent intent;
	private TourLineEntiy publishLineInfo;
	private AppManager appManager;
	private boolean pubJumpTag = false;
	private ReleaseUserInfor mUserInfo;
	private View mTranstantLayout;
	
	/**
	 * Topics and base64 pictures chosen on the release screens; they feed buildTopicIds and
	 * buildTourismImages.
	 */
	ArrayList<TourismLineTopic> selectedTopics;
	private ArrayList<String> pics64;
	
	/**
	 * Only ever appended to, once each, from initParam; uploadRelease sends them as they are.
	 */
	StringBuilder topicIds = new StringBuilder();
	StringBuilder tourismImages = new StringBuilder();
	
	private ImageView titleRightImage;
	private LinearLayout titleRightLayout;
	

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tourline);
		
		// The branch below reads TourInfoTag as it stands after initProcedure has returned.
		initProcedure();
		
		if (ENROLL_TAG == TourInfoTag) {
			showLoadingLayout();
			getTourLineInfo();
		} else if (PUBLISH_TAG == TourInfoTag) {
			// Publish mode needs no fetch, because its data came in with the intent and the shared
			// cache.
			closeLoadingLayout();
			getTourLineFromLocal();
		}
		
	}
	
	private void getTourLineFromLocal()
	{
		// Uses publishLineInfo and pics64, which initParam filled.
		initTourLineInfo(publishLineInfo);
		initTopicFromLocal(pics64);
	}
	
	@SuppressWarnings("deprecation")
	private void initTopicFromLocal(ArrayList<String> localTourismPics)
	{
		// The first call creates and attaches the adapter; later calls only swap its list and
		// refresh it.
		if (null == mLocalAdapter) {
			mLocalAdapter = new TopPicLocalAdapter(localTourismPics);
			topicPager.setAdapter(mLocalAdapter);
		} else {
			mLocalAdapter.setTourismLinePics(localTourismPics);
			mLocalAdapter.notifyDataSetChanged();
		}
		// Starting far from position 0 lets the user swipe backwards in the near-endless page
		// count; with 3 pictures the pager starts at 3000, and 3000 % 3 = 0 shows the first
		// picture.
		previousEnablePositon = localTourismPics.size() * 1000;
		
		// With one picture the adapter reports exactly one page, so position 0 is the only valid
		// item.
		if (localTourismPics.size() == 1) {
			topicPager.setCurrentItem(0);
		} else {
			topicPager.setCurrentItem(localTourismPics.size() * 1000);
		}
		
		topicPager.setOnPageChangeListener(this);
		
		// Rebuilds one 5dp dot per picture, with a 5dp gap before every dot except the first.
		pointLayout.removeAllViews();
		for (int i = 0; i < localTourismPics.size(); i++)
		{
			View view = new View(mContext);
			view.setBackgroundResource(R.drawable.tour_topic_point_bg);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					DensityUtil.dip2px(mContext,5), DensityUtil.dip2px(mContext,5));
			if (i != 0)
				params.leftMargin = DensityUtil.dip2px(mContext,5);
			view.setLayoutParams(params);
			// All dots start disabled, so that only the dot for the current picture is left
			// enabled below.
			view.setEnabled(false);
			pointLayout.addView(view);
		}
		
		// previousEnablePositon is a multiple of the size at this point, so this always lights the
		// first dot.
		pointLayout.getChildAt((previousEnablePositon % localTourismPics.size()))
				.setEnabled(true);
		
		if (mHandler == null)
			mHandler = new InterHandler();
		// Clears any pending switch, so a second call does not leave two auto-scroll loops
		// running.
		mHandler.removeCallbacksAndMessages(null);
		
		// Auto-scroll starts only when there is something to rotate through.
		if (localTourismPics.size() > 1)
			mHandler.postDelayed(new SwitchTopicPagerRunnable(), TOPIC_SWITCH_TIME);
	}
	
	@SuppressWarnings("deprecation")
	private void initTopic(List<TourismLinePic> tourismLinePics) {
		// With no pictures the pager, the dots and any running carousel are left as they were.
		if (tourismLinePics == null || tourismLinePics.isEmpty())
			return;// 没有图片
		if (null == mAdapter) {
			mAdapter = new TopPicAdapter(tourismLinePics);
			topicPager.setAdapter(mAdapter);
		} else {
			mAdapter.setTourismLinePics(tourismLinePics);
			mAdapter.notifyDataSetChanged();
		}
		// Same positioning rule as the local version: size × 1000 for many pictures, 0 for one.
		previousEnablePositon = tourismLinePics.size() * 1000;
		
		if (tourismLinePics.size() == 1) {
			topicPager.setCurrentItem(0);
		} else {
			topicPager.setCurrentItem(tourismLinePics.size() * 1000);
		}
		
		topicPager.setOnPageChangeListener(this);
		
		pointLayout.removeAllViews();
		for (int i = 0; i < tourismLinePics.size(); i++)
		{
			View view = new View(mContext);
			view.setBackgroundResource(R.drawable.tour_topic_point_bg);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					DensityUtil.dip2px(mContext,5), DensityUtil.dip2px(mContext,5));
			if (i != 0)
				params.leftMargin = DensityUtil.dip2px(mContext,5);
			view.setLayoutParams(params);
			view.setEnabled(false);
			pointLayout.addView(view);
		}
		
		pointLayout.getChildAt((previousEnablePositon % tourismLinePics.size()))
				.setEnabled(true);
		
		if (mHandler == null)
			mHandler = new InterHandler();
		mHandler.removeCallbacksAndMessages(null);
		
		if (tourismLinePics.size() > 1)
			mHandler.postDelayed(new SwitchTopicPagerRunnable(), TOPIC_SWITCH_TIME);
	}
	
	/**
	 * 获取线路详情
	 */
	private void getTourLineInfo()
	{
		try 
		{
			// Any failure in reading or casting the cache is swallowed, which leaves mTourLineInfo
			// null and falls through to the network.
			mTourLineInfo = (TourLineEntiy) readObjectFromShared(sp.getInt("userId", 0)+TOUR_INFO_CACHE_KEY + mTourismId,true);
		} catch (Exception e)
		{
		}

		// Cached data is shown at once and the loading layout is closed, but the request below
		// still runs to refresh it.
		if (mTourLineInfo != null) 
		{
			initTourLineInfo(mTourLineInfo);
			tourismLinePics = mTourLineInfo.getTourismLinePics();
			initTopic(tourismLinePics);
			closeLoadingLayout();
		}
		
		if (SystemUtil.checkNetState(this)) 
		{
			Map<String, Object> paramsMap = getBaseParams();
			paramsMap.put("sysSid",sp.getString("sessionId",""));
			paramsMap.put("sysMethod", "api.app.bus.tourismLineInfo");
			paramsMap.put("tourismId", mTourismId);

			startHttpRequst("GET", "https://api.busapp.example/router?", paramsMap, GET_TOUR_LINE_INFO_RESULT_CODE);
		} else {
			// Offline with a cached copy keeps showing that copy; only offline with nothing to
			// show offers a reload.
			if (mTourLineInfo == null)
				showReloadBtn();
		}
	}
	
	/**
	 * 点赞
	 */
	private void TourLinePraise(String tourismId)
	{
		// The loading dialog opened here is closed in the finally block of the
		// GET_PRAISE_RESULT_CODE branch.
		if (SystemUtil.checkNetState(this))
		{
			showLoadingDialog();
			Map<String, Object> paramsMap = SystemUtil.getBaseMapV3();
			paramsMap.put("sysMethod", "api.app.bus.praiseTourismLine");
			paramsMap.put("sysSid", sp.getString("sessionId",""));
			paramsMap.put("tourismId", tourismId);
			startHttpRequst("GET", "https://api.busapp.example/router?", paramsMap,
					GET_PRAISE_RESULT_CODE);
			
		} else {
			showToastMultiplexing(getResources().getString(R.string.net_exception));

		}
	}

	@Override
	public void onCallBackFromThread(String json, int resultCode)
	{
		switch (resultCode)
		{
		case GET_TOUR_LINE_INFO_RESULT_CODE:
			
			try {
				// Replies are acted on only when resolveErrorCode returns true; otherwise this
				// branch does nothing.
				if (resolveErrorCode(json)) 
				{
					closeLoadingLayout();
					TourLineInfoResponse response = new TourLineInfoResponse();
					response.parseResponse(json);
					
					mTourLineInfo = response.getResult();
					if (mTourLineInfo != null) 
					{
						initTourLineInfo(mTourLineInfo);
						tourismLinePics = mTourLineInfo.getTourismLinePics();
						initTopic(tourismLinePics);
						// The cache is stored under the id from the reply, which is the key
						// getTourLineInfo reads for that line.
						saveObjectToShared(mTourLineInfo,sp.getInt("userId", 0)+TOUR_INFO_CACHE_KEY+mTourLineInfo.getTourismId(), true);
					} else {
						if (mTourLineInfo == null)
							showReloadBtn();
					}
				}
			} catch (Exception e)
			{
				// A parse failure keeps whatever cached data is already on screen, and offers a
				// reload only when there is none.
				e.printStackTrace();
				if (mTourLineInfo == null)
					showReloadBtn();
			}
			break;
			
		case GET_PRAISE_RESULT_CODE://点赞
			try
			{
				if (resolveErrorCode(json))
				{
					if (isSuccess(json))
					{
						// The praise state is flipped locally instead of being re-fetched:
						// isPraise 0 with 5 praises becomes 1 with 6, and 1 with 6 becomes 0 with
						// 5; any other value changes nothing.
						if (mTourLineInfo.getIsPraise() == 0)
						{
							mTourLineInfo.setIsPraise(1);
							mTourLineInfo.setPraiseNum(mTourLineInfo.getPraiseNum() + 1);
						}
						else if (1 == mTourLineInfo.getIsPraise())
						{
							mTourLineInfo.setIsPraise(0);
							mTourLineInfo.setPraiseNum(mTourLineInfo.getPraiseNum() - 1);
						}
						// Redraws the screen and re-caches, so the cached copy matches the toggled
						// count.
						initTourLineInfo(mTourLineInfo);
						saveObjectToShared(mTourLineInfo,sp.getInt("userId", 0)+TOUR_INFO_CACHE_KEY+mTourLineInfo.getTourismId(), true);
					
						// Broadcasts action.refreshTourList with the praised id, so that other
						// screens listening for it can update.
						Intent intent = new Intent();
						if (mTourismId != null)
						{
							intent.putExtra("praiseId", mTourismId);
						}
						intent.setAction("action.refreshTourList");
						sendBroadcast(intent);
					}
				}
			} catch (Exception e)
			{
				// Any exception, including one from mTourLineInfo still being null, ends in this
				// toast, and the finally block always closes the dialog.
				showToast("点赞失败");
			} finally
			{
				closeLoadingDialog();
			}
			break;
		case GET_RELEASE_RESULT_CODE:
			// The dialog is closed first, so it goes away even when the reply is rejected or
			// cannot be parsed.
			closeLoadingDialog();
			try {
				if (resolveErrorCode(json)) 
				{
					JSONObject jo = new JSONObject(json);
					// Success is read from the key "isSucess", spelled as the reply uses it; a
					// missing or false value does nothing.
					if (!jo.isNull("isSucess") && jo.getBoolean("isSucess"))
					{
						TourLineInfoResponse response = new TourLineInfoResponse();
						response.parseResponse(json);
						
						mTourLineInfo = response.getResult();
						System.out.println("mTourLineInfo-->" + mTourLineInfo);
						// Keeps the new line's id as a string, so the getTourLineInfo call below
						// asks the server for the line that was just published.
						if (mTourLineInfo != null)
							mTourismId = mTourLineInfo.getTourismId() + "";
						
						// The fetch is issued while the tag still says publish; its network reply
						// is handled later, after the lines below have switched the tag to enroll,
						// so that reply draws the enroll-mode button.
						getTourLineInfo();
						TourInfoTag = ENROLL_TAG;
						setActivityType(TourInfoTag);
						// Makes back navigation also close FirstReleaseActivity and
						// SecondReleaseActivity.
						pubJumpTag = true;
						Toast.makeText(mContext, "发布成功", Toast.LENGTH_SHORT).show();
					}
				}
			} catch (JSONException e) 
			{
				e.printStackTrace();
				Toast.makeText(mContext, "发布失败", Toast.LENGTH_SHORT).show();
			}
			break;
			
		default:
			break;
		}
	}

	private void initTourLineInfo(TourLineEntiy tourLineInfo)
	{
		// A null entity leaves the screen unchanged.
		if (tourLineInfo != null)
		{
			String headIconUrl = tourLineInfo.getHeadIcon();
			// The avatar loads only when StringUtil.isShow accepts the URL; if the loader throws,
			// the default avatar is shown instead.
			if (StringUtil.isShow(headIconUrl)) {
				try {
					ImageLoader.getInstence(this).DisplayImage(headIconUrl, publisherIcon, false);
				} catch (Exception e) {
					publisherIcon.setImageResource(R.drawable.touxiang);
				}
			}
			
			//线路标签
			List<TourismLineTopic> tourismLineTopics = tourLineInfo.getTourismLineTopics();
			// Tags are rebuilt only for a non-empty list, so an empty list leaves the previous
			// tags on screen.
			if ((tourismLineTopics != null) && (tourismLineTopics.size() > 0))
			{
				lineTagLayout.removeAllViews();
				for (int i = 0; i < tourismLineTopics.size(); i++)
				{
					View lineTagView = LayoutInflater.from(mContext).inflate(
							R.layout.tour_line_tag, null);
					TextView tv_tag = (TextView) lineTagView.findViewById(R.id.tag_text);
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					if (i != 0)
						layoutParams.leftMargin = DensityUtil.dip2px(mContext,8);
					lineTagView.setLayoutParams(layoutParams);
					tv_tag.setText(tourismLineTopics.get(i).getTOPIC_NAME());
					lineTagLayout.addView(lineTagView);
				}
			}
			
			heart_num.setText(""+tourLineInfo.getPraiseNum());
			// Shows enrolled count over minimum members, for example "3/10人".
			enrollNum.setText(tourLineInfo.getEnRollOffsetNum()+"/"+tourLineInfo.getMinMember()+"人");
			publisherName.setText(tourLineInfo.getNickName());
			perPrice.setText(tourLineInfo.getPrePrice()+"元/人");
			startingTime.setText(tourLineInfo.getStartTimeStr());
			returnTime.setText(tourLineInfo.getBackTimeStr());
			destination.setText(tourLineInfo.getEndAddress());
			startPlace.setText(tourLineInfo.getStartAddressDesc());
			
			topicTitle.setText(tourLineInfo.getTourismName());
			tourismLineAdverts = tourLineInfo.getTourismLineAdverts();
			// Only the first advert is shown, and this method only ever makes advContent visible,
			// never hides it.
			if ((tourismLineAdverts != null) && (tourismLineAdverts.size() > 0))
			{
				tourismLineAdvert = tourismLineAdverts.get(0);
				if (tourismLineAdvert != null)
				{
					advContent.setVisibility(View.VISIBLE);
					advContent.setText(tourismLineAdvert.getCONTENT());
				}
			}
			
			// isSell 0 means stopped, 1 means open and 2 means sold out; this is handled only in
			// enroll mode, so in publish mode the button keeps the text set by setActivityType.
			if ((tourLineInfo.getIsSell() == 0) && (ENROLL_TAG == TourInfoTag)) {
				publish.setText("该线路已停止报名");
				publish.setBackgroundResource(R.color.turn_site_vercial_bg);
				publish.setClickable(false);
			} else if ((1 == tourLineInfo.getIsSell()) && (ENROLL_TAG == TourInfoTag)) {
				publish.setText("立即报名");
				publish.setBackgroundResource(R.color.title_bg);
				publish.setClickable(true);
			} else if ((2 == tourLineInfo.getIsSell()) && (ENROLL_TAG == TourInfoTag)) {
				publish.setText("票已售完");
				publish.setBackgroundResource(R.color.turn_site_vercial_bg);
				publish.setClickable(false);
			}
			
			// 0 means not yet praised, which shows the plain heart with white text; any other
			// value shows the red heart.
			if (tourLineInfo.getIsPraise() == 0) {
				iv_heart.setImageResource(R.drawable.icon_heart);
				heart_num.setTextColor(mContext.getResources().getColor(R.color.white));
			} else {
				iv_heart.setImageResource(R.drawable.icon_heart_red);
				heart_num.setTextColor(mContext.getResources().getColor(R.color.red));
			}
			
			// The description is inserted as HTML inside a styled span, so any markup in it is
			// rendered.
			lineDes.loadData("<span style='color:#4D4D4D;font-size:13px;line-height:20px;'>"
					+ tourLineInfo.getTourismDesc() + "</span>", "text/html; charset=UTF-8", null);
			
			// The phone row appears only after the description has finished loading, and only in
			// enroll mode.
			lineDes.setWebViewClient(new WebViewClient()
			{
				@Override
				public void onPageFinished(WebView view, String url)
				{
					super.onPageFinished(view, url);
					if (ENROLL_TAG == TourInfoTag) {
						ll_tel.setVisibility(View.VISIBLE);
					} else if (PUBLISH_TAG == TourInfoTag) {
						ll_tel.setVisibility(View.GONE);
					}
				}
			});
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void initParam()
	{
		selectedTopics = new ArrayList<TourismLineTopic>();
		pics64 = new ArrayList<String>();
		intent = getIntent();
		mTourismId = intent.getStringExtra("tourismId");
		publishLineInfo = (TourLineEntiy) intent.getExtras().getSerializable("tourEntity");
		mUserInfo = (ReleaseUserInfor) intent.getExtras().getSerializable("userEntity");
		selectedTopics = (ArrayList<TourismLineTopic>) intent.getExtras().getSerializable("touPics");
		
		// Replaces the empty list with the pictures SecondReleaseActivity stored under its key;
		// onDestroy clears that key.
		pics64 = (ArrayList<String>) readObjectFromShared(SecondReleaseActivity.SAVE_OR_GET_PICS64,true);
		
		// The publish check comes last, so PUBLISH_TAG wins when both an id and both entities are
		// present.
		if (mTourismId != null)
			TourInfoTag = ENROLL_TAG;
		
		if ((publishLineInfo != null) && (mUserInfo != null))
		{
			TourInfoTag = PUBLISH_TAG;
			// The image list and topic list are joined here once, ready for uploadRelease.
			buildTourismImages();
			buildTopicIds();
		}
	}

	@Override
	public void initView()
	{
		topicPager = (ViewPager) findViewById(R.id.view_pager_topic);
		titleRightImage = (ImageView) findViewById(R.id.iv_title_right);
		titleRightLayout = (LinearLayout) findViewById(R.id.l_title_right);
		
		topicPager.setOffscreenPageLimit(1);
		publisherIcon = (RoundImageView) findViewById(R.id.publisher_icon);//发布人头像
		publisherName = (TextView) findViewById(R.id.tv_publisher_name);//发布人名称
		lineTagLayout = (LinearLayout) findViewById(R.id.line_tag_layout);//线路标签容器
		perPrice = (TextView) findViewById(R.id.tv_per_price);//每人价格
		startingTime = (TextView) findViewById(R.id.starting_time);//出发时间
		praise_layout = (RelativeLayout) findViewById(R.id.praise_layout);//点赞
		returnTime = (TextView) findViewById(R.id.return_time);//返回时间
		destination = (TextView) findViewById(R.id.destination);//目的地
		startPlace = (TextView) findViewById(R.id.start_place);
		publish = (TextView) findViewById(R.id.tv_tour_info_publish);//发布/报名
		lineDes = (WebView) findViewById(R.id.wb_content_des);//线路描述
		topicTitle = (TextView) findViewById(R.id.tv_topic_title);//topic标题
		pointLayout = (LinearLayout) findViewById(R.id.ll_point_layout);//pic小点
		enrollNum = (TextView) findViewById(R.id.tv_enroll_num);//报名人数
		ll_tel = (LinearLayout) findViewById(R.id.ll_tel);//电话
		heart_num = (TextView) findViewById(R.id.tv_heart_num);//点赞数
		iv_heart = (ImageView) findViewById(R.id.iv_heart);
		topicLayout = (RelativeLayout) findViewById(R.id.rl_topic_layout);
		advContent = (TextView) findViewById(R.id.tv_adv_content);
		mTranstantLayout = findViewById(R.id.transtantbg_layout);
		
		RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) topicLayout.getLayoutParams();
		// Keeps the carousel at a 2:1 ratio; on a 1080px-wide screen it is 540px tall.
		int picHeight = SystemUtil.getScreenWidth(mContext) / 2;
		param.height = picHeight;
		topicLayout.setLayoutParams(param);
		
		lineDes.setBackgroundColor(Color.TRANSPARENT);
		// Depends on TourInfoTag having been chosen before this runs, since it sets the button and
		// visibility for that mode.
		setActivityType(TourInfoTag);
	}
	
	public void setActivityType(int tourInfoTag)
	{
		// Enroll mode shows praise, enroll count and share; publish mode hides all three, because
		// the line does not exist on the server yet.
		if (ENROLL_TAG == tourInfoTag) {
			publish.setText("立即报名");
			praise_layout.setVisibility(View.VISIBLE);
			enrollNum.setVisibility(View.VISIBLE);
			titleRightImage.setVisibility(View.VISIBLE);
		} else if (PUBLISH_TAG == tourInfoTag) {
			publish.setText("立即发布");
			praise_layout.setVisibility(View.GONE);
			enrollNum.setVisibility(View.GONE);
			titleRightImage.setVisibility(View.GONE);
		}
	}

	@Override
	public void initListener()
	{
		// All clicks go to onClick, which dispatches on the view id.
		mBack.setOnClickListener(this);
		publish.setOnClickListener(this);
		praise_layout.setOnClickListener(this);
		titleRightLayout.setOnClickListener(this);
	}

	@Override
	public void initAdapter()
	{

	}

	@Override
	public void initValue()
	{
		mPageExplain = "TourInfoActivity";
		mTitleMuddleText.setText("活动详情");
		titleRightImage.setImageResource(R.drawable.icon_tour_share);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		// Only the back key is consumed; for every other key this returns false without calling
		// super.
		boolean flg = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) 
		{
			// After a successful publish, the release screens below this one are closed too, so
			// back does not return to the form.
			if (pubJumpTag) {
				appManager = AppManager.getAppManager();
				appManager.finishActivity(FirstReleaseActivity.class);
				appManager.finishActivity(SecondReleaseActivity.class);
			}
			finish();
			flg = true;
		}
		return flg;
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.back:
			if (pubJumpTag) {
				appManager = AppManager.getAppManager();
				appManager.finishActivity(FirstReleaseActivity.class);
				appManager.finishActivity(SecondReleaseActivity.class);
			}
			finish();
			break;
			
		// One button serves both modes: in enroll mode it opens enrollment for mTourismId, in
		// publish mode it uploads the line.
		case R.id.tv_tour_info_publish:
			if (ENROLL_TAG == TourInfoTag) {
				Bundle param = new Bundle();
				param.putString("tourismId", mTourismId);
				launchActivity(TourismEnrollActivity.class, param);
			} else {
				uploadRelease();
			}
			break;
		case R.id.praise_layout:
			TourLinePraise(mTourismId);
			break;
		// Shows the loading layout again and repeats the same cache-then-network fetch.
		case R.id.reload_button:
			showLoadingLayout();
			getTourLineInfo();
			break;
			
		case R.id.l_title_right:
			// Sharing needs the loaded entity, so a click before any data arrives does nothing.
			if (mTourLineInfo != null) {
				initShareBoard(mTourLineInfo.getShareTitle(), mTourLineInfo.getShareContent(),
						mTourLineInfo.getShareLink(), mTourLineInfo.getShareImage());
			}
			break;
			
		default:
			break;
		}
	}
	
	private void initShareBoard(String title, String content, String link, String pic)
	{
		CustomShareBoard shareBoard = new CustomShareBoard(mContext,title, content, link, pic);
		shareBoard.showAtLocation(titleRightLayout.getRootView(), Gravity.BOTTOM, 0, 0);
		// Shows the dimming overlay while the share board is open; the dismiss listener hides it
		// again.
		mTranstantLayout.setVisibility(View.VISIBLE);
		shareBoard.setOnDismissListener(new PopupWindow.OnDismissListener()
		{
			@Override
			public void onDismiss()
			{
				mTranstantLayout.setVisibility(View.GONE);
			}
		});
	}
	
	/**
	 * 轮播Adapter
	 * 
	 */
	class TopPicAdapter extends PagerAdapter
	{
		/**
		 * The list is held by reference; setTourismLinePics swaps it, and the caller must then
		 * call notifyDataSetChanged.
		 */
		private List<TourismLinePic> tourismLinePics;
		private ImageView iv;
		
		/**
		 * 构造器
		 */
		public TopPicAdapter(List<TourismLinePic> tourismLinePics)
		{
			this.tourismLinePics = tourismLinePics;
		}
		
		public void setTourismLinePics(List<TourismLinePic> tourismLinePics)
		{
			this.tourismLinePics = tourismLinePics;
		}

		@Override
		public int getCount()
		{
			// One picture gives a single page; otherwise Integer.MAX_VALUE pages make the loop
			// feel endless, and instantiateItem maps a position back to a picture with modulo.
			return (tourismLinePics.size() == 1) ? tourismLinePics.size(): Integer.MAX_VALUE;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1)
		{
			return arg0 == arg1;
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object)
		{
			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position)
		{
			// A fresh view is made for each page; the iv field only keeps the most recent one.
			iv = new ImageView(mContext);
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			// The placeholder shows until ImageLoader delivers the real image.
			iv.setImageResource(R.drawable.focus_logo);
			if (tourismLinePics.size() == 1)
			{
				ImageLoader.getInstence(TourInfoActivity.this).DisplayImage(tourismLinePics.get(position).getIMAGE_PATH(), iv, false);
			} else {
				// Maps the virtual position to a real picture; with 3 pictures, position 3004
				// shows index 1.
				ImageLoader.getInstence(TourInfoActivity.this).DisplayImage(tourismLinePics.get(position % tourismLinePics.size()).getIMAGE_PATH(), iv, false);
			}
			
			// Touching a page pauses the carousel; see TopicItemTouchListener.
			iv.setOnTouchListener(new TopicItemTouchListener());
			container.addView(iv);
			return iv;
		}
	}
	
	/*本地存储的图片64 解码转换为bitmap*/
	class TopPicLocalAdapter extends PagerAdapter
	{
		private List<String> pics64;
		private ImageView iv;
		private Bitmap picBitmap;
		private byte[] decodePic;
		
		/**
		 * 构造器
		 */
		public TopPicLocalAdapter(List<String> pics64)
		{
			this.pics64 = pics64;
		}
		
		public void setTourismLinePics(List<String> pics64)
		{
			this.pics64 = pics64;
		}

		@Override
		public int getCount()
		{
			// Same count rule as TopPicAdapter: one page for a single picture, Integer.MAX_VALUE
			// otherwise.
			return (pics64.size() == 1) ? pics64.size(): Integer.MAX_VALUE;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1)
		{
			return arg0 == arg1;
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object)
		{
			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position)
		{
			iv = new ImageView(mContext);
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			iv.setImageResource(R.drawable.focus_logo);
			
			// Each page decodes its base64 string again whenever it is created; nothing is cached
			// between pages.
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPurgeable = true;
			options.inInputShareable = true;
			
			if (pics64.size() == 1)
			{
				decodePic = Base64.decode(pics64.get(position), Base64.DEFAULT);
				picBitmap = BitmapFactory.decodeByteArray(decodePic, 0,decodePic.length, options);
				iv.setImageBitmap(picBitmap);
				
			} else {
				// The same modulo mapping as the remote adapter turns a virtual position into a
				// picture index.
				decodePic = Base64.decode(pics64.get(position % pics64.size()), Base64.DEFAULT);
				picBitmap = BitmapFactory.decodeByteArray(decodePic, 0,decodePic.length, options);
				iv.setImageBitmap(picBitmap);
			}
			iv.setOnTouchListener(new TopicItemTouchListener());
			container.addView(iv);
			return iv;
		}
	}
	
	@Override
	public void onPageScrollStateChanged(int arg0)
	{
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2)
	{
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Stops the carousel loop, so no switch runs after the activity is gone.
		if (mHandler != null)
			mHandler.removeCallbacksAndMessages(null);// 停止轮播
		// Removes the stored release pictures, which initParam read, so they do not carry over to
		// a later visit.
		clearCache(SecondReleaseActivity.SAVE_OR_GET_PICS64);
	}

	@Override
	public void onPageSelected(int arg0)
	{
		// Picks the list that matches the attached adapter; after a publish the local adapter
		// stays attached until a fetched line replaces it.
		if (topicPager.getAdapter() == mAdapter) {// 发布成功后仍显示本地图片，直到详情返回
			// Turns off the old dot and turns on the new one, both found by position modulo the
			// picture count, then remembers the new position.
			pointLayout.getChildAt((previousEnablePositon % tourismLinePics.size()))
					.setEnabled(false);
			pointLayout.getChildAt((arg0 % tourismLinePics.size())).setEnabled(true);
			previousEnablePositon = arg0;
		} else {
			pointLayout.getChildAt((previousEnablePositon % pics64.size())).setEnabled(false);
			pointLayout.getChildAt((arg0 % pics64.size())).setEnabled(true);
			previousEnablePositon = arg0;
		}
	}
	
	/**
	 * 轮播任务
	 */
	class SwitchTopicPagerRunnable implements Runnable
	{

		@Override
		public void run()
		{
			// Sends an empty message, which the handler below turns into one page advance.
			mHandler.obtainMessage().sendToTarget();
		}
		
	}
	
	/**
	 * 轮播handler
	 */
	class InterHandler extends Handler
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			// Each message moves one page forward and schedules the next runnable, so the loop
			// keeps going every 3000 ms until its callbacks and messages are removed.
			int currentItem = topicPager.getCurrentItem() + 1;
			topicPager.setCurrentItem(currentItem);
			postDelayed(new SwitchTopicPagerRunnable(), TOPIC_SWITCH_TIME);
		}
		
	}	
	
	/**
	 * 轮播触摸事件接口----点击停止轮播或继续轮播
	 */
	class TopicItemTouchListener implements View.OnTouchListener
	{

		@Override
		public boolean onTouch(View v, MotionEvent event)
		{
			switch (event.getAction())
			{
			case MotionEvent.ACTION_DOWN:
				// A finger down stops auto-scrolling; lifting it or cancelling the touch restarts
				// it after the usual delay.
				mHandler.removeCallbacksAndMessages(null);
				break;

			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				mHandler.postDelayed(new SwitchTopicPagerRunnable(),
						TOPIC_SWITCH_TIME);
				break;
			}
			// Returning true consumes the event on the page view.
			return true;
		}
		
	}
	
	public int priceToCents(String str)
	{
		// Converts a decimal yuan string to integer cents: "12.5" gives 1250, and "19.99" gives
		// 1999 because rounding absorbs the floating-point error; a non-numeric string throws
		// NumberFormatException.
		double dValue = Double.valueOf(str);
		return (int) Math.round(100 * dValue);
	}
	
	/**
	 * 发布网络请求
	 */
	private void uploadRelease()
	{
		if (SystemUtil.checkNetState(this))
		{
			// The dialog is closed in the GET_RELEASE_RESULT_CODE branch of onCallBackFromThread.
			showLoadingDialog();
			Map<String, Object> paramsMap = SystemUtil.getBaseMapV3();
			paramsMap.put("sysMethod", "api.app.bus.addTourismLine");
			paramsMap.put("sysSid", sp.getString("sessionId",""));
			paramsMap.put("tourismName", publishLineInfo.getTourismName());
			paramsMap.put("tourismDesc", publishLineInfo.getTourismDesc());
			paramsMap.put("startAddress", publishLineInfo.getStartAddress());//开始结束地址
			paramsMap.put("startLon", publishLineInfo.getStartLon());
			paramsMap.put("startLat", publishLineInfo.getStartLat());
			paramsMap.put("endAddress", publishLineInfo.getEndAddress());
			paramsMap.put("endLon", publishLineInfo.getEndLon());
			paramsMap.put("endLat", publishLineInfo.getEndLat());
			paramsMap.put("startTimeStr", publishLineInfo.getStartTimeStr());
			paramsMap.put("mileage", publishLineInfo.getMileage());//里程
			paramsMap.put("travelTimeLong", publishLineInfo.getTravelTime());//行程
			paramsMap.put("backTimeStr", publishLineInfo.getBackTimeStr());//开始结束时间
			// The price is sent in cents, as a string.
			paramsMap.put("orgPrice", ""+priceToCents(publishLineInfo.getPrePrice()));//价格
			paramsMap.put("nickName", mUserInfo.getReleaseName());
			paramsMap.put("mobile", mUserInfo.getReleasePhone());
			paramsMap.put("userCard", mUserInfo.getReleaseID());
			paramsMap.put("startAddressDesc", publishLineInfo.getStartAddressDesc());
			// The two builders are put into the map as they are; they already hold the joined
			// values from initParam.
			paramsMap.put("topicIds", topicIds);
			paramsMap.put("tourismImages", tourismImages);
			
			startHttpRequst("POST", "https://api.busapp.example/router?", paramsMap,
					GET_RELEASE_RESULT_CODE);
			
		} else {
			showToastMultiplexing(getResources().getString(R.string.net_exception));
		}
	}
	

	/*StringBuilder实现逗号分割*/
	public void buildTopicIds()
	{
		// Joins the topic ids with commas and no trailing comma, so ids 3, 5 and 9 give "3,5,9";
		// an empty list adds nothing.
		for (int i = 0; i < selectedTopics.size(); i++)
		{
			if (i < selectedTopics.size()-1)
			{
				topicIds.append(selectedTopics.get(i).getTOPIC_ID()+",");
			}
			else
			{
				topicIds.append(selectedTopics.get(i).getTOPIC_ID());
			}
		}
	}
	
	/*StringBuilder实现逗号分割*/
	public void buildTourismImages()
	{
		// Prefixes each base64 picture with "png@" and joins them with commas, so pictures a and b
		// give "png@a,png@b".
		for (int i = 0; i < pics64.size(); i++)
		{
			if (i < pics64.size()-1)
			{
				tourismImages.append("png@" + pics64.get(i)+",");
			}
			else
			{
				tourismImages.append("png@" + pics64.get(i));
			}
		}
	}
}
