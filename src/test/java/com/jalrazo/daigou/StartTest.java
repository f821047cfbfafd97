package com.jalrazo.daigou;

import android.app.Activity;

import com.jalrazo.daigou.activity.LoginActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** The app's start: the splash screen leads to the sign-in screen when no one is signed in. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @After
    public void tearDown() {
        AppHost.finishAll();
    }

    @Test
    public void splashWithoutTokenOpensLogin() {
        AppHost.server();
        Activity splash = AppHost.launch(AppHost.launcherIntent());
        AppHost.advance(3000);
        Activity reached = AppHost.follow(splash, 2000);
        assertEquals(LoginActivity.class, reached.getClass());
        assertNotNull(reached.findViewById(R.id.btn_enter));
    }
}
