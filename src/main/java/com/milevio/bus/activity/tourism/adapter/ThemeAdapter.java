/*
 * Supplies the rows of a theme list, each showing a topic name. A row gets the title_bg text
 * colour when its position is in the list passed to blueTheme, and toast_title_tc otherwise.
 * setThemes must supply a non-null list before the list view asks for a count. A null or empty
 * blueTheme list leaves every row in the default colour.
 */
package com.milevio.bus.activity.tourism.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.milevio.bus.R;
import com.milevio.bus.activity.tourism.entity.TourTypeInfo;

import java.util.List;

public class ThemeAdapter extends BaseAdapter {
	public Context context;
	public List<TourTypeInfo> mListThemes;
	public int black = 0;
	List<Integer> blue;

	public ThemeAdapter(Context context) {
		super();
		this.context = context;
	}

	public void blueTheme(List<Integer> blue) {
		this.blue = blue;
	}

	public void setThemes(List<TourTypeInfo> mListThemes) {
		this.mListThemes = mListThemes;
	}

	@Override
	public int getCount() {
		return mListThemes.size();
	}

	@Override
	public Object getItem(int position) {
		return mListThemes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (null == convertView) {
			convertView = View.inflate(context, R.layout.item_second_theme,
					null);
			ViewHolder holder = new ViewHolder();
			holder.mTheme = (TextView) convertView
					.findViewById(R.id.t_item_theme);
			convertView.setTag(holder);
		}
		ViewHolder holder = (ViewHolder) convertView.getTag();
		holder.mTheme.setText(mListThemes.get(position).getTopicName());
		if (null != blue && blue.size() != 0) {
			// The int position is autoboxed and compared by value, so blue = [0, 2] colours rows 0
			// and 2.
			if (blue.contains(position)) {
				System.out.println(blue.size() + "-------adapter");
				holder.mTheme.setTextColor(context.getResources().getColor(
						R.color.title_bg));
			} else {
				holder.mTheme.setTextColor(context.getResources().getColor(
						R.color.toast_title_tc));
			}
		} else {
			// The default colour is reset here as well, so a recycled view that was highlighted
			// does not keep its colour.
			holder.mTheme.setTextColor(context.getResources().getColor(
					R.color.toast_title_tc));
		}
		return convertView;
	}

	class ViewHolder {
		TextView mTheme;
	}
}
