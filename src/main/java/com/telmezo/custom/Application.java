/*
 * Sets up the app process once, in onCreate. It stores the application context in a static field,
 * configures logback to write both to a rolling file under files/logs and to Logcat, and installs
 * a global RxJava error handler. It then builds the dependency graph and injects this object's
 * fields. The later steps all depend on those injected fields: deciding whether this is a new
 * install, logging device and user details, configuring the Facebook and Twitter SDKs, binding the
 * notifications service and finally publishing the application-started event. Other classes reach
 * the graph through the static injector(), which throws until onCreate has set it.
 */
package com.telmezo.custom;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Resources;
import android.os.Build;
import android.os.IBinder;
import android.util.DisplayMetrics;

import ch.qos.logback.classic.Level;
import ch.qos.logback.classic.Logger;
import ch.qos.logback.classic.LoggerContext;
import ch.qos.logback.classic.android.LogcatAppender;
import ch.qos.logback.classic.encoder.PatternLayoutEncoder;
import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.rolling.FixedWindowRollingPolicy;
import ch.qos.logback.core.rolling.RollingFileAppender;
import ch.qos.logback.core.rolling.SizeBasedTriggeringPolicy;

import com.facebook.FacebookSdk;
import com.telmezo.collections.history.PlayedEpisodesManager;
import com.telmezo.custom.config.CustomAppConfig;
import com.telmezo.custom.dagger.ApplicationComponent;
import com.telmezo.custom.dagger.ApplicationModule;
import com.telmezo.custom.dagger.ContextModule;
import com.telmezo.custom.dagger.DaggerApplicationComponent;
import com.telmezo.custom.dagger.DebugModule;
import com.telmezo.custom.dagger.NetworkModule;
import com.telmezo.custom.data.DataManager;
import com.telmezo.custom.preferences.CustomAppPreferencesManager;
import com.telmezo.custom.system.SystemNotificationsService;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.events.ApplicationStartedEvent;
import com.telmezo.data.events.EventQueues;
import com.telmezo.data.fcm.FcmManager;
import com.telmezo.data.managers.UserManager;
import com.telmezo.data.models.User;
import com.telmezo.playback.PlaybackPersistencyManager;
import com.telmezo.statistics.StatisticsManager;
import com.twitter.sdk.android.core.DefaultLogger;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterConfig;

import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;

import java.io.File;
import java.io.InterruptedIOException;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

import javax.inject.Inject;

import org.slf4j.LoggerFactory;

/**
 * Registered as the process's Application, so onCreate runs before any activity, service or
 * receiver of the app is created.
 */
public class Application extends android.app.Application {

    /**
     * Static so injector() can reach it from anywhere; setInjector replaces it and logs a warning
     * when one was already set.
     */
    private static ApplicationComponent appComponent;
    /**
     * Application context, set first in onCreate; _logAppStartup reads the display metrics through
     * it.
     */
    private static Context context;
    /**
     * Both are filled by _initApplicationLifecycle and published in the started event, so they
     * hold defaults until that method runs.
     */
    private boolean _isNewInstall;
    private long _installTimestamp;

    ///////////////////////////////////////////////////////////////////////
    // Dependencies (injected by Dagger)
    ///////////////////////////////////////////////////////////////////////

    @Inject CustomAppConfig _appConfig;
    @Inject EventBus _bus;
    @Inject CustomAppPreferencesManager _preferencesManager;
    @Inject UserManager _userManager;
    @Inject FcmManager _fcmManager;
    @Inject DataManager _dataManager;
    @Inject PlaybackPersistencyManager _playbackPersistency;
    @Inject PlayedEpisodesManager _playedEpisodesManager;
    @Inject StatisticsManager _statisticsManager;


    ///////////////////////////////////////////////////////////////////////
    // Lifecycle methods
    ///////////////////////////////////////////////////////////////////////

