/*
 * Lists the root views of all windows in the process by reading the mViews field of the
 * framework's WindowManagerGlobal singleton through reflection. It can narrow them to one display
 * or return the window that has focus.
 */
package io.quarara.core;

import android.view.Display;
import android.view.View;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class Windows {
    public static List<View> getAll() {
        try {
            Class wmgClass = Class.forName("android.view.WindowManagerGlobal");
            Object wmgObject = wmgClass.getMethod("getInstance").invoke(null);
            return viewsFromWM(wmgClass, wmgObject);
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<View>();
        }
    }

    public static List<View> getAll(Display targetDisplay) {
        // A null display means no filtering.
        if (targetDisplay == null) {
            return getAll();
        }

        List<View> views = new ArrayList<View>();
        for (View v : getAll()) {
            Display viewDisplay = v.getDisplay();
            // Views not attached to any display report null and are left out.
            if (viewDisplay != null && viewDisplay.getDisplayId() == targetDisplay.getDisplayId()) {
                views.add(v);
            }
        }

        return views;
    }

    public static View getFocused() {
        return getFocused(null);
    }

    public static View getFocused(Display targetDisplay) {
        for(View v : getAll(targetDisplay)) {
            // Returns the first focused window in list order, or null if none has focus.
            if(v.hasWindowFocus()) {
                return v;
            }
        }

        return null;
    }

    private static List<View> viewsFromWM(Class wmgClass, Object wmgObject) throws Exception {
        Field viewsField = wmgClass.getDeclaredField("mViews");
        viewsField.setAccessible(true);

        Object wmViews = viewsField.get(wmgObject);
        // Both List and View[] forms of the field are accepted, and any other type gives an empty
        // list.
        if (wmViews instanceof List) {
            return (List<View>)viewsField.get(wmgObject);
        } else if (wmViews instanceof View[]) {
            return Arrays.asList((View[])viewsField.get(wmgObject));
        } else {
            return new ArrayList<View>();
        }
    }
}
