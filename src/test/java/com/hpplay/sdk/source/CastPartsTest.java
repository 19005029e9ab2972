/*
 * Tests separate parts of the screen-casting SDK, each in its own test. MirrorNotifyListener must
 * broadcast only on the first notification. PartnerCloudApi.doGet is checked against a local HTTP
 * server. CaptureSizeUtils is checked for the tiers and multiple-of-16 sizes it derives from the
 * display. LoadingView is checked for starting its animation only once it has a size, and for
 * drawing a stroke that scales with that size.
 */
package com.hpplay.sdk.source;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.hpplay.component.modulelinker.api.ModuleLinker;
import com.hpplay.component.screencapture.encode.CaptureSizeUtils;
import com.hpplay.sdk.source.browser.view.LoadingView;
import com.hpplay.sdk.source.business.cloud.vivo.PartnerCloudApi;
import com.hpplay.sdk.source.process.MirrorNotifyListener;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class CastPartsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void mirrorNotifyBroadcastsOnce() throws Exception {
        // Two notifications produce one broadcast, carrying the action the listener was built
        // with.
        MirrorNotifyListener listener = new MirrorNotifyListener(app, "test.MIRROR_NOTIFY");
        listener.onMirrorNotifyListener("first");
        listener.onMirrorNotifyListener("second");
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals(1, sent.size());
        assertEquals("test.MIRROR_NOTIFY", sent.get(0).getAction());
    }

    @Test
    public void partnerGetReachesServerWithParamsAndUnwrapsData() throws Exception {
        AtomicReference<String> query = new AtomicReference<>();
        // Port 0 lets the system pick a free port. The handler records the query string and
        // answers with a code and a data object.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/report", exchange -> {
            query.set(exchange.getRequestURI().getQuery());
            byte[] body = "{\"code\":0,\"data\":{\"token\":\"t1\"}}".getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            // The URL ends in "?" and the parameters become the query. The loop then waits up to
            // 250 × 20 ms = 5 s for a "PartnerCloud" log line before asserting.
            PartnerCloudApi.doGet("http://127.0.0.1:" + server.getAddress().getPort() + "/report?", "uid=7&ver=2");
            for (int i = 0; i < 250 && ShadowLog.getLogsForTag("PartnerCloud").isEmpty(); i++) {
                Thread.sleep(20);
            }
            assertEquals("uid=7&ver=2", query.get());
            String logged = ShadowLog.getLogsForTag("PartnerCloud").get(0).msg;
            // Only the data object, not the whole body, appears after "response = ".
            assertTrue(logged, logged.endsWith("response = {\"token\":\"t1\"}"));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void captureSizeTiersAndAlignment() {
        // ModuleLinker is given the context before CaptureSizeUtils reads the display.
        ModuleLinker.getInstance().setContext(app);
        Display display = ((WindowManager) app.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        // screen width, height -> standard width, height
        int[][] tiers = {{1000, 600, 1000, 600}, {1600, 900, 1280, 720}, {1081, 2401, 1920, 1080}};
        // initRatio is run again after each display change, and the static STANDARD_WIDTH and
        // STANDARD_HEIGHT then hold the values for that tier.
        for (int[] tier : tiers) {
            shadowOf(display).setRealWidth(tier[0]);
            shadowOf(display).setRealHeight(tier[1]);
            CaptureSizeUtils.initRatio(false, false, false, 0, app);
            assertEquals(tier[2], CaptureSizeUtils.STANDARD_WIDTH);
            assertEquals(tier[3], CaptureSizeUtils.STANDARD_HEIGHT);
        }
        // odd sides drop to a multiple of 16 and the long side is the width: 2400 x 1072 at 20:8.93
        assertEquals(2400, CaptureSizeUtils.mSourceWidth);
        assertEquals(1072, CaptureSizeUtils.mSourceHeight);
        // 1072 × 1920 / 2400 = 857.6, and 848 = 53 × 16 is the largest multiple of 16 below it.
        assertArrayEquals(new int[]{1920, 848}, CaptureSizeUtils.calculationCapSize());
        // Both results are multiples of 16: 496 = 31 × 16 and 880 = 55 × 16.
        assertArrayEquals(new int[]{496, 880}, CaptureSizeUtils.fixExperienceWidth(400, 720));
    }

    @Test
    public void captureSizeForcedHorizontalKeepsQhdTier() {
        ModuleLinker.getInstance().setContext(app);
        Display display = ((WindowManager) app.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        shadowOf(display).setRealWidth(2560);
        shadowOf(display).setRealHeight(1440);
        // With the second flag set and a 2560 x 1440 screen and capture size, the H264 rotation
        // size stays at 2560 x 1440.
        CaptureSizeUtils.initRatio(false, true, false, 0, app);
        CaptureSizeUtils.setCaptureSize(2560, 1440, 0);
        try {
            assertArrayEquals(new int[]{2560, 1440}, CaptureSizeUtils.calculationRotationSize(false, "H264"));
        } finally {
            // The capture size is static, so it is reset even when the assertion fails, to keep it
            // out of other tests.
            CaptureSizeUtils.resetCaptureSize();
        }
    }

    @Test
    public void loadingViewAnimatesOnceSized() {
        LoadingView view = new LoadingView(app);
        // The animator count is global, so the test compares against the count before: size 0 adds
        // none, and size 180 adds at least one.
        int before = ValueAnimator.getCurrentAnimationsCount();
        sized(view, 0);
        assertEquals(before, ValueAnimator.getCurrentAnimationsCount());
        sized(view, 180);
        assertTrue(ValueAnimator.getCurrentAnimationsCount() > before);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void loadingViewStrokeFollowsSize() {
        // 360 wide gives a 20 px stroke; the first dash lies on the bottom edge, whose stroke
        // reaches the view's last rows
        Bitmap bitmap = drawLoadingView(sized(new LoadingView(app), 360));
        assertTrue(Color.alpha(bitmap.getPixel(90, 358)) > 0);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void loadingViewRestartsAtNewSize() {
        LoadingView view = sized(new LoadingView(app), 180);
        // After cancelling and resizing to 360, the drawing matches a new 360 view pixel for
        // pixel, so the animation restarted at the new size.
        view.cancelAnimations();
        sized(view, 360);
        assertTrue(drawLoadingView(view).sameAs(drawLoadingView(sized(new LoadingView(app), 360))));
    }

    private static LoadingView sized(LoadingView view, int size) {
        // EXACTLY fixes both sides at size, and layout sets the bounds, which run the view's
        // size-change callback.
        int spec = View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY);
        view.measure(spec, spec);
        view.layout(0, 0, size, size);
        return view;
    }

    private static Bitmap drawLoadingView(LoadingView view) {
        // Real pixels need the NATIVE graphics mode that the calling tests declare.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
