/*
 * Turns dates and durations into display strings and parses date strings back, using Android
 * string and plural resources for the human-readable forms. Relative labels for today, yesterday
 * and tomorrow come from day indexes computed by _localDay in the device time zone, and
 * isHumanPreciseDate and formatHumanLongDate share that bucketing. Fixed-pattern output goes
 * through _formatDate, which reuses formatters from a shared cache keyed by locale and pattern,
 * while parseDate builds a fresh formatter on each call. getYearsBetweenDates counts whole years
 * between two instants.
 */
package com.telmezo.data.util;

import android.content.Context;
import android.content.res.Resources;
import android.text.format.DateFormat;
import android.text.format.DateUtils;

import com.telmezo.data.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.slf4j.LoggerFactory;

public abstract class FormatUtil {
	
	/**
	 * Keyed by locale plus pattern; the time zone is not part of the key, so each use sets it
	 * before formatting.
	 */
	private static final Map<String, SimpleDateFormat> FORMATTER_CACHE = new HashMap<>();

	public static String formatMinutesMillis(long millis) {
		if (millis <= 0) {
			return "00:00";
		}
		
		// Seconds are rounded before splitting: 125400 ms becomes 125 s, that is 2 minutes and 5
		// seconds, giving "02:05"; 59600 ms rounds to 60 s and gives "01:00". Minutes are not
		// capped, so an hour shows as "60:00".
		int seconds = (int)Math.round(millis / 1000.0);
		int minutes = (int)Math.floor(seconds / 60);
		seconds = seconds % 60;
		
		String sMinutes = minutes < 10 ? "0" + minutes : "" + minutes;
		String sSeconds = seconds < 10 ? "0" + seconds : "" + seconds;
		
		return sMinutes + ":" + sSeconds;
	}
	
	/**
	 * Return a date/time string in the format YYYY-MM-DD HH:MM:SS (e.g. 2011-01-25 16:10:25).
	 *
	 * @param date : The date to convert to the ISO field name
	 * @return string containing a date/time with the format YYYY-MM-DD HH:MM:SS
	 */
	public static String formatISODateTimeUTC(final Date date) {
		// ENGLISH and UTC keep the output independent of device settings, and parseISODateTimeUTC
		// uses the same pattern and zone, so values round-trip to the second.
		return _formatDate(date, "yyyy-MM-dd HH:mm:ss", Locale.ENGLISH, TimeZone.getTimeZone("UTC"));
	}

	public static Date parseISODateTimeUTC(String date) {
		return parseDate(date, "yyyy-MM-dd HH:mm:ss", TimeZone.getTimeZone("UTC"));
	}
	
	/**
	 * Builds a new formatter per call with ENGLISH, so month or day names in a pattern parse the
	 * same on every device; returns null for null input or after logging a warning when parsing
	 * fails.
	 */
	public static Date parseDate(String date, String format, TimeZone timezone) {
		if(date == null) {
			return null;
		}
		
		// Create date from string
		SimpleDateFormat formatter = new SimpleDateFormat(format, Locale.ENGLISH);
		formatter.setTimeZone(timezone);
		
		try {
			return formatter.parse(date);
			
		} catch (ParseException e) {
			LoggerFactory.getLogger(FormatUtil.class).warn("Unable to parse date " + date + " with format " + format + ": " + e.getMessage());
		}
		
		return null;
	}
	
	public static String formatRoundedHumanLength(Context context, long millis) {
		if (millis < 0) {
			return null;
		}
		
		// Each unit is rounded up: 61000 ms is under an hour, so it reads as ceil(1.02) = 2
		// minutes, and 0 ms reads as 0 seconds.
		if (millis < DateUtils.MINUTE_IN_MILLIS) {
			return context.getResources().getString(R.string.lengthformatter_seconds, (int) Math.ceil(millis / (double) DateUtils.SECOND_IN_MILLIS));
				
		} else if (millis < DateUtils.HOUR_IN_MILLIS) {
			return context.getResources().getString(R.string.lengthformatter_minutes, (int) Math.ceil(millis / (double) DateUtils.MINUTE_IN_MILLIS));
			
		} else {
			return context.getResources().getString(R.string.lengthformatter_hours, (int) Math.ceil(millis / (double) DateUtils.HOUR_IN_MILLIS));
		}
	}
	
	public static String formatHumanTime(Context context, Date date) {
		if (date == null) {
			return null;
		}
		
		// Uses the device's time format, so the result follows the user's 12 or 24 hour setting.
		java.text.DateFormat formatter = DateFormat.getTimeFormat(context);
		return formatter.format(date);
	}
	
	public static boolean isHumanPreciseDate(Date date) {
		if (date == null) {
			return false;
		}
		
		// Days are counted in the local time zone (86400000 ms per day after the zone offset).
		long todayDay = _localDay(System.currentTimeMillis());
		long dateDay = _localDay(date.getTime());
		
		// True for any date outside yesterday, today and tomorrow, which are exactly the dates
		// formatHumanLongDate writes as a label instead of a formatted date.
		return dateDay < todayDay - 1 || dateDay > todayDay + 1;
	}
	
