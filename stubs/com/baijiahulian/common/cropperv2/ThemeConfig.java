// Stand-in for the album picker's theme settings (screen orientation and main colour); the system
// content picker used by the stand-in has no theme, so the values are only carried.
package com.baijiahulian.common.cropperv2;

public class ThemeConfig {

    final int screenOrientation;
    final int mainElementsColor;

    private ThemeConfig(Builder builder) {
        screenOrientation = builder.screenOrientation;
        mainElementsColor = builder.mainElementsColor;
    }

    public static class Builder {
        private int screenOrientation;
        private int mainElementsColor;

        public Builder setScreenOrientation(int screenOrientation) {
            this.screenOrientation = screenOrientation;
            return this;
        }

        public Builder setMainElementsColor(int mainElementsColor) {
            this.mainElementsColor = mainElementsColor;
            return this;
        }

        public ThemeConfig build() {
            return new ThemeConfig(this);
        }
    }
}
