/*
 * Accumulates settings and turns them into one GradientDrawable in build(). When gradient is on
 * and colours are set, it draws a gradient whose orientation comes from the angle; otherwise it
 * fills with solidColor, which defaults to 0 (transparent). Corner radii are applied in either
 * case.
 */
package com.baijiayun.bjyutils.drawable;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/**
 * Builds a GradientDrawable: a solid colour or a gradient, with rounded corners.
 */
public class DrawableBuilder {
    /**
     * Indexed by angle / 45, counter-clockwise from LEFT_RIGHT at 0: 90 gives BOTTOM_TOP, 180
     * RIGHT_LEFT and 270 TOP_BOTTOM.
     */
    private static final GradientDrawable.Orientation[] ORIENTATIONS = {
            GradientDrawable.Orientation.LEFT_RIGHT, GradientDrawable.Orientation.BL_TR,
            GradientDrawable.Orientation.BOTTOM_TOP, GradientDrawable.Orientation.BR_TL,
            GradientDrawable.Orientation.RIGHT_LEFT, GradientDrawable.Orientation.TR_BL,
            GradientDrawable.Orientation.TOP_BOTTOM, GradientDrawable.Orientation.TL_BR};

    private int solidColor;
    private float[] radii;
    private boolean gradient;
    private int gradientType = GradientDrawable.LINEAR_GRADIENT;
    private int[] gradientColors;
    private int angle;

    public DrawableBuilder solidColor(int color) {
        solidColor = color;
        return this;
    }

    public DrawableBuilder cornerRadius(int radius) {
        return cornerRadii(radius, radius, radius, radius);
    }

    /** Radii of the top-left, top-right, bottom-right and bottom-left corners. */
    public DrawableBuilder cornerRadii(int topLeft, int topRight, int bottomRight, int bottomLeft) {
        // GradientDrawable takes an x and a y radius per corner, clockwise from top-left, so each
        // corner is given twice and stays circular.
        radii = new float[]{topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft};
        return this;
    }

    public DrawableBuilder gradient(boolean gradient) {
        this.gradient = gradient;
        return this;
    }

    public DrawableBuilder gradientType(int type) {
        gradientType = type;
        return this;
    }

    /** A null centre colour gives a two-colour gradient. */
    public DrawableBuilder gradientColors(int startColor, int endColor, Integer centerColor) {
        gradientColors = centerColor == null ? new int[]{startColor, endColor} : new int[]{startColor, centerColor, endColor};
        return this;
    }

    /** Angle in degrees, a multiple of 45, as in a shape's gradient: 0 left to right, 90 bottom to top. */
    public DrawableBuilder angle(int angle) {
        this.angle = angle;
        return this;
    }

    public Drawable build() {
        GradientDrawable drawable = new GradientDrawable();
        if (gradient && gradientColors != null) {
            drawable.setGradientType(gradientType);
            // Negative angles are folded into 0..359 first: -90 gives -90 % 360 = -90, then +360 =
            // 270, then /45 = 6, which is TOP_BOTTOM. Non-multiples round down, so 100 gives index
            // 2 (BOTTOM_TOP).
            drawable.setOrientation(ORIENTATIONS[((angle % 360 + 360) % 360) / 45]);
            drawable.setColors(gradientColors);
        } else {
            drawable.setColor(solidColor);
        }
        if (radii != null) {
            drawable.setCornerRadii(radii);
        }
        return drawable;
    }
}
