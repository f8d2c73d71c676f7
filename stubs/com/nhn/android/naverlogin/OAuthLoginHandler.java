// Stand-in for the Naver sign-in SDK's OAuthLoginHandler: told whether the sign-in screen signed the user in.
package com.nhn.android.naverlogin;

public interface OAuthLoginHandler {
    void run(boolean success);
}
