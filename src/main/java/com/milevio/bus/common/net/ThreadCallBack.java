package com.milevio.bus.common.net;

import java.io.Serializable;

/**
 * 线程回调
 */
public interface ThreadCallBack extends Serializable{

    /**
     * 线程回调
     */
	public void onCallbackFromThread(String res);
	
	/**
	 * Overload that carries the request code given with the request; every implementer must provide both callback methods.
	 */
	public void onCallBackFromThread(String res, int requestCode);
}
