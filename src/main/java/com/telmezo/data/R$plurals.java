package com.telmezo.data;

/**
 * Resource ids of the plural strings for relative "ago" dates, one per time unit.
 */
public final class R$plurals {
		public static final int dateformatter_ago_days = 0x7f0f0000;
		public static final int dateformatter_ago_hours = 0x7f0f0001;
		public static final int dateformatter_ago_minutes = 0x7f0f0002;
		public static final int dateformatter_ago_months = 0x7f0f0003;
		public static final int dateformatter_ago_years = 0x7f0f0004;
	}
