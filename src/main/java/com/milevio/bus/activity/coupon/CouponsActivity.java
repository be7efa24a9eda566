/*
 * Title-only page that sets its title to the coupon caption.
 */
package com.milevio.bus.activity.coupon;

import com.milevio.bus.activity.TitleOnlyActivity;

public class CouponsActivity extends TitleOnlyActivity {

	@Override
	public void initValue() {
		mTitleMuddleText.setText("优惠券");
	}
}
