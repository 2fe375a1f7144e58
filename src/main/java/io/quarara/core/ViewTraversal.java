/*
 * Walks a view hierarchy depth-first and collects into a set every view for which the visitor
 * returns true.
 */
package io.quarara.core;

import android.view.View;
import android.view.ViewGroup;

import java.util.HashSet;
import java.util.Set;

public final class ViewTraversal {
    public interface Visitor {
        boolean visit(View view);
    }

    private static Set<View> depthFirst(View view, Visitor visitor, Set<View> result) {
        if (view instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup)view;
            for (int i = 0; i < vg.getChildCount(); i++) {
                depthFirst(vg.getChildAt(i), visitor, result);
            }
        }

        // A parent is visited only after all its descendants, though the HashSet result keeps no
        // order.
        if (visitor.visit(view)) {
            result.add(view);
        }

        return result;
    }

    static Set<View> depthFirst(View view, Visitor visitor) {
        return depthFirst(view, visitor, new HashSet<View>());
    }
}
