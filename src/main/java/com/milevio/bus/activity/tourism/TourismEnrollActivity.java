/*
 * Supplies the tour-specific parts of CountOrderActivity's count-and-order flow. The info request
 * and the enrol request both carry the tourismId read in initParam, and the enrol request also
 * sends mCount. showInfo parses the info reply, sets price and places left, and shows them. When
 * no places are left, it sets the count to 0 and labels the submit button as full.
 */
package com.milevio.bus.activity.tourism;

import com.milevio.bus.activity.line.parse.TourLineInfoResponse;
import com.milevio.bus.activity.order.CountOrderActivity;
import com.milevio.bus.activity.tourism.entity.TourLineEntiy;

import java.util.Map;

/**
 * 旅游报名：专线、人数（不超过剩余名额）、合计
 */
public class TourismEnrollActivity extends CountOrderActivity {

	private String mTourismId;

	@Override
	protected Map<String, Object> infoParams(Map<String, Object> params) {
		params.put("sysMethod", "api.app.bus.tourismLineInfo");
		params.put("tourismId", mTourismId);
		return params;
	}

	@Override
	protected Map<String, Object> orderParams(Map<String, Object> params) {
		params.put("sysMethod", "api.app.bus.enrollTourism");
		params.put("tourismId", mTourismId);
		params.put("enrollCount", mCount);
		return params;
	}

	@Override
	protected void showInfo(String resultJson) throws Exception {
		TourLineInfoResponse res = new TourLineInfoResponse();
		res.parseResponse(resultJson);
		TourLineEntiy tour = res.getResult();
		mPrice = tour.getPrePrice();
		// For example, maxMember 30 with 28 enrolled leaves 2; 30 or more enrolled gives 0 or
		// less.
		mLeft = tour.getMaxMember() - tour.getEnRollOffsetNum();
		mNameTv.setText(tour.getTourismName());
		mInfoTv.setText(tour.getStartAddress() + " → " + tour.getEndAddress() + "\n出发：" + tour.getStartTimeStr()
				+ "\n返程：" + tour.getBackTimeStr());
		mPriceTv.setText("人均：￥" + mPrice + "    剩余名额：" + mLeft);
		if (mLeft < 1) {
			mCount = 0;
			mSubmitTv.setText("已报满");
		}
	}

	@Override
	public void initParam() {
		mTourismId = getIntent().getStringExtra("tourismId");
	}

	@Override
	public void initValue() {
		mTitleMuddleText.setText("报名");
		mSubmitTv.setText("立即报名");
		mPageExplain = "TourismEnrollActivity";
	}
}
