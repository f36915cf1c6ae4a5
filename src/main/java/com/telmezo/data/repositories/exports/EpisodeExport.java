package com.telmezo.data.repositories.exports;

/**
 * Episode exports map to additional sections of the API responses we can request
 */
public enum EpisodeExport {
	PROFILE,
	AUTHOR,
	SHOW,
	SEGMENTS,
	TAGS,
	STATS,
	MEDIA,
	STATUS,
	VISIBILITY,
	/**
	 * ALL is sent as its own value; ExportHelper does not expand it into the other exports.
	 */
	ALL
}
