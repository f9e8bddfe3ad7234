/*
 * Exposes third-party login to React Native through ShareSDK. login looks up the named platform
 * and clears any existing authorization. It registers a listener bound to the caller's Promise and
 * then requests the user profile. The listener settles the promise with one of four string codes.
 */
package com.sellaza.satapp.rnInterface;

import android.content.Context;
import android.util.Log;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.sellaza.satapp.MainApplication;

import java.util.HashMap;

import javax.annotation.Nonnull;

public class LoginModule extends ReactContextBaseJavaModule {
    public static final String REACTCLASSNAME = "LoginModule";
    /**
     * Kept from the constructor but not read by the methods here.
     */
    private Context mContext;

    private Callback callback;
    private ReactApplicationContext mReactContext;
    public LoginModule(ReactApplicationContext reactContext) {
        super(reactContext);
        mContext = reactContext;
        mReactContext = reactContext;
    }


    /**
     * Resolves with "0000" and the profile fields, or rejects with "0001" on error, "0002" on
     * cancel and "0003" when isClientValid reports false. platFormType must be a name
     * ShareSDK.getPlatform recognises.
     */
    @ReactMethod
    public void login(final String platFormType, final Promise promise) {

        MainApplication app = (MainApplication) getCurrentActivity().getApplication();
        Platform loginPlatform = ShareSDK.getPlatform(platFormType);

        if (loginPlatform.isClientValid()) {
            if (loginPlatform.isAuthValid()) {
                // Dropping an existing authorization forces a fresh sign-in, so the promise always
                // reflects a new login.
                loginPlatform.removeAccount(true);
            }
            loginPlatform.setPlatformActionListener(new PlatformActionListener() {
                @Override
                public void onComplete(Platform platform, int action, HashMap<String, Object> stringObjectHashMap) {
                    Log.i("LoginModule", "登录成功");
                    // Only the user-info action settles the promise. A completion with any other
                    // action code leaves it pending.
                    if (action == Platform.ACTION_USER_INFOR) {
                        PlatformDb db = platform.getDb();
                        WritableMap params = Arguments.createMap();
                        params.putString("code", "0000");
                        params.putString("user_id", db.getUserId());
                        params.putString("user_nick_name", db.getUserName());
                        params.putString("user_icon", db.getUserIcon());
                        params.putString("user_gender", db.getUserGender());
                        promise.resolve(params);
                    }
                }

                @Override
                public void onError(Platform platform, int i, Throwable throwable) {
                    Log.i("LoginModule", "登录失败");
                    promise.reject("0001", throwable.getMessage());
                }

                @Override
                public void onCancel(Platform platform, int i) {
                    Log.i("LoginModule", "登录取消");
                    promise.reject("0002", "");
                }
            });

            // The listener is registered before showUser, so the callbacks from this request reach
            // this call's promise. Passing null to showUser asks for the current user's own
            // profile.
            loginPlatform.SSOSetting(false);
            loginPlatform.showUser(null);
        } else {
            promise.reject("0003", "");
        }


    }


    @Override
    @Nonnull
    public String getName() {
        return REACTCLASSNAME;
    }



}
