/*
 * Shows refund records held as string maps, one map per row, with a time, a refund id and a
 * coloured state. Rows are recycled through a ViewHolder kept in the view's tag, and only
 * item_unsubscribe_record is inflated. Values are read by the keys "createTime", "refundId" and
 * "proState", so each map must use exactly those keys.
 */
package com.milevio.bus.activity.order.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.milevio.bus.R;

import java.util.List;
import java.util.Map;

public class UnsubscribeRecordAdapter extends BaseAdapter {
	private Context mContext;
	private ViewHolder viewHolder;
	private List<Map<String,String>> datas=null;

	public UnsubscribeRecordAdapter(Context context, List<Map<String,String>> datas) {
		mContext = context;
		this.datas=datas;
	}

	public void setOrders(List<Map<String,String>> datas){
		this.datas=datas;
	}

	@Override
	public int getCount() {
		// The list must not be null when the adapter is attached, since size() is called on it
		// directly.
		return datas.size();
	}

	@Override
	public Object getItem(int position) {

		return position < datas.size() ? datas.get(position) : null;

	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		viewHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_unsubscribe_record, null);
			viewHolder = new ViewHolder();
			viewHolder.time = (TextView)convertView.findViewById(R.id.tv_unsubscribe_time);
			viewHolder.id = (TextView)convertView.findViewById(R.id.tv_unsubscribe_id);
			viewHolder.status = (TextView)convertView.findViewById(R.id.tv_unsubscribe_status);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		Map<String, String> data = datas.get(position);
		// The time is shown as the raw string from the map, with no date formatting, unlike the
		// tourism adapter. A missing key gives null from get.
		viewHolder.time.setText(data.get("createTime"));
		viewHolder.id.setText(data.get("refundId"));
		// Writing the literal first keeps the comparison from throwing when "proState" is missing.
		// In that case, as with any value other than "2" or "1", the row shows the failed-refund
		// text.
		if("2".equals(data.get("proState"))){
			viewHolder.status.setText("退票成功");
			viewHolder.status.setTextColor(mContext.getResources().getColor(R.color.title_bg));
		}else if("1".equals(data.get("proState"))){
			viewHolder.status.setText("退票中");
			viewHolder.status.setTextColor(mContext.getResources().getColor(R.color.turn_info_already_days_tc));
		}else{
			viewHolder.status.setText("退票失败");
			viewHolder.status.setTextColor(mContext.getResources().getColor(R.color.turn_tishi_tc));
		}
		return convertView;
	}

	/**
	 * The holder caches three views, one for each map key read in getView.
	 */
	static class ViewHolder {

		TextView time;
		TextView id;
		TextView status;
	}
}
