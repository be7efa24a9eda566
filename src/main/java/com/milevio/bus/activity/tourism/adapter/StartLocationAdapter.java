/*
 * Supplies the rows of a departure-location list, each showing a site name, and highlights at most
 * one chosen row with a visible check image, another background and red text. AddAll hands in the
 * list and setSelectedPosition records the choice; neither calls notifyDataSetChanged, so the
 * caller must refresh the list to show a change. Until a choice is made, every row is drawn
 * unselected.
 */
package com.milevio.bus.activity.tourism.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.milevio.bus.R;
import com.milevio.bus.activity.tourism.entity.TourismStartLocation;

import java.util.List;

/**
 * 出发地点适配器
 *
 */
public class StartLocationAdapter extends BaseAdapter {
	List<TourismStartLocation> location;
	// 0 表示没有选中项
	int selectedPosition = 0;
	Context context;

	public StartLocationAdapter(Context context) {
		this.context = context;
	}

	/**
	 * 记录点击的位置
	 * 
	 * @param position
	 */
	public void setSelectedPosition(int position) {
		// Stores position plus one so that zero keeps meaning "nothing selected": clicking row 0
		// stores 1, and getView then matches row 1 - 1 = 0.
		this.selectedPosition = position + 1;
	}

	public void AddAll(List<TourismStartLocation> location) {
		this.location = location;
	}

	@Override
	public int getCount() {
		// location stays null until AddAll is called with a list, so size() throws if the list
		// view asks for a count first.
		return location.size();
	}

	@Override
	public Object getItem(int position) {
		return location.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Each row is inflated once and its two views are cached in a ViewHolder tag, so recycled
		// rows skip findViewById.
		if (null == convertView) {
			convertView = View.inflate(context, R.layout.item_startlocation,
					null);
			ViewHolder holder = new ViewHolder();
			holder.i_duigou = (ImageView) convertView
					.findViewById(R.id.i_item_startlocation_duigou);
			holder.t_place = (TextView) convertView
					.findViewById(R.id.i_item_startlocation_place);
			convertView.setTag(holder);
		}
		ViewHolder holder = (ViewHolder) convertView.getTag();
		// 选中位置保存为点击位置+1，大于 0 时 this.selectedPosition-1 即为选中项
		if (this.selectedPosition > 0) {
			if (this.selectedPosition - 1 == position) {
				holder.i_duigou.setVisibility(View.VISIBLE);
				holder.t_place.setBackgroundResource(R.drawable.juxing2);
				holder.t_place.setTextColor(context.getResources().getColor(
						R.color.redkuang));
			} else {
				// Recycled row views may still carry the highlighted look from another position,
				// so the unselected styling is set explicitly in every branch.
				holder.i_duigou.setVisibility(View.GONE);
				holder.t_place.setBackgroundResource(R.drawable.iocn_huimiaobian);
				holder.t_place.setTextColor(context.getResources().getColor(
						R.color.blackkuang));
			}
		} else {
			holder.i_duigou.setVisibility(View.GONE);
			holder.t_place.setBackgroundResource(R.drawable.iocn_huimiaobian);
			holder.t_place.setTextColor(context.getResources().getColor(
					R.color.blackkuang));
		}

		holder.t_place.setText(location.get(position).getSiteName());
		return convertView;
	}

	class ViewHolder {
		// 是否选中
		ImageView i_duigou;
		// 地点
		TextView t_place;
	}

}
