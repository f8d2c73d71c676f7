// Stand-in for the Naver sign-in SDK's OAuthLogin; the sign-in service is not rebuilt. Its sign-in screen
// signs the user in at once when a client id and secret were given. Tokens and the last error are kept in
// the given context's private preferences.
package com.nhn.android.naverlogin;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.Locale;
import java.util.UUID;

public class OAuthLogin {
    public enum ErrorCode {
        NONE, NO_CLIENT, NO_TOKEN;

        public String getCode() {
            return name().toLowerCase(Locale.ROOT);
        }
    }

    private static final String ACCESS_TOKEN = "accessToken";
    private static final String REFRESH_TOKEN = "refreshToken";
    private static final String EXPIRES_AT = "expiresAt";
    private static final String TOKEN_TYPE = "tokenType";

    private static OAuthLogin instance;

    private String clientId;
    private String clientSecret;
    private String clientName;

    public static OAuthLogin getInstance() {
        if (instance == null)
            instance = new OAuthLogin();
        return instance;
    }

    public void init(Context context, String clientId, String clientSecret, String clientName) {
        this.clientId = clientId;
        this.clientSecret = clientSecret;
        this.clientName = clientName;
    }

    /** Stands for the sign-in screen, which answers the handler. */
    public void startOauthLoginActivity(Activity activity, OAuthLoginHandler handler) {
        boolean success = hasClient(activity);
        if (success) {
            prefs(activity).edit()
                    .putString(ACCESS_TOKEN, UUID.randomUUID().toString())
                    .putString(REFRESH_TOKEN, UUID.randomUUID().toString())
                    .putLong(EXPIRES_AT, System.currentTimeMillis() / 1000 + 3600)
                    .putString(TOKEN_TYPE, "bearer")
                    .commit();
        }
        handler.run(success);
    }

    public String getAccessToken(Context context) {
        return prefs(context).getString(ACCESS_TOKEN, null);
    }

    public String getRefreshToken(Context context) {
        return prefs(context).getString(REFRESH_TOKEN, null);
    }

    public long getExpiresAt(Context context) {
        return prefs(context).getLong(EXPIRES_AT, 0);
    }

    public String getTokenType(Context context) {
        return prefs(context).getString(TOKEN_TYPE, null);
    }

    /** A new access token while a refresh token is kept and the client id and secret are given, else null. */
    public String refreshAccessToken(Context context) {
        if (getRefreshToken(context) == null || !hasClient(context))
            return null;
        String accessToken = UUID.randomUUID().toString();
        prefs(context).edit()
                .putString(ACCESS_TOKEN, accessToken)
                .putLong(EXPIRES_AT, System.currentTimeMillis() / 1000 + 3600)
                .commit();
        return accessToken;
    }

    public boolean logoutAndDeleteToken(Context context) {
        if (getAccessToken(context) == null && getRefreshToken(context) == null) {
            keepError(context, ErrorCode.NO_TOKEN, "no token to delete");
            return false;
        }
        prefs(context).edit().remove(ACCESS_TOKEN).remove(REFRESH_TOKEN).remove(EXPIRES_AT).remove(TOKEN_TYPE).commit();
        return true;
    }

    public ErrorCode getLastErrorCode(Context context) {
        return ErrorCode.valueOf(prefs(context).getString("errorCode", ErrorCode.NONE.name()));
    }

    public String getLastErrorDesc(Context context) {
        return prefs(context).getString("errorDesc", "");
    }

    /** Whether init was given a client id and secret; when not, keeps the NO_CLIENT error. */
    private boolean hasClient(Context context) {
        if (!TextUtils.isEmpty(clientId) && !TextUtils.isEmpty(clientSecret))
            return true;
        keepError(context, ErrorCode.NO_CLIENT, "client id or client secret is empty");
        return false;
    }

    private static void keepError(Context context, ErrorCode code, String desc) {
        prefs(context).edit().putString("errorCode", code.name()).putString("errorDesc", desc).commit();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("naverOAuthLogin", Context.MODE_PRIVATE);
    }
}
