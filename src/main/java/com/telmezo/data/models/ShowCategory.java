/*
 * Holds a show category's id, name and level, with chainable setters that return the same
 * instance. Equality and hashing depend only on the category id, so categories with the same id
 * but different names are equal.
 */
package com.telmezo.data.models;

import java.io.Serializable;

public class ShowCategory implements Serializable {

	static final long serialVersionUID = 1L;

	private final int _categoryId;
	private String _name;
	private int _level;

    public ShowCategory(int categoryId) {
        _categoryId = categoryId;
    }

    public int getCategoryId() {
        return _categoryId;
    }

    public String getName() {
        return _name;
    }

    public ShowCategory setName(String value) {
        _name = value;
        return this;
    }

    public int getLevel() {
        return _level;
    }

    public ShowCategory setLevel(int value) {
        _level = value;
        return this;
    }

	/**
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object o) {
		if(!(o instanceof ShowCategory)) return false;
		
		return equals((ShowCategory)o);
	}

	/**
	 * A null argument gives false. Otherwise only the two category ids are compared, which matches
	 * hashCode.
	 */
	public boolean equals(ShowCategory b) {
		if(b == null) {
			return false;
		}
		
		return this.getCategoryId() == b.getCategoryId();
	}

	@Override
	public int hashCode() {
		return getCategoryId();
	}
}
