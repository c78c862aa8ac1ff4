package com.amazon.alexa.multimodal.settings.transformers;

import android.text.TextUtils;

/**
 * A {@link ValueTransformer} that converts a {@link String} to an array of {@link String}s.
 */
public final class StringToArrayTransformer implements ValueTransformer<String,String[]> {

    static final String DEFAULT_SEPARATOR = ",";
    /**
     * Always replaced by the constructor argument. The builder supplies the default.
     */
    private String mSeparator = DEFAULT_SEPARATOR;

    private StringToArrayTransformer(String separator) {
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
     * Transforms a value of type {@link String} to a string array value. This transformer uses the
     * default separator value if one is not provided.
     */
    @Override
    public String[] transform(String str) {
        // The separator is treated as a regular expression, so "." or "|" must be escaped. "a,b,"
        // gives {"a","b",""}, and an empty string gives an empty array.
        return TextUtils.split(str, mSeparator);
    }

    /**
     * A {@link StringToArrayTransformer} builder class.
     */
    public static final class Builder {

        /**
         * Defaults to a comma when useSeparator is never called.
         */
        private String mSeparator = StringToArrayTransformer.DEFAULT_SEPARATOR;

        private Builder() { }

        /**
         * Build method for this {@link Builder} that returns a constructed
         * {@link StringToArrayTransformer}.
         *
         * @return new StringToArrayTransformer instance
         */
        public StringToArrayTransformer build() {
            return new StringToArrayTransformer(mSeparator);
        }

        /**
         * Set delimiter value for this {@link Builder}.
         *
         * @param separator Delimiter used in creating a new string array.
         * @return this Builder instance
         */
        public Builder useSeparator(String separator) {
            mSeparator = separator;
            return this;
        }

    }


}
