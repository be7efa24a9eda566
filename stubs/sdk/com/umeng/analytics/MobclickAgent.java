// Stand-in for the Umeng analytics SDK's MobclickAgent (an analytics service): does nothing.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

	public static void onPause(Context context) {
	}
}
