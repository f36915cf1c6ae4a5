/*
 * One page of API results with the URL of the following page. Items start as an empty list and the
 * next URL as null, and setters return this for chaining.
 */
package com.telmezo.data.models;

import java.util.ArrayList;
import java.util.List;

public class ApiPager<T> implements java.io.Serializable {

  private static final long serialVersionUID = 1L;

  private List<T> _items = new ArrayList<T>();
  private String _nextUrl = null;

  public List<T> getItems() {
    return _items;
  }

  public String getNextUrl() {
    return _nextUrl;
  }

  public ApiPager<T> setItems(List<T> items) {
    _items = items;
    return this;
  }

  public ApiPager<T> setNextUrl(String nextUrl) {
    _nextUrl = nextUrl;
    return this;
  }
}
