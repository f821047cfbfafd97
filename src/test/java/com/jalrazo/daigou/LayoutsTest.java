/*
 * Inflates every layout the app defines, using the app's theme, and reports all failures in one
 * assertion. The layout fields are read from R.layout by reflection; fields with no matching XML
 * file under src/main/res/layout belong to the libraries and are skipped. Each inflation that
 * throws a RuntimeException adds its layout name and error to a list instead of stopping the loop.
 */
package com.jalrazo.daigou;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** Every layout of the app inflates with the app's theme (views of the types it names, custom ones included). */
@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {

    @Test
    public void everyLayoutInflates() throws IllegalAccessException {
        LayoutInflater inflater = LayoutInflater.from(
                new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
        List<String> failed = new ArrayList<>();
        for (Field field : R.layout.class.getFields()) {
            // The path is relative to the working directory, taken to be the module's folder.
            if (!new File("src/main/res/layout/" + field.getName() + ".xml").exists()) {
                continue; // the libraries' own layouts
            }
            try {
                // A null parent means no root layout parameters are needed, only the view tree is
                // built.
                inflater.inflate(field.getInt(null), null);
            } catch (RuntimeException e) {
                failed.add(field.getName() + ": " + e);
            }
        }
        // Comparing against "" makes a failure print every broken layout, one per line.
        assertEquals("", String.join("\n", failed));
    }
}
