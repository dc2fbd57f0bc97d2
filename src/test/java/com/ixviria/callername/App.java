/*
 * Drives screens as a user would under Robolectric. launch resolves the manifest's launcher
 * activity, open builds and resumes whatever activity an intent names, and click opens the screen
 * that a click started, so tests chain App.click(App.launch(), id).
 */
package com.ixviria.callername;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app and its screens under Robolectric as Android does.
 */
final class App {
    /** The launcher entry of the manifest, resolved through the package manager. */
    static Activity launch() {
        Context context = RuntimeEnvironment.getApplication();
        // Needs a launcher entry in the manifest; without one the intent is null and open fails.
        return open(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
    }

    /** The screen that the intent names, created, started and resumed. */
    static Activity open(Intent intent) {
        try {
            // Only explicit intents work here: an intent with just an action has no component, so
            // such a click is checked by its action instead.
            Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(screen, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Clicks the view with that id and opens the screen that the click started. */
    static Activity click(Activity from, int id) {
        from.findViewById(id).performClick();
        return open(shadowOf(from).getNextStartedActivity());
    }
}
