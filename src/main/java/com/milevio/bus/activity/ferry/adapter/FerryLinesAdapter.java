/*
 * Renders ferry lines as rows of name, start, end and next departure, reusing recycled rows
 * through a ViewHolder kept in the view tag. The right-hand text depends on the line: a line where
 * the user holds tickets shows the check-ticket label, any other shows its price. The list passed
 * in is rendered as given.
 */
package com.milevio.bus.activity.ferry.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.milevio.bus.R;
import com.milevio.bus.activity.ferry.entity.FerryLineInfo;
import com.milevio.bus.common.utils.StringUtil;

import java.util.List;

/**
 * 摆渡车线路列表；行点击由列表处理，右侧按钮只显示价格或"验票"
 */
public class FerryLinesAdapter extends BaseAdapter {

	private Context mContext;
	private List<FerryLineInfo> datas;

	public FerryLinesAdapter(Context context, List<FerryLineInfo> datas) {
		this.mContext = context;
		this.datas = datas;
	}

	@Override
	public int getCount() {
		// A null list shows as zero rows.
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
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_ferry_line, null);
			viewHolder = new ViewHolder();
			viewHolder.lineName = (TextView) convertView.findViewById(R.id.tv_ferry_line_item_title);
			viewHolder.start = (TextView) convertView.findViewById(R.id.tv_ferry_line_item_start_name);
			viewHolder.end = (TextView) convertView.findViewById(R.id.tv_ferry_line_item_end_name);
			viewHolder.nextTime = (TextView) convertView.findViewById(R.id.tv_ferry_line_item_time);
			// Kept as a plain View because only its visibility changes.
			viewHolder.nextTimeLabel = convertView.findViewById(R.id.tv_ferry_line_item_next_time_label);
			viewHolder.right = (TextView) convertView.findViewById(R.id.tv_ferry_line_item_right_bt);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		FerryLineInfo fli = datas.get(position);
		viewHolder.lineName.setText(fli.getLineName());
		viewHolder.start.setText(fli.getStartName());
		viewHolder.end.setText(fli.getEndName());
		viewHolder.nextTime.setText(fli.getNextDepTime());// 下一班发车时间
		// The next-departure label is hidden when StringUtil.isShow rejects the time, so no label
		// sits beside an empty slot.
		viewHolder.nextTimeLabel.setVisibility(StringUtil.isShow(fli.getNextDepTime()) ? View.VISIBLE : View.GONE);
		// Example: ticketCount 2 shows the check-ticket label; 0 shows the price prefixed with the
		// yuan sign.
		if (fli.getTicketCount() > 0) {// 有票显示验票
			viewHolder.right.setText("验票");
		} else {
			viewHolder.right.setText("￥" + fli.getPrice());
		}
		return convertView;
	}

	static class ViewHolder {
		TextView lineName;
		TextView start;
		TextView end;
		TextView nextTime;
		View nextTimeLabel;
		TextView right;
	}
}
