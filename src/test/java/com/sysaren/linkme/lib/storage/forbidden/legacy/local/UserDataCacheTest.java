/*
 * Tests UserDataCache inside Robolectric's application. It covers user objects saved to files and
 * their clearing, reads with the wrong class, defaults and round trips of every setting, the
 * ordered list of connect failure times, push ids per user and device, and version names taken
 * from the package info. Reading through a fresh UserDataCache shows what is on disk, while the
 * same instance may answer from its in-memory copy.
 */
package com.sysaren.linkme.lib.storage.forbidden.legacy.local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UserDataCacheTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final UserDataCache local = new UserDataCache();

    @Test
    public void userObjectsRoundTripAndAreCleared() {
        ArrayList<String> user = new ArrayList<>(Arrays.asList("alice", "42"));
        local.saveUserData(app, user, "login");
        local.saveUserInfo(app, "info");
        assertEquals(user, local.getUserData(app, ArrayList.class));
        // A fresh instance has no in-memory copy, so this read proves the object reached its file.
        assertEquals(user, new UserDataCache().getUserData(app, ArrayList.class));
        assertEquals("info", local.getUserInfo(app, String.class));

        // setDefault has to clear both the in-memory copy and the stored file, so the check also
        // runs through a fresh instance.
        local.setDefault(app);
        assertNull(local.getUserData(app, ArrayList.class));
        assertNull(new UserDataCache().getUserData(app, ArrayList.class));
        assertNull(local.getUserInfo(app, String.class));

        local.saveUserData(app, user, "login");
        // setLogOut also removes the saved user data from disk.
        local.setLogOut(app, "logout");
        assertNull(new UserDataCache().getUserData(app, ArrayList.class));
    }

    @Test
    public void wrongClassGivesNullAndCachedObjectOutlivesFileChange() {
        local.saveUserData(app, "first", "login");
        // The file holds a String, so asking for Integer gives null rather than a
        // ClassCastException.
        assertNull(local.get(app, "user_data", Integer.class));

        // Overwrites the user_data file directly, the same file that getUserData reads.
        local.save(app, "user_data", "second");
        // The same instance still returns its cached first value, while a fresh instance reads the
        // new file, so code that writes the file directly cannot expect existing instances to see
        // the change.
        assertEquals("first", local.getUserData(app, String.class));
        assertEquals("second", new UserDataCache().getUserData(app, String.class));
    }

    @Test
    public void settingsHaveDefaultsAndRoundTrip() {
        // Defaults before any save: the scan notification and both fetch alerts start true,
        // strings start null, the send time starts at 0 and the connect time at -1.
        assertTrue(local.isScanApNotification(app));
        assertNull(local.getMobliePhone(app));
        assertEquals(0, local.getSendMessageCodeTime(app));
        assertEquals(-1, local.getConnectOkTime(app));
        assertNull(local.getUserNum(app));
        assertNull(local.getDeviceId(app));
        assertNull(local.getRegisterReason(app));
        assertTrue(local.getAlertFetchMsg(app));
        assertTrue(local.getAlertFetchLocation(app));
        assertFalse(local.getMainTabVIPWaterMark(app, "u1"));
        assertEquals("none", local.getIntlWifiActivityEndTime(app, "CN", "none"));
        assertEquals("none", local.getIntlWifiOnlineTime(app, "CN", "none"));

        // Each setting gets a value different from its default, so a save that was ignored would
        // show up below.
        local.setScanApNotification(app, false);
        local.saveMobilePhone(app, "13800000000");
        local.saveSendMessageCodeTime(app, 11L);
        local.saveConnectOkTime(app, 22L);
        local.saveUserNum(app, "u1");
        local.saveDeviceId(app, "dev");
        local.saveRegisterReason(app, "timeout");
        local.updateAlertFetchMsg(app);
        local.updateAlertFetchLocation(app);
        local.saveMainTabVIPWaterMark(app, "u1", true);
        local.saveIntlWifiActivityEndTime(app, "CN", "end");
        // Saved under JP, not CN, so the CN lookup below still gets its default, which shows the
        // key includes the country.
        local.saveIntlWifiOnlineTime(app, "JP", "online");

        assertFalse(local.isScanApNotification(app));
        assertEquals("13800000000", local.getMobliePhone(app));
        assertEquals(11L, local.getSendMessageCodeTime(app));
        assertEquals(22L, local.getConnectOkTime(app));
        assertEquals("u1", local.getUserNum(app));
        assertEquals("dev", local.getDeviceId(app));
        assertEquals("timeout", local.getRegisterReason(app));
        assertFalse(local.getAlertFetchMsg(app));
        assertFalse(local.getAlertFetchLocation(app));
        assertTrue(local.getMainTabVIPWaterMark(app, "u1"));
        assertEquals("end", local.getIntlWifiActivityEndTime(app, "CN", "none"));
        assertEquals("online", local.getIntlWifiOnlineTime(app, "JP", "none"));
        assertEquals("none", local.getIntlWifiOnlineTime(app, "CN", "none"));
    }

    @Test
    public void connectFailedTimesAscendAndClear() throws InterruptedException {
        local.saveConnectFailedTime(app);
        // The sleep makes the two times differ by at least 5 ms, so strict ordering can be
        // checked.
        Thread.sleep(5);
        local.saveConnectFailedTime(app);
        List<Long> times = local.getConnectFailedTime(app);
        assertEquals(2, times.size());
        assertTrue(times.get(0) < times.get(1));

        local.clearConnectFailedTime(app);
        assertTrue(local.getConnectFailedTime(app).isEmpty());
    }

    @Test
    public void pushIdPerUserAndDevice() {
        // An empty string, not null, before any save.
        assertEquals("", local.getPushId(app, "u1", "dev"));
        local.savePushId(app, "u1", "dev", "push-1");
        // Saved with an empty userNum; the later lookup with null finds the same value, so null
        // and empty are treated alike.
        local.savePushId(app, "", "dev", "push-anon");
        assertEquals("push-1", local.getPushId(app, "u1", "dev"));
        assertEquals("", local.getPushId(app, "u1", "other"));
        assertEquals("push-anon", local.getPushId(app, null, "dev"));
        // Reads the push_config preferences directly: the not-logged-in entry is keyed noLogin_
        // followed by the device id.
        assertEquals("push-anon", app.getSharedPreferences("push_config", 0).getString("noLogin_dev", ""));
    }

    @Test
    public void behaviorVersionRecordsAppVersionName() {
        // Sets the versionName the package manager reports, so the saved version can be compared
        // with a known value.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .versionName = "2.3.4";
        assertEquals("", local.getUserBehaviorVersion(app, true));
        local.saveUserBehaviorVersion(app, true);
        assertEquals("2.3.4", local.getUserBehaviorVersion(app, true));
        // The false slot is separate and stays empty after the true slot is saved.
        assertEquals("", local.getUserBehaviorVersion(app, false));
        local.saveUserBehaviorVersion(app, false);
        assertEquals("2.3.4", local.getUserBehaviorVersion(app, false));
    }
}
