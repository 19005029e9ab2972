/*
 * Builds a StateListDrawable from up to two drawables; a drawable that was never set adds no
 * state.
 */
package com.baijiayun.bjyutils.drawable;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

/**
 * Builds a StateListDrawable that shows the selected drawable while selected, the normal one
 * otherwise.
 */
public class StateListDrawableBuilder {
    private Drawable normal;
    private Drawable selected;

    public StateListDrawableBuilder normal(Drawable drawable) {
        normal = drawable;
        return this;
    }

    public StateListDrawableBuilder selected(Drawable drawable) {
        selected = drawable;
        return this;
    }

    public StateListDrawable build() {
        StateListDrawable drawable = new StateListDrawable();
        // StateListDrawable uses the first entry that matches. The empty state set matches
        // everything, so selected must be added before normal, or it would never be shown.
        if (selected != null) {
            drawable.addState(new int[]{android.R.attr.state_selected}, selected);
        }
        if (normal != null) {
            drawable.addState(new int[]{}, normal);
        }
        return drawable;
    }
}
