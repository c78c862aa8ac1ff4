/*
 * Tests the settings value transformers. Builders set which raw values count as true or false and
 * which separator joins arrays. ChainedValueTransformer passes each stage's output to the next
 * stage. Bad input or a broken chain is reported as the checked TransformationException.
 */
package com.amazon.alexa.multimodal.settings.transformers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ValueTransformerTest {

    @Test
    public void chainRunsEachStageInOrder() throws TransformationException {
        ChainedValueTransformer<String, Integer> chain = new ChainedValueTransformer<>(Arrays.asList(
                StringToBooleanTransformer.builder().trueValues(Arrays.asList("on")).build(),
                BooleanToIntegerTransformer.builder().trueValue(1).falseValue(0).build()));
        // "on" is in the true list, giving true and then 1; "off" gives false and then 0, so with
        // only a true list, any other value is false.
        assertEquals(Integer.valueOf(1), chain.transform("on"));
        assertEquals(Integer.valueOf(0), chain.transform("off"));
    }

    @Test(expected = TransformationException.class)
    public void chainWithAMissingStageFails() throws TransformationException {
        // A null stage is expected to surface as TransformationException rather than as an
        // unchecked error.
        new ChainedValueTransformer<String, Float>(Arrays.asList(new StringToFloatTransformer(), null))
                .transform("1.5");
    }

    @Test
    public void booleanParsingWithBothListsRejectsOtherValues() throws TransformationException {
        StringToBooleanTransformer strings = StringToBooleanTransformer.builder()
                .trueValues(Arrays.asList("enabled")).falseValues(Arrays.asList("disabled")).build();
        // When both lists are set, only listed values are accepted.
        assertTrue(strings.transform("enabled"));
        assertFalse(strings.transform("disabled"));
        IntegerToBooleanTransformer onlyFalse = IntegerToBooleanTransformer.builder()
                .falseValues(Collections.singletonList(0)).build();
        // With only a false list, any unlisted value such as 7 is true.
        assertTrue(onlyFalse.transform(7));
        try {
            // Matching is case-sensitive: "Enabled" is in neither list, so transform must throw.
            strings.transform("Enabled");
            fail();
        } catch (TransformationException expected) {
        }
    }

    @Test
    public void arraysRoundTripThroughTheSeparator() {
        // Joining with ";" and splitting on it again gives back the same array; the elements here
        // contain no ";".
        String joined = ArrayToStringTransformer.builder().useSeparator(";").build()
                .transform(new String[]{"en-US", "de-DE"});
        assertEquals("en-US;de-DE", joined);
        assertArrayEquals(new String[]{"en-US", "de-DE"},
                StringToArrayTransformer.builder().useSeparator(";").build().transform(joined));
    }
}
