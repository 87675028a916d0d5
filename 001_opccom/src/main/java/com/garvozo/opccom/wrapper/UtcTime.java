package com.garvozo.opccom.wrapper;

import com.garvozo.ignition.common.Coercable;
import com.garvozo.ignition.common.TypeUtilities;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * A time value held as 100-nanosecond ticks since 1 Jan 1601.
 */
public class UtcTime implements Coercable, Serializable{
	
    /**
     * Tick 0, the 1601 epoch start. Its getDate is a negative-millis Date.
     */
    public static UtcTime NULL_UTC_TIME = new UtcTime(0);
    
    /**
     * The maximum supported time value.
     */
    public static final long MAX_VALUE = 3155378975999999999L;
    
    /**
     * Tick 0, the 1601 epoch start.
     */
    public static final long MIN_VALUE = 0L;

    private static final double DAYS_IN_YEAR = 365.242199;

    /**
     * The difference between the 1601 epoch and the Java epoch, in 100-nanosecond units.
     */
    private static final long JAVA_TO_UTC_OFFSET = 116444736000000000L;
    
    private long time;
    
    public UtcTime() {
        time = javaToUtc(System.currentTimeMillis());
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Folds the high and low 32 bits of time into the hash.
        result = prime * result + (int) (time ^ (time >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;
        // Requires the exact same class, so a subclass instance is never equal.
        if (getClass() != obj.getClass()) return false;
        UtcTime other = (UtcTime) obj;
        if (time != other.time) return false;
        return true;
    }

    public UtcTime(long utcTime) {
        time = utcTime;
    }
    
    public static UtcTime fromJavaTime(long time) {
        return new UtcTime(javaToUtc(time));
    }
    
    public static UtcTime fromJavaTime(Date time) {
        return new UtcTime(javaToUtc(time.getTime()));
    }
    
    /**
     * Gets a java Date object representing this time
     * @return The equivalent java Date
     */
    public Date getDate() {
    	return new Date(utcToJava(time));
    }

    /**
     * Gets the UTC time value
     * @return the UTC time
     */
	public long getTime() {
		return this.time;
	}

	/**
     * Gets this date as millis since unix epoch.
     * @return the date value in milliseconds
     */
    public long getMillis() {
		return utcToJava(time);
    }

    @Override
    public String toString() {
        return getDate().toString();
    }
    
    /**
     * Goes through getDate, so coercion loses everything below one millisecond.
     */
    public Object coerceTo(Class<?> destinationClass) throws ClassCastException {
        return TypeUtilities.coerce(getDate(), destinationClass);
    }
    
    /**
     * Prints the 9999-01-01 boundary, MAX_VALUE and a sample tick value, as a manual conversion
     * check.
     */
    public static void main(String[] args) {
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("Zulu"));
        c.clear();
        c.set(9999, 0, 1, 0, 0, 0);
        System.out.println(c);
        System.out.println(c.getTime());
        long time = c.getTimeInMillis();
        long utcTime = javaToUtc(time);

        System.out.println(time);
        System.out.println(utcTime);

        printUATime(utcTime);
        printUATime(MAX_VALUE);
        System.out.println(new UtcTime(2650152384000000000L).getDate());
        
    }
    
    /**
     * Convert from java time to UTC time which is in UA
     * @param javaTime A java time value, in millis since jan 1, 1970
     * @return
     */
    private static long javaToUtc(long javaTime) {
        // Millis times 10000 gives 100-ns ticks, then the epoch offset is added. For example, 0
        // becomes 116444736000000000, and 1 ms adds 10000.
        return (javaTime * 10000) + JAVA_TO_UTC_OFFSET;
    }
    
    /**
     * Converts the UATime value to a java time value.
     * @param utcTime a 64-bit UTCTime in 100 nanoseconds since 1 Jan 1601
     * @return A Java time, in millis since 1 Jan 1970
     */
    private static long utcToJava(long utcTime) {
        // Integer division truncates sub-millisecond ticks toward zero. Before 1970 this rounds
        // later: offset minus 5000 ticks gives 0, the 1970 epoch itself.
        return (utcTime - JAVA_TO_UTC_OFFSET) / 10000;
    }
    
    
    private static void printUATime(long time) {
        long secs = time / 10000000;
        long mins = secs / 60;
        long hours = mins / 60;
        long days = hours / 24;
        // Years and leftover days use an average year length, so the printed date is only
        // approximate.
        long years = (long)Math.floor(days / DAYS_IN_YEAR);
        
        secs = secs - (mins * 60);
        mins = mins - (hours * 60);
        hours = hours - (days * 24);
        days = days - (long)Math.floor(years * DAYS_IN_YEAR);

        
        System.out.printf("%d years, %d days, %02d:%02d:%02d\n", 1601 + years, days, hours, mins, secs);
    }
    
    private static void printJavaTime(long time) {
        long secs = time / 1000;
        long mins = secs / 60;
        long hours = mins / 60;
        long days = hours / 24;
        long years = (long)Math.floor(days / DAYS_IN_YEAR);
        
        secs = secs - (mins * 60);
        mins = mins - (hours * 60);
        hours = hours - (days * 24);
        days = days - (long)Math.floor(years * DAYS_IN_YEAR);

        
        System.out.printf("%d years, %d days, %02d:%02d:%02d\n", 1970 + years, days, hours, mins, secs);
    }
}
