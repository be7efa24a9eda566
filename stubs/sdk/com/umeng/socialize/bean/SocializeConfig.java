// Stand-in for the Umeng share SDK's SocializeConfig: the settings change nothing here.
package com.umeng.socialize.bean;

public class SocializeConfig {

	public void setDefaultShareLocation(boolean defaultShareLocation) {
	}
}