	public static String formatHumanLongDate(Context context, Date date) {
		if (date == null) {
			return null;
		}
		
		Resources resources = context.getResources();
		
		// Same local day buckets as isHumanPreciseDate, so the two methods agree on which dates get
		// a relative label.
		long todayDay = _localDay(System.currentTimeMillis());
		long dateDay = _localDay(date.getTime());
		
		// As today, yesterday or tomorrow
		if (dateDay == todayDay) {
			return resources.getString(R.string.dateformatter_today);
			
		} else if (dateDay == todayDay - 1) {
			return resources.getString(R.string.dateformatter_yesterday);
			
		} else if (dateDay == todayDay + 1) {
			return resources.getString(R.string.dateformatter_tomorrow);
			
		} else {
			// Both years are read in the default time zone; dates in the current year use the
			// short pattern, others the full one.
			Calendar calendar = Calendar.getInstance();
			long currentYear = calendar.get(Calendar.YEAR);
			
			calendar.setTime(date);
			long dateYear = calendar.get(Calendar.YEAR);
			
			// Locale
			Locale locale = resources.getConfiguration().locale;

			// As a short or long date
			if (dateYear == currentYear) {
				return _formatDate(
					date,
					resources.getString(R.string.dateformatter_human_short),
					locale,
					TimeZone.getDefault());
				
			} else {
				return _formatDate(
					date,
					resources.getString(R.string.dateformatter_human),
					locale,
					TimeZone.getDefault());
			}
		}
	}

	public static String formatTimeAgo(Context context, long date) {
		long currentMillis = System.currentTimeMillis();
		long diffMillis = currentMillis - date;
		
		// Division is on long values, so partial minutes are dropped; a date in the future gives
		// zero or a negative count and so also gets the seconds label.
		int diffMinutes = (int)Math.floor(diffMillis / (60 * 1000));
		
		Resources resources = context.getResources();
		
		if (diffMinutes < 1) {
			return resources.getString(R.string.dateformatter_ago_seconds);
			
		} else if (diffMinutes >= 1 && diffMinutes < 45) {
			return String.format(resources.getQuantityString(R.plurals.dateformatter_ago_minutes, diffMinutes), diffMinutes);
			
		} else if (diffMinutes >= 45 && diffMinutes <= 89) {
			return String.format(context.getResources().getQuantityString(R.plurals.dateformatter_ago_hours, 1), 1);
			
		} else if (diffMinutes >= 90 && diffMinutes < 1440) {
			// Integer division truncates before Math.round sees the value, so 150 minutes becomes
			// 2 hours and 1439 minutes becomes 23.
			diffMinutes = Math.round(diffMinutes / 60);
			return String.format(context.getResources().getQuantityString(R.plurals.dateformatter_ago_hours, diffMinutes), diffMinutes);
			
		} else if (diffMinutes >= 1440 && diffMinutes < 2880) {
			return String.format(context.getResources().getQuantityString(R.plurals.dateformatter_ago_days, 1), 1);
			
		} else if (diffMinutes >= 2880 && diffMinutes < 43200) {
			// Thresholds use 1440 minutes per day and 43200 per 30-day month: 4000 minutes gives
			// 4000 / 1440 = 2 days, and 100000 minutes gives 2 months.
			diffMinutes = Math.round(diffMinutes / 1440);
			return String.format(context.getResources().getQuantityString(R.plurals.dateformatter_ago_days, diffMinutes), diffMinutes);
			
		} else if (diffMinutes >= 43200 && diffMinutes < 86400) {
			return String.format(context.getResources().getQuantityString(R.plurals.dateformatter_ago_months, 1), 1);
			
		} else if (diffMinutes >= 86400 && diffMinutes < 525960) {
			diffMinutes = Math.round(diffMinutes / 43200);
			return String.format(context.getResources().getQuantityString(R.plurals.dateformatter_ago_months, diffMinutes), diffMinutes);
			
		} else if (diffMinutes >= 525960 && diffMinutes < 1051920) {
			return String.format(context.getResources().getQuantityString(R.plurals.dateformatter_ago_years, 1), 1);
			
		} else {
			// 525960 minutes is 365.25 days, so 1100000 minutes gives 2 years.
			diffMinutes = Math.round(diffMinutes / 525960);
			return String.format(context.getResources().getQuantityString(R.plurals.dateformatter_ago_years, diffMinutes), diffMinutes);
		}
	}
	
	private static long _localDay(long millis) {
		// At UTC+2, 23:30 UTC is 01:30 local time, so the added offset pushes that instant into
		// the next day's index, and consecutive local days get consecutive indexes.
		return (millis + TimeZone.getDefault().getOffset(millis)) / 86400000;
	}
	
	private static String _formatDate(Date date, String format, Locale locale, TimeZone timezone) {
		if (date == null) {
			return null;
		}
		
		// Create a formatter unique ID to cache it in order that we can reuse
		// the resources
		String formatterKey = locale.toString() + "|" + format;
		
		SimpleDateFormat formatter = FORMATTER_CACHE.get(formatterKey);
		if (formatter == null) {
			formatter = new SimpleDateFormat(format, locale);
			FORMATTER_CACHE.put(formatterKey, formatter);
		}
		
		// A cached formatter can be shared by callers asking for different zones, so setting the
		// zone and formatting happen under one lock on that formatter, keeping another thread from
		// changing its zone in between.
		synchronized(formatter) {
			formatter.setTimeZone(timezone);
			return formatter.format(date);
		}
	}
	
	public static int getYearsBetweenDates(Date first, Date last) {
        Calendar a = Calendar.getInstance(Locale.US);
        a.setTime(first);
        Calendar b = Calendar.getInstance(Locale.US);
        b.setTime(last);
        
        // Subtracts one when the later date has not yet reached the earlier one's day of year:
        // 2000-06-15 to 2020-06-14 gives 20, then 19 because day 167 exceeds day 166. The result
        // is negative when last precedes first.
        int diff = b.get(Calendar.YEAR) - a.get(Calendar.YEAR);
        if (a.get(Calendar.DAY_OF_YEAR) > b.get(Calendar.DAY_OF_YEAR)) {
            diff--;
        }
        return diff;
    }
}
