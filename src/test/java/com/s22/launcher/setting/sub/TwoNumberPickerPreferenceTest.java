/*
 * Checks that a preference holding two numbers reads its picker ranges and first title from XML
 * attributes, clamps values into those ranges, saves them in the default shared preferences as one
 * "first x second" string and parses that string back into its two fields. The preference is
 * attached to a PreferenceManager by reflection before any value is set, so that it has somewhere
 * to save.
 */
package com.s22.launcher.setting.sub;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.preference.PreferenceManager;
import android.util.AttributeSet;

import com.s22launcher.galaxy.launcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
public class TwoNumberPickerPreferenceTest {

    @Test
    public void valuesAreClampedIntoRangeAndSavedAsOneString() {
        Context context = RuntimeEnvironment.getApplication();
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.tnpValues1, "@array/two_number_picker_default_range")
                .addAttribute(R.attr.tnpValues2, "@array/two_number_picker_default_range")
                .addAttribute(R.attr.tnpTitle1, "Rows")
                .addAttribute(android.R.attr.key, "pref_test_grid")
                .build();
        TwoNumberPickerPreference pref = new TwoNumberPickerPreference(context, attrs);
        // PreferenceManager's constructor and onAttachedToHierarchy are not public, so reflection
        // calls them; attaching is what gives the preference its manager and shared preferences to
        // write to.
        PreferenceManager manager = ReflectionHelpers.callConstructor(PreferenceManager.class,
                ClassParameter.from(Context.class, context));
        ReflectionHelpers.callInstanceMethod(pref, "onAttachedToHierarchy",
                ClassParameter.from(PreferenceManager.class, manager));
        assertEquals("Rows", pref.title1Text);
        assertEquals(2, pref.defaultFirst);

        // Both pickers use the same range array, and the expected "6 x 2" shows that range runs
        // from 2 to 6: 9 is cut down to 6 and 1 is raised to 2.
        pref.setValues(9, 1);
        assertEquals("6 x 2", PreferenceManager.getDefaultSharedPreferences(context).getString("pref_test_grid", null));
        // Both 4 and 5 lie inside the 2 to 6 range, so the parsed numbers come back unchanged.
        pref.restoreValues("4 x 5");
        assertEquals(4, pref.firstValue);
        assertEquals(5, pref.secondValue);
    }
}
