/*
 * Static helpers called from Unity that keep string values in a private preferences file named
 * "bridgePreferences" and open URLs in a Custom Tab with the UUID appended. LoadUrl_REG launches
 * at once. LoadUrl_UPDATE stores the UUID, URL and target object in static fields and binds the
 * Custom Tabs service, and the URL opens only when the connection callback delivers a client. The
 * session made there watches for the tab being hidden, then unbinds and sends OnCloseBridgeWebview
 * with the UUID to the stored Unity object. All state is static and shared, so a later
 * LoadUrl_UPDATE overwrites values not yet used.
 */
package com.galrania.d2.plugin.bridgeplugin;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import androidx.browser.customtabs.CustomTabsCallback;
import androidx.browser.customtabs.CustomTabsClient;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.browser.customtabs.CustomTabsServiceConnection;
import androidx.browser.customtabs.CustomTabsSession;

import com.unity3d.player.UnityPlayer;

import java.util.UUID;

import org.chromium.customtabsclient.shared.CustomTabsHelper;

public class BridgePlugin 
{
    private static String mUUID;
    private static String mUrl;
    private static String mSendObject; 

    /**
     * Only the key's presence is checked, not its value.
     */
    public static boolean IsUUID(String name)
    {
        Activity mainActivity = UnityPlayer.currentActivity;
        SharedPreferences prefs = mainActivity.getSharedPreferences("bridgePreferences", Context.MODE_PRIVATE);
        if (!prefs.contains(name))
        {
            return false;
        }

        return true;
    }

    public static void SaveUUID(String name, String value) 
    {
        Activity mainActivity = UnityPlayer.currentActivity;
        SharedPreferences prefs = mainActivity.getSharedPreferences("bridgePreferences", Context.MODE_PRIVATE);

        // Saving an empty string writes nothing and leaves any earlier value for the key in place,
        // so a stored value is never empty.
        if (!value.isEmpty())
        {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(name, value);
            // commit writes synchronously and returns once the change is stored, unlike apply.
            editor.commit();
        }
    }

    public static String GetUUID(String name) 
    {
        Activity mainActivity = UnityPlayer.currentActivity;
        SharedPreferences prefs = mainActivity.getSharedPreferences("bridgePreferences", Context.MODE_PRIVATE);

        // Because empty values are never saved, a returned "" means the key is absent.
        if (prefs.contains(name))
        {
            return prefs.getString(name, "");
        }

        return "";
    }

    /**
     * A random version 4 UUID in its 36-character hyphenated text form.
     */
    public static String CreateUUID() 
    {
        return UUID.randomUUID().toString();
    }

    public static void RemoveUUID(String name)
    {
        Activity mainActivity = UnityPlayer.currentActivity;
        SharedPreferences prefs = mainActivity.getSharedPreferences("bridgePreferences", Context.MODE_PRIVATE);

        // An absent key is skipped, so no editor write happens.
        if (prefs.contains(name))
        {
            SharedPreferences.Editor editor = prefs.edit();
            editor.remove(name);
            editor.commit();
        }
    }

    public static void LoadUrl_REG(String UUID, String url)
    {
        Log.d("BRIDGE", "UnityPlayer.currentActivity - LoadUrl: " + UnityPlayer.currentActivity);
        Log.d("BRIDGE_WEBVIEW", "LoadUrl_REG: " + url);

        CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder().build();

        // The UUID is appended with "&", so the URL is expected to carry a query already;
        // "page?a=1" with UUID "u" opens "page?a=1&UUID=u".
        customTabsIntent.launchUrl(UnityPlayer.currentActivity, Uri.parse(url+"&UUID="+UUID));
    }

    public static void LoadUrl_UPDATE(String UUID,String url, String sendObject)
    {
        // Kept in static fields because the connection and tab callbacks that read them run later.
        mUUID = UUID;
        mUrl = url;
        mSendObject = sendObject;

        bindCustomTabsService(UnityPlayer.currentActivity);
    }

