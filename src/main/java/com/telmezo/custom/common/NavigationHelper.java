package com.telmezo.custom.common;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.telmezo.custom.config.CustomAppConfig;
import com.telmezo.custom.expired.ExpiredActivity;
import com.telmezo.custom.main.MainActivity;
import com.telmezo.custom.player.PlayerActivity;
import com.telmezo.custom.player.chapters.PlayerChaptersActivity;
import com.telmezo.custom.player.chat.ChatActivity;
import com.telmezo.custom.tos.AcceptTosUpdateActivity;
import com.telmezo.data.config.AppConfig;
import com.telmezo.data.models.Episode;
import com.telmezo.data.models.Show;
import com.telmezo.data.parsers.EpisodeJsonParser;
import com.telmezo.data.util.IntentUtil;
import com.telmezo.data.util.JsonUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NavigationHelper {

    // Logger
    private static final Logger LOGGER = LoggerFactory.getLogger(NavigationHelper.class);

    /**
     * Private constructor. The utility class should not be instantiated.
     */
    private NavigationHelper() {
    }

    /**
     * Open the main screen.
     */
    public static void openMain(Context context) {
        LOGGER.info("Opening main screen");

        Intent intent = new Intent(context, MainActivity.class);
        // CLEAR_TOP with SINGLE_TOP reuses an existing main screen and drops everything above it,
        // instead of stacking a second copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | _getDefaultFlag(context));
        context.startActivity(intent);
    }

    /**
     * Open the expired screen.
     */
    public static void openExpired(Context context) {
        LOGGER.info("Opening expired screen");

        Intent intent = new Intent(context, ExpiredActivity.class);
        context.startActivity(intent);
    }

    /**
     * Open the player
     */
    public static void openPlayer(Context context) {
        LOGGER.info("Opening player");

        Intent intent = new Intent(context, PlayerActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | _getDefaultFlag(context));
        context.startActivity(intent);
    }

    /**
     * Open the chat.
     */
    public static void openChat(Context context, Episode episode) {
        // The episode travels to the next screen as a JSON string extra; if encoding fails,
        // nothing is opened and nothing is logged.
        String json = JsonUtil.safeJsonEncode(episode, EpisodeJsonParser.ENCODER);
        if (json == null) {
            return;
        }

        LOGGER.info("Opening chat for episode " + episode.getEpisodeId());

        Intent intent = new Intent(context, ChatActivity.class);
        // The receiving screen reads the "episode" extra, so this key must stay in step with it.
        intent.putExtra("episode", json);
        context.startActivity(intent);
    }

    /**
     * Open the chapters.
     */
    public static void openChapters(Context context, Episode episode) {
        String json = JsonUtil.safeJsonEncode(episode, EpisodeJsonParser.ENCODER);
        if (json == null) {
            return;
        }

        LOGGER.info("Opening chapters of episode " + episode.getEpisodeId());

        Intent intent = new Intent(context, PlayerChaptersActivity.class);
        intent.putExtra("episode", json);
        context.startActivity(intent);
    }

    /**
     * Open the accept tos update screen.
     */
    public static void openAcceptLatestTos(Context context) {
        LOGGER.info("Opening accept tos screen");

        Intent intent = new Intent(context, AcceptTosUpdateActivity.class);
        context.startActivity(intent);
    }

    /**
     * Open an external URL.
     */
    public static void openUrl(Context context, Uri url) {
        // Only the log line and the start are guarded; a null url throws from url.toString()
        // before the try matters, and that is swallowed by the generic catch below.
        try {
            LOGGER.info("Opening external url: " + url.toString());

            Intent intent = new Intent(Intent.ACTION_VIEW, url);
            // NEW_DOCUMENT lets the external handler appear as its own entry in recents rather
            // than inside this app's task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            context.startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            LOGGER.warn("Unable to open url: " + url.toString());
        } catch (Exception ex) {
            // Ignore it, it is ok to not open a url
        }
    }

    /**
     * Open an external URL.
     */
    public static void openUrl(Context context, String url) {
        // Uri.parse does not validate, so a malformed string only fails later, when no activity
        // handles it.
        openUrl(context, Uri.parse(url));
    }

    /**
     * Open an email client to a given address.
     */
    public static void openMail(Context context, String email) {
        openUrl(context, "mailto:" + email);
    }

    /**
     * Open the Twitter url to the user profile
     */
    public static void openTwitterUserPage(final Context context, String twitter) {
        openUrl(context, "http://www.twitter.com/" + twitter);
    }

    /**
     * Call the user for the given skype name
     */
    public static void openSkypeCall(final Context context, String skypename) {
        openUrl(context, "skype:" + skypename);
    }

    /**
     * Call the user for the given telephone number
     */
    public static void openTelephoneCall(final Context context, String telephone) {
        openUrl(context, "tel:" + telephone);
    }

    /**
     * Open sms to send a sms for the given telephone number
     */
    public static void openTelephoneSms(final Context context, String telephone) {
        openUrl(context, "sms:" + telephone);
    }

    /**
     * Generate a www.telmezo.com url (web-based).
     */
    public static Uri generateTelmezoWebUrl(Context context, CustomAppConfig config, String path) {
        return new Uri.Builder()
            .scheme("https")
            .authority(config.getWwwBaseUrl().replace("https://", ""))
            .path(path)
            .build();
    }

    /**
     * Generate a telmezo:// url (app based).
     */
    private static Uri generateTelmezoAppUrl(Context context, CustomAppConfig config, String path) {
        // Same authority as the web url, but with the telmezo scheme so the installed app can
        // route it.
        return new Uri.Builder()
            .scheme("telmezo")
            .authority(config.getWwwBaseUrl().replace("https://", ""))
            .path(path)
            .build();
    }

    /**
     * Open a telmezo url. If the targeting app is installed, we use it to deep linking into the
     * app. Otherwise, we open the related website url.
     * <p>
     * i.e. openTelmezoUrl("/episode/1234") will try to deep-linking into Telmezo Radio,
     * if installed. If not, it will open telmezo.com/episode/1234 in a browser.
     * <p>
     * Please DO NOT use this method to open external URLs (i.e. facebook.com/some-page)
     */
    public static void openTelmezoUrl(Context ctx, CustomAppConfig config, String path, boolean tryApp, boolean tryWeb) {
        // At least one destination must be enabled, otherwise there would be nothing to fall back
        // to.
        if(!tryApp && !tryWeb) {
            throw new IllegalArgumentException("No destinations enabled to open url. Dev error");
        }

        String targetPackage = config.getRadioPackageName();

        LOGGER.info("Opening Telmezo url to path: " + path);

        // Try to open the app
        if (tryApp) {
            try {
                final Intent intent = new Intent(Intent.ACTION_VIEW, generateTelmezoAppUrl(ctx, config, path));
                // Pinning both package and class means only that app's deep link activity can
                // receive the intent; if it is missing, startActivity throws and we fall through.
                intent.setPackage(targetPackage);
                intent.setClassName(targetPackage, "com.telmezo.android.radio.deeplinking.DeeplinkActivity");
                // NEW_TASK is set unconditionally so this works from a non-activity context and
                // opens the other app in its own task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ctx.startActivity(intent);
                // Returning here skips both fallbacks once the app has accepted the intent.
                return;
            } catch (Exception e) {
                // Ignore it
            }
        }

        // Fallback to web browser
        if(tryWeb) {
            // Reached only when tryApp was false or starting the app threw.
            openUrl(ctx, generateTelmezoWebUrl(ctx, config, path));
        } else {
            // Open play store listing page
            IntentUtil.openAppFromPlaystore(ctx, targetPackage);
        }
    }

    /**
     * Open the Radio Telmezo app.
     */
    public static void openTelmezoRadioApp(final Context ctx, CustomAppConfig config, final Show show) {
        // A null show opens the app root, e.g. show 42 gives "/show/42".
        String path = show != null ? ("/show/" + show.getShowId()) : "/";

        // Open the Telmezo url but only try the app, then fallback to the play store (if not installed,
        // we don't want to open a mobile website url so we can't use openTelmezoUrl().
        openTelmezoUrl(ctx, config, path, true, false);
    }

    /**
     * Open a telmezo url. If the targeting app is installed, we use it to deep linking into the
     * app. Otherwise, we open the related website url.
     * <p>
     * i.e. openTelmezoUrl("/episode/1234") will try to deep-linking into Telmezo Radio,
     * if installed. If not, it will open telmezo.com/episode/1234 in a browser.
     * <p>
     * Please DO NOT use this method to open external URLs (i.e. facebook.com/some-page)
     */
    public static void openTelmezoUrl(Context ctx, CustomAppConfig config, String path) {
        openTelmezoUrl(ctx, config, path, true, true);
    }

    /**
     * Open the system sharing screen, to share a given show.
     */
    public static void shareShow(Context context, AppConfig config, Show show) {
        if (show == null) {
            return;
        }

        // Unlike the Uri builders above, the base url is used as is, scheme included.
        String url = config.getWwwBaseUrl() + "/show/" + show.getShowId();
        shareUrl(context, show.getTitle(), url);
    }

    /**
     * Open the system sharing screen, to share a given episode.
     */
    public static void shareEpisode(Context context, AppConfig config, Episode episode) {
        if (episode == null) {
            return;
        }

        String url = config.getWwwBaseUrl() + "/episode/" + episode.getEpisodeId();
        shareUrl(context, episode.getTitle(), url);
    }

    /**
     * Open the system sharing screen, to share a given url.
     */
    public static void shareUrl(Context context, String subject, String url) {
        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(android.content.Intent.EXTRA_TEXT, url);
        // NEW_DOCUMENT is set on the inner send intent, which the chooser then passes on.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);

        try {
            context.startActivity(Intent.createChooser(intent, subject));
        } catch (Exception ex) {
            // Ignore it, it is ok to not open the sharing screen
        }
    }

    /**
     * Download the episode.
     */
    public static void downloadEpisode(final Context context, AppConfig config, Episode episode) {
        // Episodes that cannot be downloaded are silently ignored, as is a null episode.
        if (episode == null || !episode.canDownload()) {
            return;
        }

        Uri url = new Uri.Builder()
            .scheme("https")
            .authority(config.getApiBaseUrl().replace("https://", ""))
            .path("/v2/episodes/" + episode.getEpisodeId() + "/download")
            .build();

        LOGGER.info("Downloading episode at url: " + url);

        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(url);

            context.startActivity(intent);
        } catch (Exception ex) {
            // Ignore it, it is ok to not start the download
        }
    }

    /**
     * Return the default flag to be used to define the intent to open an activity:
     * FLAG_ACTIVITY_NEW_TASK when not launched from an activity, 0 otherwise.
     */
    private static int _getDefaultFlag(Context ctx) {
        // Starting an activity from a non-activity context requires NEW_TASK; from an activity it
        // would needlessly start a new task.
        return (ctx instanceof Activity ? 0 : Intent.FLAG_ACTIVITY_NEW_TASK);
    }
}
