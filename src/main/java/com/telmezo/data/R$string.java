package com.telmezo.data;

/**
 * Resource ids of the strings for date and duration formatting.
 */
public final class R$string {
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
