package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.util.Base64;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.browser.customtabs.CustomTabsService;

import com.galrania.d2.plugin.bridgeplugin.BridgePlugin;
import com.galrania.d2.plugin.naverlogin.NaverAuthLogin;
import com.tallero.d2webviewplugin.D2WebviewActivity;
import com.tallero.d2webviewplugin.R;
import com.tallero.d2webviewplugin.WebAppleLoginBridge;
import com.unity3d.player.UnityPlayer;

import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;

import standin.browser.CustomTabsBrowserService;

/**
 * Plays Unity's part: gives the plug-ins a game activity, calls each job as a game script would and
 * prints what Unity receives and what opens. Start it with: mvn -q test -Dtest=UnityHostExample
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {
    public static final String BROWSER_PACKAGE = "standin.browser";

    /** Unity's activity, handed to the plug-ins as UnityPlayer.currentActivity. */
    public static Activity startGame() {
        UnityPlayer.currentActivity = Robolectric.setupActivity(Activity.class);
        return UnityPlayer.currentActivity;
    }

    /** Installs the stand-in browser on the device: it shows web pages and serves Custom Tabs. */
    public static CustomTabsBrowserService installBrowser() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowPackageManager packageManager = shadowOf(app.getPackageManager());
        ComponentName viewer = new ComponentName(BROWSER_PACKAGE, BROWSER_PACKAGE + ".BrowserActivity");
        // An activity that views http URLs makes the package count as a browser when the Custom
        // Tabs lookup scans for candidates.
        packageManager.addActivityIfNotPresent(viewer);
        IntentFilter view = new IntentFilter(Intent.ACTION_VIEW);
        view.addDataScheme("http");
        packageManager.addIntentFilterForActivity(viewer, view);

        ComponentName service = new ComponentName(BROWSER_PACKAGE, CustomTabsBrowserService.class.getName());
        // The service must answer ACTION_CUSTOM_TABS_CONNECTION for the package to be offered as a
        // Custom Tabs provider.
        packageManager.addServiceIfNotPresent(service);
        packageManager.addIntentFilterForService(service, new IntentFilter(CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION));
        CustomTabsBrowserService browser = Robolectric.setupService(CustomTabsBrowserService.class);
        Intent bind = new Intent(CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION).setPackage(BROWSER_PACKAGE);
        // Routes a bindService call for this intent straight to the service's binder, so the
        // session the plug-in opens lands in this instance and closeTab can call it back.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, service, browser.onBind(bind));
        return browser;
    }

    /** The last message Unity received, as "gameObject.method(message)", or null. */
    public static String unityReceived() {
        // Queued main-thread work runs first, so messages sent from callbacks are logged before
        // they are read.
        shadowOf(Looper.getMainLooper()).idle();
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Unity");
        return logs.isEmpty() ? null : logs.get(logs.size() - 1).msg;
    }

    /** Starts, as Android would, the web view activity that the plug-in asked the game activity for. */
    public static D2WebviewActivity startRequestedWebview(Activity game) {
        // Each call consumes the next recorded startActivityForResult intent, so call it once per
        // opener call; if nothing was started, the result is null and this throws.
        Intent intent = shadowOf(game).getNextStartedActivityForResult().intent;
        // setup() runs create, start and resume, so the page's views and first load are in place
        // when it returns.
        return Robolectric.buildActivity(D2WebviewActivity.class, intent).setup().get();
    }

    public static WebView webview(Activity webviewActivity) {
        return webviewActivity.findViewById(R.id.d2webview);
    }

    @Test
    public void play() throws Exception {
        Activity game = startGame();
        CustomTabsBrowserService browser = installBrowser();

        BridgePlugin.SaveUUID("odinn", "1234");
        // The empty value leaves "1234" stored, so step 1 prints true and 1234.
        BridgePlugin.SaveUUID("odinn", "");
        System.out.println("1. SaveUUID(odinn): IsUUID " + BridgePlugin.IsUUID("odinn") + ", GetUUID " + BridgePlugin.GetUUID("odinn"));
        BridgePlugin.RemoveUUID("odinn");
        System.out.println("1. RemoveUUID(odinn): IsUUID " + BridgePlugin.IsUUID("odinn") + ", GetUUID \"" + BridgePlugin.GetUUID("odinn") + "\"");
        String uuid = BridgePlugin.CreateUUID();
        System.out.println("2. CreateUUID: " + uuid);

        // The first argument ends up as the UUID query parameter of the opened URL.
        BridgePlugin.LoadUrl_REG("1234", "http://example.com/reg?game=d2");
        Intent tab = shadowOf(game).getNextStartedActivity();
        System.out.println("3. LoadUrl_REG opens a Custom Tab: " + tab.getData());

        BridgePlugin.LoadUrl_UPDATE(uuid, "http://example.com/update?game=d2", "Bridge");
        // Lets the Custom Tabs binding complete before the started tab is read.
        shadowOf(Looper.getMainLooper()).idle();
        tab = shadowOf(game).getNextStartedActivity();
        System.out.println("4. LoadUrl_UPDATE opens in " + tab.getPackage() + ": " + tab.getData());
        // Fires the hidden-tab event on the last session, which leads to the OnCloseBridgeWebview
        // message read next.
        browser.closeTab();
        System.out.println("4. the tab is closed; Unity receives " + unityReceived());

        BridgePlugin.TestAppleLogin("user01", "Tester", "Login");
        System.out.println("5. TestAppleLogin: Unity receives " + unityReceived());

        NaverAuthLogin naver = NaverAuthLogin.instance();
        naver.Init("clientId", "clientSecret", "D2", "Naver");
        naver.Login();
        System.out.println("6. Login with the sign-in screen: Unity receives " + unityReceived());
        // A refresh token is kept by now, so a new access token is issued without the screen.
        naver.Login();
        System.out.println("7. Login with the kept refresh token: Unity receives " + unityReceived());
        naver.Logout();
        // Logout deleted both tokens, so this Login goes through the screen and gets a new refresh
        // token.
        naver.Login();
        System.out.println("8. Logout, then Login goes through the screen again: Unity receives " + unityReceived());

        for (String uiType : new String[] {"COMMON", "HANBITON", "BRIDGE", "APPLE"}) {
            D2WebviewActivity.OpenURL(game, uiType, "Notice", "https://example.com/" + uiType);
            D2WebviewActivity webview = startRequestedWebview(game);
            TextView title = webview.findViewById(R.id.textTitle);
            // Only the COMMON layout has a title view; the others print "none".
            System.out.println("9. OpenURL " + uiType + ": title " + (title == null ? "none" : title.getText())
                    + ", loads " + shadowOf(webview(webview)).getLastLoadedUrl());
            webview.findViewById(R.id.buttonClose).performClick();
            System.out.println("9. the close button finishes it: " + webview.isFinishing());
        }

        D2WebviewActivity.OpenURLWithPost(game, "COMMON", "Coupon", "https://example.com/coupon", "");
        // Empty post data makes the page load without a POST, so the coupon URL shows as the last
        // one loaded.
        System.out.println("10. OpenURLWithPost with no postData loads " + shadowOf(webview(startRequestedWebview(game))).getLastLoadedUrl());

        D2WebviewActivity.OpenHTML(game, "COMMON", "<h1>Event</h1>");
        String html = shadowOf(webview(startRequestedWebview(game))).getLastLoadData().data;
        // The web view receives the page base64-encoded; decoding it shows the HTML that was
        // passed in.
        System.out.println("11. OpenHTML is given " + new String(Base64.decode(html, Base64.DEFAULT), StandardCharsets.UTF_8));

        D2WebviewActivity.OpenAppleLogin(game, "https://example.com/apple", "Login");
        WebView appleView = webview(startRequestedWebview(game));
        ((WebAppleLoginBridge) shadowOf(appleView).getJavascriptInterface("java")).CallAD("idToken", "pwdToken");
        System.out.println("12. the page calls java.CallAD: Unity receives " + unityReceived());
    }
}
