/*
 * Immutable month title holder; CalendarPickerView passes a label formatted as "yyyy年M月".
 */
package com.milevio.bus.view;

/** 月历的一个月 (标题) */
public class MonthDescriptor {
	private final String label;

	public MonthDescriptor(String label) {
		this.label = label;
	}

	public String getLabel() {
		return label;
	}
}
