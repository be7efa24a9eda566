/*
 * Fills the hooks of CountOrderActivity for ferry tickets. infoParams and orderParams add the
 * method name and ferry line id to the maps passed in, and the order map also carries the ticket
 * count held in mCount. showInfo parses the detail reply into the shared name, info and price
 * views and stores the price in mPrice. initParam reads the line id from the intent.
 */
package com.milevio.bus.activity.ferry;

import com.milevio.bus.activity.ferry.entity.FerryLineInfo;
import com.milevio.bus.activity.ferry.parse.FerryLineInfoResponse;
import com.milevio.bus.activity.order.CountOrderActivity;

import java.util.Map;

/**
 * 摆渡车预订：线路、张数、合计
 */
public class OrderFerryLineActivity extends CountOrderActivity {

	private int mFerryLineId;

	@Override
	protected Map<String, Object> infoParams(Map<String, Object> params) {
		params.put("sysMethod", "api.app.ferry.line.findFerryLineInfo");
		params.put("ferryLineId", mFerryLineId);
		return params;
	}

	@Override
	protected Map<String, Object> orderParams(Map<String, Object> params) {
		params.put("sysMethod", "api.app.ferry.addFerryOrder");
		params.put("ferryLineId", mFerryLineId);
		params.put("ticketCount", mCount);
		return params;
	}

	@Override
	protected void showInfo(String resultJson) throws Exception {
		FerryLineInfoResponse res = new FerryLineInfoResponse();
		res.parseResponse(resultJson);
		FerryLineInfo line = res.getFerryLine();
		mPrice = line.getPrice();
		mNameTv.setText(line.getLineName());
		mInfoTv.setText(line.getStartName() + " → " + line.getEndName() + "\n下一班：" + line.getNextDepTime());
		mPriceTv.setText("票价：￥" + mPrice);
	}

	@Override
	public void initParam() {
		mFerryLineId = getIntent().getIntExtra("ferryLineId", 0);
	}

	@Override
	public void initValue() {
		mTitleMuddleText.setText("预订车票");
		mSubmitTv.setText("立即预订");
		mPageExplain = "OrderFerryLineActivity";
	}
}
