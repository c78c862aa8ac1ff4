package com.amazon.alexa.multimodal.settings.transformers;

import android.text.TextUtils;

/**
 * A {@link ValueTransformer} that joins an array of {@link String} into a single {@link String}
 * delimited by a separator (commas by default).
 */
public final class ArrayToStringTransformer implements ValueTransformer<String[], String> {

    static final String DEFAULT_SEPARATOR = ",";
    /**
     * Always replaced by the constructor argument. The builder supplies the default.
     */
    private String mSeparator = DEFAULT_SEPARATOR;

    private ArrayToStringTransformer(String separator) {
        mSeparator = separator;
    }

    /**
     * Builds a new Builder.
     * @return new Builder instance
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Transforms a string array value to a value of {@link String}.
     */
    @Override
    public String transform(String[] input) {
        // {"a","b"} becomes "a,b", and an empty array becomes "". An element that contains the
        // separator will not split back to the same array.
        return TextUtils.join(mSeparator, input);
    }

    /**
     * A {@link ArrayToStringTransformer} builder class.
     */
    public static final class Builder {

        /**
         * Defaults to a comma when useSeparator is never called.
         */
        private String mSeparator = ArrayToStringTransformer.DEFAULT_SEPARATOR;

        private Builder() { }

        /**
         * Build method for this {@link Builder} that returns a constructed
         * {@link ArrayToStringTransformer}.
         * @return new ArrayToStringTransformer instance
         */
        public ArrayToStringTransformer build() {
            return new ArrayToStringTransformer(mSeparator);
        }

        /**
         * Set delimiter value for this {@link Builder}.
         * @param separator Delimiter used in creating a new string
         * @return this Builder instance
         */
        public Builder useSeparator(String separator) {
            mSeparator = separator;
            return this;
        }

    }

}
