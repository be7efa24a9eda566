/*
 * Serializable holder for one promotion item's picture string; FocusResponse parses lists of
 * these.
 */
package com.milevio.bus.entity;

import java.io.Serializable;

/**
 * 活动专区的活动
 */
public class FocusEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private String focusPic;// 活动图片

	public String getFocusPic() {
		return focusPic;
	}

	public void setFocusPic(String focusPic) {
		this.focusPic = focusPic;
	}

}
