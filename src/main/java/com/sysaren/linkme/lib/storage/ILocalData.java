/*
 * Declares the app's local store. Whole Serializable objects are kept in private files named by
 * fileName, and single settings such as flags, times, ids and version names are kept in
 * SharedPreferences. Getters return a default when nothing has been saved. The user data and user
 * info objects are cleared by setDefault and setLogOut.
 */
package com.sysaren.linkme.lib.storage;

import android.content.Context;

import java.io.Serializable;
import java.util.List;

/**
 * The local data store: serialized objects in private files and settings in private
 * SharedPreferences groups.
 */
public interface ILocalData {
    <T> T get(Context context, String fileName, Class<T> classOfT);
    /**
     * save serializes object into the named file and reports success as a boolean. get returns the
     * stored object only if it is an instance of classOfT; otherwise it returns null.
     */
    boolean save(Context context, String fileName, Serializable object);
    boolean isScanApNotification(Context ctx);
    void setScanApNotification(Context ctx, boolean enabled);
    void saveMobilePhone(Context ctx, String mobile);
    String getMobliePhone(Context ctx);
    /**
     * Before any save, UserDataCache returns 0 here but -1 from getConnectOkTime.
     */
    long getSendMessageCodeTime(Context ctx);
    void saveSendMessageCodeTime(Context ctx, long time);
    void saveConnectOkTime(Context ctx, long time);
    long getConnectOkTime(Context ctx);
    void saveUserNum(Context ctx, String userNum);
    String getUserNum(Context ctx);
    void saveDeviceId(Context ctx, String deviceId);
    String getDeviceId(Context ctx);
    void clearConnectFailedTime(Context ctx);
    /**
     * Takes no time argument: the current time is recorded and appended to the list that
     * getConnectFailedTime returns, oldest first.
     */
    void saveConnectFailedTime(Context ctx);
    List<Long> getConnectFailedTime(Context ctx);
    /**
     * The id is kept per user and device pair. When userNum is null or empty, UserDataCache files
     * the id under a noLogin_ prefix followed by the device id.
     */
    void savePushId(Context ctx, String userNum, String deviceId, String pushId);
    String getPushId(Context ctx, String userNum, String deviceId);
    void saveRegisterReason(Context ctx, String reason);
    String getRegisterReason(Context ctx);
    void setDefault(Context context);
    void setLogOut(Context context, String type);
    boolean getAlertFetchMsg(Context ctx);
    /**
     * The flag reads true until update is called, and false afterward; the location alert below
     * works the same way.
     */
    void updateAlertFetchMsg(Context ctx);
    boolean getAlertFetchLocation(Context ctx);
    void updateAlertFetchLocation(Context ctx);
    /**
     * The boolean picks one of two separate slots. save records the app's current versionName, and
     * get returns an empty string until then.
     */
    void saveUserBehaviorVersion(Context ctx, boolean type);
    String getUserBehaviorVersion(Context ctx, boolean type);
    /**
     * The value is keyed per country, so a country with no saved value gets defaultValue.
     */
    void saveIntlWifiActivityEndTime(Context ctx, String country, String activityEndTime);
    String getIntlWifiActivityEndTime(Context ctx, String country, String defaultValue);
    void saveIntlWifiOnlineTime(Context ctx, String country, String onlineTime);
    String getIntlWifiOnlineTime(Context ctx, String country, String defaultValue);
    void saveInternationalKey(Context ctx, String countryKey);
    /**
     * Keyed by key; returns false before any save.
     */
    void saveMainTabVIPWaterMark(Context ctx, String key, boolean value);
    boolean getMainTabVIPWaterMark(Context ctx, String key);
    void saveUserData(Context context, Serializable object, String type);
    Object getUserData(Context context, Class clazz);
    void saveUserInfo(Context context, Serializable serializable);
    Object getUserInfo(Context context, Class clazz);
}
