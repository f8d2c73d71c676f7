/*
 * Shows web content in a dialog-styled activity launched from Unity. One of the static Open
 * methods stores the caller activity, UI type, target and load mode in static fields, then starts
 * this activity. onCreate reads those fields to pick a layout, size the window, configure the
 * WebView and load the content. The fields are shared by every instance, so an Open call must come
 * before each launch, and a later call replaces the values. In APPLE mode a JavaScript bridge and
 * the close paths report to a Unity object through UnitySendMessage, and _closeSent keeps
 * CloseWebview and onStop from both sending the close message.
 */
package com.tallero.d2webviewplugin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.unity3d.player.UnityPlayer;

import java.nio.charset.StandardCharsets;

import org.apache.http.util.EncodingUtils;

public class D2WebviewActivity extends Activity {

    /**
     * Found in the chosen layout; if the layout has no d2webview view it stays null and all
     * WebView setup and loading below is skipped.
     */
    private WebView _webview;

    /**
     * The static fields below are written only by the Open methods and read by onCreate and the
     * lifecycle callbacks, so they must be filled before the activity starts.
     */
    private static Activity _mainActivity;
    /**
     * Selects the layout: APPLE, HANBITON, BRIDGE, or any other value for the default layout with
     * a title.
     */
    private static String _uiType;
    /**
     * Holds a URL, or raw markup when _openType is HTML.
     */
    private static String _openUrl;
    private static String _postData;
    /**
     * Load mode: COMMON, POST, HTML or APPLE; APPLE also turns on the close messages to Unity.
     */
    private static String _openType;
    private static String _title;
    /**
     * Unity object that receives OnCloseLoginWebview and the token message; empty outside Apple
     * login.
     */
    private static String _sendObjectName;

    private WebAppleLoginBridge appleLoginBridge;
    /**
     * Set by CloseWebview so onStop does not send a second close message for the same dismissal.
     */
    private boolean _closeSent = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("D2Webview", "onCreate");

        Button closeBtn = null;

