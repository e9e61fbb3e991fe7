/*
 * Keeps one third-party login result in the private preferences file "third.auth.result" until it
 * is read back once. saveResult writes the fields and readResult rebuilds an AuthResult, then
 * clears the file. code, openId and accessToken are written and read only when the result code is
 * 0.
 */
package com.veltetro.platform.model.auth;

import android.content.Context;
import android.content.SharedPreferences;

public class AuthResultStore{

    /**
     * Created by the first getInstance call; later calls ignore their context argument.
     */
    private static AuthResultStore instance;

    private SharedPreferences prefs;

    private AuthResultStore(Context context){
        prefs = context.getSharedPreferences("third.auth.result",
                Context.MODE_PRIVATE);
    }

    public static final AuthResultStore getInstance(Context context){
        if (instance == null){
            instance = new AuthResultStore(context);
        }

        return instance;
    }

    public AuthResult readResult(){
        // A missing key reads as -1, so any negative code means nothing is stored and null is
        // returned.
        final int resultCode = prefs.getInt("resultCode", -1);
        if (resultCode < 0){
            return null;
        }

        AuthResult ret = new AuthResult();
        ret.setResultCode(resultCode);
        ret.setResultDescription(prefs.getString("resultDescription", null));
        ret.setPlatform(prefs.getInt("platform", -1));

        if (resultCode == 0) {

            ret.setCode(prefs.getString("code", null));
            ret.setOpenId(prefs.getString("openId", null));
            ret.setAccessToken(prefs.getString("accessToken", null));
        }

        ret.setState(prefs.getString("state", null));

        // Clearing after the read makes each saved result deliverable once; a second call returns
        // null until saveResult runs again.
        prefs.edit().clear().apply();

        return ret;
    }

    public void saveResult(AuthResult result){

        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt("resultCode", result.getResultCode());
        edit.putString("resultDescription", result.getResultDescription());
        edit.putInt("platform", result.getPlatform());

        if (result.getResultCode() == 0) {

            edit.putString("code", result.getCode());
            edit.putString("openId", result.getOpenId());
            edit.putString("accessToken", result.getAccessToken());
        }

        edit.putString("state", result.getState());

        // apply writes to disk asynchronously, but the in-memory preferences already hold the
        // values for a readResult in the same process.
        edit.apply();
    }
}
