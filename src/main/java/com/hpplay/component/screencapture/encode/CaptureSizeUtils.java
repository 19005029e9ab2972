/*
 * Computes the encoder output width and height for screen capture from the device screen size, a
 * requested capture size and a set of static ratio and mode flags. All state lives in public
 * static fields, so initRatio should run first to fill mSourceWidth/mSourceHeight, the standard
 * size and both ratios. setCaptureSize then stores a request, rescales the standard size and
 * refreshes the ratios. calculationSize is the main entry point: it branches on multi-window mode,
 * the full-screen and expansion flags and captureType, delegating to calculationRotationSize and
 * calculationCapSize, and some of those paths end in fixExperienceWidth, which enforces a minimum
 * width. Many branches round results down to multiples of 16 or of ALIGN_VALUE.
 */
package com.hpplay.component.screencapture.encode;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.hpplay.component.common.utils.CLog;
import com.hpplay.component.modulelinker.api.ModuleLinker;
import com.hpplay.component.screencapture.utils.ScreenUtil;

/**
 * Capture size utils
 */
@SuppressWarnings("all")
public class CaptureSizeUtils {
    private static final String TAG = "CaptureSizeUtils";
    /**
     * Requested capture size set by setCaptureSize; zero means no request, which makes updateRatio
     * recompute the ratios and makes adjustStandardSize always recompute. resetCaptureSize puts
     * both back to zero.
     */
    public static int captureWidth = 0, captureHeight = 0;
    /**
     * Upper bound used by the size calculations; it starts at 1920x1080 but is rewritten by
     * adjustStandardSize (from the screen) and adjustStandardSizeForSink (from the capture
     * request), so its value depends on which of them ran last.
     */
    public static int STANDARD_WIDTH = 1920;
    public static int STANDARD_HEIGHT = 1080;

    /**
     * In multi-window mode, a screen height at or above this makes initRatio substitute a fixed
     * 1920x1080 source.
     */
    public static int WINDOW_HEIGHT_THRESHOLD = 1080;

    /**
     * fixExperienceWidth widens any result narrower than this and scales its height by the same
     * factor.
     */
    public static int CAPTURE_EXPERIENCE_MIN_WIDTH = 496;
    /**
     * Screen size with the longer side always stored as the width; filled by initRatio.
     */
    public static int mSourceWidth, mSourceHeight;
    public static int captureType;
    public static boolean isExpansionScreen = false;
    /**
     * Alignment used by the source-aspect-ratio branch of calculationRotationSize; initRatio
     * replaces it only with a positive even value.
     */
    public static int ALIGN_VALUE = 16;
    public static boolean isSourceAspectRatio = false;
    public static boolean isPadMultiWindowMode = false;
    /**
     * Ratio pair that is 16:9 when forced, otherwise 16:9 scaled per axis by source/standard, e.g.
     * a 2400x1080 source with a 1920x1080 standard gives 20:9.
     */
    public static float horizontalRatioWidth = 16;
    public static float horizontalRatioHeight = 9;
    public static int sinkType;
    public static float verticalRatioWidth = 16;
    public static float verticalRatioHeight = 9;
    /**
     * Last size passed to adjustStandardSize, letting it skip recomputation when a capture size is
     * set and the same size is passed again.
     */
    public static int lastRequstWidth, lastRequestHeight;
    public static boolean isHForceRatio;

    /**
     * Stores the request and type, lets adjustStandardSizeForSink derive the new standard size
     * from it, then calls updateRatio; with a non-zero request updateRatio keeps the existing
     * ratios. The comparisons inside use mSourceWidth/mSourceHeight, so initRatio should already
     * have run.
     */
    public static void setCaptureSize(int width, int height, int captureType) {
        captureWidth = width;
        captureHeight = height;
        CaptureSizeUtils.captureType = captureType;
        adjustStandardSizeForSink(captureWidth, captureHeight);
        updateRatio(false, false);
        CLog.w(TAG, "setCaptureSize,w: " + captureWidth + "h: " + captureHeight + "  capType: " + CaptureSizeUtils.captureType);
    }

