/*
 * Walks the settled decor view tree depth first and prints the text of every visible, non-empty
 * TextView. It then prints how many rows the recents list adapter holds. Indentation reflects
 * nesting only through views that have ids.
 */
package com.galletor.landtrackerpro;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import app.resources.IdRes;

import com.galletor.landtrackerpro.activities.MainConverterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (see README): launches MainConverterActivity under Robolectric as a device
 * would and prints the text the screen shows, top to bottom. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenLauncher {
    @Test
    public void launch() {
        MainConverterActivity activity = Robolectric.buildActivity(MainConverterActivity.class).setup().get();
        // Idling the main looper runs posted work such as fragment transactions, so the printed
        // tree is the finished screen.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("=== " + activity.getClass().getSimpleName() + " ===");
        print(activity.getWindow().getDecorView(), "");
        ListView recents = activity.findViewById(IdRes.recents_list);
        System.out.println("Recents: " + recents.getAdapter().getCount());
    }

    private static void print(View view, String indent) {
        // A view that is hidden or has no on-screen area is skipped together with its whole
        // subtree.
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect())) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Indentation deepens only below groups that have an id, so unnamed wrapper
                // layouts do not push the text to the right.
                print(group.getChildAt(i), indent + (view.getId() != View.NO_ID ? "  " : ""));
            }
        }
    }
}
