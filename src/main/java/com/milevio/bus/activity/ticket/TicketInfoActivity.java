/*
 * Shows one bus ticket's details, found either by a ticketId extra or by lineId plus depId. The
 * callback keeps the parsed ticket in mTicket, sets the title and departure time, then calls the
 * protected showTicket, which fills the stop, price and check views. Tapping the check view opens
 * TicketQrcodeActivity with mTicket's id.
 */
package com.milevio.bus.activity.ticket;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.milevio.bus.R;
import com.milevio.bus.activity.BaseActivity;
import com.milevio.bus.activity.ticket.entity.BaseTicketInfo;
import com.milevio.bus.activity.ticket.parse.TicketDetailResponse;
import com.milevio.bus.common.utils.DateUtil;
import com.milevio.bus.common.utils.SystemUtil;

import java.util.Date;
import java.util.Map;

/** 班车票详情；子类 TicketQrcodeActivity 显示其二维码 **/
public class TicketInfoActivity extends BaseActivity {

	private static final int REQUEST_CODE_TICKET_INFO = 1;
	protected TextView mTitle, mStart, mEnd, mTime, mInfo;
	protected ImageView mQrcode;
	private View mCheck;
	/**
	 * Set only by a successful reply; showTicket makes the check view that reads it visible only
	 * after that.
	 */
	private BaseTicketInfo mTicket;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ticket_info);
		initProcedure();
		showLoadingLayout();
		findTicket();
	}

	/** ticketId，或 lineId+depId **/
	private void findTicket() {
		Map<String, Object> params = SystemUtil.getBaseMapByVerson("4.0");
		params.put("sysMethod", "api.app.ticket.ticketInfo");
		params.put("sysSid", sp.getString("sessionId", ""));
		String ticketId = getIntent().getStringExtra("ticketId");
		// ticketId wins. The line and departure pair is sent only when ticketId is absent, with 0
		// for any missing int extra.
		if (ticketId != null) {
			params.put("ticketId", ticketId);
		} else {
			params.put("lineId", getIntent().getIntExtra("lineId", 0));
			params.put("depId", getIntent().getIntExtra("depId", 0));
		}
		startHttpRequst("GET", "https://api.bus.example/router?", params, REQUEST_CODE_TICKET_INFO);
	}

	@Override
	public void initParam() {
	}

	@Override
	public void initView() {
		mTitle = (TextView) findViewById(R.id.tv_ticket_title);
		mStart = (TextView) findViewById(R.id.tv_ticket_start);
		mEnd = (TextView) findViewById(R.id.tv_ticket_end);
		mTime = (TextView) findViewById(R.id.tv_ticket_time);
		mInfo = (TextView) findViewById(R.id.tv_ticket_info);
		mQrcode = (ImageView) findViewById(R.id.iv_ticket_qrcode);
		mCheck = findViewById(R.id.tv_ticket_check);
	}

	@Override
	public void initListener() {
		mBack.setOnClickListener(this);
		mCheck.setOnClickListener(this);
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
		case REQUEST_CODE_TICKET_INFO:
			try {
				if (resolveErrorCode(result)) {
					TicketDetailResponse res = new TicketDetailResponse();
					res.parseResponse(result);
					mTicket = res.getResults();
					closeLoadingLayout();
					mTitle.setText(mTicket.getLineName());
					// startDate is read as epoch milliseconds and formatted as a date only;
					// startTime supplies the time of day.
					mTime.setText("发车时间：" + DateUtil.Date2Char(new Date(mTicket.getStartDate()), "yyyy-MM-dd") + " "
							+ mTicket.getStartTime());
					showTicket(mTicket);
				} else {
					showNodataLayout("没有找到车票");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
	}

	protected void showTicket(BaseTicketInfo ticket) {
		mStart.setText("上车：" + ticket.getOnSiteName());
		mEnd.setText("下车：" + ticket.getOffSiteName());
		// An isChecked of 1 shows as checked; any other value shows as not checked.
		mInfo.setText("票价：￥" + ticket.getPrice() + "    " + (ticket.getIsChecked() == 1 ? "已验票" : "未验票"));
		mCheck.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_ticket_check:
			Intent intent = new Intent(this, TicketQrcodeActivity.class);
			// Passes mTicket's id, whichever way this screen was opened.
			intent.putExtra("ticketId", mTicket.getTicketId());
			startActivity(intent);
			break;
		default:
			super.onClick(v);
			break;
		}
	}
}
