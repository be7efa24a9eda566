/*
 * Title-only screen that sets the invite-gift page title and nothing else.
 */
package com.milevio.bus.activity.shared;

import com.milevio.bus.activity.TitleOnlyActivity;

public class SharedGiftActivity extends TitleOnlyActivity {

	@Override
	public void initValue() {
		mTitleMuddleText.setText("邀请有礼");
	}
}
