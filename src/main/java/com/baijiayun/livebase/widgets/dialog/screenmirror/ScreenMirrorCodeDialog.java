/*
 * Asks the user for a screen-mirroring code. It gives its panel and both buttons rounded
 * backgrounds and does not close on outside touches. Confirm passes the entered text to
 * OnMirrorCodeClickListener and then closes; cancel just closes.
 */
package com.baijiayun.livebase.widgets.dialog.screenmirror;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baijiayun.bjyutils.drawable.DrawableBuilder;
import com.baijiayun.bjyutils.kt.UtilsKt;
import com.baijiayun.livebase.R;
import com.baijiayun.livebase.base.BaseDialogFragment2;
import com.baijiayun.livebase.databinding.BjyBaseDialogScreenMirrorCodeBinding;
import com.baijiayun.livebase.utils.ThemeDataUtil;

public class ScreenMirrorCodeDialog extends BaseDialogFragment2<BjyBaseDialogScreenMirrorCodeBinding> {

    /**
     * Optional. If it is not set, confirm only closes the dialog.
     */
    private OnMirrorCodeClickListener listener;

    @Override
    public BjyBaseDialogScreenMirrorCodeBinding initViewBinding(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return BjyBaseDialogScreenMirrorCodeBinding.inflate(inflater, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Touching outside does not close the dialog, so only the two buttons can end it.
        setCanceledOnTouchOutside(false);
        binding.container.setBackground(new DrawableBuilder().solidColor(Color.WHITE).cornerRadius(UtilsKt.getDp(12)).build());
        binding.cancelBtn.setBackground(new DrawableBuilder().solidColor(Color.parseColor("#47B0BEC5")).cornerRadius(UtilsKt.getDp(8)).build());
        // The confirm button's fill comes from the live product colour in the current theme, so it
        // follows the host's theme.
        binding.confirmBtn.setBackground(new DrawableBuilder().solidColor(ThemeDataUtil.getColorFromThemeConfigByAttrId(view.getContext(), R.attr.base_theme_live_product_color)).cornerRadius(UtilsKt.getDp(8)).build());
        binding.cancelBtn.setOnClickListener(v -> {
            dismissAllowingStateLoss();
        });
        binding.confirmBtn.setOnClickListener(v -> {
            if (listener != null) {
                // Passes the raw text without checking it, so an empty string can reach the
                // listener.
                listener.onMirrorCodeClick(binding.codeEt.getText().toString());
            }
            dismissAllowingStateLoss();
        });
    }

    @Override
    protected WindowManager.LayoutParams generateWindowParams() {
        // Changes the dialog window's own attributes in place and returns that same object. They
        // dim the screen behind to 50% and set the window to 340dp wide, wrap-content high and
        // centred.
        getDialog().getWindow().getAttributes().flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        getDialog().getWindow().getAttributes().dimAmount = 0.5f;
        getDialog().getWindow().getAttributes().width = UtilsKt.getDp(340);
        getDialog().getWindow().getAttributes().height = WindowManager.LayoutParams.WRAP_CONTENT;
        getDialog().getWindow().getAttributes().gravity = Gravity.CENTER;
        return getDialog().getWindow().getAttributes();
    }

    interface OnMirrorCodeClickListener {
        void onMirrorCodeClick(String code);
    }

    public void setListener(OnMirrorCodeClickListener listener) {
        this.listener = listener;
    }
}
