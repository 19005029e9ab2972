/*
 * Base for dialog fragments. onCreateView inflates the subclass layout, paints it with
 * getContentBackgroundColor(), builds the $ query helper and only then calls init. onStart makes
 * the window background transparent and passes the window attributes to setWindowParams before
 * writing them back.
 */
package com.baijiayun.livebase.base;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

/**
 * Dialog fragment that inflates getLayoutId() on the content background colour, hands the
 * subclass a view query ($) in init, and lets it shape the window in setWindowParams.
 */
public abstract class BaseDialogFragment extends DialogFragment {

    /**
     * Set in onAttach; null until the fragment is attached.
     */
    protected Context contextReference;
    /** View query over the inflated layout: {@code $.id(R.id.x).view()}. */
    protected QueryHelper $;

    protected abstract int getLayoutId();

    protected abstract void init(Bundle savedInstanceState, Bundle bundle);

    protected abstract void setWindowParams(WindowManager.LayoutParams wlp);

    protected int getContentBackgroundColor() {
        return Color.WHITE;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        contextReference = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with attachToRoot false, because the fragment manager adds the returned view
        // itself.
        View view = inflater.inflate(getLayoutId(), container, false);
        view.setBackgroundColor(getContentBackgroundColor());
        // Created before init so that init can look up views; it is rebuilt each time the view is
        // recreated.
        $ = new QueryHelper(view);
        // The second argument is getArguments(), which is null when no arguments were set.
        init(savedInstanceState, getArguments());
        return view;
    }

    /** Drops the dialog's title; works until the content is set, i.e. from init. */
    protected void hideTitleBar() {
        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null) {
            Window window = getDialog().getWindow();
            // Transparent, so only the inflated view's own background colour shows around its
            // edges.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // The attributes are edited in place by the subclass, then set back so the changes
            // take effect.
            WindowManager.LayoutParams wlp = window.getAttributes();
            setWindowParams(wlp);
            window.setAttributes(wlp);
        }
    }

    public static class QueryHelper {
        private final View root;
        /**
         * The view found by the last id() call, or null when no view has that id. view() returns
         * it without a check, so a wrong type throws ClassCastException where the result is
         * assigned.
         */
        private View current;

        QueryHelper(View root) {
            this.root = root;
        }

        public QueryHelper id(int id) {
            current = root.findViewById(id);
            return this;
        }

        @SuppressWarnings("unchecked")
        public <T extends View> T view() {
            return (T) current;
        }
    }
}
