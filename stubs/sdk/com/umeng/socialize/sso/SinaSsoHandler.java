// Stand-in for the Umeng share SDK's SinaSsoHandler (Weibo sign-in): does nothing.
package com.umeng.socialize.sso;

import android.content.Context;

public class SinaSsoHandler {

	public SinaSsoHandler(Context context) {
	}

	public void addToSocialSDK() {
	}
}
