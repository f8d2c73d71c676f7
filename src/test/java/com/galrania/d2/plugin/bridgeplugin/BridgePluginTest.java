/*
 * Drives the static BridgePlugin calls as a Unity script would and checks what they leave behind.
 * setUp gives each test a fresh game activity through startGame, and the plug-in reaches it as
 * UnityPlayer.currentActivity. Started activities are read back from that activity's shadow, and
 * Unity's messages are read from the "Unity" log through unityReceived.
 */
package com.galrania.d2.plugin.bridgeplugin;

import static example.UnityHostExample.installBrowser;
import static example.UnityHostExample.startGame;
import static example.UnityHostExample.unityReceived;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.util.UUID;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import example.UnityHostExample;
import standin.browser.CustomTabsBrowserService;

@RunWith(RobolectricTestRunner.class)
public class BridgePluginTest {
    private Activity game;

    @Before
    public void setUp() {
        game = startGame();
    }

    @Test
    public void keepsNamedValues() {
        BridgePlugin.SaveUUID("odinn", "1111");
        BridgePlugin.SaveUUID("other", "2222");
        // Saving an empty value under a name that is already stored is expected to keep the
        // earlier "1111", so IsUUID stays true.
        BridgePlugin.SaveUUID("odinn", "");
        assertTrue(BridgePlugin.IsUUID("odinn"));
        assertEquals("1111", BridgePlugin.GetUUID("odinn"));

        BridgePlugin.RemoveUUID("odinn");
        assertFalse(BridgePlugin.IsUUID("odinn"));
        // After removal GetUUID is expected to answer an empty string rather than null, and the
        // other name keeps its value.
        assertEquals("", BridgePlugin.GetUUID("odinn"));
        assertEquals("2222", BridgePlugin.GetUUID("other"));
    }

    @Test
    public void createsANewUuidEachCall() {
        String first = BridgePlugin.CreateUUID();
        // Round-tripping through UUID.fromString checks that the text is in canonical form.
        assertEquals(first, UUID.fromString(first).toString());
        assertNotEquals(first, BridgePlugin.CreateUUID());
    }

    @Test
    public void loadUrlRegOpensACustomTab() {
        BridgePlugin.LoadUrl_REG("odinn", "http://example.com/reg?a=1");
        Intent tab = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, tab.getAction());
        // The id is appended as a further query parameter, so "reg?a=1" becomes
        // "reg?a=1&UUID=odinn".
        assertEquals("http://example.com/reg?a=1&UUID=odinn", tab.getDataString());
    }

    @Test
    public void loadUrlUpdateOpensInTheBrowserAndTellsUnityWhenClosed() throws Exception {
        CustomTabsBrowserService browser = installBrowser();
        // Two rounds check that each call gets its own session: closing the second tab must report
        // "second", not the first id.
        for (String uuid : new String[] {"first", "second"}) {
            BridgePlugin.LoadUrl_UPDATE(uuid, "http://example.com/update?a=1", "Bridge");
            // The Custom Tabs service connection is delivered through the main looper, so the
            // looper is idled before the started tab is read.
            shadowOf(Looper.getMainLooper()).idle();
            Intent tab = shadowOf(game).getNextStartedActivity();
            assertEquals(UnityHostExample.BROWSER_PACKAGE, tab.getPackage());
            assertEquals("http://example.com/update?a=1&UUID=" + uuid, tab.getDataString());

            browser.closeTab();
            assertEquals("Bridge.OnCloseBridgeWebview(" + uuid + ")", unityReceived());
        }
    }

    @Test
    public void loadUrlUpdateOpensNothingWithoutABrowser() {
        BridgePlugin.LoadUrl_UPDATE("uuid", "http://example.com/update?a=1", "Bridge");
        shadowOf(Looper.getMainLooper()).idle();
        // With no browser installed, no Custom Tabs package is found and nothing is started.
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void testAppleLoginHandsUnityTheSignIn() {
        BridgePlugin.TestAppleLogin("user01", "Tester", "Login");
        // The two values reach Unity joined by "|".
        assertEquals("Login.OnRecvIdToken(user01|Tester)", unityReceived());
    }
}
