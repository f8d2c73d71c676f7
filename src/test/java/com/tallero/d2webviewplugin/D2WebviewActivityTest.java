/*
 * Exercises D2WebviewActivity's static openers and the pages they start. Each opener asks the game
 * activity to start the web view activity for a result. startRequestedWebview builds that activity
 * from the recorded intent, and webview finds its WebView, whose shadow reports what was loaded.
 * ShadowPostingWebView replaces Robolectric's web view shadow for the whole class so that POSTs
 * can be checked, and Unity's messages are read from the "Unity" log.
 */
package com.tallero.d2webviewplugin;

import static example.UnityHostExample.startGame;
import static example.UnityHostExample.startRequestedWebview;
import static example.UnityHostExample.unityReceived;
import static example.UnityHostExample.webview;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Looper;
import android.util.Base64;
import android.webkit.JsResult;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.TextView;

import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = D2WebviewActivityTest.ShadowPostingWebView.class)
public class D2WebviewActivityTest {
    /** Robolectric's web view records no POST: this one does. */
    @Implements(WebView.class)
    public static class ShadowPostingWebView extends ShadowWebView {
        /**
         * Holds the arguments of the latest postUrl call; both fields stay null when the page is
         * loaded any other way.
         */
        String postedUrl;
        byte[] postedData;

        @Implementation
        protected void postUrl(String url, byte[] postData) {
            postedUrl = url;
            postedData = postData;
        }
    }

    private Activity game;

    @Before
    public void setUp() {
        game = startGame();
    }

    @Test
    public void openUrlShowsEachLayoutAndTheCloseButtonFinishes() {
        D2WebviewActivity.OpenURL(game, "COMMON", "Notice", "https://example.com/notice");
        Activity common = startRequestedWebview(game);
        assertEquals("Notice", ((TextView) common.findViewById(R.id.textTitle)).getText().toString());
        assertEquals("https://example.com/notice", shadowOf(webview(common)).getLastLoadedUrl());
        common.findViewById(R.id.buttonClose).performClick();
        assertTrue(common.isFinishing());

        // The other layouts have no title view, so findViewById returns null for textTitle, yet
        // each one still loads its URL.
        for (String uiType : new String[] {"HANBITON", "BRIDGE", "APPLE"}) {
            D2WebviewActivity.OpenURL(game, uiType, "Notice", "https://example.com/" + uiType);
            Activity view = startRequestedWebview(game);
            assertNull(view.findViewById(R.id.textTitle));
            assertEquals("https://example.com/" + uiType, shadowOf(webview(view)).getLastLoadedUrl());
        }
    }

    @Test
    public void openUrlWithPostPostsTheData() {
        D2WebviewActivity.OpenURLWithPost(game, "COMMON", "Coupon", "https://example.com/coupon", "id=7&code=D2");
        ShadowPostingWebView posted = Shadow.extract(webview(startRequestedWebview(game)));
        assertEquals("https://example.com/coupon", posted.postedUrl);
        // The form string is expected to arrive as its bytes, unchanged.
        assertArrayEquals("id=7&code=D2".getBytes(), posted.postedData);

        D2WebviewActivity.OpenURLWithPost(game, "COMMON", "Coupon", "https://example.com/coupon", "");
        ShadowPostingWebView plain = Shadow.extract(webview(startRequestedWebview(game)));
        // Empty postData is not posted; the URL is loaded as a plain page instead.
        assertNull(plain.postedUrl);
        assertEquals("https://example.com/coupon", plain.getLastLoadedUrl());
    }

    @Test
    public void openHtmlGivesTheHtml() {
        D2WebviewActivity.OpenHTML(game, "COMMON", "<h1>이벤트</h1>");
        ShadowWebView.LoadData data = shadowOf(webview(startRequestedWebview(game))).getLastLoadData();
        assertEquals("text/html; charset=utf-8", data.mimeType);
        assertEquals("base64", data.encoding);
        // The HTML reaches the web view base64-encoded from UTF-8, and decoding it gives back the
        // non-ASCII text unchanged.
        assertEquals("<h1>이벤트</h1>", new String(Base64.decode(data.data, Base64.DEFAULT), StandardCharsets.UTF_8));
    }

    @Test
    public void appleLoginPageHandsUnityTheTokens() {
        D2WebviewActivity.OpenAppleLogin(game, "https://example.com/apple", "Login");
        Activity view = startRequestedWebview(game);
        // The page's script calls CallAD on the object registered under the name "java".
        assertEquals("https://example.com/apple", shadowOf(webview(view)).getLastLoadedUrl());
        ((WebAppleLoginBridge) shadowOf(webview(view)).getJavascriptInterface("java")).CallAD("idToken", "pwdToken");
        assertEquals("Login.OnRecvIdToken(idToken|pwdToken)", unityReceived());
        // Handing over the tokens also finishes the login page.
        assertTrue(view.isFinishing());

        D2WebviewActivity.OpenAppleLogin(game, "https://example.com/apple", "Login");
        // Built by hand rather than through startRequestedWebview, so the test can drive the
        // lifecycle step by step.
        ActivityController<D2WebviewActivity> login = Robolectric.buildActivity(D2WebviewActivity.class,
                shadowOf(game).getNextStartedActivityForResult().intent).setup();
        int received = ShadowLog.getLogsForTag("Unity").size();
        // Sending the page to the background without closing it must send Unity nothing.
        login.pause().stop();
        assertEquals(received, ShadowLog.getLogsForTag("Unity").size());
        login.restart().resume();
        login.get().findViewById(R.id.buttonClose).performClick();
        login.pause().stop();
        // The close message comes only after the close button and a stop, and exactly one message
        // is added.
        assertEquals("Login.OnCloseLoginWebview()", unityReceived());
        assertEquals(received + 1, ShadowLog.getLogsForTag("Unity").size());
        assertTrue(login.get().isFinishing());
    }

    @Test
    public void pagesFollowLinksAndAnswerAlertsAndConfirms() {
        D2WebviewActivity.OpenURL(game, "COMMON", "Notice", "https://example.com/notice");
        WebView view = webview(startRequestedWebview(game));
        // The proxy answers every method call with the next URL, so getUrl on the request yields
        // it.
        WebResourceRequest link = (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {WebResourceRequest.class}, (proxy, method, args) -> Uri.parse("https://example.com/next"));
        // Returning true means the page's client handled the link itself, by loading it into the
        // same view.
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, link));
        assertEquals("https://example.com/next", shadowOf(view).getLastLoadedUrl());

        JsResult alert = new JsResult(result -> { });
        assertTrue(shadowOf(view).getWebChromeClient().onJsAlert(view, "https://example.com/next", "Saved", alert));
        assertEquals("Saved", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        // The alert is confirmed when the dialog's positive button is pressed.
        click(DialogInterface.BUTTON_POSITIVE);
        assertTrue(alert.getResult());

        JsResult confirm = new JsResult(result -> { });
        assertTrue(shadowOf(view).getWebChromeClient().onJsConfirm(view, "https://example.com/next", "Leave?", confirm));
        click(DialogInterface.BUTTON_NEGATIVE);
        // Pressing the negative button on a confirm cancels the JsResult instead of confirming it.
        assertTrue(shadowOf(confirm).wasCancelled());
    }

    /**
     * Clicks a button on the latest dialog, then runs the main looper so the click's queued work
     * finishes before the result is checked.
     */
    private static void click(int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
