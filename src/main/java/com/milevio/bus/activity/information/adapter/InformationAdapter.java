/*
 * Binds a list of InformationEntity items to rows inflated from item_information for an Android
 * list. getView reuses a recycled row when given one, looking up its four child views once and
 * caching them in a ViewHolder kept as the row's tag. Each row shows title, receive time and
 * content, and shows the icon only while the read flag is 0. setOrders swaps the backing list that
 * every later call reads.
 */
package com.milevio.bus.activity.information.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.milevio.bus.R;
import com.milevio.bus.activity.information.entity.InformationEntity;
import com.milevio.bus.common.utils.DensityUtil;

import java.util.List;

public class InformationAdapter extends BaseAdapter{
	Activity  activity;
	private List<InformationEntity> mInfors;
	private int cancelOrderId = 0;
	public InformationAdapter(Activity activity, List<InformationEntity> mInfors) {
		this.activity = activity;
		this.mInfors = mInfors;
	}
	public void setCancelOrderId(int cancelOrderId){
		this.cancelOrderId = cancelOrderId;
	}
	public void setOrders(List<InformationEntity> datas){
		this.mInfors = datas;
	}
	@Override
	public int getCount() {
		// A null list counts as empty, so the list shows no rows.
		return mInfors != null ? mInfors.size() : 0;
	}
	@Override
	public Object getItem(int position) {
		// Positions at or past the end return null rather than throwing.
		return position < mInfors.size() ? mInfors.get(position) : null;
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = View.inflate(activity, R.layout.item_information, null);
			viewHolder = new ViewHolder();
			/**根据instance找到具体的控件**/
			viewHolder.mIcon = (ImageView) convertView
					.findViewById(R.id.icon_item_information);
			viewHolder.mTitle = (TextView) convertView.findViewById(R.id.title_item_information);
			viewHolder.mTime = (TextView) convertView.findViewById(R.id.time_item_information);
			viewHolder.mContent = (TextView) convertView.findViewById(R.id.content_item_information);
			convertView.setTag(viewHolder);
		} else {
			// New rows are tagged before they are returned, so a recycled row always carries its
			// holder.
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The first item also gets top padding
		if(position == 0){
			convertView.setPadding(0, DensityUtil.dip2px(activity, 10), 0, DensityUtil.dip2px(activity, 10));
		}else{
			convertView.setPadding(0, 0, 0, DensityUtil.dip2px(activity, 10));
		}
		// Any other flag value, e.g. 1, hides the icon; both branches set visibility because a
		// recycled row keeps the previous item's setting.
		if(mInfors.get(position).getIsRead() == 0){
			viewHolder.mIcon.setVisibility(View.VISIBLE);
		}else{
			viewHolder.mIcon.setVisibility(View.GONE);
		}
		viewHolder.mTitle.setText(mInfors.get(position).getTitle());
		viewHolder.mTime.setText(mInfors.get(position).getReceiveTime());
		viewHolder.mContent.setText(mInfors.get(position).getContent());
		
		return convertView;
	}
	class ViewHolder {
		ImageView mIcon;
		TextView mTitle;
		TextView mContent;
		TextView mTime;
	}
}
