// Stand-in for the Umeng share SDK's BaseShareContent: what a platform would share.
package com.umeng.socialize.media;

public class BaseShareContent {

	public void setTitle(String title) {
	}

	public void setShareContent(String content) {
	}

	public void setShareImage(UMImage image) {
	}

	public void setTargetUrl(String url) {
	}
}