    private static CustomTabsClient mClient;
    private static CustomTabsServiceConnection mConnection;
    private static CustomTabsSession mCustomTabsSession;

    public static void bindCustomTabsService(Context context) 
    {
        // A non-null client means a bind is already connected, so this call neither rebinds nor
        // opens the URL.
        if (mClient != null)
        {
            return;
        }

        // With no browser that supports Custom Tabs, nothing is bound and the URL is never opened.
        String packageName = CustomTabsHelper.getPackageNameToUse(context);
        if (packageName == null)
        {
            return;
        }

        // Releases any connection left from an earlier bind before a new one replaces mConnection.
        unbindCustomTabsService(context);
        mConnection = new CustomTabsServiceConnection() 
        {
            @Override
            public void onCustomTabsServiceConnected(ComponentName componentName, CustomTabsClient client) 
            {
                mClient = client;
                // Warming up the browser before launch can shorten tab startup.
                mClient.warmup(0L);

                // mClient is set just above, so getSession creates the session that carries the
                // hide callback.
                CustomTabsSession session = getSession();

                CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder(session).build();

                // Reads the static fields at connect time, so the values are those of the latest
                // LoadUrl_UPDATE.
                customTabsIntent.launchUrl(UnityPlayer.currentActivity, Uri.parse(mUrl+"&UUID="+mUUID));
            }

            @Override
            public void onServiceDisconnected(ComponentName name) 
            {
                // Clearing only the client lets the next bind get past its early return; the
                // still-held connection is unbound there first.
                mClient = null;
            }
        };
        CustomTabsClient.bindCustomTabsService(context, packageName, mConnection);
    }

    public static void unbindCustomTabsService(Context context) 
    {
        if (mConnection == null)
        {
            return;
        }
        context.unbindService(mConnection);
        // Clearing the fields makes the next bind create a new client and session, lets
        // bindCustomTabsService get past its early return, and unbinds a connection only once.
        mConnection = null;
        mClient = null;
        mCustomTabsSession = null;
    }

    /**
     * Returns null while no client is bound; otherwise creates the session once and reuses it
     * until the fields are cleared.
     */
    public static CustomTabsSession getSession() 
    {
        if (mClient == null) 
        {
            mCustomTabsSession = null;
        }
        else if (mCustomTabsSession == null) 
        {
            mCustomTabsSession = mClient.newSession(new CustomTabsCallback() 
            {
                @Override
                public void onNavigationEvent(int navigationEvent, Bundle extras) 
                {
                    super.onNavigationEvent(navigationEvent, extras);

                    Log.d("BRIDGE_WEBVIEW", "onNavigationEvent: " + navigationEvent);

                    // On TAB_HIDDEN the unbind runs first, clearing client and session so the next
                    // LoadUrl_UPDATE binds afresh, and then Unity is told which UUID's tab closed.
                    if (CustomTabsCallback.TAB_HIDDEN == navigationEvent)
                    {
                        unbindCustomTabsService(UnityPlayer.currentActivity);
                        UnityPlayer.UnitySendMessage(mSendObject, "OnCloseBridgeWebview", mUUID);
                    }
                }

                @Override
                public void extraCallback(String callbackName, Bundle args) 
                {
                    super.extraCallback(callbackName, args);
                }

                @Override
                public void onPostMessage(String message, Bundle extras) 
                {
                    super.onPostMessage(message, extras);
                }

                @Override
                public void onRelationshipValidationResult(int relation, Uri requestedOrigin, boolean result, Bundle extras) 
                {
                    super.onRelationshipValidationResult(relation, requestedOrigin, result, extras);
                }
            });
        }
        return mCustomTabsSession;
    }

    public static void TestAppleLogin(String userId, String userName, String sendObject)
    {
        // The two values are joined with "|", so id "a" and name "b" arrive as "a|b".
        UnityPlayer.UnitySendMessage(sendObject, "OnRecvIdToken", userId + "|" + userName);
    }
}
