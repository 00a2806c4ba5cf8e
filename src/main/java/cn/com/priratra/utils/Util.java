/*
 * Static helpers that reformat a "yyyy-MM-dd HH:mm:ss" string into Chinese date text by splitting
 * at the first space, then on '-' and ':'.
 */
package cn.com.priratra.utils;

public class Util {
	/**
	 * 2013-01-19 11:43:20 -->2013年01月19日 11:43
	 * @param time
	 */
	public static String timeToChineseLong(String time){
		// Input with no space makes indexOf return -1, so substring throws; the seconds part is
		// split out but never appended.
		String yMd=time.substring(0,time.indexOf(" "));
		String HmS=time.substring(time.indexOf(" ") + 1, time.length());
		String[] yMd2 =yMd.split("-");
		String[] HmS2=HmS.split(":");
		StringBuilder sb=new StringBuilder();
		sb.append(yMd2[0]).append("年").append(yMd2[1]).append("月").append(yMd2[2]).append("日"+" ").append(HmS2[0]).append(":").append(HmS2[1]);
		return sb.toString();
	}
	/**
	 * 2013-01-19 11:43:20 -->2013年01月19日
	 * @param time
	 */
	public static String timeToChineseShort(String time){
		String yMd=time.substring(0,time.indexOf(" "));
		String[] yMd2 =yMd.split("-");
		StringBuilder sb=new StringBuilder();
		// Leaves a trailing space after 日, as in the long format.
		sb.append(yMd2[0]).append("年").append(yMd2[1]).append("月").append(yMd2[2]).append("日"+" ");
		return sb.toString();
	}
}
