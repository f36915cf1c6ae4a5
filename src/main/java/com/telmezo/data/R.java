package com.telmezo.data;

/**
 * Resource ids of the data module, as generated for its library R.
 */
public final class R {

	/**
	 * Resource ids of the strings for date and duration formatting.
	 */
	public static final class string {
		/**
		 * Seconds use a plain string, while larger units use the plural forms.
		 */
		public static final int dateformatter_ago_seconds = 0x7f1000bd;
		public static final int dateformatter_human = 0x7f1000bf;
		public static final int dateformatter_human_short = 0x7f1000c0;
		public static final int dateformatter_today = 0x7f1000c1;
		public static final int dateformatter_tomorrow = 0x7f1000c2;
		public static final int dateformatter_yesterday = 0x7f1000c3;
		public static final int lengthformatter_hours = 0x7f1000f6;
		public static final int lengthformatter_minutes = 0x7f1000f7;
		public static final int lengthformatter_seconds = 0x7f1000f8;
	}

	/**
	 * Resource ids of the plural strings for relative "ago" dates, one per time unit.
	 */
	public static final class plurals {
		public static final int dateformatter_ago_days = 0x7f0f0000;
		public static final int dateformatter_ago_hours = 0x7f0f0001;
		public static final int dateformatter_ago_minutes = 0x7f0f0002;
		public static final int dateformatter_ago_months = 0x7f0f0003;
		public static final int dateformatter_ago_years = 0x7f0f0004;
	}
}
