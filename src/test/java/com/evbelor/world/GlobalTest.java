/*
 * Checks how Global.keyValue falls back. A key found in languageObj gives its dictionary text. A
 * key missing there gives the app's string resource of that name, and with neither it gives an
 * empty string.
 */
package com.evbelor.world;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.evbelor.world.custom.Global;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GlobalTest {

    @Test
    public void aTextMissingFromTheDictionaryIsTheStringResourceOfThatNameElseEmpty() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Global.languageObj = new JSONObject().put("ok", "Okay");
        assertEquals("Okay", Global.keyValue(app, "ok"));
        assertEquals("Retry", Global.keyValue(app, "retry"));
        assertEquals("", Global.keyValue(app, "register_as_visitor"));
    }
}
