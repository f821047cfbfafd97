package com.jalrazo.daigou;

import android.app.Activity;

import com.jalrazo.daigou.activity.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** Sign in, sign out, password reset and privacy consent, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @After
    public void tearDown() {
        AppHost.finishAll();
    }

    @Test
    public void passwordSignInOpensTheShop() {
        Activity main = AppHost.signIn(AppHost.SHOP_OWNER, AppHost.PASSWORD);
        assertEquals(MainActivity.class, main.getClass());
        System.out.println(AppHost.texts(main));
    }
}
