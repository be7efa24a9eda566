/*
 * Fills a ListView with activity-zone rows, each a rounded picture sized to half the usable screen
 * width. getView shows a placeholder and tags the image view with the URL plus the position. It
 * then asks ImageCacheUtils for the bitmap and shows it at once if one comes back. The handler
 * given to ImageCacheUtils accepts what = 0 messages carrying a tag and a bitmap, and sets the
 * bitmap on whichever view in the list still has that tag.
 */
package com.milevio.bus.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.milevio.bus.R;
import com.milevio.bus.common.utils.DensityUtil;
import com.milevio.bus.common.utils.ImageCacheUtils;
import com.milevio.bus.common.utils.SystemUtil;
import com.milevio.bus.common.utils.TourRoundImageView;
import com.milevio.bus.entity.FocusEntity;

import java.util.List;

public class ActivityZoneAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater inflater;
	private List<FocusEntity> mFocus;
	private ImageCacheUtils cacheUtils;
	private ListView mListView;
	private int screenWidth;
	private Bitmap mainPic;
	/**
	 * Handler(Callback) binds to the looper of the thread that builds the adapter, so the adapter
	 * must be constructed on the main thread for handleMessage to touch views.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {
		private Bundle data;
		private String tag;
		private Bitmap bm;
		private ImageView mImageView;

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				data = msg.getData();
				tag = data.getString("tag");
				bm = data.getParcelable("bitmap");
				// The view is found by tag instead of by a stored reference. If the row has been
				// recycled for another position, its tag has changed, so the lookup misses and the
				// late bitmap is dropped.
				mImageView = (ImageView )mListView.findViewWithTag(tag);
					if(mImageView != null){
						mImageView.setImageBitmap(bm);
					}
				break;
			default:
				break;
			}
			// Returning false also passes the message to the Handler's own handleMessage, which is
			// not overridden here and does nothing.
			return false;
		}
	});

	public ActivityZoneAdapter(Context context, List<FocusEntity> focus,
			ListView mListView) {
		this.mContext = context;
		this.mFocus = focus;
		this.mListView = mListView;
		cacheUtils = new ImageCacheUtils(mContext, mHandler);
		screenWidth =  SystemUtil.getScreenWidth(mContext);
	}

	/**
	 * 清空内存
	 */
	public void clearMemoryCache(){
		cacheUtils.clearCache();
	}
	
	/**
	 * Replaces the list without notifying, so the caller must call notifyDataSetChanged.
	 */
	public void setDates(List<FocusEntity> focus) {
		this.mFocus = focus;
	}

	@Override
	public int getCount() {
		return mFocus.size();
	}

	@Override
	public Object getItem(int position) {
		return mFocus.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			inflater = LayoutInflater.from(mContext);
			convertView = inflater.inflate(R.layout.item_activity_zone, null);
			viewHolder = new ViewHolder();

			viewHolder.main_pic = (TourRoundImageView) convertView
					.findViewById(R.id.triv_activity_zone);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// Only the first row gets top padding, so the list starts 10 dp from the top and
		// consecutive rows are still separated by one 10 dp bottom padding.
		if(position == 0){
			convertView.setPadding(DensityUtil.dip2px(mContext, 10),
					DensityUtil.dip2px(mContext, 10), DensityUtil.dip2px(mContext, 10), DensityUtil.dip2px(mContext, 10));
		}else{
			convertView.setPadding(DensityUtil.dip2px(mContext, 10),
					0, DensityUtil.dip2px(mContext, 10), DensityUtil.dip2px(mContext, 10));
		}
		
		RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) viewHolder.main_pic.getLayoutParams();
		// Integer division; for example, a screenWidth of 1080 with dip2px(mContext, 20) returning
		// 60 gives (1080 - 60) / 2 = 510.
		int picHeight = (screenWidth - DensityUtil.dip2px(mContext, 20))/2;
		param.height = picHeight;
		viewHolder.main_pic.setLayoutParams(param);
		
		FocusEntity focusInfo = mFocus.get(position);
		try {
			// The placeholder is set first, so a recycled view never shows the previous row's
			// picture while the new one loads.
			viewHolder.main_pic.setImageResource(R.drawable.focus_logo);
			String main_pic_url = focusInfo.getFocusPic();
			// A null URL becomes empty, so the tag and cache key for row 3 are "3" rather than
			// "null3".
			if (main_pic_url == null) {
				main_pic_url = "";
			}
			// Adding the position keeps tags distinct when two rows share a URL, letting the
			// handler reach exactly one row.
			viewHolder.main_pic.setTag(main_pic_url + position);
			mainPic = cacheUtils.getBitmapFromUrl(main_pic_url, main_pic_url
					+ position);

			if (mainPic != null) {
				viewHolder.main_pic.setImageBitmap(mainPic);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	class ViewHolder {
		public TourRoundImageView main_pic;
	}

}
