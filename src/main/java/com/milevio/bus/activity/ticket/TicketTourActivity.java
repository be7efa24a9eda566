/*
 * Shows one tour ticket. onCreate sets the ticket layout, shows a loading layout and sends a GET
 * request for the ticket of the passed turnId. The reply arrives in onCallBackFromThread with its
 * request code. If resolveErrorCode accepts it, the body is parsed into a TourismTicketInfo and
 * the text views and a 200 dp QR code of the ticket marker are filled; otherwise showNodataLayout
 * is called with a not-found message.
 */
package com.milevio.bus.activity.ticket;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.milevio.bus.R;
import com.milevio.bus.activity.BaseActivity;
import com.milevio.bus.activity.ticket.entity.TourismTicketInfo;
import com.milevio.bus.activity.ticket.parse.TourTicketDetailResponse;
import com.milevio.bus.common.utils.DateUtil;
import com.milevio.bus.common.utils.DensityUtil;
import com.milevio.bus.common.utils.QrCodeUtil;
import com.milevio.bus.common.utils.SystemUtil;

import java.util.Date;
import java.util.Map;

/** 旅游票详情及二维码 **/
public class TicketTourActivity extends BaseActivity {

	/**
	 * Tags this screen's only request so onCallBackFromThread can tell its reply apart.
	 */
	private static final int REQUEST_CODE_TOUR_TICKET_INFO = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ticket_info);
		initProcedure();
		showLoadingLayout();
		Map<String, Object> params = SystemUtil.getBaseMapByVerson("4.0");
		params.put("sysMethod", "api.app.ticket.tourTicketInfo");
		// An empty session id is sent when none is stored.
		params.put("sysSid", sp.getString("sessionId", ""));
		// turnId falls back to 0 when the intent carries no extra.
		params.put("turnId", getIntent().getIntExtra("turnId", 0));
		startHttpRequst("GET", "https://api.bus.example/router?", params, REQUEST_CODE_TOUR_TICKET_INFO);
	}

	@Override
	public void initParam() {
	}

	@Override
	public void initView() {
	}

	@Override
	public void initListener() {
		mBack.setOnClickListener(this);
	}

	@Override
	public void initAdapter() {
	}

	@Override
	public void initValue() {
		mTitleMuddleText.setText("车票详情");
	}

	@Override
	public void onCallBackFromThread(String result, int requestcode) {
		switch (requestcode) {
		case REQUEST_CODE_TOUR_TICKET_INFO:
			try {
				// The reply is parsed only when resolveErrorCode returns true; an exception
				// anywhere below is only printed.
				if (resolveErrorCode(result)) {
					TourTicketDetailResponse res = new TourTicketDetailResponse();
					res.parseResponse(result);
					TourismTicketInfo ticket = res.getResults();
					// Loading is closed before the views are filled, so a parse failure above
					// leaves closeLoadingLayout uncalled. Below, startDate is passed to new Date
					// as epoch milliseconds and formatted yyyy-MM-dd, and an isChecked of 1 shows
					// as checked while any other value shows as unchecked.
					closeLoadingLayout();
					((TextView) findViewById(R.id.tv_ticket_title)).setText(ticket.getTourismName());
					((TextView) findViewById(R.id.tv_ticket_start)).setText("出发地：" + ticket.getStartAddress() + " "
							+ ticket.getStartAddressDesc());
					((TextView) findViewById(R.id.tv_ticket_end)).setText("目的地：" + ticket.getEndAddress());
					((TextView) findViewById(R.id.tv_ticket_time)).setText("出发时间："
							+ DateUtil.Date2Char(new Date(ticket.getStartDate()), "yyyy-MM-dd") + " " + ticket.getStartTime());
					((TextView) findViewById(R.id.tv_ticket_info)).setText(ticket.getTicketCount() + "张    "
							+ (ticket.getIsChecked() == 1 ? "已验票" : "未验票"));
					((ImageView) findViewById(R.id.iv_ticket_qrcode)).setImageBitmap(QrCodeUtil.createQrBitmap(
							ticket.getTicketMarker(), DensityUtil.dip2px(this, 200)));
				} else {
					showNodataLayout("没有找到车票");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
	}
}
