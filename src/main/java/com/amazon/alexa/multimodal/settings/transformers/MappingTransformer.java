package com.amazon.alexa.multimodal.settings.transformers;

import java.util.Map;

/**
 * A {@link ValueTransformer} that converts given keys to target values using a {@link Map}.
 */
public class MappingTransformer<K,V> implements ValueTransformer<K,V> {

    private Map<K,V> mMap;

    /**
     * Constructor for MappingTransformer that takes the {@link Map} used for lookups.
     * @param map Map that defines key to target values relationships.
     */
    public MappingTransformer(Map<K,V> map) {
        mMap = map;
    }

    /**
     * Transforms a key of type {@link K} to a value of {@link V}
     */
    @Override
    public V transform(K value) {
        // A key not in the map returns null rather than throwing. The map is held as given, not
        // copied.
        return mMap.get(value);
    }
}
