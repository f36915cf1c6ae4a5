/*
 * Lists the two environments the app can run against, beta or production.
 */
package com.telmezo.data.config;

public enum AppEnvironment {
    BETA,
    PROD
}
