package com.telmezo.custom.models;

import com.telmezo.data.models.Show;

/**
 * Information about the user application data, show and application
 *
 */
public class UserApplicationData {

    /**
     * User application
     */
    private UserApplication _application;
    /**
     * May be null if never set; the JSON encoder then writes no application entry.
     */
    public UserApplication getApplication() { return _application; }
    public UserApplicationData setApplication(UserApplication app) { _application = app; return this; }

    /**
     * User show
     */
    private Show _show;
    public Show getShow() { return _show; }
    public UserApplicationData setShow(Show show) { _show = show; return this; }
}
