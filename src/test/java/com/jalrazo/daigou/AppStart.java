package com.jalrazo.daigou;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The app's start, run on demand (mvn -B test -Dtest=AppStart): the server stand-in comes up, the app
 * is launched from its launcher intent as Android would, runs past the splash delay and its network
 * answers, and the screen it reaches is printed and saved as target/start-screen.png.
 * With -Dstart.signin=<mobile>/<password> the user then signs in on the sign-in screen (as typed by hand).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws IOException {
        AppHost.server();
        String signIn = System.getProperty("start.signin", "");
        Activity reached;
        if (signIn.contains("/")) {
            reached = AppHost.signIn(signIn.substring(0, signIn.indexOf('/')), signIn.substring(signIn.indexOf('/') + 1));
        } else {
            Activity splash = AppHost.launch(AppHost.launcherIntent());
            AppHost.advance(3000);
            reached = AppHost.follow(splash, 3000);
        }
        System.out.println("Screen reached: " + reached.getClass().getName());
        System.out.println("Texts: " + AppHost.texts(reached));
        System.out.println("Picture: " + saveScreen(reached, new File("target/start-screen.png")));
    }

    static File saveScreen(Activity activity, File file) throws IOException {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsoluteFile();
    }
}
