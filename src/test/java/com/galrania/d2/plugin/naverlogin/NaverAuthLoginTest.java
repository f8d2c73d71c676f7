package com.galrania.d2.plugin.naverlogin;

import static example.UnityHostExample.startGame;
import static example.UnityHostExample.unityReceived;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.nhn.android.naverlogin.OAuthLogin;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class NaverAuthLoginTest {
    private Activity game;
    private final OAuthLogin module = OAuthLogin.getInstance();

    @Before
    public void setUp() {
        game = startGame();
        NaverAuthLogin.instance().Init("clientId", "clientSecret", "D2", "Naver");
    }

    private static String success(String accessToken) {
        return "Naver.OnPluginMessage( {\"msgType\":\"OnNaverLogin\", \"msg\": {  \"success\":1, \"accessToken\":\"" + accessToken + "\"}})";
    }

    @Test
    public void loginSignsInThenRefreshesWithoutTheScreen() {
        NaverAuthLogin.instance().Login();
        String refreshToken = module.getRefreshToken(game);
        assertNotNull(refreshToken);
        String firstToken = module.getAccessToken(game);
        assertEquals(success(firstToken), unityReceived());

        NaverAuthLogin.instance().Login();
        // The second Login uses the kept refresh token: the access token changes while the refresh
        // token stays the same, so the sign-in screen was not shown again.
        assertNotEquals(firstToken, module.getAccessToken(game));
        assertEquals(refreshToken, module.getRefreshToken(game));
        assertEquals(success(module.getAccessToken(game)), unityReceived());
    }

    @Test
    public void logoutDeletesTheTokens() {
        NaverAuthLogin.instance().Login();
        String refreshToken = module.getRefreshToken(game);
        NaverAuthLogin.instance().Logout();
        assertNull(module.getAccessToken(game));
        assertNull(module.getRefreshToken(game));

        // A second Logout with no tokens left must send Unity nothing, so the count of "Unity" log
        // entries stays the same.
        int received = ShadowLog.getLogsForTag("Unity").size();
        NaverAuthLogin.instance().Logout();
        assertEquals(received, ShadowLog.getLogsForTag("Unity").size());

        NaverAuthLogin.instance().Login();
        // A new refresh token shows that Login after Logout went through the sign-in screen again.
        assertNotEquals(refreshToken, module.getRefreshToken(game));
        assertEquals(success(module.getAccessToken(game)), unityReceived());
    }
}
