/*
 * Title-only page that sets its title to the settings caption.
 */
package com.milevio.bus.activity.about;

import com.milevio.bus.activity.TitleOnlyActivity;

public class SetActivity extends TitleOnlyActivity {

	@Override
	public void initValue() {
		mTitleMuddleText.setText("更多设置");
	}
}
