/*
 * Turns a set of episode export flags into the request names the API accepts, adding one
 * "episode_" string for each flag present.
 */
package com.telmezo.data.repositories.exports;

import java.util.EnumSet;
import java.util.LinkedList;
import java.util.List;

public abstract class ExportHelper {

	/**
	 * The output order comes from the checks below, not from the set, so STATS is listed before
	 * SEGMENTS. An empty set gives an empty list. ALL adds only "episode_all" and is not expanded
	 * into the other names.
	 */
	public static List<String> stringifyEpisodeExports(EnumSet<EpisodeExport> exports) {
		LinkedList<String> list = new LinkedList<>();
		if (exports.contains(EpisodeExport.PROFILE)) list.add("episode_profile");
		if (exports.contains(EpisodeExport.AUTHOR)) list.add("episode_author");
		if (exports.contains(EpisodeExport.SHOW)) list.add("episode_show");
		if (exports.contains(EpisodeExport.STATS)) list.add("episode_stats");
		if (exports.contains(EpisodeExport.SEGMENTS)) list.add("episode_segments");
		if (exports.contains(EpisodeExport.TAGS)) list.add("episode_tags");
		if (exports.contains(EpisodeExport.MEDIA)) list.add("episode_media");
		if (exports.contains(EpisodeExport.STATUS)) list.add("episode_status");
		if (exports.contains(EpisodeExport.VISIBILITY)) list.add("episode_visibility");
		if (exports.contains(EpisodeExport.ALL)) list.add("episode_all");
		return list;
	}

}