    @Override
    public void onCreate() {
        // Order matters: the static context and logging come first, and setInjector must run
        // before the lifecycle, startup log, Twitter and publish steps, because each reads
        // injected fields (_preferencesManager, _userManager, _appConfig, _bus) that are null
        // until then.
        super.onCreate();

        // Init the application context
        context = getApplicationContext();

        // Init the logger
        File logsDir;
        // The same directory is handed to ApplicationModule below, so the file appender and the
        // injected graph share one logs location.
        logsDir = new File(getApplicationContext().getFilesDir(), "logs");
        // Logging is configured before the graph is built, so anything logged while it is created,
        // including setInjector's warning, already reaches the file and Logcat.
        _initLogging(logsDir);

        // RxJava 2 - Set a top-level exception handler
        RxJavaPlugins.setErrorHandler(new Consumer<Throwable>() {
            // Receives errors RxJava cannot deliver to a subscriber, for example after disposal;
            // without a handler, RxJava 2 passes them to the thread's uncaught-exception handler.
            @Override
            public void accept(Throwable e) throws Exception {
                // Don't log InterruptedIOException
                if (e instanceof InterruptedIOException) {
                    return;
                }

                // Every error other than InterruptedIOException is logged with its stack trace and
                // then swallowed.
                LoggerFactory.getLogger(Application.class).error("Unhandled exception: " + e.getMessage(), e);
            }
        });

        // Dependency injection
        setInjector(
                DaggerApplicationComponent.builder()
                        .contextModule(new ContextModule(this))
                        .debugModule(new DebugModule(this))
                        .networkModule(new NetworkModule())
                        .applicationModule(new ApplicationModule(this, logsDir))
                        .build()
        );

        // Initialise app lifecycle (to detect if it's first time execution)
        _initApplicationLifecycle();

        // Log application startup
        _logAppStartup();

        // Init Facebook
        _initFacebook();

        // Init Twitter
        _initTwitter(_appConfig);

        // Bind to system notifications service
        bindService(
                new Intent(this, SystemNotificationsService.class),
                new ServiceConnection() {
                    // BIND_AUTO_CREATE creates the notifications service if needed and keeps it
                    // running while the binding exists; both callbacks do nothing because the
                    // binder is never used.
                    @Override
                    public void onServiceConnected(ComponentName className, IBinder service) {
                        // Nothing to do
                    }

                    @Override
                    public void onServiceDisconnected(ComponentName className) {
                        // Nothing to do
                    }
                },
                Context.BIND_AUTO_CREATE
        );

        // Publish the application started event
        _bus.publish(EventQueues.APPLICATION_STARTED, ApplicationStartedEvent.started(_isNewInstall, _installTimestamp, 0));
    }


    ///////////////////////////////////////////////////////////////////////
    // Methods
    ///////////////////////////////////////////////////////////////////////


    /**
     * Initialise app logging
     */
    private void _initLogging(File appDirectory) {
        // Assumes SLF4J is backed by logback, otherwise this cast throws ClassCastException;
        // reset() drops any earlier appenders and configuration, so only the two appenders built
        // below remain.
        LoggerContext loggerContext = (LoggerContext)LoggerFactory.getILoggerFactory();
        loggerContext.reset();

        // Init file appender encoder
        PatternLayoutEncoder fileEncoder = new PatternLayoutEncoder();
        fileEncoder.setContext(loggerContext);
        // File lines carry an ISO-8601 time, thread, the level padded to five characters and the
        // logger name abbreviated to about 20 characters.
        fileEncoder.setPattern("%date{ISO8601} [%thread] %-5level %logger{20} - %msg%n");
        fileEncoder.start();

        // Init file appender
        RollingFileAppender<ILoggingEvent> rollingFileAppender = new RollingFileAppender<ILoggingEvent>();
        // log.0.txt is always the active file; the rolling policy renames it to log.1.txt when it
        // rolls.
        File logFile = new File(appDirectory, "log.0.txt");

        FixedWindowRollingPolicy rollingPolicy = new FixedWindowRollingPolicy();
        // With min and max index both 1 there is a single archive: each roll replaces the previous
        // log.1.txt, so at most two log files stay on disk.
        rollingPolicy.setMinIndex(1);
        rollingPolicy.setMaxIndex(1);
        rollingPolicy.setFileNamePattern(new File(appDirectory, "log.%i.txt").getAbsolutePath());
        rollingPolicy.setContext(loggerContext);
        // The rolling policy needs its parent appender to know which active file it renames.
        rollingPolicy.setParent(rollingFileAppender);

        // Rolls when the active file grows past 250KB.
        SizeBasedTriggeringPolicy triggeringPolicy = new SizeBasedTriggeringPolicy("250KB");
        triggeringPolicy.setContext(loggerContext);

        rollingFileAppender.setContext(loggerContext);
        rollingFileAppender.setFile(logFile.getAbsolutePath());
        rollingFileAppender.setEncoder(fileEncoder);
        rollingFileAppender.setAppend(true);
        rollingFileAppender.setPrudent(false);
        rollingFileAppender.setTriggeringPolicy(triggeringPolicy);
        rollingFileAppender.setRollingPolicy(rollingPolicy);
        // Both policies are set and started before rollingFileAppender.start(), the call that
        // opens log.0.txt for appending.
        rollingPolicy.start();
        triggeringPolicy.start();
        rollingFileAppender.start();

        // Init Logcat appender encoder
        PatternLayoutEncoder logcatEncoder = new PatternLayoutEncoder();
        logcatEncoder.setContext(loggerContext);
        // Logcat lines leave out time and level, which Logcat records itself.
        logcatEncoder.setPattern("[%thread] %msg%n");
        logcatEncoder.start();

        // Init Logcat appender
        LogcatAppender logcatAppender = new LogcatAppender();
        logcatAppender.setContext(loggerContext);
        logcatAppender.setEncoder(logcatEncoder);
        logcatAppender.start();

        // Set logger levels
        ((Logger)LoggerFactory.getLogger("com.telmezo")).setLevel(Level.INFO);
        ((Logger)LoggerFactory.getLogger("com.telmezo.android.http")).setLevel(Level.WARN);
        ((Logger)LoggerFactory.getLogger("com.pusher")).setLevel(Level.INFO);

        // Add appenders to root loggers
        Logger rootLogger = (Logger)LoggerFactory.getLogger(Logger.ROOT_LOGGER_NAME);
        // Attached to the root logger, so through additivity every logger's events reach both
        // appenders, subject to the levels set above. Example: an INFO event in the http
        // sub-namespace is dropped, while a WARN there is written to both file and Logcat.
        rootLogger.addAppender(rollingFileAppender);
        rootLogger.addAppender(logcatAppender);
    }

