/*
 * Maps route names to URL path templates and joins a template with the base URL given at
 * construction. ROUTES is static, filled once in the static initializer and only read afterwards,
 * so all instances share it. route looks up the name, returns null for an unknown one, and
 * otherwise passes the base URL plus template, together with the params map, to UrlUtil.buildUrl.
 */
package com.telmezo.data.api;

import com.telmezo.data.http.HttpRouting;
import com.telmezo.data.util.UrlUtil;

import java.util.HashMap;
import java.util.Map;

public class ApiRouting implements HttpRouting {
    /**
     * Keys are the names callers pass to route, and values are paths appended to the base URL.
     * Putting a name that already exists replaces its earlier path without notice. Only
     * oauth_token and help_discussions have paths without the /v2 prefix.
     */
    private static final Map<String, String> ROUTES = new HashMap<>();
    static {
        // Me
        ROUTES.put("me", "/v2/me");

        // Users
        ROUTES.put("user", "/v2/users/:user_id:");
        ROUTES.put("user_followings", "/v2/users/:user_id:/followings");
        ROUTES.put("user_followers", "/v2/users/:user_id:/followers");
        ROUTES.put("user_shows", "/v2/users/:user_id:/shows");
        ROUTES.put("user_favorites", "/v2/users/:user_id:/favorites");
        ROUTES.put("user_episodes", "/v2/users/:user_id:/episodes");
        ROUTES.put("user_facebook", "/v2/users/:user_id:/facebook");
        ROUTES.put("user_twitter", "/v2/users/:user_id:/twitter");
        ROUTES.put("user_youtube", "/v2/users/:user_id:/youtube");
        ROUTES.put("user_google", "/v2/users/:user_id:/google");
        ROUTES.put("user_facebook_pages", "/v2/users/:user_id:/facebook/pages");
        // The names between colons differ by route: this one uses :follower_id: and :followed_id:
        // rather than :user_id:, so check a route's template before building its params map.
        ROUTES.put("user_follow", "/v2/users/:follower_id:/followings/:followed_id:");
        ROUTES.put("user_images", "/v2/users/:user_id:/images");

        // Shows
        ROUTES.put("shows", "/v2/shows");
        ROUTES.put("show", "/v2/shows/:show_id:");
        ROUTES.put("show_episodes", "/v2/shows/:show_id:/episodes");
        ROUTES.put("show_categories", "/v2/show-categories");

        // Show distributions
        ROUTES.put("show_distribution_check", "/v2/shows/:show_id:/distributions/:platform_id:/check");
        ROUTES.put("show_distribution_submit", "/v2/shows/:show_id:/distributions/:platform_id:");

        // Episodes
        ROUTES.put("episode", "/v2/episodes/:episode_id:");
        // Identified by two permalink segments instead of an id.
        ROUTES.put("episode_permalink", "/v2/episodes/:user_permalink:/:episode_permalink:");
        ROUTES.put("episode_drafts", "/v2/episodes/drafts");

        // Favorites
        ROUTES.put("favorite_shows_sync", "/v2/sync/users/:user_id:/favorites");
        ROUTES.put("favorite_show", "/v2/users/:user_id:/favorites/:show_id:");

        // Bookmarks
        ROUTES.put("bookmark_episodes_sync", "/v2/sync/users/:user_id:/bookmarks");
        ROUTES.put("bookmark_episode", "/v2/users/:user_id:/bookmarks/:episode_id:");

        // Likes
        ROUTES.put("like_episodes_sync", "/v2/sync/users/:user_id:/likes");
        ROUTES.put("like_episode", "/v2/users/:user_id:/likes/:episode_id:");

        // Plays
        ROUTES.put("plays_episodes_sync", "/v2/sync/users/:user_id:/plays");
        ROUTES.put("plays_episode", "/v2/users/:user_id:/plays/:episode_id:");

        // Chat
        ROUTES.put("episode_likes", "/v2/episodes/:episode_id:/likes");
        ROUTES.put("episode_messages", "/v2/episodes/:episode_id:/messages");
        ROUTES.put("episode_message", "/v2/episodes/:episode_id:/messages/:message_id:");
        ROUTES.put("report_episode_message", "/v2/episodes/:episode_id:/messages/:message_id:/report-abuse");

        // Episode chapters
        ROUTES.put("episode_chapters", "/v2/episodes/:episode_id:/chapters");

        // Blocked users
        ROUTES.put("blocked_user", "/v2/users/:user_id:/blocks/:blocked_id:");
        ROUTES.put("blocked_users", "/v2/users/:user_id:/blocks");

        // Auth
        ROUTES.put("oauth_token", "/oauth2/token");
        ROUTES.put("oauth_redirect", "/v2/auth/sso");

        ROUTES.put("google_exchange_code", "/v2/google/exchange-code");

        // Others
        ROUTES.put("deeplink", "/v2/deeplink");
        ROUTES.put("search", "/v2/search");

        // Channels
        ROUTES.put("channels_sync", "/v2/sync/channels");
        ROUTES.put("channel_episodes", "/v2/channels/:channel_id:/items");

        // Statistics
        ROUTES.put("statistics_plays", "/v2/statistics/plays");
        ROUTES.put("statistics_stops", "/v2/statistics/stops");
        // The user-scoped statistics routes take :user_id:, while statistics_plays and
        // statistics_stops above have no colon-marked segments.
        ROUTES.put("user_statistics_overall", "/v2/users/:user_id:/statistics");
        ROUTES.put("user_statistics_plays", "/v2/users/:user_id:/statistics/plays");

        // Explore
        ROUTES.put("explore_lists", "/v2/explore/lists");
        ROUTES.put("explore_list", "/v2/explore/lists/:list_id:");
        ROUTES.put("explore_list_items", "/v2/explore/lists/:list_id:/items");

        // Notifications
        ROUTES.put("notifications_sync", "/v2/sync/users/:user_id:/notifications");
        ROUTES.put("notifications_mark_read", "/v2/users/:user_id:/notifications/read");
        ROUTES.put("push_notifications_sync", "/v2/sync/users/:user_id:/push-notifications");

        // Recording
        ROUTES.put("recording_config", "/v2/me/recording/config");

        // Help
        ROUTES.put("help_discussions", "/help/discussions");

        // Customapp
        ROUTES.put("customapp_data", "/v2/store/applications/:app_id:/data");
    }

    /**
     * Prepended to every template by plain string concatenation.
     */
    private final String _baseUrl;

    public ApiRouting(String baseUrl) {
        _baseUrl = baseUrl;
    }

    @Override
    public String route(String name, Map<String, String> params) {
        // An unknown name returns null instead of throwing, so callers of route, including
        // ApiClient.route, must handle null.
        if (!ROUTES.containsKey(name)) {
            return null;
        }

        // Example: the name show gives _baseUrl + /v2/shows/:show_id:, which is passed with params
        // to UrlUtil.buildUrl.
        return UrlUtil.buildUrl(_baseUrl + ROUTES.get(name), params);
    }
}
