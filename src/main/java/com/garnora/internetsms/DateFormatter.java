package com.garnora.internetsms;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * This class represents a date formatter.
 */
public final class DateFormatter {

    /**
     * This is a convenience method to format a date.
     * 
     * @param millis A long representing milliseconds.
     * @param pattern The simple date format pattern. 
     * @return A formatted date as a string.
     */
    public static String formatTime(long millis, String pattern) {
    	// A new SimpleDateFormat is built per call, so no formatter is shared between threads. It
    	// uses the default locale and time zone.
    	DateFormat dateFormat= new SimpleDateFormat(pattern); 
        Date date = new Date(); 
        date.setTime(millis);
    	return dateFormat.format(date);	
    }
    
    /**
     * Same as formatTime, but for a Date that already exists.
     */
    public static String formatDate(Date date, String pattern) {
    	DateFormat dateFormat= new SimpleDateFormat(pattern); 
    	return dateFormat.format(date);	
    }
}