    /**
     * Initialise application state (to detect if it's executed for first time)
     */
    private void _initApplicationLifecycle() {
        // Set the install id (if already set, it will not override)
        if (_preferencesManager.getInstallUUID() != null) {
            // Existing install: the stored timestamp is kept, so _installTimestamp marks the first
            // launch rather than this one.
            _isNewInstall       = false;
            _installTimestamp   = _preferencesManager.getInstallTimestamp();

            _preferencesManager.refreshInstallUUIDIfNeeded();

        } else {
            _isNewInstall       = true;
            // First launch: one millisecond timestamp is stored both with the new random UUID and
            // on its own, and the same value goes into the started event.
            _installTimestamp   = System.currentTimeMillis();

            _preferencesManager.setInstallUUID(UUID.randomUUID().toString(), _installTimestamp);
            _preferencesManager.setInstallTimestamp(_installTimestamp);
        }
    }

    /**
     * Log application startup (but be sure dependencies are injected)
     */
    private void _logAppStartup() {
        // Get the DisplayMetrics
        Resources resources = context.getResources();
        // Example: a 1080x1920 screen at density 3.0 logs as "1080x1920 @3.0x 480dpi"; with no
        // resources the screen field reads N/A.
        DisplayMetrics metrics = resources != null ? resources.getDisplayMetrics() : null;

        // Get max memory. Returns the maximum amount of memory that the VM will attempt to use, measured in bytes.
        Runtime runtime = Runtime.getRuntime();
        // 1048576 is 1024 * 1024, so 268435456 bytes becomes 256; integer division drops any
        // remainder.
        long maxMemoryMb = runtime != null ? runtime.maxMemory() / 1048576L : 0;

        org.slf4j.Logger logger = LoggerFactory.getLogger(Application.class);
        logger.info("--- APPLICATION STARTUP ---");
        logger.info("App:      com.telmezo.custom.prod.app_53403, name = 5.5.2, code = 23002, date = 2021-06-01");
        logger.info("Device:   brand = " + Build.BRAND + ", model = " + Build.MODEL + ", product = " + Build.PRODUCT +
                              ", memory = " + (runtime != null ? maxMemoryMb + "MB" : "N/A") +
                              ", screen = " + (metrics != null ? metrics.widthPixels + "x" + metrics.heightPixels + " @" + metrics.density + "x " + metrics.densityDpi + "dpi" : "N/A") +
                              ", api level = " + Build.VERSION.SDK_INT + ", version = " + Build.VERSION.RELEASE + ", arch = " + Build.CPU_ABI + " / " + Build.CPU_ABI2 +
                              ", locale = " + Locale.getDefault().toString() +
                              ", timezone = " + TimeZone.getDefault().getID() + " " + TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT, Locale.US));

        // Log user info
        User loggedUser = _userManager.getLoggedUser();
        // Without a logged user only the authenticated flag is written.
        if (loggedUser == null) {
            logger.info("User:     authenticated = false");
        } else {
            logger.info("User:     authenticated = true, user_id = " + loggedUser.getUserId() + ", fullname = " + loggedUser.getFullname() + ", plan = " + loggedUser.getPlan());
        }
    }

    /**
     * Init Facebook API
     */
    private void _initFacebook() {
        FacebookSdk.setGraphApiVersion("v8.0");
    }

    /**
     * Init Twitter API
     */
    private void _initTwitter(CustomAppConfig appConfig) {
        // The consumer key and secret come from the injected config, so _appConfig must already be
        // set; debug mode is turned off.
        TwitterConfig twitterConfig = new TwitterConfig.Builder(this)
                .twitterAuthConfig(new TwitterAuthConfig(
                        appConfig.getTwitterConsumerKey(),
                        appConfig.getTwitterConsumerSecret()
                ))
                .logger(new DefaultLogger())
                .debug(false)
                .build();
        Twitter.initialize(twitterConfig);
    }


    ///////////////////////////////////////////////////////////////////////
    // Graph
    ///////////////////////////////////////////////////////////////////////

    /**
     * Get object graph for dependency injection
     */
    public static ApplicationComponent injector() {
        // Callers that run before Application.onCreate has called setInjector get this exception
        // rather than a null component.
        if (appComponent == null) {
            throw new IllegalStateException("Global app injector should be initialised in onCreate()");
        }
        return appComponent;
    }

    public void setInjector(ApplicationComponent injector) {
        // Replacing the component is allowed; the warning only records that an earlier one is
        // being dropped.
        if (appComponent != null) {
            LoggerFactory.getLogger(Application.class).warn("Replacing injector");
        }
        appComponent = injector;

        // Inject on this
        injector.inject(this);
    }
}
