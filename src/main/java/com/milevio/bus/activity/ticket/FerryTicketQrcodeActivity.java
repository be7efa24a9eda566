/*
 * Reuses the ferry ticket detail screen under another title. It replaces showTicket so that only
 * the ticket marker is drawn, as a QR bitmap sized 200dp in pixels.
 */
package com.milevio.bus.activity.ticket;

import com.milevio.bus.activity.ticket.entity.FerryTicketInfo;
import com.milevio.bus.common.utils.DensityUtil;
import com.milevio.bus.common.utils.QrCodeUtil;

/** 摆渡车票二维码：ticketMarker **/
public class FerryTicketQrcodeActivity extends FerryTicketInfoActivity {

	@Override
	public void initValue() {
		mTitleMuddleText.setText("验票");
	}

	@Override
	protected void showTicket(FerryTicketInfo ticket) {
		mQrcode.setImageBitmap(QrCodeUtil.createQrBitmap(ticket.getTicketMarker(), DensityUtil.dip2px(this, 200)));
	}
}
