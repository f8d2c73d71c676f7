// Replacement for the Custom Tabs sample's helper: it hands on to androidx.browser to find the
// package of a browser that offers Custom Tabs.
package org.chromium.customtabsclient.shared;

import android.content.Context;

import androidx.browser.customtabs.CustomTabsClient;

public class CustomTabsHelper {
    /** The package of the default browser, or of another one, that serves Custom Tabs; null when none does. */
    public static String getPackageNameToUse(Context context) {
        return CustomTabsClient.getPackageName(context, null);
    }
}
