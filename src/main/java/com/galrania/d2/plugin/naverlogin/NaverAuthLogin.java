/*
 * Wraps an OAuth login module for Unity behind a lazily created single instance. Init must run
 * before Login or Logout: it stores the current activity and the target object and initializes the
 * module once. Login results reach the object's OnPluginMessage method as a JSON string with
 * msgType OnNaverLogin, holding success 1 and the access token, or success 0 with an error code
 * and description. Logout deletes tokens and only logs a failure.
 */
package com.galrania.d2.plugin.naverlogin;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.nhn.android.naverlogin.OAuthLogin;
import com.nhn.android.naverlogin.OAuthLoginHandler;
import com.unity3d.player.UnityPlayer;

public class NaverAuthLogin
{
    /**
     * Created on first call with no locking.
     */
    public static NaverAuthLogin instance()
    {
        if( null == mInstance)
            mInstance = new NaverAuthLogin();

        return mInstance;
    }

    
    private static NaverAuthLogin mInstance;

    private Context mContext = null;
    private String mGameObject;
    private OAuthLogin mOAuthLoginModule = null;

    public void Init(String naverClientID, String naverClientSecret,
                     String clientName,String gameObject)
    {
        mContext = UnityPlayer.currentActivity;
        mGameObject = gameObject;
        // Later calls refresh the context and target object but do not re-init the module with new
        // credentials.
        if(null == mOAuthLoginModule)
        {
            mOAuthLoginModule = OAuthLogin.getInstance();
            mOAuthLoginModule.init(
                    mContext
                    ,naverClientID
                    ,naverClientSecret
                    ,clientName
            );
        }
    }

    /**
     * Receives the login activity's outcome, and is also called directly by Login when a refresh
     * fails.
     */
    private OAuthLoginHandler mOAuthLoginHandler = new OAuthLoginHandler()
    {
        @Override
        public void run(boolean success)
        {
            Log.d("NAVER_LOGIN", "mOAuthLoginHandler - success: " + success);
            if (success)
            {
                String accessToken = mOAuthLoginModule.getAccessToken(mContext);
                // These results are discarded; only the access token is sent to Unity.
                mOAuthLoginModule.getRefreshToken(mContext);
                mOAuthLoginModule.getExpiresAt(mContext);
                mOAuthLoginModule.getTokenType(mContext);

                // With token "abc" the msg part reads {"success":1, "accessToken":"abc"}.
                UnityPlayer.UnitySendMessage(mGameObject,
                        "OnPluginMessage",
                        String.format(" {\"msgType\":\"OnNaverLogin\", \"msg\": {  \"success\":%d, \"accessToken\":\"%s\"}}",
                                1, accessToken));
            }
            else
            {
                // On failure the module's last stored error supplies both code and description.
                String errorCode = mOAuthLoginModule.getLastErrorCode(mContext).getCode();
                String errorDesc = mOAuthLoginModule.getLastErrorDesc(mContext);
                UnityPlayer.UnitySendMessage(mGameObject,
                        "OnPluginMessage",
                        String.format(" {\"msgType\":\"OnNaverLogin\", \"msg\": {  \"success\":%d, \"errorCode\":\"%s\", \"errorDesc\":\"%s\"}}",
                                0, errorCode,errorDesc));
            }
        }
    };
    
    public void Login()
    {
        // With a stored refresh token, the login screen is skipped and the refreshed token is
        // reported with success 1. A failed refresh is reported as a failed login.
        if(!TextUtils.isEmpty(mOAuthLoginModule.getRefreshToken(mContext)))
        {
            String accessToken = mOAuthLoginModule.refreshAccessToken(mContext);

            if(TextUtils.isEmpty(accessToken))
                mOAuthLoginHandler.run(false);
            else
                UnityPlayer.UnitySendMessage(mGameObject,
                        "OnPluginMessage",
                        String.format(" {\"msgType\":\"OnNaverLogin\", \"msg\": {  \"success\":%d, \"accessToken\":\"%s\"}}",
                                1, accessToken));
        }
        else
        {
            // Without a stored refresh token the login activity opens, and its result arrives
            // through mOAuthLoginHandler.
            mOAuthLoginModule.startOauthLoginActivity(UnityPlayer.currentActivity, mOAuthLoginHandler);
        }
    }

    public void Logout()
    {
        // A failed deletion is only logged, and Unity receives no message either way.
        boolean isSuccessDeleteToken = mOAuthLoginModule.logoutAndDeleteToken(mContext);
        if (!isSuccessDeleteToken)
        {
            Log.d("NAVER_LOGIN", "errorCode:" + mOAuthLoginModule.getLastErrorCode(mContext));
            Log.d("NAVER_LOGIN", "errorDesc:" + mOAuthLoginModule.getLastErrorDesc(mContext));
        }
    }
}
