package com.galrania.d2.plugin.naverlogin;

import static example.UnityHostExample.startGame;
import static example.UnityHostExample.unityReceived;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;

import com.nhn.android.naverlogin.OAuthLogin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** In a JVM of its own: NaverAuthLogin initializes its module once per process. */
@RunWith(RobolectricTestRunner.class)
public class NaverAuthLoginFailureTest {
    @Test
    public void failedSignInSendsTheError() {
        Activity game = startGame();
        NaverAuthLogin.instance().Init("", "clientSecret", "D2", "Naver");
        NaverAuthLogin.instance().Login();

        OAuthLogin module = OAuthLogin.getInstance();
        String errorCode = module.getLastErrorCode(game).getCode();
        String errorDesc = module.getLastErrorDesc(game);
        String failure = "Naver.OnPluginMessage( {\"msgType\":\"OnNaverLogin\", \"msg\": {  \"success\":0, \"errorCode\":\""
                + errorCode + "\", \"errorDesc\":\"" + errorDesc + "\"}})";
        assertEquals(failure, unityReceived());

        // A refresh token kept from an earlier session that cannot be refreshed fails the login too.
        game.getSharedPreferences("naverOAuthLogin", Context.MODE_PRIVATE).edit().putString("refreshToken", "kept").commit();
        NaverAuthLogin.instance().Login();
        assertEquals(failure, unityReceived());
    }
}
