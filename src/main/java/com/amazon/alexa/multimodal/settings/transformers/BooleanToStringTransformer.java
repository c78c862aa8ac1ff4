package com.amazon.alexa.multimodal.settings.transformers;

import com.google.common.base.Preconditions;

/**
 * A {@link ValueTransformer} that converts a {@link Boolean} to a {@link String}. An example of this
 * might be converting {@code True} or {@code False} to {@code "enabled"} or "disabled".
 */
public final class BooleanToStringTransformer implements ValueTransformer<Boolean, String> {

    private final String mTrueValue;
    private final String mFalseValue;

    private BooleanToStringTransformer(Builder builder) {
        // Both strings must be set, or build() throws IllegalArgumentException.
        Preconditions.checkArgument(builder.mTrueValue != null && builder.mFalseValue != null);

        mTrueValue = builder.mTrueValue;
        mFalseValue = builder.mFalseValue;
    }

    /**
     * Builds a new Builder.
     * @return new {@link Builder} instance
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Transforms a boolean value of {@link Boolean} to a value of {@link String}
     */
    @Override
    public String transform(Boolean input) {
        // A null input throws NullPointerException on unboxing. For example, true gives "enabled"
        // and false gives "disabled".
        return input ? mTrueValue : mFalseValue;
    }

    /**
     * A {@link BooleanToStringTransformer} builder class.
     */
    public static final class Builder {
        /**
         * Both fields stay null until set, which build() rejects.
         */
        private String mTrueValue;
        private String mFalseValue;

        private Builder() {
        }

        /**
         * Build method for this {@link Builder} that returns a constructed
         * {@link BooleanToStringTransformer}.
         * @return new BooleanToStringTransformer instance
         */
        public BooleanToStringTransformer build() {
            return new BooleanToStringTransformer(this);
        }

        /**
         * Set false value for {@link Builder}, values that represent {@code false}.
         * @param falseValue value that represents {@code false}.
         * @return this Builder instance
         */
        public Builder falseValue(String falseValue) {
            this.mFalseValue = falseValue;
            return this;
        }

        /**
         * Set true value for {@link Builder}, values that represent {@code true}.
         * @param trueValue value that represents {@code true}.
         * @return this Builder instance
         */
        public Builder trueValue(String trueValue) {
            this.mTrueValue = trueValue;
            return this;
        }
    }
}
