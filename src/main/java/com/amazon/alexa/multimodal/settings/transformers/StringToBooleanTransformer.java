package com.amazon.alexa.multimodal.settings.transformers;

import com.google.common.base.Preconditions;

import java.util.List;

/**
 * A {@link ValueTransformer} that converts a {@link String} to a {@link Boolean}. An example of this
 * might be converting {@code "enabled"} or {@code "disabled"} to {@code True} or {@code False}.
 */
public final class StringToBooleanTransformer implements ValueTransformer<String, Boolean> {

    private final List<String> mTrueValues;
    private final List<String> mFalseValues;

    private StringToBooleanTransformer(Builder builder) {
        // At least one list must be non-null and non-empty. An empty list on the other side still
        // passes and counts as set.
        Preconditions.checkArgument((builder.mTrueValues != null && builder.mTrueValues.size() > 0)
                || (builder.mFalseValues != null && builder.mFalseValues.size() > 0));

        // The lists are held as given, not copied.
        mTrueValues = builder.mTrueValues;
        mFalseValues = builder.mFalseValues;
    }

    /**
     * A fluent builder for {@link StringToBooleanTransformer}
     * @return a new {@link Builder}
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Transforms a value of {@link String} to a value of {@link Boolean}
     */
    @Override
    public Boolean transform(String input) throws TransformationException {
        // Matching uses equals, so it is case-sensitive. With only ["enabled"] as true values,
        // "Enabled" gives false.
        if (mTrueValues != null && mFalseValues == null) {
            return mTrueValues.contains(input);
        } else if (mTrueValues == null && mFalseValues != null) {
            return !mFalseValues.contains(input);
        } else {
            // True is checked first, so a string in both lists maps to true. A string in neither
            // list throws.
            if (mTrueValues.contains(input)) {
                return true;
            } else if (mFalseValues.contains(input)) {
                return false;
            } else {
                throw new TransformationException("Input is neither 'true' nor 'false' value.");
            }
        }
    }

    /**
     * A {@link StringToBooleanTransformer} builder class.
     */
    public static final class Builder {
        /**
         * An unset list stays null, and transform treats null as "no list".
         */
        private List<String> mTrueValues;
        private List<String> mFalseValues;

        private Builder() {
        }

        /**
         * Build method for this {@link StringToBooleanTransformer.Builder} that returns a
         * constructed {@link StringToBooleanTransformer}.
         * @return new StringToBooleanTransformer instance
         */
        public StringToBooleanTransformer build() {
            return new StringToBooleanTransformer(this);
        }

        /**
         * Set false values for {@link Builder}, values that represent {@code false}.
         * @param falseValues values that represents {@code false}.
         * @return this Builder instance
         */
        public Builder falseValues(List<String> falseValues) {
            this.mFalseValues = falseValues;
            return this;
        }

        /**
         * Set true values for {@link Builder}, values that represent {@code true}.
         * @param trueValues values that represents {@code true}.
         * @return this Builder instance
         */
        public Builder trueValues(List<String> trueValues) {
            this.mTrueValues = trueValues;
            return this;
        }
    }
}
