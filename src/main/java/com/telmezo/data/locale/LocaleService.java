package com.telmezo.data.locale;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.telmezo.data.bus.EventBus;
import com.telmezo.data.events.CountryChangeEvent;
import com.telmezo.data.events.EventQueues;
import com.telmezo.data.events.LanguageChangeEvent;
import com.telmezo.data.events.PreferenceChangeEvent;
import com.telmezo.data.managers.PreferencesManager;
import com.telmezo.data.rx.DefaultConsumer;
import com.telmezo.data.rx.RxSchedulers;
import com.telmezo.data.util.ArrayUtil;
import com.telmezo.data.util.ObjectUtil;
import com.telmezo.data.util.StringUtil;

import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Resolves contents language, contents country, device country and device culture, persists each
 * last value and publishes change events on the bus.
 */
public class LocaleService {

    private static final Logger LOGGER = LoggerFactory.getLogger(LocaleService.class);

    private static final Locale DEFAULT_LOCALE = Locale.US;
    private static final Locale[] AVAILABLE_LOCALES = {DEFAULT_LOCALE, Locale.ITALY, new Locale("es", "ES"), new Locale("pt", "BR")};

    private final Context _context;
    private final PreferencesManager _preferences;
    private final EventBus _bus;
    private String _deviceCountry;
    private String _contentsCountry;
    private String _contentsLanguage;
    private String _deviceCulture;

    /**
     * Fields are seeded from the stored last values so the first check only publishes events when
     * something differs from the previous run.
     */
    @SuppressLint("CheckResult")
    public LocaleService(Context context, EventBus bus, PreferencesManager preferences) {
        _context = context;
        _preferences = preferences;
        _bus = bus;

        // Load the previous values
        _deviceCountry = preferences.getDeviceLastCountry();
        _contentsCountry = preferences.getContentsLastCountry();
        _contentsLanguage = preferences.getContentsLastLanguage();
        _deviceCulture = preferences.getDeviceLastCulture();

        // Run the initial check
        check();

        // Listen on preference change
        bus.queue(EventQueues.PREFERENCE_CHANGE)
                .observeOn(RxSchedulers.mainThread())
                .subscribe(new HandlePreferenceChange());
    }

    public String getCulture() {
        return _deviceCulture;
    }

    public String getDeviceCountry() {
        return _deviceCountry;
    }

    /**
     * Order matters only for logging; each step reads its own sources and updates its own field.
     */
    public void check() {
        _checkContentsLanguage();
        _checkContentsCountry();
        _checkDeviceCountry();
        _checkDeviceCulture();
    }

    //---------------------------------------------------------------------------
    // Private methods
    //---------------------------------------------------------------------------

    private void _checkContentsLanguage() {
        // Get the contents language, either from the user preference or, if null, get it from the device locale
        String contentsLanguage = _preferences.getContentsLanguage();

        // An empty user preference falls back to the device locale language, for example "it" for
        // Locale.ITALY.
        if (StringUtil.isEmpty(contentsLanguage)) {
            contentsLanguage = _getLanguageFromLocale();
        }

        // Skip if there's no change
        if (contentsLanguage.equals(_contentsLanguage)) {
            return;
        }

        LOGGER.info("Contents language changed from " + _contentsLanguage + " to " + contentsLanguage);

        // Update the contents language
        _contentsLanguage = contentsLanguage;
        _preferences.setContentsLastLanguage(contentsLanguage);

        // Publish the event
        _bus.publish(EventQueues.LOCALE_CONTENTS_LANGUAGE_CHANGE, LanguageChangeEvent.create(contentsLanguage));
    }

    /**
     * Tries the user preference, then the network country (or the stored last country), then the
     * device locale country.
     */
    private void _checkContentsCountry() {
        // Get the contents country, either from the user preference or, if null, get it from the telephony manager (network)
        // or, otherwise, from the device locale
        String contentsCountry = _preferences.getContentsCountry();

        if (StringUtil.isEmpty(contentsCountry)) {
            // Telephony returns null on devices without a phone or on CDMA, which falls through to
            // the locale lookup.
            contentsCountry = _getCountryFromTelephony(_preferences.getContentsLastCountry());
        }

        if (StringUtil.isEmpty(contentsCountry)) {
            contentsCountry = _getCountryFromLocale();
        }

        // Skip if there's no change
        if (contentsCountry.equals(_contentsCountry)) {
            return;
        }

        LOGGER.info("Contents country changed from " + _contentsCountry + " to " + contentsCountry);

        // Update the contents country
        _contentsCountry = contentsCountry;
        _preferences.setContentsLastCountry(contentsCountry);

        // Publish the event
        _bus.publish(EventQueues.LOCALE_CONTENTS_COUNTRY_CHANGE, CountryChangeEvent.create(contentsCountry));
    }

