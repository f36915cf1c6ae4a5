package com.telmezo.data.util;

import java.util.Date;
import java.util.TimeZone;

/**
 * Manipulate dates
 */
public class DateUtil {
	
	/**
	 * Try to extract the age from a birthday string, where the string format is the following
	 * yyyy-M-dd
	 *
	 * @param birthday : A string representation of the birth date
	 * @return Integer : The found age, null when age is not defined or the date can't be parsed
	 */
	public static Integer calculateAgeFromBirthday(String birthday) {
		return calculateAgeFromBirthday(birthday, new Date());
	}
	
	/**
	 * Same as above, but measures the age at the given date, so results can be reproduced for a
	 * fixed reference day.
	 */
	public static Integer calculateAgeFromBirthday(String birthday, Date date) {
		if(birthday == null) {
			return null;
		}
		
		// Create date from string
		Date parsedBirthday = FormatUtil.parseDate(birthday, "yyyy-M-dd", TimeZone.getDefault());
		// A birthday that doesn't match the yyyy-M-dd pattern gives null instead of an age.
		if (parsedBirthday == null) {
			return null;
		}
		
		return FormatUtil.getYearsBetweenDates(parsedBirthday, date);
	}
}
