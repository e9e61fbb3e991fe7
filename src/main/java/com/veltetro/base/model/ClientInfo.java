package com.veltetro.base.model;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import com.google.gson.Gson;
import com.veltetro.base.BaseApplication;

import java.util.Locale;

/**
 * The device and app facts the server asks for at sign-in and socket auth: app version, device
 * id, model, system, language and the channel the app was published through.
 */
public class ClientInfo {

    private String channel;
    private String version;
    private String device_id;
    private String model;
    private String system;
    private String lang;

    /** Reads the facts of this device and app, for the given channel. */
    public static ClientInfo getClientInfo(String channel) {
        ClientInfo info = new ClientInfo();
        info.channel = channel;
        Context context = BaseApplication.getApp();
        info.version = "";
        info.device_id = "";
        if (context != null) {
            try {
                PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                info.version = pi.versionName == null ? "" : pi.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                // stays ""
            }
            String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            info.device_id = id == null ? "" : id;
        }
        info.model = Build.MODEL == null ? "" : Build.MODEL;
        info.system = "Android " + Build.VERSION.RELEASE;
        info.lang = Locale.getDefault().getLanguage();
        return info;
    }

    public String getChannel() {
        return channel;
    }

    public String getVersion() {
        return version;
    }

    public String getDevice_id() {
        return device_id;
    }

    public String getModel() {
        return model;
    }

    public String getSystem() {
        return system;
    }

    public String getLang() {
        return lang;
    }

    public String toJson() {
        return new Gson().toJson(this);
    }
}
