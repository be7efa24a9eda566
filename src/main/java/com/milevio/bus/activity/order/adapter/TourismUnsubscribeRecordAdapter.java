/*
 * Binds a list of tourism refund records to rows showing the refund date, tourism name, refund
 * code, ticket count and a coloured refund state. It recycles rows the same way as the other order
 * adapters: it inflates item_tourism_unsubscribe_record only for a new row and caches its five
 * TextViews in a ViewHolder held in the row's tag. setOrders replaces the list reference without
 * notifying the view.
 */
package com.milevio.bus.activity.order.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.milevio.bus.R;
import com.milevio.bus.activity.order.entity.BaseTourismRefundInfo;
import com.milevio.bus.common.utils.DateUtil;

import java.util.Date;
import java.util.List;

public class TourismUnsubscribeRecordAdapter extends BaseAdapter {
	private Context mContext;
	private ViewHolder viewHolder;
	private List<BaseTourismRefundInfo> datas=null;

	public TourismUnsubscribeRecordAdapter(Context context, List<BaseTourismRefundInfo> datas) {
		mContext = context;
		this.datas=datas;
	}

	public void setOrders(List<BaseTourismRefundInfo> datas){
		this.datas=datas;
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {

		// A position at or past the end returns null, but getView has no such guard and would
		// throw from get.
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
					R.layout.item_tourism_unsubscribe_record, null);
			viewHolder = new ViewHolder();
			viewHolder.time = (TextView)convertView.findViewById(R.id.tv_tourism_unsubsribe_time);
			viewHolder.id = (TextView)convertView.findViewById(R.id.tv_tourism_unsubsribe_code);
			viewHolder.status = (TextView)convertView.findViewById(R.id.tv_tourism_unsubsribe_state);
			viewHolder.seatCount = (TextView)convertView.findViewById(R.id.tv_tourism_unsubsribe_seat_count);
			viewHolder.name = (TextView)convertView.findViewById(R.id.tv_tourism_unsubsribe_tourism_name);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The record is fetched once and reused for every field, unlike BusOrdersAdapter, which
		// repeats the lookup.
		BaseTourismRefundInfo data = datas.get(position);
		// refundTime is taken as epoch milliseconds; an unset value of 0 shows the epoch date, as
		// formatted by DateUtil.
		viewHolder.time.setText(DateUtil.Date2Char(new Date(data.getRefundTime()),"yyyy-MM-dd"));
		viewHolder.name.setText(data.getTourismName());
		viewHolder.id.setText(data.getRefundCode());
		// The count gets the suffix "张", so a refund of 3 tickets shows "3张".
		viewHolder.seatCount.setText(data.getRefundCount()+"张");
		// Only 2 and 1 have their own text. Every other value, including the default 0, shows the
		// failed-refund text and colour.
		if(2 == data.getRefundState()){
			viewHolder.status.setText("退票完成");
			viewHolder.status.setTextColor(mContext.getResources().getColor(R.color.title_bg));
		}else if(1 == data.getRefundState()){
			viewHolder.status.setText("退票中");
			viewHolder.status.setTextColor(mContext.getResources().getColor(R.color.turn_info_already_days_tc));
		}else{
			viewHolder.status.setText("退票失败");
			viewHolder.status.setTextColor(mContext.getResources().getColor(R.color.turn_tishi_tc));
		}
		return convertView;
	}

	/**
	 * The holder is created with the row and reused through the tag, so its fields always point
	 * into that row's own views.
	 */
	static class ViewHolder {

		TextView time;
		TextView id;
		TextView status;
		TextView seatCount;
		TextView name;
	}
}
