/*
 * Feeds a list view with bus ticket rows built from a list of BaseTicketInfo, using the same
 * recycle-and-tag ViewHolder pattern as the ferry list. Each row shows the trimmed route title
 * when there is one, the boarding and alighting stops, and a departure line with the trip length.
 * Its check button opens one of two screens depending on the ticket's business type: a tour ticket
 * list keyed by turnId, or a QR code screen keyed by ticketId. setDates only swaps the list, so a
 * refresh call must follow it.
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
import com.milevio.bus.activity.ticket.TicketQrcodeActivity;
import com.milevio.bus.activity.ticket.TicketTourActivity;
import com.milevio.bus.activity.ticket.entity.BaseTicketInfo;
import com.milevio.bus.common.utils.StringUtil;

import java.util.List;

public class TicketsAdapter extends BaseAdapter {

	private Context mContext;
	private List<BaseTicketInfo> datas;
	/**
	 * Reassigned on each getView call, so it holds no row state of its own.
	 */
	private ViewHolder viewHolder;// 复用的视图
	
	public TicketsAdapter(Context context,List<BaseTicketInfo> datas){
		this.mContext = context;
		this.datas = datas;
	}
	public void setDates(List<BaseTicketInfo> datas) {
		this.datas = datas;
	}
	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		// Yields null rather than throwing once the position reaches the list size.
		return position < datas.size() ? datas.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("unchecked")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		viewHolder = null;

        if (convertView == null) {// 如果视图为空则则表示没有缓存中找到
        	convertView = LayoutInflater.from(mContext).inflate(R.layout.item_ticket, null);
        	viewHolder = new ViewHolder();
        	
        	viewHolder.titleLayout = convertView.findViewById(R.id.rl_item_ticket_title);
        	viewHolder.lineName = (TextView)convertView.findViewById(R.id.tv_item_ticket_title);
        	viewHolder.start = (TextView)convertView.findViewById(R.id.tv_item_ticket_start_name);
        	viewHolder.end = (TextView)convertView.findViewById(R.id.tv_item_ticket_end_name);
        	viewHolder.check = (TextView)convertView.findViewById(R.id.tv_item_ticket_check);
        	viewHolder.time = (TextView)convertView.findViewById(R.id.tv_item_ticket_time);
        	
        	convertView.setTag(viewHolder);
        }else{
        	viewHolder = (ViewHolder)convertView.getTag();
        }
        final BaseTicketInfo bti = datas.get(position);
        
        // The else branch matters for recycled rows, which may still have the title visible from
        // an earlier item.
        if (StringUtil.isShow(bti.getLineName())){
        	viewHolder.titleLayout.setVisibility(View.VISIBLE);
        	viewHolder.lineName.setText(bti.getLineName().trim());
        }else{
        	viewHolder.titleLayout.setVisibility(View.GONE);
        }
        viewHolder.start.setText(bti.getOnSiteName());
    	viewHolder.end.setText(bti.getOffSiteName());
    	// For startTime "08:30" and timeLong 45 this reads "发车时间：08:30 约45分钟".
    	viewHolder.time.setText("发车时间："+bti.getStartTime()+" 约"+bti.getTimeLong()+"分钟");
    	viewHolder.check.setText("验 票");
    	final String ticketId = bti.getTicketId();
    	// A fresh listener replaces the old one on every bind and captures this item, so a
    	// recycled row never opens the previous item's ticket.
    	viewHolder.check.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 业务类型 3 为旅游票
				if (3 != bti.getBizType()){
					Intent intent = new Intent(mContext, TicketQrcodeActivity.class);
					intent.putExtra("ticketId", ticketId);
					mContext.startActivity(intent);
				}else{
					Intent tourTickets = new Intent(mContext, TicketTourActivity.class);
					tourTickets.putExtra("turnId",bti.getTurnId());
					mContext.startActivity(tourTickets);
				}
				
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
		TextView time;
	}

}