    /**
     * Any exception is only logged, which can leave the fields partly updated from this call and
     * partly from earlier ones.
     */
    public static void initRatio(boolean isVForceRatio, boolean isHForceRatio, boolean isSourceRatio, int alignValue, Context context) {
        try {
            CaptureSizeUtils.isHForceRatio = isHForceRatio;
            int[] size = ScreenUtil.getScreenSize(ModuleLinker.getInstance().getContext());
            // An odd dimension is rounded down to a multiple of 16, e.g. 1081 becomes 1072; even
            // values pass unchanged even when not a multiple of 16.
            if (size[0] % 2 != 0) {
                int before = size[0];
                size[0] = size[0] / 16 * 16;
                CLog.w(TAG, "initRatio fix screen width from " + before + " to " + size[0]);
            }
            if (size[1] % 2 != 0) {
                int before = size[1];
                size[1] = size[1] / 16 * 16;
                CLog.w(TAG, "initRatio fix screen height from " + before + " to " + size[1]);
            }
            // The substituted 1920x1080 and the isPadMultiWindowMode flag make calculationSize and
            // calculationCapSize later return the standard size directly.
            if (isMultiWindowMode(context) && size[1] >= WINDOW_HEIGHT_THRESHOLD) {
                size[0] = 1920;
                size[1] = 1080;
                isPadMultiWindowMode = true;
            } else {
                isPadMultiWindowMode = false;
            }
            // A square screen counts as not landscape, which yields the same source values either
            // way.
            boolean isLandscape = size[0] > size[1];
            mSourceWidth = isLandscape ? size[0] : size[1];
            mSourceHeight = isLandscape ? size[1] : size[0];
            // Must run before the ratio lines below, because they divide by the standard size it
            // sets.
            adjustStandardSize(mSourceWidth, mSourceHeight);

            if (isVForceRatio) {
                verticalRatioWidth = 16;
                verticalRatioHeight = 9;
            } else {
                verticalRatioWidth = mSourceWidth / (float) STANDARD_WIDTH * 16;
                verticalRatioHeight = mSourceHeight / (float) STANDARD_HEIGHT * 9;
            }
            if (isHForceRatio) {
                horizontalRatioWidth = 16;
                horizontalRatioHeight = 9;
            } else {
                horizontalRatioWidth = mSourceWidth / (float) STANDARD_WIDTH * 16;
                horizontalRatioHeight = mSourceHeight / (float) STANDARD_HEIGHT * 9;
            }
            isSourceAspectRatio = isSourceRatio;
            // An odd or non-positive value keeps the previous alignment, e.g. 0 or 15 are ignored
            // while 32 is accepted.
            if (alignValue > 0 && alignValue % 2 == 0) {
                ALIGN_VALUE = alignValue;
            }
            CLog.w(TAG, "w=========" + size[0] + "h==========" + size[1] + "  verticalRatioWidth "
                    + horizontalRatioWidth + " verticalRatioHeight " + horizontalRatioHeight + " isVForceRatio " + isVForceRatio
                    + " isHorForceRatio " + isHForceRatio);
            CLog.w(TAG, "mSourceWidth=========" + mSourceWidth + "mSourceHeight==========" + mSourceHeight
                    + "  STANDARD_WIDTH " + STANDARD_WIDTH + " STANDARD_HEIGHT " + STANDARD_HEIGHT);
            CLog.w(TAG, "   horizontal;RatioWidth " + horizontalRatioWidth + "  horizontalRatioHeight "
                    + horizontalRatioHeight + " isVForceRatio " + isVForceRatio);
        } catch (Exception e) {
            CLog.w(TAG, e);
        }
    }

