/*
 * Persists app settings and small records on the device. Two serialized objects go to private
 * files through save and get, while flags, timestamps, identifiers and per-country strings go to
 * SharedPreferences. Most values live in the "pa_wifi_config" preferences, push ids in
 * "push_config", international Wi-Fi values in "intl_wifi" and the scan notification switch in
 * "notification_switch". Each setter opens an editor and calls commit, which writes synchronously
 * before returning; its boolean result is ignored. The user data and user info methods wrap save
 * and get with fixed file names, and setDefault and setLogOut reset state by writing null through
 * them.
 */
package com.sysaren.linkme.lib.storage.forbidden.legacy.local;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.sysaren.linkme.immutable.utils.AppUtil;
import com.sysaren.linkme.lib.storage.ILocalData;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@Deprecated
class LegacyLocalData implements ILocalData {

    private static final String LOG = "LocalData";

    /**
     * Reads a serialized object from the app's private file; returns null if missing,
     * unreadable or not of the requested type.
     */
    @Override
    public <T> T get(Context context, String fileName, Class<T> classOfT) {
        T object = null;
        ObjectInputStream ois = null;
        FileInputStream fis = null;
        try {
            File file = context.getFileStreamPath(fileName);
            // A missing file gives null without logging anything.
            if (file.exists()) {
                fis = new FileInputStream(file);
                ois = new ObjectInputStream(fis);
                Object obtain = ois.readObject();
                // isInstance rejects a stored null as well, so a file written by save with a null
                // object reads back as null. An empty or corrupt file throws instead, which is
                // logged and also yields null.
                if (obtain != null && classOfT.isInstance(obtain)) {
                    object = (T) obtain;
                }
            }
        } catch (Exception e) {
            Log.w(LOG, "", e);
        } finally {
            try {
                if (ois != null) {
                    ois.close();
                }
                if (fis != null) {
                    fis.close();
                }
            } catch (IOException e) {
            }
        }
        return object;
    }
    @Override
    public boolean save(Context context, String fileName, Serializable object) {
        ObjectOutputStream oos = null;
        try {
            File file = context.getFileStreamPath(fileName);
            // Opening the FileOutputStream creates the file or truncates it, so each save replaces
            // the earlier object rather than appending to it.
            oos = new ObjectOutputStream(new FileOutputStream(file));
            oos.writeObject(object);
            oos.flush();
            // True is returned only after writeObject and flush both succeed. Any exception, such
            // as a NotSerializableException from a field inside object, is logged and leads to the
            // false below.
            return true;
        } catch (Exception e) {
            Log.w(LOG, "", e);
        } finally {
            if (oos != null) {
                try {
                    oos.close();
                } catch (IOException e) {}
            }
        }
        return false;
    }
    @Override
    public boolean isScanApNotification(Context ctx) {
        SharedPreferences share = ctx.getSharedPreferences("notification_switch", Context.MODE_PRIVATE);
        // Defaults to true, so the switch counts as on until setScanApNotification stores false.
        return share.getBoolean("switch", true);
    }
    @Override
    public void setScanApNotification(Context ctx, boolean enabled) {
        SharedPreferences share = ctx.getSharedPreferences("notification_switch", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = share.edit();
        editor.putBoolean("switch", enabled);
        editor.commit();
    }
    @Override
    public void saveMobilePhone(Context ctx, String mobile) {
        SharedPreferences share = ctx.getSharedPreferences("pa_wifi_config", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = share.edit();
        editor.putString("MobliePhone", mobile);
        editor.commit();
    }
    @Override
    public String getMobliePhone(Context ctx) {
        SharedPreferences share = ctx.getSharedPreferences("pa_wifi_config", Context.MODE_PRIVATE);
        // Null until saveMobilePhone stores a value; setDefault's null write removes the key
        // again, because putString with null acts as a remove.
        return share.getString("MobliePhone", null);
    }
    /**
     * 获取接收发送短信的时间
     */
    @Override
    public long getSendMessageCodeTime(Context ctx) {
        SharedPreferences share = ctx.getSharedPreferences("pa_wifi_config", Context.MODE_PRIVATE);
        // Returns 0 when no time has been saved.
        return share.getLong("SendMessageCodeTime", 0);
    }
    /**
     * 接收发送短信的时间
     */
    @Override
    public void saveSendMessageCodeTime(Context ctx, long time) {
        SharedPreferences share = ctx.getSharedPreferences("pa_wifi_config", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = share.edit();
        editor.putLong("SendMessageCodeTime", time);
        editor.commit();
    }
    /**
     * 欲连接成功的时间
     */
    @Override
    public void saveConnectOkTime(Context ctx, long time) {
        SharedPreferences share = ctx.getSharedPreferences("pa_wifi_config", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = share.edit();
        editor.putLong("ConnectOkTime", time);
        editor.commit();
    }
    /**
     * 欲连接成功的时间
     * @param ctx
     * @return
     */
    @Override
    public long getConnectOkTime(Context ctx) {
        SharedPreferences share = ctx.getSharedPreferences("pa_wifi_config", Context.MODE_PRIVATE);
        // Returns -1 when no time has been saved, unlike the 0 default that getSendMessageCodeTime
        // uses.
        return share.getLong("ConnectOkTime", -1);
    }
    @Override
    public void saveUserNum(Context ctx, String userNum) {
        SharedPreferences share = ctx.getSharedPreferences("pa_wifi_config", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = share.edit();
        editor.putString("UserNum", userNum);
        editor.commit();
    }
    @Override
    public String getUserNum(Context ctx) {
        SharedPreferences share = ctx.getSharedPreferences("pa_wifi_config", Context.MODE_PRIVATE);
        return share.getString("UserNum", null);
    }
    @Override
    public void saveDeviceId(Context ctx, String deviceId) {
        SharedPreferences share = ctx.getSharedPreferences("pa_wifi_config", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = share.edit();
        editor.putString("DeviceId", deviceId);
        editor.commit();
    }
    /**
     * app唯一标识
     * @param ctx
     * @return
     */
    @Override
    public String getDeviceId(Context ctx) {
        SharedPreferences share = ctx.getSharedPreferences("pa_wifi_config", Context.MODE_PRIVATE);
        return share.getString("DeviceId", null);
    }
    @Override
    public void clearConnectFailedTime(Context ctx) {
        SharedPreferences share = ctx.getSharedPreferences("pa_wifi_config", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = share.edit();
        // The key is replaced with an empty set rather than removed; either way
        // getConnectFailedTime then returns an empty list.
        editor.putStringSet("ConnectFailedTimeSet", new HashSet<String>());
        editor.commit();
    }
    @Override
    public void saveConnectFailedTime(Context ctx) {
        SharedPreferences share = ctx.getSharedPreferences("pa_wifi_config", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = share.edit();
        Set<String> failedTimes;
        // copy: the set returned by SharedPreferences must not be modified in place
        failedTimes = new HashSet<String>(share.getStringSet("ConnectFailedTimeSet", new HashSet<String>()));
        // The timestamp is stored as a decimal string because preference sets hold only strings.
        // Two failures recorded in the same millisecond collapse into one entry.
        failedTimes.add(String.valueOf(System.currentTimeMillis()));
        editor.putStringSet("ConnectFailedTimeSet", failedTimes);
        editor.commit();
    }
    @Override
    public List<Long> getConnectFailedTime(Context ctx) {
        SharedPreferences share = ctx.getSharedPreferences("pa_wifi_config", Context.MODE_PRIVATE);
        Set<String> failedTimes;
        failedTimes = share.getStringSet("ConnectFailedTimeSet", new HashSet<String>());
        List<Long> times = new ArrayList<Long>();
        for (String item : failedTimes) {
            times.add(Long.valueOf(item));
        }
        // The set has no defined order, so the list is sorted ascending: {"300", "100"} becomes
        // [100, 300].
        Collections.sort(times);
        return times;
    }
    @Override
    public void savePushId(Context ctx, String userNum, String deviceId, String pushId) {
        SharedPreferences.Editor editor = null;
        SharedPreferences share = null;
        // An empty or null userNum is replaced by "noLogin", so every such call for one deviceId
        // shares a single key.
        if (TextUtils.isEmpty(userNum)) {
            userNum = "noLogin";
        }
        share = ctx.getSharedPreferences("push_config", Context.MODE_PRIVATE);
        editor = share.edit();
        // Key example: userNum "" and deviceId "d1" give "noLogin_d1". getPushId builds the key
        // the same way, so the two methods must stay in step.
        editor.putString(String.format("%s_%s", userNum, deviceId), pushId);
        editor.commit();
    }

    @Override
    public String getPushId(Context ctx, String userNum, String deviceId) {
        SharedPreferences share;
        if (TextUtils.isEmpty(userNum)) {
            userNum = "noLogin";
        }
        share = ctx.getSharedPreferences("push_config", Context.MODE_PRIVATE);
        // Returns "" rather than null when no push id has been stored.
        return share.getString(String.format("%s_%s", userNum, deviceId), "");
    }
    /**
     * @param ctx
     * @param reason 连接注册失败原因
     */
    @Override
    public void saveRegisterReason(Context ctx, String reason) {
        SharedPreferences share = ctx.getSharedPreferences("pa_wifi_config", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = share.edit();
        editor.putString("register_reason", reason);
        editor.commit();
    }
    @Override
    public String getRegisterReason(Context ctx) {
        SharedPreferences share = ctx.getSharedPreferences("pa_wifi_config", Context.MODE_PRIVATE);
        return share.getString("register_reason", null);
    }
    @Override
    public void setDefault(Context context) {
        // Writes a serialized null to "user_data", removes MobliePhone and writes a null to
        // "user_info", so the matching getters all return null afterwards.
        saveUserData(context, null, "setDefault");
        saveMobilePhone(context, null);
        saveUserInfo(context, null);
    }

    @Override
    public void setLogOut(Context context, String type) {
        // Writes a null object to "user_data", so getUserData returns null until new data is
        // saved.
        saveUserData(context, null, type);
    }
    @Override
    public boolean getAlertFetchMsg(Context ctx) {
        SharedPreferences share = ctx.getSharedPreferences("pa_wifi_config", Context.MODE_PRIVATE);
        // True until updateAlertFetchMsg stores false; nothing shown here sets it back to true.
        return share.getBoolean("AlertFetchMsg", true);
    }
    @Override
    public void updateAlertFetchMsg(Context ctx) {
        SharedPreferences share = ctx.getSharedPreferences("pa_wifi_config", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = share.edit();
        editor.putBoolean("AlertFetchMsg", false);
        editor.commit();
    }
    @Override
    public boolean getAlertFetchLocation(Context ctx) {
        SharedPreferences share = ctx.getSharedPreferences("pa_wifi_config",
                Context.MODE_PRIVATE);
        // Works like getAlertFetchMsg: true until updateAlertFetchLocation stores false.
        return share.getBoolean("AlertFetchLocation", true);
    }
    @Override
    public void updateAlertFetchLocation(Context ctx) {
        SharedPreferences share = ctx.getSharedPreferences("pa_wifi_config",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = share.edit();
        editor.putBoolean("AlertFetchLocation", false);
        editor.commit();
    }
    /**
     * @param ctx
     * @param type
     *            false 代表启动 :true 代表注册
     *
     * */
    @Override
    public void saveUserBehaviorVersion(Context ctx, boolean type) {
        String key = null;
        // true selects the register key and false the start key; getUserBehaviorVersion must
        // choose the same way.
        if (type) {
            key = "BehaviorRegisterVersionName";
        } else {
            key = "BehaviorStartVersionName";
        }
        SharedPreferences share = ctx.getSharedPreferences("pa_wifi_config", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = share.edit();
        // Stores the version name that AppUtil.getVersionName returns at the time of the call.
        editor.putString(key, AppUtil.getVersionName(ctx));
        editor.commit();
    }

    @Override
    public String getUserBehaviorVersion(Context ctx, boolean type) {
        String key = null;
        if (type) {
            key = "BehaviorRegisterVersionName";
        } else {
            key = "BehaviorStartVersionName";
        }
        SharedPreferences share = ctx.getSharedPreferences("pa_wifi_config", Context.MODE_PRIVATE);

        // Returns "" when that kind of version was never saved.
        return share.getString(key, "");
    }
    @Override
    public void saveIntlWifiActivityEndTime(Context ctx, String country, String activityEndTime) {
        SharedPreferences share = ctx.getSharedPreferences("intl_wifi", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = share.edit();
        // The key is the country string followed by a fixed suffix, so country "A" gives
        // "AactivityEndTime".
        editor.putString(country + "activityEndTime",
                activityEndTime);
        editor.commit();
        // Records this country as "InternationalKey", overwriting any earlier value, so it holds
        // only the last country passed to either international setter.
        saveInternationalKey(ctx, country);
    }
    @Override

    public String getIntlWifiActivityEndTime(Context ctx, String country, String defaultValue) {
        SharedPreferences share = ctx.getSharedPreferences("intl_wifi", Context.MODE_PRIVATE);
        // Returns the caller's defaultValue when nothing is stored for that country.
        return share.getString(country + "activityEndTime",
                defaultValue);
    }

    @Override
    public void saveIntlWifiOnlineTime(Context ctx, String country, String onlineTime) {
        SharedPreferences share = ctx.getSharedPreferences("intl_wifi", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = share.edit();
        editor.putString(country + "onlineTime",
                onlineTime);
        editor.commit();
        saveInternationalKey(ctx, country);
    }

    @Override

    public String getIntlWifiOnlineTime(Context ctx, String country, String defaultValue) {
        SharedPreferences share = ctx.getSharedPreferences("intl_wifi", Context.MODE_PRIVATE);
        return share.getString(country + "onlineTime",
                defaultValue);
    }

    @Override
    public void saveInternationalKey(Context ctx, String countryKey) {
        SharedPreferences share = ctx.getSharedPreferences("intl_wifi", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = share.edit();
        editor.putString("InternationalKey", countryKey);
        editor.commit();
    }
    @Override
    public void saveMainTabVIPWaterMark(Context ctx, String key, boolean value) {
        SharedPreferences share = ctx.getSharedPreferences("pa_wifi_config", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = share.edit();
        // Key example: key "k" gives "kmaintabvipwatermark". The getter defaults to false when the
        // flag was never saved.
        editor.putBoolean(key + "maintabvipwatermark", value);
        editor.commit();
    }

    @Override
    public boolean getMainTabVIPWaterMark(Context ctx, String key) {
        SharedPreferences share = ctx.getSharedPreferences("pa_wifi_config", Context.MODE_PRIVATE);
        return share.getBoolean(key + "maintabvipwatermark", false);
    }
    @Override
    public void saveUserData(Context context, Serializable object, String type) {
        // Writes the object to the private file "user_data". A null object is still written, and
        // get later reads it back as null.
        save(context, "user_data", object);
    }
    @Override
    public Object getUserData(Context context, Class clazz) {
        // Returns null unless the file holds an instance of clazz.
        return get(context, "user_data", clazz);
    }
    @Override
    public void saveUserInfo(Context context, Serializable serializable) {
        save(context, "user_info", serializable);
    }
    @Override
    public Object getUserInfo(Context context, Class clazz) {
        return get(context, "user_info", clazz);
    }
}
