/*
 * Builds a support email intent whose body carries app, account and device diagnostics and which,
 * when possible, attaches a zipped copy of the app's log files. On the log path,
 * getUncompressedLogs joins every log.*.txt file from the logs directory into logs.txt in the
 * cache directory. getCompressedLogs then zips that file into logs.txt.zip and deletes the text
 * file. _getCompressedLogsWithError turns any failure on this path into stack-trace text for the
 * email body, so the failure does not become a stream error. Subclasses can change the subject,
 * the recipient and an extra details line through three protected hook methods.
 */
package com.telmezo.data.managers;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Pair;

import androidx.core.content.FileProvider;

import com.telmezo.data.bus.EventBus;
import com.telmezo.data.config.AppConfig;
import com.telmezo.data.config.AppEnvironment;
import com.telmezo.data.models.User;
import com.telmezo.data.repositories.SupportRepository;
import com.telmezo.data.util.FileUtil;
import com.telmezo.data.util.StringUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.File;
import java.io.FileFilter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Locale;
import java.util.TimeZone;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SupportManager {

    protected final Context _context;
    protected final UserManager _userManager;
    protected final AppEnvironment _env;
    protected final AppConfig _config;
    /**
     * The directory scanned for log.*.txt files.
     */
    protected final File _logsDir;
    /**
     * Set to the context's cache directory; both export files are written there and made readable
     * by all users.
     */
    protected final File _exportDir;
    protected final Logger _logger;

    public SupportManager(
        Context context,
        AppEnvironment env,
        AppConfig appConfig,
        UserManager userManager,
        File logsDir,
        EventBus bus,
        SupportRepository supportRepository
    ) {
        _context = context;
        _userManager = userManager;
        _env = env;
        _config = appConfig;
        _logsDir = logsDir;
        _exportDir = context.getCacheDir();
        _logger = LoggerFactory.getLogger(SupportManager.class);
    }

    //---------------------------------------------------------------------------
    // Public methods
    //---------------------------------------------------------------------------

    public Observable<Intent> createSupportEmailIntent() {
        // Equivalent to passing null, so the body carries no user message.
        return createSupportEmailIntent(null);
    }

    public Observable<Intent> createSupportEmailIntent(final String message) {
        // Observable.create defers all work until subscription. Each subscriber therefore rebuilds
        // the logs and the intent, on the thread that subscribes.
        return Observable.create(new ObservableOnSubscribe<Intent>() {
            @Override
            public void subscribe(ObservableEmitter<Intent> emitter) {
                // Request a generic support email intent
                Intent emailIntent = _getSupportEmailIntent(message);

                // A null intent comes only from a missing support address. It reaches subscribers
                // as onError, not as an empty stream.
                if (emailIntent != null) {
                    emitter.onNext(emailIntent);
                    emitter.onComplete();
                } else {
                    emitter.onError(new Exception("Unable to build support email intent."));
                }
            }
        });
    }

    @SuppressLint("SetWorldReadable")
    public File getUncompressedLogs() throws Exception {
        // Concat them into one file
        File uncompressed = new File(_exportDir, "logs.txt");

        try {
            // listFiles returns null when the directory is missing or unreadable, and an empty
            // array when no name passes the filter. Both cases end in the diagnostic exception,
            // which reports existence, writability and the directory's current entries.
            File[] logFiles = _logsDir.listFiles(new LogFileFilter());

            if (logFiles == null || logFiles.length == 0) {
                throw new Exception("No log files found in " + _logsDir.getAbsolutePath() + " (exists: " + _logsDir.exists() + " writable: " + _logsDir.canWrite() + " contains: " + StringUtil.implode(_logsDir.list(), " ") + ")");
            }

            // Sort the log files ascending (by name)
            Arrays.sort(logFiles, new LogFileSorter());

            // Delete the file if it already exists
            uncompressed.delete();

            // Concat files in DESC order
            for (int i = logFiles.length - 1; i >= 0; i--) {
                // Walking the ascending sort from its end appends the highest name first:
                // log.1.txt, log.2.txt and log.3.txt are appended as 3, 2, 1. Names compare as
                // text, so log.10.txt sorts before log.2.txt. The first failed append aborts the
                // loop with an exception.
                if (!FileUtil.appendFile(uncompressed, logFiles[i])) {
                    throw new Exception("unable to concat log files");
                }
            }

            // Grants read access to every user, not only the owner; the boolean result is not
            // checked.
            uncompressed.setReadable(true, false);

            return uncompressed;
        } catch (Exception ex) {
            // Every failure above, including those thrown on purpose, is rewrapped with the target
            // path, and the original is kept as the cause.
            throw new Exception("Unable to prepare uncompressed log file " + uncompressed.getAbsolutePath(), ex);
        }
    }

    @SuppressLint("SetWorldReadable")
    public File getCompressedLogs() throws Exception {
        File uncompressed = null;
        // The archive has a fixed name, so each call replaces the previous archive.
        File compressed = new File(_exportDir, "logs.txt.zip");

        try {
            // Get the uncompressed logs
            uncompressed = getUncompressedLogs();

            if (uncompressed == null) {
                return null;
            }

            // Delete the file if it already exists
            if (compressed.exists()) {
                compressed.delete();
            }

            // Compress the file
            if (!FileUtil.compressFile(compressed, uncompressed, "logs.txt")) {
                throw new Exception("unable to compress log file");
            }

            compressed.setReadable(true, false);

            return compressed;
        } catch (Exception ex) {
            throw new Exception("Unable to prepare compressed log file", ex);
        } finally {
            // Runs on both success and failure, so once the joined text file exists it does not
            // outlive this call. If getUncompressedLogs threw, uncompressed is still null and
            // nothing is deleted here.
            if (uncompressed != null) {
                uncompressed.delete();
            }
        }
    }

    public String getSupportDetails() {
        User user = _userManager.getLoggedUser();
        DisplayMetrics metrics = _context.getResources().getDisplayMetrics();
        Runtime runtime = Runtime.getRuntime();
        // Each config and user field falls back to "N/A" when its source is null, so a missing
        // config or a logged-out user still yields a complete block.
        String appVersion = _config != null ? _config.getAppCodename() + " " + _config.getAppVersion() + " (" + _config.getAppBuildNumber() + ") released " + _config.getAppReleaseDate() : "N/A";
        String userId = user != null ? user.getUserId() + (user.isVerified() ? " - VERIFIED" : " - NOT VERIFIED") : "N/A";
        String extraDetails = getSupportExtraDetails();

        // Memory is maxMemory in bytes divided down to whole megabytes; for example, 268,435,456
        // bytes gives 256MB. The Premium line appears only for pro users, and the extra line only
        // when the hook returns non-null.
        return "--- Info: do NOT touch please ---\n"
            + "App:      " + appVersion + "\n"
            + "Env:      " + (_env != null ? _env.name() : "N/A") + "\n"
            + "User:     " + userId + "\n"
            + "Device:   brand = " + Build.BRAND + ", model = " + Build.MODEL + ", product = " + Build.PRODUCT + "\n"
            + "Screen:   size = " + metrics.widthPixels + "x" + metrics.heightPixels + ", density dpi = " + metrics.densityDpi + "\n"
            + "Mem:      max = " + (runtime.maxMemory() / 1024 / 1024) + "MB" + "\n"
            + "Arch:     " + StringUtil.implode(Build.SUPPORTED_ABIS, " / ") + (isChromebook() ? " on ChromeBook" : "") + "\n"
            + "OS:       API level " + Build.VERSION.SDK_INT + ", version " + Build.VERSION.RELEASE + "\n"
            + "Locale:   " + Locale.getDefault().toString() + "\n"
            + "Timezone: " + TimeZone.getDefault().getID() + "\n"
            + (user != null && user.isPro() ? "Premium:  PRO\n" : "")
            + (extraDetails != null ? extraDetails + "\n" : "")
            + "---------------------------------";
    }

    private boolean isChromebook() {
        String d = Build.DEVICE;
        // matches() must cover the whole name, so "x_cheets" and "cheets_x" pass while a bare
        // "cheets" does not; a null device name gives false.
        return d != null && (d.matches(".+_cheets|cheets_.+"));
    }
    //---------------------------------------------------------------------------
    // Private methods
    //---------------------------------------------------------------------------

    private Pair<File, String> _getCompressedLogsWithError() {
        File zippedLogs = null;
        String error = "";
        StringWriter sw = new StringWriter();

        try {
            zippedLogs = getCompressedLogs();
        } catch (Exception e) {
            e.printStackTrace(new PrintWriter(sw));
        }

        // The writer stays empty when zipping succeeds, so the error text is "" and the caller
        // adds no error block. On failure it holds the full trace, including the wrapped causes.
        error = sw.toString();

        // On success the pair carries the zip file and an empty string; on failure it carries null
        // and the trace.
        return new Pair<>(zippedLogs, error);
    }

    private Intent _getSupportEmailIntent(String message) {
        String emailAddr = _getSupportEmailAddress();

        // Without a recipient no intent is built, and createSupportEmailIntent turns this null
        // into an error.
        if (emailAddr == null) {
            return null;
        }

        // Build the email message body
        String emailBody = "How can we help you?\n\n" + (message != null ? message : "") + "\n\n"
            + "\n\n\n"
            + getSupportDetails();

        // Add the error message, if any
        Pair<File, String> logsWithError = _getCompressedLogsWithError();

        // Only a non-empty trace adds the error block, placed between the details and the trailing
        // blank lines.
        if (logsWithError.second != null && !logsWithError.second.isEmpty()) {
            emailBody += "\n\n"
                + "--- Error: do NOT touch please ---\n"
                + logsWithError.second
                + "----------------------------------\n";
        }

        emailBody += "\n\n\n";

        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        // The message/rfc822 type asks the system for apps that handle email messages.
        emailIntent.setType("message/rfc822");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{emailAddr});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, _getSubject());
        emailIntent.putExtra(Intent.EXTRA_TEXT, emailBody);

        // Zip log file
        if (logsWithError.first != null) {

            try {
                // FileProvider needs an authority declared for the app, built here as the package
                // name plus ".fileprovider", and a path it is configured to share. If either is
                // missing, getUriForFile throws, and the intent is still returned without the
                // attachment.
                emailIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(_context, _config.getAppPackageName() + ".fileprovider", logsWithError.first));
                // setFlags replaces any existing flags with the read grant, which lets the
                // receiving app open the content URI.
                emailIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } catch (Exception e) {
                // Failure in attaching the log file is not blocking
                _logger.warn("Unable to attach zipped log file: " + e.getMessage());
            }
        }

        return emailIntent;
    }

    /**
     * The subject can be overridden and embeds the configured app codename.
     */
    protected String _getSubject() {
        return "Podplayer " + _config.getAppCodename() + " for Android: Support";
    }

    /**
     * Subclasses may override this; returning null makes createSupportEmailIntent emit an error.
     */
    protected String _getSupportEmailAddress() {
        return "support@podplayer.example";
    }

    //---------------------------------------------------------------------------
    // Template methods
    //---------------------------------------------------------------------------

    protected String getSupportExtraDetails() {
        // By default no extra line is added to the details block; subclasses return text to
        // append.
        return null;
    }

    //---------------------------------------------------------------------------
    // Log file filter/sorter
    //---------------------------------------------------------------------------

    private static class LogFileFilter implements FileFilter {
        @Override
        public boolean accept(File pathname) {
            // A null entry becomes "" and is rejected. A name like "log.3.txt" is accepted, while
            // "log.3.txt.zip" is not.
            String name = (pathname != null ? pathname.getName() : "");
            return name.startsWith("log.") && name.endsWith(".txt");
        }
    }

    private static class LogFileSorter implements Comparator<File> {
        @Override
        public int compare(File a, File b) {
            // Plain lexicographic name order, which getUncompressedLogs then walks backwards.
            return a.getName().compareTo(b.getName());
        }
    }

}