    /**
     * Recomputes both ratios only while no capture size is set; otherwise it only logs. Unlike
     * initRatio it does not store the horizontal force flag in isHForceRatio.
     */
    public static void updateRatio(boolean isVForceRatio, boolean isHForceRatio) {
        if (captureWidth == 0 || captureHeight == 0) {
            if (isVForceRatio) {
                verticalRatioWidth = 16;
                verticalRatioHeight = 9;
            } else {
                verticalRatioWidth = mSourceWidth / (float) STANDARD_WIDTH * 16;
                verticalRatioHeight = mSourceHeight / (float) STANDARD_HEIGHT * 9;
            }
            CLog.w(TAG, "vertical " + verticalRatioWidth + "*" + verticalRatioHeight);
            if (isHForceRatio) {
                horizontalRatioWidth = 16;
                horizontalRatioHeight = 9;
            } else {
                horizontalRatioWidth = mSourceWidth / (float) STANDARD_WIDTH * 16;
                horizontalRatioHeight = mSourceHeight / (float) STANDARD_HEIGHT * 9;
            }
        }
        CLog.w(TAG, "herz " + horizontalRatioWidth + "*" + horizontalRatioHeight + "isVForceRatio:" + isVForceRatio + " isHForceRatio:" + isHForceRatio);
    }


    /**
     * When the request exceeds the source on both axes the standard is clamped to the source, e.g.
     * source 1920x1080 with request 2560x1440 gives 1920x1080; in every other case the request
     * itself becomes the standard.
     */
    public static void adjustStandardSizeForSink(int width, int height) {
        if (width > mSourceWidth && height > mSourceHeight) {
            STANDARD_WIDTH = mSourceWidth;
            STANDARD_HEIGHT = mSourceHeight;
        } else if (width > mSourceWidth || height > mSourceHeight) {
            STANDARD_WIDTH = width;
            STANDARD_HEIGHT = height;
        } else {
            STANDARD_WIDTH = width;
            STANDARD_HEIGHT = height;
        }
        CLog.i(TAG, "adjustStandardSizeForSink   size ==> " + STANDARD_WIDTH + "  " + STANDARD_HEIGHT);
    }

    public static int getSinkType() {
        return sinkType;
    }

    public static void setSinkType(int sinkType) {
        CaptureSizeUtils.sinkType = sinkType;
    }

    /**
     * Buckets the input: below 1280x720 on both axes keeps it, below 1920x1080 on both axes
     * otherwise gives 1280x720, anything else 1920x1080. E.g. 1600x900 gives 1280x720 and
     * 2400x1080 gives 1920x1080 because its height is not below 1080.
     */
    public static void adjustStandardSize(int width, int height) {
        if (captureWidth == 0 || captureHeight == 0 || width != lastRequstWidth || height != lastRequestHeight) {
            if (width < 1920 && height < 1080) {
                if (width < 1280 && height < 720) {
                    STANDARD_WIDTH = width;
                    STANDARD_HEIGHT = height;
                } else {
                    STANDARD_WIDTH = 1280;
                    STANDARD_HEIGHT = 720;
                }
            } else {
                STANDARD_WIDTH = 1920;
                STANDARD_HEIGHT = 1080;
            }
        }
        // Recorded on every call, including skipped ones, so the next comparison is against this
        // input.
        lastRequstWidth = width;
        lastRequestHeight = height;
        CLog.i(TAG, width + "  " + height + "adjustStandardSize size ==> " + "mCapWidth " + captureWidth + "mCapHeight" + captureHeight + " STANDARD" + STANDARD_WIDTH + "  " + STANDARD_HEIGHT);
    }

    public static void setExpansionScreen(boolean isExpans) {
        isExpansionScreen = isExpans;
    }

    public static boolean isExpansionScreen() {
        return isExpansionScreen;
    }

