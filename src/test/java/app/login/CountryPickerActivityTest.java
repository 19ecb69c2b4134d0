package app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import app.config8.MainApplication;
import app.face.FaceListHolder;

import model2.TextRecord;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

/**
 * Log in and register: country picker. The phone screens open the picker for result 2305: the loaded
 * country list shows sorted under letter headers, the search narrows it, and the picked country's code goes
 * back to the phone screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class CountryPickerActivityTest {

    @After
    public void forgetCountries() {
        FaceListHolder.faces = null;
    }

    private static TextRecord country(String name, String code) {
        TextRecord record = new TextRecord();
        record.second = code;
        record.first = name.toLowerCase();
        record.third = name;
        record.fourth = name;
        return record;
    }

    @Test
    public void pickedCountryGoesBackToThePhoneScreen() {
        FaceListHolder.faces = new ArrayList<>();
        FaceListHolder.faces.add(country("Japan", "81"));
        FaceListHolder.faces.add(country("Brazil", "55"));
        FaceListHolder.faces.add(country("Bahrain", "973"));
        Activity phoneScreen = Robolectric.buildActivity(Activity.class).setup().get();
        CountryPickerActivity.startForResult(phoneScreen, 2305, 3);
        Intent intent = shadowOf(phoneScreen).getNextStartedActivityForResult().intent;
        CountryPickerActivity picker = Robolectric.buildActivity(CountryPickerActivity.class, intent).create().get();
        shadowOf(Looper.getMainLooper()).idle();

        // header B, Bahrain, Brazil, header J, Japan
        assertEquals(5, picker.listView.getAdapter().getCount());
        assertEquals("[B, J]", picker.adapter.letters.toString());
        assertEquals("Bahrain", picker.adapter.items.get(1).title);
        assertEquals(View.VISIBLE, picker.indexBar.getVisibility());

        picker.searchView.setQuery("jap", false);
        assertEquals(1, picker.listView.getAdapter().getCount());
        assertEquals(View.INVISIBLE, picker.indexBar.getVisibility());

        picker.listView.performItemClick(null, 0, 0);
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals("81", result.getStringExtra(CountryPickerActivity.EXTRA_COUNTRY_CODE));
    }
}
