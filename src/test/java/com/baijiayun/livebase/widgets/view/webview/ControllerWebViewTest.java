/*
 * Checks the browser panel and its controls against the embedded web view, using ShadowWebView's
 * recorded URL and call counters. Loading a URL makes the panel visible and shows the address, and
 * page starts update the address bar. The back, forward and refresh buttons map to goBack,
 * goForward and reload. Back and forward act only when the shadow's history allows it, and
 * complete hides the panel again.
 */
package com.baijiayun.livebase.widgets.view.webview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.baijiayun.livebase.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class ControllerWebViewTest {

    @Test
    public void controlsDriveTheWebView() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // The theme is set before the view is constructed, so that the view's inflation uses it.
        activity.setTheme(R.style.AppTheme);
        ControllerWebView view = new ControllerWebView(activity);
        // Starting hidden lets the next assertion show that loadUrl itself makes the panel
        // visible.
        view.setVisibility(View.GONE);
        BJWebViewImpl web = view.findViewById(R.id.uibase_controller_webview_main);
        TextView url = view.findViewById(R.id.uibase_controller_webview_url);
        ShadowWebView shadow = shadowOf(web);

        view.loadUrl("https://example.com/a");
        assertEquals(View.VISIBLE, view.getVisibility());
        assertEquals("https://example.com/a", shadow.getLastLoadedUrl());
        assertEquals("https://example.com/a", url.getText().toString());
        // A link followed inside the page shows its address.
        shadow.getWebViewClient().onPageStarted(web, "https://example.com/b", null);
        assertEquals("https://example.com/b", url.getText().toString());

        view.findViewById(R.id.uibase_controller_webview_opt_back).performClick();
        // With an empty history, the back button does not call goBack.
        assertEquals(0, shadow.getGoBackInvocations());
        shadow.pushEntryToHistory("https://example.com/a");
        // Two history entries give the web view a page to go back to, so the next back click is
        // counted once.
        shadow.pushEntryToHistory("https://example.com/b");
        view.findViewById(R.id.uibase_controller_webview_opt_back).performClick();
        assertEquals(1, shadow.getGoBackInvocations());
        view.findViewById(R.id.uibase_controller_webview_opt_forward).performClick();
        // Two forward clicks yield a single goForward call, so the second click finds no page left
        // to go forward to.
        view.findViewById(R.id.uibase_controller_webview_opt_forward).performClick();
        assertEquals(1, shadow.getGoForwardInvocations());
        view.findViewById(R.id.uibase_controller_webview_refresh).performClick();
        assertEquals(1, shadow.getReloadInvocations());

        view.findViewById(R.id.uibase_controller_webview_complete).performClick();
        assertEquals(View.GONE, view.getVisibility());
    }
}
