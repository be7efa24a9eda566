/*
 * Turns each CustomeLineInfo into a row showing its start and end addresses, start time, enrolment
 * count and price. Recycled rows are reused through a ViewHolder stored as the view tag. The list
 * passed in is kept by reference, so the owner can append to it and call notifyDataSetChanged.
 */
package com.milevio.bus.activity.customline.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.milevio.bus.R;
import com.milevio.bus.activity.customline.entity.CustomeLineInfo;

import java.util.List;

/**
 * 我的定制线路列表
 */
public class CustomLinesAdapter extends BaseAdapter {

	private Context mContext;
	private List<CustomeLineInfo> datas;

	public CustomLinesAdapter(Context context, List<CustomeLineInfo> datas) {
		this.mContext = context;
		this.datas = datas;
	}

	@Override
	public int getCount() {
		// A null list shows as zero rows instead of failing.
		return datas != null ? datas.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Row views are looked up once per inflated row and then cached in the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_custom_line, null);
			viewHolder = new ViewHolder();
			viewHolder.start = (TextView) convertView.findViewById(R.id.tv_custom_line_item_start);
			viewHolder.end = (TextView) convertView.findViewById(R.id.tv_custom_line_item_end);
			viewHolder.time = (TextView) convertView.findViewById(R.id.tv_custom_line_item_time);
			viewHolder.enList = (TextView) convertView.findViewById(R.id.tv_custom_line_item_enlist);
			viewHolder.price = (TextView) convertView.findViewById(R.id.tv_custom_line_item_price);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		CustomeLineInfo cli = datas.get(position);
		// Both endpoints must be non-null, since getAddress is called on them directly.
		viewHolder.start.setText(cli.getStartLocation().getAddress());
		viewHolder.end.setText(cli.getEndLocation().getAddress());
		viewHolder.time.setText(cli.getStartTime());
		// Example: 3 enrolled out of 20 renders 3/20 followed by the enrolment suffix.
		viewHolder.enList.setText(cli.getEnListNum() + "/" + cli.getTotalEnList() + "人报名");
		viewHolder.price.setText("￥" + cli.getPrice());
		return convertView;
	}

	static class ViewHolder {
		TextView start;
		TextView end;
		TextView time;
		TextView enList;
		TextView price;
	}
}
