/*
 * Robolectric tests of the data layer: relative date and length formatting, parsing of paged and
 * error API responses, picking the contents language, and storing plays in SQLite. Each test
 * builds its own objects on the shared application context. The time-zone check restores the
 * default zone in a finally block, so later tests see the original zone.
 */
package com.telmezo.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.preference.PreferenceManager;

import com.telmezo.data.api.ApiResponsePagerParser;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.database.CustomDatabaseManager;
import com.telmezo.data.database.tables.EpisodesPlays;
import com.telmezo.data.http.HttpError;
import com.telmezo.data.locale.LocaleService;
import com.telmezo.data.managers.PreferencesManager;
import com.telmezo.data.models.ApiPager;
import com.telmezo.data.models.Episode;
import com.telmezo.data.parsers.ApiErrorJsonParser;
import com.telmezo.data.parsers.EpisodeJsonParser;
import com.telmezo.data.util.FormatUtil;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * The Robolectric runner supplies Android framework classes on the JVM, so Context,
 * SharedPreferences and SQLite work without a device.
 */
@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {

    private final Context _context = RuntimeEnvironment.getApplication();

    @Test
    public void formatsRelativeDatesAndLengthsThroughThePinnedIds() {
        long now = System.currentTimeMillis();
        assertEquals("Just now", FormatUtil.formatTimeAgo(_context, now - 5_000));
        // The elapsed time is 181 000 ms, one second past three whole minutes, so the expected
        // text is "3 minutes ago".
        assertEquals("3 minutes ago", FormatUtil.formatTimeAgo(_context, now - 3 * 60_000 - 1_000));
        assertEquals("2 days ago", FormatUtil.formatTimeAgo(_context, now - 2 * 86_400_000L - 60_000));
        assertEquals("Today", FormatUtil.formatHumanLongDate(_context, new Date(now)));
        // 90 000 ms is one and a half minutes, and the expected "2 min" shows the rounding goes up
        // at the half.
        assertEquals("2 min", FormatUtil.formatRoundedHumanLength(_context, 90_000));

        // Days are the user's own: a minute either side of local midnight, fourteen hours from UTC.
        TimeZone saved = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Pacific/Kiritimati"));
        // Without the finally block, a failed assertion would leave the changed default zone in
        // place for every later test in the run.
        try {
            // The calendar is created after setDefault, so it and the four fields set below
            // describe today's local midnight in the new zone.
            Calendar midnight = Calendar.getInstance();
            midnight.set(Calendar.HOUR_OF_DAY, 0);
            midnight.set(Calendar.MINUTE, 0);
            midnight.set(Calendar.SECOND, 0);
            midnight.set(Calendar.MILLISECOND, 0);
            assertEquals("Today", FormatUtil.formatHumanLongDate(_context, new Date(midnight.getTimeInMillis() + 60_000)));
            // One minute either side of the same instant gives Today and Yesterday, so the day
            // boundary follows the default zone and not UTC.
            assertEquals("Yesterday", FormatUtil.formatHumanLongDate(_context, new Date(midnight.getTimeInMillis() - 60_000)));
        } finally {
            TimeZone.setDefault(saved);
        }
    }

    @Test
    public void parsesAPagerOfEpisodesWithTheirSegments() throws JSONException {
        // The first episode has one segment and the second has segments set to null, while
        // next_url names the following page.
        String body = "{\"response\":{\"items\":[{\"episode_id\":7,\"title\":\"One\",\"segments\":[{\"type\":\"episode\","
                + "\"http_url\":\"http://127.0.0.1/a.wav\",\"duration\":1000}]},{\"episode_id\":8,\"title\":\"Two\",\"segments\":null}],"
                + "\"next_url\":\"http://127.0.0.1/v2/shows/1/episodes?last_id=8\"}}";
        ApiPager<Episode> pager = new ApiResponsePagerParser<>(EpisodeJsonParser.PARSER).parse(body);
        assertEquals(2, pager.getItems().size());
        assertEquals("One", pager.getItems().get(0).getTitle());
        assertEquals(1, pager.getItems().get(0).getSegments().size());
        // A null segments value stays null rather than becoming an empty list.
        assertNull(pager.getItems().get(1).getSegments());
        assertEquals("http://127.0.0.1/v2/shows/1/episodes?last_id=8", pager.getNextUrl());

        // Empty items with a null next_url is how a last page parses.
        ApiPager<Episode> last = new ApiResponsePagerParser<>(EpisodeJsonParser.PARSER).parse("{\"response\":{\"items\":[],\"next_url\":null}}");
        assertTrue(last.getItems().isEmpty());
        assertNull(last.getNextUrl());

        try {
            // Leaving out items makes parse throw JSONException instead of returning an empty
            // pager.
            new ApiResponsePagerParser<>(EpisodeJsonParser.PARSER).parse("{\"response\":{\"next_url\":null}}");
            fail("a pager without items is an error");
        } catch (JSONException expected) {
        }
    }

    @Test
    public void joinsTheApiErrorMessages() {
        HttpError error = ApiErrorJsonParser.PARSER.parse(403, "{\"response\":{\"error\":{\"messages\":[\"a\",\"b\"]}}}");
        assertEquals(403, error.getStatusCode());
        assertEquals("a, b", error.getMessage());
        // A body that isn't JSON still gives an HttpError carrying the status code it was passed.
        assertEquals(500, ApiErrorJsonParser.PARSER.parse(500, "<html>").getStatusCode());
    }

    @Test
    public void contentsLanguageFollowsTheDeviceWhileTheUserChoseNone() {
        // Each LocaleService built on these preferences records the device language as the last
        // contents language.
        PreferencesManager preferences = new PreferencesManager(new EventBus(), PreferenceManager.getDefaultSharedPreferences(_context));
        new LocaleService(_context, new EventBus(), preferences);
        assertEquals("en", preferences.getContentsLastLanguage());
        // Once the qualifiers switch to French, a new service records "fr", and
        // getContentsLanguage stays null because no user choice was stored.
        RuntimeEnvironment.setQualifiers("fr");
        new LocaleService(_context, new EventBus(), preferences);
        assertEquals("fr", preferences.getContentsLastLanguage());
        assertNull(preferences.getContentsLanguage());
    }

    @Test
    public void storesPlaysPerUserInSqlite() throws Exception {
        CustomDatabaseManager database = new CustomDatabaseManager(_context, new EventBus());
        // Tables are reached through the manager by class rather than built directly.
        EpisodesPlays plays = database.getTable(EpisodesPlays.class);

        assertTrue(plays.insert(1, new Episode(10).setPlayedAt("2026-01-01 10:00:00")));
        assertTrue(plays.insert(1, new Episode(11).setPlayedAt("2026-01-02 10:00:00")));
        assertTrue(plays.insert(2, new Episode(12).setPlayedAt("2026-01-03 10:00:00")));
        // Ids for user 1 come back with the later playedAt first, so 11 comes before 10, and user
        // 2's row is left out.
        assertEquals(Arrays.asList(11, 10), plays.getEpisodesId(1));

        // Deleting by user and episode id removes only that one row, so the other user's play
        // survives.
        assertTrue(plays.delete(1, 11));
        assertEquals(Arrays.asList(10), plays.getEpisodesId(1));
        assertEquals(Arrays.asList(12), plays.getEpisodesId(2));
        database.close();
    }
}
