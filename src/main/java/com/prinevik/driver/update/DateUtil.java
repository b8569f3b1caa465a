/*
 * Date and stream helpers for the update code, built around the "yyyy-MM-dd HH:mm:ss" pattern.
 * They parse timestamps to milliseconds, measure the gap between two timestamps, format a count of
 * seconds and produce the current time in the same pattern.
 */
package com.prinevik.driver.update;

import android.annotation.SuppressLint;
import android.net.ParseException;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {
	public static long parseToMillis(String dateTime)throws ParseException{
		Date date = null;
		try {
			// Creating the formatter per call means no SimpleDateFormat state is shared between
			// threads.
			date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(dateTime);
		} catch (java.text.ParseException e) {
			e.printStackTrace();
		}    
		return date.getTime();
	}
	
	public static byte[] readAll(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len;
		try {
			// read returns -1 only at end of stream, and len may be smaller than the buffer, so
			// only len bytes are copied.
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
		} finally {
			// The input stream is closed in finally even if a read throws, so the caller must not
			// reuse it.
			in.close();
		}
		out.flush();
		return out.toByteArray();
	}
	@SuppressLint("SimpleDateFormat")
    public   String getDurationText(String end_time,String begin_time) {
		String text = "";
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		// A parse failure is printed and the empty text is returned.
		try {
			Date endDate = simpleDateFormat.parse(end_time);
			Date beginDate = simpleDateFormat.parse(begin_time);
			long diff = endDate.getTime() - beginDate.getTime();
			// Whole days are taken first, then the remaining hours and minutes. For example, a
			// diff of 90,061,000 ms gives 1天1小时1分, and the leftover second is dropped.
			long days = diff / (1000 * 60 * 60 * 24);
			long hours = (diff - days * (1000 * 60 * 60 * 24))
					/ (1000 * 60 * 60);
			long minutes = (diff - days * (1000 * 60 * 60 * 24) - hours
					* (1000 * 60 * 60))
					/ (1000 * 60);

			text = days + "天" + hours + "小时" + minutes + "分";
		} catch (Exception e) {
			e.printStackTrace();
		}
		return text;
	}
	@SuppressLint("SimpleDateFormat")
    public static long getSecondsBetween(String end_time,String begin_time) {
	    long seconds=0;
	    SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
	            "yyyy-MM-dd HH:mm:ss");
	    try {
	        Date endDate = simpleDateFormat.parse(end_time);
	        Date beginDate = simpleDateFormat.parse(begin_time);
	        long diff = endDate.getTime() - beginDate.getTime();
	        // Integer division truncates toward zero. An end before the begin gives a negative
	        // count, and a parse failure leaves 0.
	        seconds=diff/1000;
	    } catch (Exception e) {
	        e.printStackTrace();
	    }
	    return seconds;
	}
	
	/**
	 * Hours appear only above one hour; e.g. 125 gives 2分5秒, 3600 gives 60分0秒 and 3660 gives
	 * 1小时1分0秒.
	 */
	public static String formatSeconds(int time){  
	    int minute = 0;  
	    int second = 0;  
	    int hour=0;  
	    // remainder is only read when time exceeds 3600.
	    int remainder=time%3600;  
	    if (time>3600){  
	        hour=time/3600;  
	        if (remainder!=0){  
	            if (remainder>=60){  
	                minute=remainder/60;  
	                if (remainder%60!=0){  
	                    second=remainder%60;  
	                }  
	            }
	            else{  
	                second=remainder;  
	            }  
	        }  
	    }
	    else{  
	        minute=time/60;  
	        if (time%60!=0){  
	            second=time%60;  
	        }  
	    }  
	    return (hour>0 ? hour+"小时" : "")+minute+"分"+second+"秒";  
	}

	public static String now() {
        Date currentTime = new Date();
        // Uses the same pattern as the parsers above, so the result can be passed back into
        // getSecondsBetween or getDurationText.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return formatter.format(currentTime);
    }
	
}
