/*
 * Static helpers that convert between Date objects, formatted strings and millisecond timestamps,
 * count minutes or days between two strings, list weekdays in a range and shorten a time string
 * for display. Each call builds its own SimpleDateFormat, so no formatter is shared between
 * threads. Most methods print parse errors and return a fallback of null or 0. TimeStamp2Date and
 * getDate(String) format in the fixed GMT+8 zone rather than the device zone.
 */
package com.milevio.bus.common.utils;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * 日期工具转换类
 */
public class DateUtil {

	/**
	 * 两个时间之间的工作日（不含周六、周日）
	 * 
	 * @param startDate
	 * @param endDate
	 * @return
	 */
	public static List<Date> dateDiff(Date startDate, Date endDate) {
		List<Date> workList = new ArrayList<Date>();

		Calendar cStart = Calendar.getInstance();
		cStart.setTime(startDate);
		Calendar cEnd = Calendar.getInstance();
		cEnd.setTime(endDate);

		// Start is inclusive and end exclusive, and each listed date keeps the start's time of
		// day. Starting on a Monday and ending the next Monday gives five dates, Monday to Friday.
		while (cStart.before(cEnd)) {
			// DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so after subtracting 1 the skipped
			// values 0 and 6 are Sunday and Saturday.
			int week = cStart.get(Calendar.DAY_OF_WEEK) - 1;
			if (week != 0 && week != 6)
				workList.add(cStart.getTime());
			cStart.add(Calendar.DATE, 1);
		}

		return workList;
	}

	/**
	 * 时间转成字符串
	 * 
	 * @param date
	 *            时间
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	public static String Date2Char(Date date , String format) {
		try {
			if (date != null) {
				SimpleDateFormat dateFormat = new SimpleDateFormat(format);
				return dateFormat.format(date);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 把字符串中转为日期对象
	 * 
	 * @param format
	 *            格式
	 * @param source
	 *            源字符串
	 * @return
	 */
	public static Date getDate(String format, String source) {
		Date date = null;
		SimpleDateFormat dateFormat = new SimpleDateFormat(format);
		try {
			if (StringUtil.isShow(source)) {
				date = dateFormat.parse(source);
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}

	/**
	 * 时间转换
	 * 
	 * @param timestampString
	 *            时间戳
	 * @param formats
	 *            要转换的时间格式
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	public static String TimeStamp2Date(String timestampString, String formats) {
		Long timestamp = null;
		// A value that StringUtil.isShow rejects falls back to the current time. A non-numeric
		// string makes parseLong throw NumberFormatException, which this method does not catch.
		if (!StringUtil.isShow(timestampString)) {
			timestamp = System.currentTimeMillis();
		} else {
			timestamp = Long.parseLong(timestampString);
		}
		SimpleDateFormat sdf = new SimpleDateFormat(formats);
		sdf.setTimeZone(TimeZone.getTimeZone("GMT+8"));
		return sdf.format(new java.util.Date(timestamp));
	}

	/**
	 * 时间差
	 * 
	 * @param timeNow
	 * @param timeOld
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	public static int GetTimeDifference(String timeNow, String timeOld) {
		int minite = 0;
		try {
			SimpleDateFormat sd = new SimpleDateFormat("yyyy/MM/dd HH:mm");
			Date d1 = sd.parse(timeNow);
			Date d2 = sd.parse(timeOld);
			long diff = d1.getTime() - d2.getTime();
			// Integer division truncates toward zero, so a 90-second gap gives 1 minute, and an
			// old time later than now gives a negative count. A parse failure leaves 0.
			minite = Integer.valueOf("" + diff / (1000 * 60));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return minite;
	}

	/**
	 * 时间转时间戳
	 * 
	 * @param date
	 * @param format
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	public static long Date2TimeStamp(String date, String format) {
		long timeStamp = 0;
		try {
			SimpleDateFormat sd = new SimpleDateFormat(format);
			Date d = sd.parse(date);
			timeStamp = d.getTime();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return timeStamp;
	}

	/**
	 * 时间差
	 * 
	 * @param timeNow
	 * @param timeOld
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	public static int GetDateDifference(String timeNow, String timeOld) {
		int day = 0;
		try {
			SimpleDateFormat sd = new SimpleDateFormat("yyyy年MM月dd日");
			Date d1 = sd.parse(timeNow);
			Date d2 = sd.parse(timeOld);
			long diff = d1.getTime() - d2.getTime();
			// Counts whole days, truncated. Both strings must match the yyyy年MM月dd日 pattern, or
			// the result stays 0.
			day = Integer.valueOf("" + diff / (24 * 60 * 60 * 1000));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return day;
	}

	/**
	 * 得到当前时间
	 * 
	 * @param formats
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	public static String getDate(String formats) {
		SimpleDateFormat sdf = new SimpleDateFormat(formats);
		sdf.setTimeZone(TimeZone.getTimeZone("GMT+8"));
		return sdf.format(new java.util.Date());
	}

	/**
	 * 时间格式转化
	 * 
	 * @param time
	 * @return String
	 */
	public static String transToShowFormat(String time) {
		try {
			if (StringUtil.isShow(time)) {
				String[] nowDataTime = getDate("yyyy-MM-dd HH:mm").split(" +");
				String[] dataTime = time.split(" +");
				String[] nowDatas = nowDataTime[0].split("-");
				String[] datas = dataTime[0].split("-");
				// Only a year not after the current one is shortened: the year and its dash are
				// cut. Then a date equal to today keeps just its time part, and one in the same
				// month number whose day is one less gets the 昨天 prefix.
				if (Integer.valueOf(datas[0]) <= Integer.valueOf(nowDatas[0])) {
					time = time.substring(time.indexOf("-") + 1);
					if (Integer.valueOf(datas[1]) == Integer
							.valueOf(nowDatas[1])) {
						if (Integer.valueOf(datas[2]) == Integer
								.valueOf(nowDatas[2])) {
							time = dataTime[1];
						} else if (Integer.valueOf(datas[2]) == Integer
								.valueOf(nowDatas[2]) - 1) {
							time = "昨天 " + dataTime[1];
						}
					}
				}
			}
		} catch (Exception e) {
		}
		// An exception, for example from a missing time part or a non-numeric field, returns time
		// as far as it had been changed.
		return time;
	}

}