    /**
     * Starts from the standard size, which is also what is returned if an exception escapes a
     * branch.
     */
    public static int[] calculationSize(boolean isFullScreen, boolean isExpansion, String strEncodeType) {
        int w = STANDARD_WIDTH;
        int h = STANDARD_HEIGHT;

        try {

            if (isPadMultiWindowMode) {
                CLog.i(TAG + " calculationSize", "isPadMultiWindowMode");
                return new int[]{STANDARD_WIDTH, STANDARD_HEIGHT};
            }
            CLog.i(TAG + " rls", " calculationSize isFullScreen : " + isFullScreen + " isExpansionScreen:  " + isExpansion + " encodeType: " + strEncodeType);
            // With neither full-screen nor expansion, the live screen orientation decides whether
            // the portrait path of calculationRotationSize is used.
            if (!isFullScreen && !isExpansion) {
                return calculationRotationSize(isPortraitScreen(), strEncodeType);
            } else if (captureType == 2) {
                return new int[]{captureWidth, captureHeight};
            } else if (captureType == 1) {
                // When the source fits inside the standard, the standard is used; otherwise the
                // height comes from the horizontal ratio at standard width and, if too tall, the
                // width is derived from the standard height instead. E.g. ratio 20:9 and standard
                // 1920x1080 give h = 0.45 * 1920 = 864, so 1920x864.
                if (mSourceWidth <= STANDARD_WIDTH && mSourceHeight <= STANDARD_HEIGHT) {
                    w = STANDARD_WIDTH;
                    h = STANDARD_HEIGHT;
                } else {
                    h = (((int) (horizontalRatioHeight / horizontalRatioWidth * w)) / 16) * 16;
                    if (h > STANDARD_HEIGHT) {
                        w = (((int) (horizontalRatioWidth / horizontalRatioHeight * STANDARD_HEIGHT)) / 16) * 16;
                        h = STANDARD_HEIGHT;
                    }
                }
            } else {
                // Source-ratio mode uses the landscape path of calculationRotationSize; otherwise
                // calculationCapSize fits the size.
                if (isSourceAspectRatio) {
                    return calculationRotationSize(false, strEncodeType);
                }
                int[] capSize = calculationCapSize();
                w = capSize[0];
                h = capSize[1];
            }
            CLog.i(TAG + " recalculationSize", " in run  w " + w + " h  " + h);
        } catch (Exception e) {
            CLog.w(TAG, e);
        }
        return new int[]{w, h};
    }

