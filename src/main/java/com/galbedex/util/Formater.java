/*
 * Static helpers that turn Date values into fixed-pattern strings and parse such strings back.
 * They also format double or BigDecimal numbers with a set number of decimals. Each call builds
 * its own SimpleDateFormat or DecimalFormat, so no formatter is shared between calls. Dates use
 * the default locale and time zone, except in formatAsEnDate, which forces English month names.
 * For a null date, three of the formatters return a fixed placeholder string instead of
 * formatting.
 */
package com.galbedex.util;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Formater {
	public static String formatAsDateTime(Date d) {
		SimpleDateFormat simpledateformat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		return (simpledateformat.format(d));
	}

	/**
	 * SimpleDateFormat is lenient by default, so an out-of-range field such as month 13 rolls over
	 * instead of failing. Text that does not match the pattern throws ParseException.
	 */
	public static Date parseAsDateTime(String dateTime) throws ParseException {
		SimpleDateFormat simpledateformat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		return simpledateformat.parse(dateTime);
	}

	public static Date parseAsDate(String dateTime) throws ParseException {
		SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyy-MM-dd");
		return simpledateformat.parse(dateTime);
	}
	public static Date parseAsCnDate(String dateTime) throws ParseException {
		SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyy年MM月dd日");
		return simpledateformat.parse(dateTime);
	}
	/**
	 * 日期以日期+时间格式输出，例：yyyyMMddHHmm
	 */
	public static String formatAsNumb(Date d) {
		SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyyMMddHHmm");
		return (simpledateformat.format(d));
	}
	
	public static String formatAsCnDate(Date d){
		SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyy年MM月dd日");
		return (simpledateformat.format(d));
	}
	
	public  static  String formatAsEnDate(Date d)
	{
		// A null date yields a fixed placeholder. Otherwise the month is an abbreviated English
		// name followed by a two-digit day, a comma and the year, e.g. the third of March gives
		// "Mar 03," and then the year.
		String rst="";
		if (d==null)
			rst="01 01,1971";
		else
		{
			SimpleDateFormat simpledateformat = new SimpleDateFormat("MMM dd,yyyy",Locale.ENGLISH);
			rst=(simpledateformat.format(d));
		}
		return rst;
	}

	public static String formatAsDate(Date d) {
		String rst="";
		if (d==null)
			rst="1971-01-01";
		else
		{
			SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyy-MM-dd");
			rst=(simpledateformat.format(d));
		}
		return rst;
	}
	
	public static String formatAsDateyy_MM_dd(Date d) {
		String rst="";
		if (d==null)
			rst="71-01-01";
		else
		{
			SimpleDateFormat simpledateformat = new SimpleDateFormat("yy-MM-dd");
			rst=(simpledateformat.format(d));
		}
		return rst;
	}

	public static String formatAsTime(Date d) {
		SimpleDateFormat simpledateformat = new SimpleDateFormat("HH:mm:ss");
		return (simpledateformat.format(d));
	}

	public static String formatCurrency(double dbl) {
		// The leading comma groups the integer part by threes, and "0.000" forces exactly three
		// decimals with half-even rounding, e.g. 1234.5 gives "1,234.500" in a locale that uses
		// comma and dot.
		DecimalFormat df = new DecimalFormat(",##0.000");
		return df.format(dbl);
	}

	public static String formatCurrency2(double dbl) {
		DecimalFormat df = new DecimalFormat(",##0.00");
		return df.format(dbl);
	}

	public static String formatCurrency3(double dbl) {
		DecimalFormat df = new DecimalFormat(",##0.000");
		return df.format(dbl);
	}

	public static String formatCurrency3(BigDecimal dbl) {
		DecimalFormat df = new DecimalFormat(",##0.000");
		return df.format(dbl);
	}

	public static String formatCurrency4(double dbl) {
		DecimalFormat df = new DecimalFormat(",##0.0000");
		return df.format(dbl);
	}

	public static String formatCurrency4(BigDecimal bd) {
		DecimalFormat df = new DecimalFormat(",##0.0000");
		return df.format(bd);
	}

	public static String formatCurrency(BigDecimal bd) {
		// Unlike the double overload of the same name, this pattern has no grouping, so 1234.5
		// gives "1234.500".
		DecimalFormat df = new DecimalFormat("0.000");
		return df.format(bd);
	}

	public static String formatCurrency4L(BigDecimal bd) {
		DecimalFormat df = new DecimalFormat("0.0000");
		return df.format(bd);
	}

	public static String formatCurrency4L(double bd) {
		DecimalFormat df = new DecimalFormat("0.0000");
		return df.format(bd);
	}

	public static String formatCurrency2(BigDecimal bd) {
		DecimalFormat df = new DecimalFormat("0.00");
		return df.format(bd);
	}
	
	public static String formatCurrency1(BigDecimal bd) {
		DecimalFormat df = new DecimalFormat("0.0");
		return df.format(bd);
	}

	public static String formatAsKg(BigDecimal bd) {
		DecimalFormat df = new DecimalFormat("0.00");
		return df.format(bd);
	}
	

	public static String formatAsKg(double dbl) {
		DecimalFormat df = new DecimalFormat("0.00");
		return df.format(dbl);
	}
	
	public static String formatAsInt(BigDecimal bd) {
		// Pattern "0" drops all decimals with half-even rounding, so 2.5 gives "2" and 3.5 gives
		// "4".
		DecimalFormat df = new DecimalFormat("0");
		return df.format(bd);
	}
	

	public static String formatAsInt(double dbl) {
		DecimalFormat df = new DecimalFormat("0");
		return df.format(dbl);
	}

}
