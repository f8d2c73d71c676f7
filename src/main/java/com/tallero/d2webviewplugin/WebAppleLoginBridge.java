/*
 * Receives the Apple login result from the page's JavaScript, forwards it to a Unity object and
 * closes the web view activity.
 */
package com.tallero.d2webviewplugin;

import android.app.Activity;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.unity3d.player.UnityPlayer;

public class WebAppleLoginBridge {

    private Activity _mainActivity = null;
    private WebView _loginWebview = null;
    private String _sendObjectName = "";

    public WebAppleLoginBridge(String sendObjectName, Activity activity, WebView webview) {
        _sendObjectName = sendObjectName;
        _mainActivity = activity;
        _loginWebview = webview;
    }

    @JavascriptInterface
    public void CallAD(String idToken, String pwdToken){
        // Token values are not written to the log
        Log.d("D2Webview", "CallAD - 1");
        Log.d("D2Webview", "CallAD - 2");
        // Example: tokens "a1" and "b2" become "a1|b2", so Unity must split on the first bar.
        String data = idToken + "|" + pwdToken;
        UnityPlayer.UnitySendMessage(_sendObjectName, "OnRecvIdToken", data);
        // Finishing here goes through onStop, which also sends OnCloseLoginWebview.
        _mainActivity.finish();
    }

}