    public static int[] calculationRotationSize(boolean isVertical, String strEncodeType) {
        int w = STANDARD_WIDTH;
        int h = STANDARD_HEIGHT;
        CLog.i(TAG, "calculationRotationSize ==> " + isVertical + " encodeType " + strEncodeType + " capType " + captureType);
        if (captureType == 2) {
            return new int[]{captureWidth, captureHeight};
        } else if (captureType == 1) {
            // A landscape capture keeps its height and derives the width from the vertical ratio,
            // e.g. 1920x1080 at 16:9 gives 1080 / 16 * 9 = 607.5, truncated to 607 and rounded to
            // 592; other captures get the standard size swapped.
            if (isVertical) {
                if (captureHeight < captureWidth) {
                    h = captureHeight;
                    w = (((int) ((h / verticalRatioWidth) * verticalRatioHeight)) / 16) * 16;
                } else {
                    w = STANDARD_HEIGHT;
                    h = STANDARD_WIDTH;
                }
            } else {
                // the longer capture side becomes the width
                if (captureHeight <= captureWidth) {
                    w = captureWidth;
                    h = captureHeight;
                } else {
                    w = captureHeight;
                    h = captureWidth;
                }
            }
            int sizes[] = fixExperienceWidth(w, h);
            w = sizes[0];
            h = sizes[1];
            CLog.i(TAG + " isDirectly  rls", " in run  w " + w + " h  " + h);
            return new int[]{w, h};
        }
        // RGB output is chosen either by the encode type string or by sinkType 2, and it changes
        // the portrait height rules below.
        boolean isRgbFormat = TextUtils.equals(strEncodeType, "RGB") ||
                sinkType == 2;
        if (isSourceAspectRatio) {
            CLog.i(TAG, " isSourceAspectRatio  mSourceHeight: " + mSourceHeight + ", STANDARD_WIDTH: " + STANDARD_WIDTH + ", STANDARD_HEIGHT: " + STANDARD_HEIGHT);
            // Non-RGB heights take the standard width if the longer source side reaches it, else
            // the standard height, else the aligned longer side; RGB always uses 1080. The width
            // scales by short/long source side, e.g. source 2400x1080 with standard 1920x1080
            // gives h = 1920 and w = 1920 / 2400 * 1080 = 864.
            if (isVertical) {
                // 自适应原始比例，竖投,limit 以长边为准
                final int biggerLength = Math.max(mSourceHeight, mSourceWidth);
                h = 1080;
                if (!isRgbFormat) {
                    if (biggerLength >= STANDARD_WIDTH) {
                        h = STANDARD_WIDTH;
                    } else if (biggerLength >= STANDARD_HEIGHT) {
                        h = STANDARD_HEIGHT;
                    } else {
                        h = (biggerLength / ALIGN_VALUE) * ALIGN_VALUE;
                    }
                }
                w = (int) (h / (float) mSourceWidth * mSourceHeight);
                w = (w / ALIGN_VALUE) * ALIGN_VALUE;
            } else {
                // Width is the aligned source width, capped at the standard width, and the height
                // follows the source ratio, e.g. a 2400x1080 source with standard 1920 gives
                // 1920x864.
                if (mSourceWidth <= STANDARD_WIDTH) {
                    w = mSourceWidth / ALIGN_VALUE * ALIGN_VALUE;
                } else {
                    w = STANDARD_WIDTH;
                }
                h = (int) ((float) w * mSourceHeight / mSourceWidth);
                h = h / ALIGN_VALUE * ALIGN_VALUE;
            }
            CLog.i(TAG + " isSourceAspectRatio  rls", " in run  w " + w + " h  " + h + " align: " + ALIGN_VALUE);
        } else {
            if (isVertical) {
                // Non-RGB keeps the standard height unless the source is shorter, then uses the
                // source height rounded to 16; RGB always uses 1080.
                if (!isRgbFormat && mSourceHeight < STANDARD_HEIGHT) {
                    h = mSourceHeight / 16 * 16;
                } else if (isRgbFormat) {
                    h = 1080;
                }
                w = (int) (h / verticalRatioWidth * verticalRatioHeight) / 16 * 16;
                int[] sizes = fixExperienceWidth(w, h);
                w = sizes[0];
                h = sizes[1];
            } else {
                // The buckets above 1920x1080 can match only when the standard itself exceeds that
                // size, which adjustStandardSizeForSink can set from a large request; a capture
                // larger than the standard falls back to the standard.
                if (captureWidth <= STANDARD_WIDTH && captureHeight <= STANDARD_HEIGHT) {
                    if (isHForceRatio) {
                        if ((captureHeight == 1080 && captureWidth == 1920) || (captureHeight == 720 && captureWidth == 1280)) {
                            w = captureWidth;
                            h = captureHeight;
                        } else if ((captureWidth < 2560 && captureWidth >= 1920) && (captureHeight < 1440 && captureHeight >= 1080)) {
                            w = 1920;
                            h = 1080;
                        } else if ((captureWidth < 4096 && captureWidth >= 2560) && (captureHeight < 2160 && captureHeight >= 1440)) {
                            w = 2560;
                            h = 1440;
                        } else if (captureWidth >= 4096 && captureHeight >= 2160) {
                            w = 4096;
                            h = 2160;
                        } else {
                            int[] realSize = calculationCapSize();
                            w = realSize[0];
                            h = realSize[1];
                        }
                    } else {
                        int[] realSize = calculationCapSize();
                        w = realSize[0];
                        h = realSize[1];
                    }
                } else {
                    w = STANDARD_WIDTH;
                    h = STANDARD_HEIGHT;
                }
            }
            int[] result = fixExperienceWidth(w, h);
            w = result[0];
            h = result[1];
            CLog.i(TAG + " rls", " in run  w " + w + " h  " + h);
        }
        return new int[]{w, h};
    }

