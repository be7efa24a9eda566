/*
 * Binds a list of LineListInfo items to list rows, showing route name, stops, time, price and, for
 * some line types, an enlist count and button. getView recycles row views through a ViewHolder
 * kept as the view tag, and on every call it rebinds the texts and click listeners. It may also
 * rewrite the item marked by ChangeId so that item shows as enlisted. The price and status buttons
 * both read the isValidation flag from the default SharedPreferences and open phone verification
 * first when it is false. shareLine builds share texts for one item and shows them in a
 * CustomShareBoard, with the overlay from setLayout visible while the board is open.
 */
package com.milevio.bus.activity.line.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.milevio.bus.R;
import com.milevio.bus.activity.line.LineMapEnlistActivity;
import com.milevio.bus.activity.line.TurnInfoActivity;
import com.milevio.bus.activity.line.entity.LineListInfo;
import com.milevio.bus.activity.mine.VerificationPhoneActivity;
import com.milevio.bus.common.utils.DensityUtil;
import com.milevio.bus.common.utils.StringUtil;
import com.milevio.bus.view.CustomShareBoard;

import java.util.List;

public class LinesAdapter extends BaseAdapter {
	/**
	 * Request code passed to startActivityForResult when the status button opens
	 * LineMapEnlistActivity; the hosting Activity's onActivityResult receives this value.
	 */
	private static final int CHANGE_LINES_RESULT_CODE = 5;
	/**
	 * Held by reference; setData swaps it without calling notifyDataSetChanged, so the caller must
	 * refresh the list itself.
	 */
	private List<LineListInfo> mLines;
	private LayoutInflater inflater;
	private Context context;
	/**
	 * Default preferences of the constructor's context, read on each button click for the
	 * isValidation flag.
	 */
	private SharedPreferences sp;
	/**
	 * Reassigned to a new Intent on each status click, so a value given through setIntent is
	 * replaced before it is started.
	 */
	private Intent intentMap;
	/**
	 * Must be set through setLayout before shareLine is called, since initShareBoard uses it
	 * directly.
	 */
	private RelativeLayout mTranstantLayout;
	/**
	 * lineListId of the item to show as enlisted; -1 affects no item unless an item carries that
	 * id.
	 */
	private int mChangeId = -1;

	public LinesAdapter(Context context, List<LineListInfo> lines) {
		this.context = context;
		this.mLines = lines;
		sp = PreferenceManager.getDefaultSharedPreferences(context);
	}

	public void setIntent(Intent intentM) {
		this.intentMap = intentM;
	}

	public void setLayout(RelativeLayout transantLayout) {
		this.mTranstantLayout = transantLayout;
	}

	/**
	 * Takes effect only for rows bound after this call, since getView applies it.
	 */
	public void ChangeId(int id) {
		this.mChangeId = id;
	}

