/*
 * Empty marker event: it carries no data, only its type.
 */
package com.telmezo.data.events;

public class BackgroundFetchEvent { }