    /**
     * Fits the capture size to the standard size and the horizontal ratio.
     */
    public static int[] calculationCapSize() {
        int w;
        int h;
        // Multi-window or expansion mode returns the standard size unchanged, skipping the ratio
        // fit.
        if (isPadMultiWindowMode || isExpansionScreen) {
            w = STANDARD_WIDTH;
            h = STANDARD_HEIGHT;
            CLog.i(TAG + " calculationCapSize", "isPadMultiWindowMode" + " || isExpansionScreen");
            return new int[]{w, h};
        }
        if (isHForceRatio) {
            w = captureWidth;
            h = captureHeight;
            // A capture within the standard is kept but rounded down to multiples of 16, e.g.
            // 1366x768 becomes 1360x768; exact 1920x1080 and 1280x720 pass unchanged.
            if (captureWidth <= STANDARD_WIDTH && captureHeight <= STANDARD_HEIGHT) {
                if (!(captureHeight == 1080 && captureWidth == 1920) && !(captureHeight == 720 && captureWidth == 1280)) {
                    h = h / 16 * 16;
                    w = w / 16 * 16;
                }
            } else {
                h = (((int) (horizontalRatioHeight / horizontalRatioWidth * STANDARD_WIDTH)) / 16) * 16;
                w = STANDARD_WIDTH;
                if (h > STANDARD_HEIGHT) {
                    w = (((int) (horizontalRatioWidth / horizontalRatioHeight * STANDARD_HEIGHT)) / 16) * 16;
                    h = STANDARD_HEIGHT;
                }
            }

        } else {
            // Fits the horizontal ratio inside the standard box, e.g. 16:9 in 1280x720 gives h =
            // 0.5625 * 1280 = 720, which fits, so 1280x720.
            h = (((int) (horizontalRatioHeight / horizontalRatioWidth * STANDARD_WIDTH)) / 16) * 16;
            w = STANDARD_WIDTH;
            if (h > STANDARD_HEIGHT) {
                w = (((int) (horizontalRatioWidth / horizontalRatioHeight * STANDARD_HEIGHT)) / 16) * 16;
                h = STANDARD_HEIGHT;
            }
        }
        CLog.i(TAG + " calculationCapSize", " CapWidth: " + captureWidth + ", mCapHeight: " + captureHeight
                + ", width: " + w + ", height: " + h);
        return new int[]{w, h};
    }

    public static boolean isFixedCaptureType() {
        return captureType == 2;
    }

    public static boolean isPortraitScreen() {
        // Reads the screen on every call; a square screen or an exception yields false.
        boolean isPortraitScreen = false;
        try {
            int[] intScreenSize = ScreenUtil.getScreenSize(ModuleLinker.getInstance().getContext());
            int w = intScreenSize[0];
            int h = intScreenSize[1];
            isPortraitScreen = w < h;
        } catch (Exception e) {
            CLog.w(TAG, e);
        }
        return isPortraitScreen;
    }


    /**
     * 判断横屏小屏幕，宽度较小~~~
     */
    public static int[] fixExperienceWidth(int w, int h) {
        int originalWidth = w;
        int originalHeight = h;
        // Width is raised to the minimum and the height scaled with integer arithmetic, then
        // rounded to 16 or capped at 1080. E.g. 320x480 gives 480 * 496 / 320 = 744, rounded to
        // 736, so 496x736; 400x900 gives 1116, capped to 496x1080.
        if (w < CAPTURE_EXPERIENCE_MIN_WIDTH) {
            w = CAPTURE_EXPERIENCE_MIN_WIDTH;
            h = h * CAPTURE_EXPERIENCE_MIN_WIDTH / originalWidth;
            if (h <= 1080) {
                h = h / 16 * 16;
            } else {
                h = 1080;
            }
            CLog.i(TAG, "fixExperienceWidth from " + originalWidth + " * " + originalHeight + " to " + w + " * " + h);
        }

        return new int[]{w, h};
    }

    /**
     * Clearing the request makes updateRatio recompute the ratios and adjustStandardSize recompute
     * the standard size on their next calls.
     */
    public static void resetCaptureSize() {
        captureWidth = 0;
        captureHeight = 0;
    }

    public static boolean isMultiWindowMode(Context context) {
        try {
            // Matches marker substrings in the configuration's string form, or one exact
            // lowercased model-plus-brand value; any exception yields false.
            String configString = context.getResources().getConfiguration().toString();
            return configString.contains("hw-magic-windows") ||
                    configString.contains("miui-magic-windows") ||
                    configString.contains("hwMultiwindow-magic") ||
                    TextUtils.equals((android.os.Build.MODEL + android.os.Build.BRAND).toLowerCase().trim(),
                            ("DiLink5.0 For BYD AUTO" + "BYD-AUTO").toLowerCase().trim()
                    );
        } catch (Exception e) {
            CLog.w(TAG, e);
        }
        return false;
    }
}
