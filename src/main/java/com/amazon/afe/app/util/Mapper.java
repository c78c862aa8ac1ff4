package com.amazon.afe.app.util;

/**
 * Defines an interface for mapping a source type {@code S} to a target type {@code T}
 *
 * @param <S> The source type being mapped
 * @param <T> The target type being mapped to
 */
public interface Mapper<S, T> {

    /**
     * Perform the mapping.
     * @param input The source object being mapped
     * @return The target object being mapped to
     */
    public T map(S input);
}
