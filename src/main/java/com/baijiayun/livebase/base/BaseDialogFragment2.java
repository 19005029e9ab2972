/*
 * Base for dialog fragments built on a view binding. onCreateView stores the binding the subclass
 * creates and returns its root. onStart sets a transparent window background and then applies
 * generateWindowParams(), and only when the dialog and its window exist.
 */
package com.baijiayun.livebase.base;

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
import androidx.viewbinding.ViewBinding;

/**
 * Dialog fragment on a view binding: the subclass inflates it in initViewBinding and shapes the
 * window in generateWindowParams (applied on start, on a transparent window background).
 */
public abstract class BaseDialogFragment2<B extends ViewBinding> extends DialogFragment {

    protected B binding;

    public abstract B initViewBinding(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState);

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Kept in binding for subclasses; initViewBinding must not return null, since its root is
        // the fragment's view.
        binding = initViewBinding(inflater, container, savedInstanceState);
        return binding.getRoot();
    }

    /** The window's attributes; subclasses edit and return them. */
    protected WindowManager.LayoutParams generateWindowParams() {
        // By default the attributes come back unchanged. It is only called from onStart, after the
        // dialog and window have been checked.
        return getDialog().getWindow().getAttributes();
    }

    protected void setCanceledOnTouchOutside(boolean cancel) {
        if (getDialog() != null) {
            getDialog().setCanceledOnTouchOutside(cancel);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null) {
            Window window = getDialog().getWindow();
            // Set before the attributes, so the dialog shows only the bound layout's own
            // background.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setAttributes(generateWindowParams());
        }
    }
}
