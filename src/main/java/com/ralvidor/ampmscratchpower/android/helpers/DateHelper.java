/*
 * Date and time helpers built on SimpleDateFormat, Calendar and Joda-Time: parsing API timestamps,
 * dates of birth and happy-hour times, formatting dates for display, checking age thresholds, and
 * validating dates a user enters. Failed parses come back as 0 or null instead of throwing, so
 * callers must check for those values.
 */
package com.ralvidor.ampmscratchpower.android.helpers;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Pattern;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;
import org.joda.time.LocalTime;
import org.joda.time.Years;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public final class DateHelper {

	private static final DateTimeFormatter DD_MM_YYYY_FORMATTER = DateTimeFormat.forPattern( "dd-MM-yyyy" );
	private static final DateTimeFormatter MM_YYYY_FORMATTER = DateTimeFormat.forPattern( "MM-yyyy" );
	private static final DateTimeFormatter DOB_FORMATTER = DateTimeFormat.forPattern( "yyyy-MM-dd" );
	private static final DateTimeFormatter HAPPY_HOUR_FORMATTER = DateTimeFormat.forPattern( "HH:mm" );
	private static final int DOB_MIN_YEAR = 1900;


	/**
	 * Returns epoch milliseconds, or 0 when the input is null or does not match the pattern,
	 * because any parse exception is swallowed.
	 */
	public static long parseApiDate( String apiDate ) {
		long timestamp = 0;
		try {
			if ( apiDate != null ) {
				//2016-12-03 10:29:50 -0700
				SimpleDateFormat source = new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss Z", Locale.US );
				Date date = source.parse( apiDate );
				if ( date != null ) {
					timestamp = date.getTime();
				}
			}
		} catch ( Exception e ) {
		}
		return timestamp;
	}

	public static String formatNewItemsDate( long timestamp ) {
		// The time zone is set to UTC, so the offset part of the output is always +0000 whatever
		// the device zone is.
		SimpleDateFormat format = new SimpleDateFormat( "MM-dd-yyyy HH:mm:ss Z", Locale.US );
		format.setTimeZone( TimeZone.getTimeZone( "UTC" ) );
		String date = format.format( new Date( timestamp ) );
		return date;
	}

	public static String formatDate( long timestamp ) {
		// The Joda formatter prints in the default time zone, so the day shown follows the device
		// zone.
		return DD_MM_YYYY_FORMATTER.print( timestamp );
	}


	public static String formatCurrentDate() {
		return formatDate( System.currentTimeMillis() );
	}

	public static String formatCurrentMonth() {
		return MM_YYYY_FORMATTER.print( System.currentTimeMillis() );
	}


	public static DateTime parseDateOfBirth( String date ) {
		try {
			DateTime dob = DOB_FORMATTER.parseDateTime( date );
			// Birth years before 1900 are rejected as null, just like unparseable text.
			return dob.getYear() >= DOB_MIN_YEAR ? dob : null;
		} catch ( Exception e ) {
			return null;
		}
	}

	public static int yearsOld( DateTime dob ) {
		// Only the calendar date of dob is kept, so its time and zone do not affect the result;
		// yearsBetween counts whole years, so a birthday not yet reached this year gives one year
		// less.
		LocalDate birthDate = new LocalDate( dob.getYear(), dob.getMonthOfYear(), dob.getDayOfMonth() );
		LocalDate now = new LocalDate();
		return Years.yearsBetween( birthDate, now ).getYears();
	}

	public static boolean isOver18( DateTime dob ) {
		// A null date of birth counts as not over the age, rather than throwing.
		return dob != null && yearsOld( dob ) >= 18;
	}

	public static boolean isOver21( DateTime dob ) {
		return dob != null && yearsOld( dob ) >= 21;
	}


	public static LocalTime parseHappyHour( String timeStr ) {
		try {
			// The pattern is 24-hour, so "17:30" parses but "5:30 PM" fails; on failure the trace
			// is printed and null is returned.
			return HAPPY_HOUR_FORMATTER.parseLocalTime( timeStr );
		} catch ( Exception e ) {
			e.printStackTrace();
			return null;
		}
	}


	public static boolean isValidDateFormat( String date ) {
		// Checks the shape only: "2020-13-45" passes here and needs isValidDate to catch it.
		Pattern pattern = Pattern.compile( "^\\d{4}-\\d{2}-\\d{2}$" );
		return pattern.matcher( date ).matches();
	}

	public static boolean isValidDate( int year, int month, int day ) {
		if ( year < 1900 || year > 2100 || month < 1 || month > 12 ) return false;
		
		int daysInMonth;
		switch ( month ) {
			case 1: case 3: case 5: case 7: case 8: case 10: case 12:
				daysInMonth = 31;
				break;
			case 4: case 6: case 9: case 11:
				daysInMonth = 30;
				break;
			case 2:
				// Gregorian leap rule: 2000 gives 29 days because it divides by 400, while 1900
				// gives 28 because it divides by 100 but not by 400.
				daysInMonth = ((year % 4 == 0 && year % 100 != 0) || (year % 400 == 0)) ? 29 : 28;
				break;
			default:
				return false;
		}
		
		return day >= 1 && day <= daysInMonth;
	}

	public static boolean isDateInFuture( int year, int month, int day ) {
		Calendar selected = Calendar.getInstance();
		// Calendar months are zero-based, hence month - 1; a lenient Calendar rolls an
		// out-of-range day into the next month instead of failing.
		selected.set( year, month - 1, day, 0, 0, 0 );
		selected.set( Calendar.MILLISECOND, 0 );
		Calendar today = Calendar.getInstance();
		today.set( Calendar.HOUR_OF_DAY, 0 );
		today.set( Calendar.MINUTE, 0 );
		today.set( Calendar.SECOND, 0 );
		today.set( Calendar.MILLISECOND, 0 );
		// Both sides are set to midnight, so today's date returns false and only tomorrow or later
		// returns true.
		return selected.after( today );
	}

}