        // Throws if no Open method ran before this activity was created, because the static fields
        // start as null.
        if(_uiType.equals("APPLE")) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.activity_d2webview_apple);
            _webview = findViewById(R.id.d2webview);
            closeBtn = findViewById(R.id.buttonClose);

            // 윈도우 사이즈 설정
            Display dsp = _mainActivity.getWindowManager().getDefaultDisplay();
            Point deviceSize = new Point();
            dsp.getSize(deviceSize);
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            // Apple login takes the full display width; the other layouts use 95 percent of it.
            layoutParams.width = deviceSize.x;

            // Caching is off and JavaScript is on so the login page loads fresh and can call the
            // bridge.
            _webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            _webview.setNetworkAvailable(true);
            _webview.getSettings().setJavaScriptEnabled(true);
            appleLoginBridge = new WebAppleLoginBridge(_sendObjectName, this, _webview);
            // Pages reach the bridge as window.java, for example java.CallAD(id, pwd), which
            // passes the tokens to Unity and closes this activity.
            _webview.addJavascriptInterface(appleLoginBridge, "java");
        }
        else if(_uiType.equals("HANBITON")) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.activity_d2webview_hanbit);
            _webview = findViewById(R.id.d2webview);
            closeBtn = findViewById(R.id.buttonClose);

            // 윈도우 사이즈 설정
            Display dsp = _mainActivity.getWindowManager().getDefaultDisplay();
            Point deviceSize = new Point();
            dsp.getSize(deviceSize);
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            // Example: a display 1080 pixels wide gives (int)(1080 * 0.95) = 1026 pixels.
            layoutParams.width = (int) (deviceSize.x * 0.95);
        }
        else if(_uiType.equals("BRIDGE")) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.activity_d2webview_bridge);
            _webview = findViewById(R.id.d2webview);
            closeBtn = findViewById(R.id.buttonClose);

            // 윈도우 사이즈 설정
            Display dsp = _mainActivity.getWindowManager().getDefaultDisplay();
            Point deviceSize = new Point();
            dsp.getSize(deviceSize);
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            layoutParams.width = (int) (deviceSize.x * 0.95);
        }
        else {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.activity_d2webview);
            // Only the default layout has a title label; it shows the title passed to OpenURL or
            // OpenURLWithPost, and is empty after OpenHTML.
            TextView titleLabel = findViewById(R.id.textTitle);
            titleLabel.setText(_title);
            _webview = findViewById(R.id.d2webview);
            closeBtn = findViewById(R.id.buttonClose);

            // 윈도우 사이즈 설정
            Display dsp = _mainActivity.getWindowManager().getDefaultDisplay();
            Point deviceSize = new Point();
            dsp.getSize(deviceSize);
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            layoutParams.width = (int) (deviceSize.x * 0.95);
        }

        // These settings apply to every layout, on top of the Apple-specific ones above.
        if(_webview != null) {
            WebSettings setting = _webview.getSettings();
            setting.setUseWideViewPort(true); // 크게 보기
            setting.setLoadWithOverviewMode(true); // 스크린 사이즈 맞추기
            setting.setBuiltInZoomControls(true);
            setting.setSupportZoom(true);
            setting.setJavaScriptEnabled(true);
            setting.setJavaScriptCanOpenWindowsAutomatically(true);

            _webview.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                    Log.d("D2Webview", "shouldOverrideUrlLoading : " + request.getUrl().toString());
                    // Loading the URL in this view and returning true keeps link navigation inside
                    // this WebView instead of handing it to another app.
                    view.loadUrl(request.getUrl().toString());
                    return true;
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    Log.d("D2Webview", "onPageFinished : " + url);
                }
            });
            _webview.setWebChromeClient(new WebChromeClient() {
                @Override
                public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                    Log.d("D2Webview", "onJsAlert");
                    // Returning true makes the page's script wait until result is confirmed;
                    // because the dialog is not cancelable, OK is the only way to dismiss it.
                    new AlertDialog.Builder(view.getContext())
                        .setMessage(message)
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                result.confirm();
                            }
                        })
                        .setCancelable(false)
                        .create()
                        .show();
                    return true;
                }
                @Override
                public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
                    Log.d("D2Webview", "onJsConfirm");
                    // OK maps to confirm (true in the page) and Cancel to cancel (false); since
                    // the dialog cannot be dismissed otherwise, the user has to pick one.
                    new AlertDialog.Builder(view.getContext())
                        .setMessage(message)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                result.confirm();
                            }
                        })
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                result.cancel();
                            }
                        })
                        .setCancelable(false)
                        .create()
                        .show();
                    return true;
                }
            });

            // 웹 컨텐츠 열기
            _mainActivity.runOnUiThread(new Runnable() {
                public void run() {
                    // Checked again because this load is posted to run later, on the launching
                    // activity's UI thread.
                    if(_webview == null)
                        return;

                    if(_openType.equals("HTML"))
                    {
                        // The markup is base64-encoded so loadData takes it byte for byte instead
                        // of reading characters such as # or % as URL encoding; for example,
                        // OpenHTML(activity, type, "<b>hi</b>") loads that fragment as a UTF-8
                        // page.
                        String base64url = Base64.encodeToString(_openUrl.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
                        _webview.loadData(base64url, "text/html; charset=utf-8", "base64");
                    } else {
                        if(_openType.equals("POST"))
                        {
                            // An empty body falls back to a plain GET of the same URL.
                            if(_postData.length() > 0) {
                                byte[] postData = EncodingUtils.getBytes(_postData, "BASE64");
                                _webview.postUrl(_openUrl, postData);
                            } else {
                                _webview.loadUrl(_openUrl);
                            }
                        } else
                            _webview.loadUrl(_openUrl);
                    }
                }
            });
        }

        // Null only if the chosen layout has no buttonClose view.
        if(closeBtn != null)
        {
            closeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CloseWebview();
                }
            });
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d("D2Webview", "onPause");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d("D2Webview", "onResume");
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.d("D2Webview", "onStart");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d("D2Webview", "onStop");

        // Covers dismissals that bypass CloseWebview, such as the back key or the bridge finishing
        // the activity. isFinishing rules out stops caused by moving to the background, and
        // _closeSent rules out the CloseWebview path.
        if(_openType.equals("APPLE") && isFinishing() && !_closeSent)
            UnityPlayer.UnitySendMessage(_sendObjectName, "OnCloseLoginWebview", "");
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        Log.d("D2Webview", "onKeyUp : " + keyCode);
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Runs from the close button. In Apple mode it tells Unity, then marks the message as sent and
     * finishes, so onStop skips its own send.
     */
    public void CloseWebview()
    {
        if(_openType.equals("APPLE"))
            UnityPlayer.UnitySendMessage(_sendObjectName, "OnCloseLoginWebview", "");

        _closeSent = true;
        finish();
    }

    /**
     * Plain GET load; clears post data and the sender name so values from an earlier call do not
     * carry over.
     */
    public static void OpenURL(Activity activity, String uiType, String title, String url) {
        Log.d("D2Webview", "OpenURL : " + url);

        _mainActivity = activity;
        _uiType = uiType;
        _title = title;
        _openUrl = url;
        _postData = "";
        _openType = "COMMON";
        _sendObjectName = "";

        Intent newActivity = new Intent(_mainActivity, D2WebviewActivity.class);
        // A negative request code such as -1 makes Android treat this as a plain start, so no
        // onActivityResult comes back.
        _mainActivity.startActivityForResult(newActivity, -1);
    }

    /**
     * Same as OpenURL, but sends postData as the request body when it is non-empty.
     */
    public static void OpenURLWithPost(Activity activity, String uiType, String title, String url, String postData) {
        Log.d("D2Webview", "OpenURLWithPost : " + url);

        _mainActivity = activity;
        _uiType = uiType;
        _title = title;
        _openUrl = url;
        _postData = postData;
        _openType = "POST";
        _sendObjectName = "";

        Intent newActivity = new Intent(_mainActivity, D2WebviewActivity.class);
        _mainActivity.startActivityForResult(newActivity, -1);
    }

    /**
     * The html string is stored in _openUrl and loaded as markup rather than fetched.
     */
    public static void OpenHTML(Activity activity, String uiType, String html) {
        Log.d("D2Webview", "OpenHTML : " + html);

        _mainActivity = activity;
        _uiType = uiType;
        _title = "";
        _openUrl = html;
        _openType = "HTML";
        _sendObjectName = "";

        Intent newActivity = new Intent(_mainActivity, D2WebviewActivity.class);
        _mainActivity.startActivityForResult(newActivity, -1);
    }

    /**
     * Uses the full-width Apple layout with the login bridge; sendObjectName receives the token
     * and close messages.
     */
    public static void OpenAppleLogin(Activity activity, String url, String sendObjectName) {
        Log.d("D2Webview", "OpenAppleLogin : " + url);

        _mainActivity = activity;
        _uiType = "APPLE";
        _openUrl = url;
        _openType = "APPLE";
        _sendObjectName = sendObjectName;

        Intent newActivity = new Intent(_mainActivity, D2WebviewActivity.class);
        _mainActivity.startActivityForResult(newActivity, -1);
    }
}
