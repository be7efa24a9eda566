/*
 * Binds a list of bus orders to rows showing the order number, line name, start and end sites, a
 * start time or interval, a one-character type mark, the creation date and a coloured status.
 * getView inflates item_bus_orders only when no recycled row is offered, keeps its TextViews in a
 * ViewHolder stored as the row's tag, and rebinds every field on each call. The list is held by
 * reference, and setOrders only swaps it, so the caller must still notify the list view of the
 * change.
 */
package com.milevio.bus.activity.order.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.milevio.bus.R;
import com.milevio.bus.activity.order.entity.BusOrderInfo;
import com.milevio.bus.common.utils.DateUtil;
import com.milevio.bus.common.utils.DensityUtil;

import java.util.Date;
import java.util.List;

public class BusOrdersAdapter extends BaseAdapter {
	private Context mContext;
	private ViewHolder viewHolder;
	private List<BusOrderInfo> datas=null;

	public BusOrdersAdapter(Context context,List<BusOrderInfo> datas) {
		mContext = context;
		this.datas=datas;
	}

	public void setOrders(List<BusOrderInfo> datas){
		this.datas=datas;
	}

	@Override
	public int getCount() {
		// The list is dereferenced here, so it must be non-null whenever the adapter is attached.
		return datas.size();
	}

	@Override
	public Object getItem(int position) {

		// A position past the end yields null instead of throwing, but a negative position still
		// reaches get and throws.
		return position < datas.size() ? datas.get(position) : null;

	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids are not stable when the list is reordered or
		// replaced.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		viewHolder = null;
		if (convertView == null) {
			// Inflating with a null parent drops any layout params declared on the layout's root
			// element.
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_bus_orders, null);
			viewHolder = new ViewHolder();
			viewHolder.type = (TextView) convertView
					.findViewById(R.id.iv_order_item_type);
			viewHolder.lineName = (TextView) convertView
					.findViewById(R.id.tv_order_item_title);
			viewHolder.orderNo = (TextView) convertView
					.findViewById(R.id.tv_order_item_orderid);
			viewHolder.start = (TextView) convertView
					.findViewById(R.id.tv_order_item_start_name);
			viewHolder.end = (TextView) convertView
					.findViewById(R.id.tv_order_item_end_name);
			viewHolder.date = (TextView) convertView
					.findViewById(R.id.tv_order_item_date);
			viewHolder.startTime = (TextView) convertView
					.findViewById(R.id.tv_order_item_time);
			viewHolder.status = (TextView) convertView
					.findViewById(R.id.tv_order_item_status);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Padding is set in both branches because a recycled row may carry the other variant. The
		// first row gets 10dp on all four sides. Later rows drop the top padding, so each pair of
		// neighbours is split by a single 10dp bottom gap rather than two.
		if(position==0){
			convertView.setPadding(DensityUtil.dip2px(mContext, 10), DensityUtil.dip2px(mContext, 10), DensityUtil.dip2px(mContext, 10), DensityUtil.dip2px(mContext, 10));
		}else {
			convertView.setPadding(DensityUtil.dip2px(mContext, 10), 0, DensityUtil.dip2px(mContext, 10), DensityUtil.dip2px(mContext, 10));
		}

		viewHolder.orderNo.setText("订单号："+datas.get(position).getOrderId());

		// With no product info, the line, site, time and type views are cleared so a recycled row
		// shows nothing of the order it last showed.
		if(null!=datas.get(position).getProductInfo()){
			viewHolder.lineName.setText(datas.get(position).getProductInfo().getLineName());
			viewHolder.start.setText(datas.get(position).getProductInfo().getStartSiteName());
			viewHolder.end.setText(datas.get(position).getProductInfo().getEndSiteName());
			String time=datas.get(position).getProductInfo().getStartTime();
			String deTime=datas.get(position).getProductInfo().getDepInterval();
			// Type 1 shows the fixed start time; types 2, 3 and 4 show the departure interval. Any
			// other type shows neither.
			if(datas.get(position).getProductInfo().getBizType()==1){
				viewHolder.startTime.setText(time);
				viewHolder.type.setText("班");
			}else if(datas.get(position).getProductInfo().getBizType()==2||datas.get(position).getProductInfo().getBizType()==4){
				viewHolder.startTime.setText(deTime);
				viewHolder.type.setText("摆");
			}else if(datas.get(position).getProductInfo().getBizType()==3){
				viewHolder.startTime.setText(deTime);
				viewHolder.type.setText("游");
			}else{
				viewHolder.startTime.setText("");
				viewHolder.type.setText("");
			}
		}else{
			viewHolder.lineName.setText("");
			viewHolder.start.setText("");
			viewHolder.end.setText("");
			viewHolder.startTime.setText("");
			viewHolder.type.setText("");
		}
		// createTime is read as epoch milliseconds, and only the calendar date is shown.
		viewHolder.date.setText(DateUtil.Date2Char(new Date(datas.get(position).getCreateTime()),"yyyy-MM-dd"));
		// Status is matched as a string and must be non-null, or equals throws. Any value other
		// than "0", "1" or "3", including "2", falls to the last branch. Each branch sets both
		// text and colour, so a recycled row never keeps the previous order's colour.
		if(datas.get(position).getOrderStatus().equals("0")){
			viewHolder.status.setText("待支付");
			viewHolder.status.setTextColor(mContext.getResources().getColor(R.color.turn_info_already_days_tc));
		}else if(datas.get(position).getOrderStatus().equals("1")){
			viewHolder.status.setText("已支付");
			viewHolder.status.setTextColor(mContext.getResources().getColor(R.color.title_bg));
		}else if(datas.get(position).getOrderStatus().equals("3")){
			viewHolder.status.setText("已退票");
			viewHolder.status.setTextColor(mContext.getResources().getColor(R.color.title_bg));
		}else {
			viewHolder.status.setText("已失效");
			viewHolder.status.setTextColor(mContext.getResources().getColor(R.color.turn_tishi_tc));
		}
		return convertView;
	}

	/**
	 * There is one holder per inflated row, reached through the row's tag, so findViewById runs
	 * only when a row is first built.
	 */
	static class ViewHolder {
		TextView type;
		TextView date;
		TextView lineName;
		TextView orderNo;
		TextView start;
		TextView end;
		TextView startTime;
		TextView status;
	}
}
