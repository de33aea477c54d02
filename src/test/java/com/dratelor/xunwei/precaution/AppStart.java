/*
 * Drives the app with no input: the main looper is moved on in steps, and every screen start that
 * a screen asks for is carried out, until fifty steps pass with no new screen. show() prints a
 * screen's visible texts and draws its window into a PNG; collect() gathers those texts
 * depth-first.
 */
package com.dratelor.xunwei.precaution;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dratelor.xunwei.precaution.activity.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): launches the app's launcher screen against the backend stand-in and lets the app go
 * its own way; each screen it reaches is printed (activity, title, visible texts) and saved as shots/N-Screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart extends AppTest {

    @Test
    public void start() throws Exception {
        // The shots directory must exist before show() opens its files; mkdirs does nothing when
        // it is already there.
        new File("shots").mkdirs();
        Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
        int shown = 0;
        // Each step gives 100 ms of looper time and 20 ms of real time, so about 5 s of looper
        // time with no new screen ends the run; a new screen resets the count.
        for (int idle = 0; idle < 50; idle++) {
            later(100);
            Thread.sleep(20);
            // This consumes the intent, so each start is followed once.
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next != null) {
                // The screen is shown just before it is replaced, so the numbers follow the order
                // in which screens appeared.
                show(++shown, screen);
                // The intent is passed on so that the new screen sees its extras.
                screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                        .asSubclass(Activity.class), next).setup().get();
                idle = 0;
            }
        }
        // This is the screen where the app came to rest.
        show(++shown, screen);
    }

    private static void show(int n, Activity screen) throws Exception {
        View root = screen.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        String name = screen.getClass().getSimpleName();
        TextView title = root.findViewById(R.id.title_bar_title);
        System.out.println("SCREEN " + n + ": " + name + " | title: " + (title != null && title.isShown() ? title.getText() : "(no title bar)")
                + " | texts: " + texts);
        // The bitmap takes the decor view's laid-out size; drawing into it needs the native
        // graphics mode set on the class.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("shots/" + n + "-" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void collect(View view, List<String> texts) {
        // isShown is false when the view or any parent is hidden, so a hidden group's children are
        // skipped as well.
        if (!view.isShown()) {
            return;
        }
        // Empty texts are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