    /**
     * Device country comes only from telephony, so it may be null; safeEquals is needed because
     * both sides can be null.
     */
    private void _checkDeviceCountry() {
        String deviceCountry = _getCountryFromTelephony(_preferences.getDeviceLastCountry());

        // Skip if there's no change
        if (ObjectUtil.safeEquals(deviceCountry, _deviceCountry)) {
            return;
        }

        LOGGER.info("Device country changed from " + _deviceCountry + " to " + deviceCountry);

        // Update the device country
        _deviceCountry = deviceCountry;
        _preferences.setDeviceLastCountry(deviceCountry);

        // Publish the event
        _bus.publish(EventQueues.LOCALE_DEVICE_COUNTRY_CHANGE, CountryChangeEvent.create(deviceCountry));
    }

    /**
     * Culture is always one of the supported locales, so it is never null and plain equals is
     * used; no event is published for it.
     */
    private void _checkDeviceCulture() {
        // Get the supported culture matching the device locale
        String deviceCulture = _getSupportedCultureFromLocale();

        // Skip if there's no change
        if (deviceCulture.equals(_deviceCulture)) {
            return;
        }

        LOGGER.info("Device culture changed from " + _deviceCulture + " to " + deviceCulture);

        // Update the device culture
        _deviceCulture = deviceCulture;
        _preferences.setDeviceLastCulture(deviceCulture);
    }

    /**
     * Tries exact locale, then same language, then same country, then the default; for example
     * "es_MX" maps to "es_ES" by language, "fr_IT" maps to "it_IT" by country.
     */
    private String _getSupportedCultureFromLocale() {
        Locale deviceLocale = _context.getResources().getConfiguration().locale;

        if (deviceLocale == null) {
            return DEFAULT_LOCALE.toString();
        }

        // Return the device locale if it matches one of the supported Locale
        if (ArrayUtil.contains(AVAILABLE_LOCALES, deviceLocale)) {
            return deviceLocale.toString();
        }

        // Return a supported locale matching the device language
        for (Locale supportedLocale : AVAILABLE_LOCALES) {
            // The first match in array order wins, so when two supported locales share a language
            // the earlier one is returned.
            if (supportedLocale.getLanguage().equals(deviceLocale.getLanguage())) {
                return supportedLocale.toString();
            }
        }

        // Return a supported locale matching the device country
        for (Locale supportedLocale : AVAILABLE_LOCALES) {
            if (supportedLocale.getCountry().equals(deviceLocale.getCountry())) {
                return supportedLocale.toString();
            }
        }

        // Return the default locale if nothing else matches
        return DEFAULT_LOCALE.toString();
    }

    private String _getCountryFromLocale() {
        return _context.getResources().getConfiguration().locale.getCountry();
    }

    private String _getLanguageFromLocale() {
        return _context.getResources().getConfiguration().locale.getLanguage();
    }

    /**
     * Network ISO codes come lowercase, for example "it", and are upper-cased to match locale
     * country codes like "IT".
     */
    private String _getCountryFromTelephony(String fallback) {
        TelephonyManager telephonyManager = (TelephonyManager) _context.getSystemService(Context.TELEPHONY_SERVICE);

        // Fail if there's no telephony manager or if the phone type is none or CDMA
        if (telephonyManager == null || telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE || telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA) {
            return null;
        }

        // Get the country code from the network
        String countryCode = telephonyManager.getNetworkCountryIso();

        if (!StringUtil.isEmpty(countryCode)) {
            countryCode = countryCode.toUpperCase(Locale.ENGLISH);
        } else {
            countryCode = fallback;
        }

        return countryCode;
    }

    //---------------------------------------------------------------------------
    // Handlers
    //---------------------------------------------------------------------------

    private class HandlePreferenceChange extends DefaultConsumer<PreferenceChangeEvent> {
        @Override
        protected void _accept(PreferenceChangeEvent event) {
            // Only the two user-editable preferences trigger a recheck; the device values are
            // refreshed only through check().
            if ("spContentsCountry".equals(event.getName())) {
                _checkContentsCountry();
            } else if ("spContentsLanguage".equals(event.getName())) {
                _checkContentsLanguage();
            }
        }
    }

}
