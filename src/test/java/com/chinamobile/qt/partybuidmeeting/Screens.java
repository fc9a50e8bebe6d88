/*
 * Keeps each activity a test opens through open, so that closeAll can take them through pause,
 * stop and destroy. It also offers a depth-first search for a view by the start of its text.
 */
package com.chinamobile.qt.partybuidmeeting;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** Test steps: screens a test opens (closed again with closeAll) and views found by their text. */
public final class Screens {

    private final List<ActivityController<?>> opened = new ArrayList<>();

    public <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /**
     * Closes the screens in the order they were opened.
     */
    public void closeAll() {
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
    }

    /** The first TextView under view whose text starts with textStart, or null. */
    public static View find(View view, String textStart) {
        // The view itself is checked before its children, and the children are searched in index
        // order, depth first, so the earliest match in that order wins; an empty textStart matches
        // the first TextView reached.
        if (view instanceof TextView && ((TextView) view).getText().toString().startsWith(textStart)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), textStart);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
