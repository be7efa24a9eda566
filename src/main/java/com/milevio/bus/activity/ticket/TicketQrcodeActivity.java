/*
 * Shows a shuttle ticket as a scannable code: the inherited ticket screen passes each loaded
 * ticket to showTicket, which draws its marker into mQrcode.
 */
package com.milevio.bus.activity.ticket;

import com.milevio.bus.activity.ticket.entity.BaseTicketInfo;
import com.milevio.bus.common.utils.DensityUtil;
import com.milevio.bus.common.utils.QrCodeUtil;

/** 班车票二维码：ticketMarker **/
public class TicketQrcodeActivity extends TicketInfoActivity {

	@Override
	public void initValue() {
		mTitleMuddleText.setText("验票");
	}

	@Override
	protected void showTicket(BaseTicketInfo ticket) {
		// The code is a square of 200 dp converted to pixels; a null bitmap from a failed encode
		// leaves the view empty.
		mQrcode.setImageBitmap(QrCodeUtil.createQrBitmap(ticket.getTicketMarker(), DensityUtil.dip2px(this, 200)));
	}
}