	public void setData(List<LineListInfo> lines) {
		this.mLines = lines;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A new row is inflated only when no recycled view is offered; otherwise the ViewHolder in
		// the tag is reused, so every field set below must be set on each path to clear the
		// previous item's values.
		if (convertView == null) {
			inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.item_turn_info, null);
			viewHolder = new ViewHolder();
			viewHolder.lineName = (TextView) convertView
					.findViewById(R.id.tv_turn_info_item_title);
			viewHolder.startName = (TextView) convertView
					.findViewById(R.id.tv_turn_info_item_start_name);
			viewHolder.endName = (TextView) convertView
					.findViewById(R.id.tv_turn_info_item_end_name);
			viewHolder.startTime = (TextView) convertView
					.findViewById(R.id.tv_turn_info_item_time);
			viewHolder.price = (TextView) convertView
					.findViewById(R.id.tv_turn_info_item_right_bt);
			viewHolder.enList = (TextView) convertView
					.findViewById(R.id.tv_turn_info_item_enList_num);
			viewHolder.status = (TextView) convertView
					.findViewById(R.id.tv_turn_info_item_enRoll);
			viewHolder.titleLayout = convertView
					.findViewById(R.id.rl_turn_info_item_title);
			viewHolder.bottomLayout = convertView
					.findViewById(R.id.rl_turn_info_item_bottom);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Only the first row gets top padding, so rows are spaced by their bottom padding alone:
		// the first row has 10 dp on all sides, later rows 0 on top and 10 elsewhere.
		if (position == 0) {
			convertView.setPadding(DensityUtil.dip2px(context, 10),
					DensityUtil.dip2px(context, 10),
					DensityUtil.dip2px(context, 10),
					DensityUtil.dip2px(context, 10));
		} else {
			convertView.setPadding(DensityUtil.dip2px(context, 10), 0,
					DensityUtil.dip2px(context, 10),
					DensityUtil.dip2px(context, 10));
		}

		final LineListInfo lineInfo = (LineListInfo) getItem(position);
		if (StringUtil.isShow(lineInfo.getLineName())) {
			viewHolder.titleLayout.setVisibility(View.VISIBLE);
			viewHolder.lineName.setText(lineInfo.getLineName());
		} else {
			// Clearing the text as well keeps a recycled view from holding an earlier item's name.
			viewHolder.titleLayout.setVisibility(View.GONE);
			viewHolder.lineName.setText("");
		}
		viewHolder.startTime.setText(lineInfo.getStartTime());
		viewHolder.startName.setText(lineInfo.getStartSiteName());
		viewHolder.endName.setText(lineInfo.getEndSiteName());
		viewHolder.price.setText("￥" + lineInfo.getPrice());
		// Listeners are attached on each bind so they capture this position's lineInfo, not the
		// item the recycled view showed before.
		viewHolder.price.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The flag defaults to false when absent, so an unset preference always sends the
				// user to phone verification.
				if (!sp.getBoolean("isValidation", false)) {
					Intent intentVerification = new Intent(context,
							VerificationPhoneActivity.class);
					context.startActivity(intentVerification);
				} else {
					Intent intent = new Intent(context, TurnInfoActivity.class);
					intent.putExtra("lineId", lineInfo.getLineId());
					intent.putExtra("depId", lineInfo.getDepId());
					context.startActivity(intent);
				}
			}
		});
		viewHolder.status.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!sp.getBoolean("isValidation", false)) {
					Intent intentVerification = new Intent(context,
							VerificationPhoneActivity.class);
					context.startActivity(intentVerification);
				} else {
					// The cast below requires the constructor's context to be an Activity for this
					// click to work.
					intentMap = new Intent(context, LineMapEnlistActivity.class);
					intentMap.putExtra("customLineType",
							lineInfo.getCustomLineType());
					intentMap.putExtra("customLineId",
							lineInfo.getLineId() + "");
					((Activity) context).startActivityForResult(intentMap,
							CHANGE_LINES_RESULT_CODE);
				}
			}
		});

		if (lineInfo != null) {
			// the line marked via ChangeId gets its type and enlist status overridden
			if (lineInfo.getLineListId() == mChangeId) {
				if (!"2".equals(lineInfo.getEnListStatus())) {// 报名人数加上自己，只加一次
					lineInfo.setEnlist(lineInfo.getEnlist() + 1);
				}
				lineInfo.setCustomLineType("3");
				lineInfo.setEnListStatus("2");
			}

			// Types "2" and "3" show the enlist section with a plain price text; any other type
			// shows the price on a blue background and hides the enlist section.
			if ("2".equals(lineInfo.getCustomLineType()) || "3".equals(lineInfo.getCustomLineType())) {
				viewHolder.price.setBackgroundResource(R.color.transparent);
				viewHolder.price.setTextColor(context.getResources().getColor(
						R.color.title_bg));
				viewHolder.bottomLayout.setVisibility(View.VISIBLE);
				viewHolder.enList.setText(lineInfo.getEnlist() + "人报名");
				// Only status "0" shows the sign-up text; any other value, null included, shows as
				// already signed up.
				if ("0".equals(lineInfo.getEnListStatus())) {
					viewHolder.status.setText("报 名");
				} else{
					viewHolder.status.setText("已报名");
				}
					
			} else {
				viewHolder.price
						.setBackgroundResource(R.drawable.blue_text_bg_r3);
				viewHolder.price.setTextColor(context.getResources().getColor(
						R.color.white));
				viewHolder.bottomLayout.setVisibility(View.GONE);
			}
		}

		return convertView;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so no rows are requested; getItem has no such guard.
		return mLines != null ? mLines.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mLines.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they do not stay with an item across setData.
		return position;
	}

	/**
	 * 分享线路
	 */
	public void shareLine(int position, TextView share) {
		String shareTitle = "";
		String shareContent = "";
		String shareText = "";

		LineListInfo lineInfo = (LineListInfo) getItem(position);
		// Chooses one of two templates: an invitation when the line name is not shown, or an
		// announcement quoting the name; both link texts end with lineListId.
		if (!StringUtil.isShow(lineInfo.getLineName())) {
			shareTitle = "我发起了【" + lineInfo.getStartSiteName() + "】-【"
					+ lineInfo.getEndSiteName() + "】的班车，一人很寂寞，真心求陪同";
			shareContent = lineInfo.getStartTime() + "【"
					+ lineInfo.getStartSiteName() + "】-【"
					+ lineInfo.getEndSiteName() + "】，快报名，和我一起开通班车！";
			shareText = "邀请好友分享链接" + lineInfo.getLineListId();
			initShareBoard(shareTitle, shareContent, shareText, share);
		} else {
			shareTitle = "【" + lineInfo.getLineName() + "】班车开通啦，我命名的，嘚瑟一下";
			shareContent = lineInfo.getStartTime() + "【"
					+ lineInfo.getStartSiteName() + "】-【"
					+ lineInfo.getEndSiteName() + "】班车，被我命名为【"
					+ lineInfo.getLineName() + "】，这是什么鬼名字，快来看看！";
			shareText = "邀请好友分享链接" + lineInfo.getLineListId();
			initShareBoard(shareTitle, shareContent, shareText, share);
		}

	}

	private void initShareBoard(String shareTitle, String shareContent,
			String shareText, TextView share) {
		CustomShareBoard stationShareBoard = new CustomShareBoard(context,
				shareTitle, shareContent, shareText);
		// Anchored to the root view so the board appears at the bottom of the window; the overlay
		// is shown with it and hidden again by the dismiss listener.
		stationShareBoard.showAtLocation(share.getRootView(),
				Gravity.BOTTOM, 0, 0);
		mTranstantLayout.setVisibility(View.VISIBLE);
		stationShareBoard
				.setOnDismissListener(new PopupWindow.OnDismissListener() {
					@Override
					public void onDismiss() {
						mTranstantLayout.setVisibility(View.GONE);
					}
				});
	}

	/**
	 * Caches the row's child views so recycled rows skip findViewById.
	 */
	class ViewHolder {
		public TextView startTime;
		public TextView startName;
		public TextView endName;
		public TextView lineName;
		public TextView price;
		public TextView enList;
		public TextView status;
		public View titleLayout;
		public View bottomLayout;
	}
}
