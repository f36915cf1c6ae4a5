package com.telmezo.data.models;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Self-typed so that setMetadata can return the concrete subclass for chaining. The metadata map
 * is allocated lazily and stays null until the first setMetadata call.
 */
public class Model<T extends Model<T>> {

    /**
     * Secondary metadata.
     */
    private HashMap<String, Serializable> _metadata;

    /**
     * Set metadata property.
     *
     * @param key The property key.
     * @param value The property value.
     * @return This object itself.
     */
    public T setMetadata(String key, Serializable value) {
        if (_metadata == null) {
            _metadata = new HashMap<>();
        }

        _metadata.put(key, value);
        // An unchecked cast, which holds only while every subclass declares itself as T, for
        // example Episode extends Model<Episode>.
        return (T)this;
    }

    /**
     * Return metadata property.
     *
     * @param key The property key.
     * @return The property value or null if not set.
     */
    public Serializable getMetadata(String key) {
        return _metadata != null ? _metadata.get(key) : null;
    }

    /**
     * Return metadata property cast to the given type.
     *
     * @param key The property key.
     * @param clazz The expected property type.
     * @return The property value or null if not set.
     */
    public <T extends Serializable> T getMetadata(String key, Class<T> clazz) {
        // An unchecked cast: clazz is not used, so a wrong type fails only with a
        // ClassCastException where the caller uses the result.
        return (T)getMetadata(key);
    }

    /**
     * Return metadata property or default value if not set.
     *
     * @param key The property key.
     * @param clazz The expected property type.
     * @param defaultValue The value returned if the property is not set.
     * @return The property value or the default value.
     */
    public <T extends Serializable> T getMetadata(String key, Class<T> clazz, T defaultValue) {
        // Null, whether the key is missing or stored as null, yields the default.
        T value = getMetadata(key, clazz);
        return value != null ? value : defaultValue;
    }

    /**
     * Merge metadata properties of old instance into this.
     *
     * @param source The instance to merge metadata from.
     */
    public void mergeMetadata(Model source) {
        // When the source has no metadata, this instance is left unchanged.
        if (source._metadata == null) {
            return;
        }

        // Clone source metadata (so the source is left unchanged)
        HashMap<String, Serializable> metadata = (HashMap<String, Serializable>)(source._metadata.clone());

        // Metadata of this instance take precedence over the source ones
        if (_metadata != null) {
            // Existing keys on this instance overwrite the source's, so the source only fills in
            // missing keys.
            metadata.putAll(_metadata);
        }

        // Replaces this map with the merged copy. The copy is shallow, so the values themselves
        // are shared with the source.
        _metadata = metadata;
    }

}
