package com.lanromex.android;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The README's start command: the app under Robolectric, its host. It starts the API server
 * stand-in, points the app at it, launches WelcomeActivity and shows its first screen: the visible
 * texts on the console and a picture in target/welcome.png. Not part of the test run (surefire
 * runs it only when named).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        System.out.println("API server stand-in at " + Harness.server().baseUrl());
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Harness.idle();

        View screen = activity.getWindow().getDecorView();
        System.out.println("WelcomeActivity shows: " + Harness.visibleTexts(screen));

        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/welcome.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved to target/welcome.png");
    }
}
