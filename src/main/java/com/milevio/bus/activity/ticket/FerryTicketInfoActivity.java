/*
 * Shows one ferry ticket, identified by the ferryLineId extra of the launching Intent. onCreate
 * requests the details; the callback sets the title and remaining count, then hands the ticket to
 * showTicket. FerryTicketQrcodeActivity overrides showTicket: here it fills the stop, time and
 * check views, while the subclass draws a QR code instead. The check view opens that subclass with
 * the same ferryLineId.
 */
package com.milevio.bus.activity.ticket;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.milevio.bus.R;
import com.milevio.bus.activity.BaseActivity;
import com.milevio.bus.activity.ticket.entity.FerryTicketInfo;
import com.milevio.bus.activity.ticket.parse.FerryTicketInfoResponse;
import com.milevio.bus.common.utils.SystemUtil;

import java.util.Map;

/** 摆渡车票详情；子类 FerryTicketQrcodeActivity 显示其二维码 **/
public class FerryTicketInfoActivity extends BaseActivity {

	private static final int REQUEST_CODE_FERRY_TICKET_INFO = 1;
	/**
	 * Taken from the "ferryLineId" extra, 0 when absent. onCreate reads it, so initParam must have
	 * run before the request is built.
	 */
	private int ferryLineId;
	/**
	 * Protected so the QR subclass, which inherits onCreate and therefore this layout, can reach
	 * the same views.
	 */
	protected TextView mTitle, mStart, mEnd, mTime, mInfo;
	protected ImageView mQrcode;
	private View mCheck;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ticket_info);
		initProcedure();
		showLoadingLayout();
		Map<String, Object> params = SystemUtil.getBaseMapByVerson("4.0");
		params.put("sysMethod", "api.app.ferry.ticket.ferryTicketInfo");
		params.put("sysSid", sp.getString("sessionId", ""));
		// Sent as an int; a missing extra sends 0.
		params.put("ferryLineId", ferryLineId);
		startHttpRequst("GET", "https://api.bus.example/router?", params, REQUEST_CODE_FERRY_TICKET_INFO);
	}

	@Override
	public void initParam() {
		ferryLineId = getIntent().getIntExtra("ferryLineId", 0);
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
		case REQUEST_CODE_FERRY_TICKET_INFO:
			try {
				if (resolveErrorCode(result)) {
					FerryTicketInfoResponse res = new FerryTicketInfoResponse();
					res.parseResponse(result);
					FerryTicketInfo ticket = res.getResult();
					closeLoadingLayout();
					mTitle.setText(ticket.getLineName());
					// Example: a ticketCount of 3 shows "余3张".
					mInfo.setText("余" + ticket.getTicketCount() + "张");
					showTicket(ticket);
				} else {
					// Any error reply shows the no-ticket layout, with no reload option.
					showNodataLayout("没有找到车票");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
	}

	protected void showTicket(FerryTicketInfo ticket) {
		mStart.setText("上车：" + ticket.getStartName());
		mEnd.setText("下车：" + ticket.getEndName());
		mTime.setText("上午：" + ticket.getMorningTime() + " " + ticket.getMorningDeparture() + "\n下午："
				+ ticket.getEveningTime() + " " + ticket.getEveningDeparture());
		// The check view is made visible only here, after details load; the QR subclass overrides
		// this method and so never shows it.
		mCheck.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_ticket_check:
			Intent intent = new Intent(this, FerryTicketQrcodeActivity.class);
			intent.putExtra("ferryLineId", ferryLineId);
			startActivity(intent);
			break;
		default:
			super.onClick(v);
			break;
		}
	}
}
