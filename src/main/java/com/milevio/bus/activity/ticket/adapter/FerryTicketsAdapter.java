/*
 * Feeds a list view with ferry ticket rows built from a list of FerryTicketInfo. getView inflates
 * a row only when no recycled view is offered, caches its text views in a ViewHolder kept as the
 * row's tag, and then fills in the route title, the two stop names and the remaining ticket count.
 * Each row's check button carries the ticket's line id as its tag and, when tapped, opens
 * FerryTicketQrcodeActivity with that id. setDates only swaps the list, so the caller must refresh
 * the view afterwards.
 */
package com.milevio.bus.activity.ticket.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.milevio.bus.R;
import com.milevio.bus.activity.ticket.FerryTicketQrcodeActivity;
import com.milevio.bus.activity.ticket.entity.FerryTicketInfo;
import com.milevio.bus.common.utils.StringUtil;

import java.util.List;

public class FerryTicketsAdapter extends BaseAdapter {

	private Context mContext;
	private List<FerryTicketInfo> datas;
	/**
	 * Scratch holder that is reassigned on every getView call, so it keeps no state from one row
	 * to the next.
	 */
	private ViewHolder viewHolder;// 复用的视图
	
	public FerryTicketsAdapter(Context context,List<FerryTicketInfo> datas){
		this.mContext = context;
		this.datas = datas;
	}
	/**
	 * Replaces the list reference only; nothing is redrawn until notifyDataSetChanged is called on
	 * this adapter.
	 */
	public void setDates(List<FerryTicketInfo> datas) {
		this.datas = datas;
	}
	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null instead of throwing when the position is at or past the end of the list.
		return position < datas.size() ? datas.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// The row position serves as the id, so ids shift whenever the list is reordered.
		return position;
	}

	@SuppressWarnings("unchecked")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		viewHolder = null;

        if (convertView == null) {// 如果视图为空则则表示没有缓存中找到
        	convertView = LayoutInflater.from(mContext).inflate(R.layout.item_ferry_ticket, null);
        	viewHolder = new ViewHolder();
        	
        	viewHolder.titleLayout = convertView.findViewById(R.id.rl_item_ferry_ticket_title);
        	viewHolder.lineName = (TextView)convertView.findViewById(R.id.tv_item_ferry_ticket_title);
        	viewHolder.start = (TextView)convertView.findViewById(R.id.tv_item_ferry_ticket_start_name);
        	viewHolder.end = (TextView)convertView.findViewById(R.id.tv_item_ferr_ticket_end_name);
        	viewHolder.check = (TextView)convertView.findViewById(R.id.tv_item_ferry_ticket_check);
        	viewHolder.num = (TextView)convertView.findViewById(R.id.tv_item_ferry_ticket_num);
        	
        	convertView.setTag(viewHolder);
        }else{
        	viewHolder = (ViewHolder)convertView.getTag();
        }
        final FerryTicketInfo bti = datas.get(position);
        
        // Both branches are needed because a recycled row may still show the title state of the
        // item it held before.
        if (StringUtil.isShow(bti.getLineName())){
        	viewHolder.titleLayout.setVisibility(View.VISIBLE);
        	viewHolder.lineName.setText(bti.getLineName());
        }else{
        	viewHolder.titleLayout.setVisibility(View.GONE);
        }
        viewHolder.start.setText(bti.getStartName());
    	viewHolder.end.setText(bti.getEndName());
    	// Renders the remaining count, e.g. 3 becomes "余3张".
    	viewHolder.num.setText("余"+bti.getTicketCount()+"张");
    	
    	// The line id is read back from the tag at click time and parsed to an Integer, so it must
    	// be a decimal string, e.g. "12" is sent as 12.
    	viewHolder.check.setTag(bti.getLineId());
    	viewHolder.check.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, FerryTicketQrcodeActivity.class);
				intent.putExtra("ferryLineId", Integer.valueOf(v.getTag().toString()));
				mContext.startActivity(intent);
			}
		});
        return convertView;
	}
	
	static class ViewHolder {
		View titleLayout;
		TextView lineName;
		TextView start;
		TextView end;
		TextView check;
		TextView num;
	}

}
