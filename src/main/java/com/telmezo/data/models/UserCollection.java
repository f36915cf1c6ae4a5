/*
 * Describes one of a fixed set of per-user lists, identified only by its Type, together with an
 * item count and preview image strings. The type is fixed at construction, while the count and
 * images are set through chainable setters. The type also decides which timestamp getter on an
 * Episode supplies an item's date, and which label name is returned.
 */
package com.telmezo.data.models;

import java.io.Serializable;
import java.util.List;

public class UserCollection implements Serializable {
	private static final long serialVersionUID = 1L;

	public static enum Type {
		RELEASED_EPISODES,
		BOOKMARKED_EPISODES,
		LIKED_EPISODES,
		OFFLINE_EPISODES,
		PLAYED_EPISODES,
		FAVORITE_SHOWS
	}

	/**
	 * The final type is the only input to equals and hashCode.
	 */
	private final Type _type;
	private int _itemsCount;
	private List<String> _previewImages;

	public UserCollection(Type type) {
		_type = type;
	}

	public Type getType() {
		return _type;
	}

	public int getItemsCount() {
		return _itemsCount;
	}

	public UserCollection setItemsCount(int count) {
		_itemsCount = count;
		return this;
	}

	public List<String> getPreviewImages() {
		return _previewImages;
	}

	public boolean hasImages() {
		return _previewImages != null && _previewImages.size() > 0;
	}

	public boolean hasOnlyOneImage() {
		return _previewImages != null && _previewImages.size() == 1;
	}

	/**
	 * Returns null when there are no images or the index is past the end. A negative index is not
	 * checked and is passed straight to List.get.
	 */
	public String getPreviewImage(int index) {
		return _previewImages != null && _previewImages.size() > index ? _previewImages.get(index) : null;
	}

	public UserCollection setPreviewImages(List<String> images) {
		_previewImages = images;
		return this;
	}

	@Override
	public boolean equals(Object obj) {
		if(!(obj instanceof UserCollection))
			return false;

		return equals((UserCollection)obj);
	}

	public boolean equals(UserCollection collection) {
		if(collection == null)
			return false;

		// Two collections of the same type are equal even when their counts or images differ.
		return getType() == collection.getType();
	}

	/**
	 * FAVORITE_SHOWS has no episode timestamp and falls to the default null. For the episode
	 * types, the episode must be non-null.
	 */
	public String getCreatedAtFromEpisode(Episode episode) {
		switch(getType()) {
			case BOOKMARKED_EPISODES:
				return episode.getBookmarkedAt();
			case LIKED_EPISODES:
				return episode.getLikedAt();
			case OFFLINE_EPISODES:
				return episode.getOfflineAt();
			case PLAYED_EPISODES:
				return episode.getPlayedAt();
			case RELEASED_EPISODES:
				return episode.getReleasedAt();
			default:
				return null;
		}
	}

	@Override
	public int hashCode() {
		// The ordinal agrees with type-only equality, but its value depends on the order in which
		// the enum constants are declared.
		return getType().ordinal();
	}

	@Override
	public String toString() {
		return String.format("UserCollection %s", getType().toString());
	}

	public String getTypeName() {
		switch(_type) {
			case BOOKMARKED_EPISODES:
				return "ListenLater";
			case LIKED_EPISODES:
				return "Likes";
			case OFFLINE_EPISODES:
				return "Downloads";
			case PLAYED_EPISODES:
				return "PlayHistory";
			case RELEASED_EPISODES:
				return "RecentReleases";
			case FAVORITE_SHOWS:
				return "FavoriteShows";

			default:
				return null;
		}
	}

}
