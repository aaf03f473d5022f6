/*
 * Covers GameActivity's static list of LifeCallbacks, the Utils statics that read free space,
 * country code, disk paths, network address and manifest meta data, the exit confirmation dialog,
 * and LMJoyPlayCallBack driven through VideoSdk. Messages sent toward Unity are read back as text
 * with TestHost.sent. That call returns only what arrived since the previous call, so tests also
 * call it to discard earlier output.
 */
package com.ralbetor;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import com.lm.videosdkshell.VideoSdk;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowTelephonyManager;

/** GameActivity's LifeCallbacks, the statics Unity scripts call, the play callback. */
@RunWith(RobolectricTestRunner.class)
public class GameClassesTest {
    /**
     * Collects one entry per callback call, such as "aCreate ", in the order the calls arrive.
     */
    private final StringBuilder events = new StringBuilder();
    private boolean consume;

    /** Registers callbacks that note name + event; "a" consumes back presses when asked to. */
    private void add(String name) {
        // A dynamic proxy implements LifeCallbacks and logs each method name without its leading
        // "on". Only onBackPressed returns a value: true for "a" while consume is set, false
        // otherwise. Every other method returns null.
        GameActivity.addLifeCallbacks((GameActivity.LifeCallbacks) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{GameActivity.LifeCallbacks.class}, (proxy, method, args) -> {
                    events.append(name).append(method.getName().substring(2)).append(' ');
                    return method.getName().equals("onBackPressed") ? consume && name.equals("a") : null;
                }));
    }

    @Test
    public void lifecycleReachesCallbacksInOrder() throws Exception {
        // mLifeCallbacks is static, so its size is noted here and the entries added by this test
        // are removed after it.
        Field field = GameActivity.class.getDeclaredField("mLifeCallbacks");
        field.setAccessible(true);
        List<?> registered = (List<?>) field.get(null);
        int before = registered.size();
        add("a");
        add("b");
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
        GameActivity activity = controller.get();
        activity.onActivityResult(1, 2, null);
        activity.onRequestPermissionsResult(3, new String[0], new int[0]);
        consume = true;
        // While "a" consumes the press, "b" is never called and the activity stays open; once "a"
        // stops consuming, both are called and the activity finishes.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        consume = false;
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        // The two memory calls reach no callback and each sends one
        // MemoryMgr.OnLowMemoryFromSystem() line instead.
        activity.onLowMemory();
        activity.onTrimMemory(GameActivity.TRIM_MEMORY_RUNNING_LOW);
        controller.pause().stop().destroy();
        registered.subList(before, registered.size()).clear();

        assertEquals("aCreate bCreate aStart bStart aResume bResume aActivityResult bActivityResult "
                + "aRequestPermissionsResult bRequestPermissionsResult aBackPressed aBackPressed bBackPressed "
                + "aPause bPause aStop bStop aDestroy bDestroy ", events.toString());
        assertEquals("MemoryMgr.OnLowMemoryFromSystem()\n".repeat(2), TestHost.sent());
    }

    @Test
    public void deviceStorageAndSettings() {
        Application app = RuntimeEnvironment.getApplication();
        // The stats give 100 total, 20 free and 10 available blocks, and the expected free space
        // is the 10 available blocks × BLOCK_SIZE.
        ShadowStatFs.registerStats(app.getFilesDir(), 100, 20, 10);
        assertEquals(10L * ShadowStatFs.BLOCK_SIZE, Utils.getFreeSpace(app.getFilesDir().getPath()));

        ShadowTelephonyManager phone = shadowOf(app.getSystemService(TelephonyManager.class));
        phone.setSimCountryIso("DE");
        phone.setNetworkCountryIso("FR");
        // The SIM country is preferred and lowercased, an empty SIM value falls back to the
        // network country, and a CDMA phone gives an empty string.
        assertEquals("de", Utils.getIsoCountryCode(app));
        phone.setSimCountryIso("");
        assertEquals("fr", Utils.getIsoCountryCode(app));
        phone.setPhoneType(TelephonyManager.PHONE_TYPE_CDMA);
        assertEquals("", Utils.getIsoCountryCode(app));

        GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        // diskPaths is cached in a static. Clearing it forces a fresh lookup, and the next call
        // returns the same list object.
        Utils.diskPaths = null;
        List<String> paths = Utils.getAvailableDiskPaths();
        assertEquals(activity.getExternalFilesDir("").getAbsolutePath(), paths.get(0));
        assertEquals(activity.getFilesDir().getAbsolutePath(), paths.get(paths.size() - 1));
        assertSame(paths, Utils.getAvailableDiskPaths());

        String mac = Utils.getMacAddress();
        // Under Robolectric the address may be null; otherwise it must be six uppercase hex pairs
        // joined by colons.
        assertTrue(mac, mac == null || mac.matches("([0-9A-F]{2}:){5}[0-9A-F]{2}"));

        app.getApplicationInfo().metaData = new Bundle();
        app.getApplicationInfo().metaData.putString("k", "v");
        assertEquals("v", Utils.getConfigFromManifest("k", app));
        assertNull(Utils.getConfigFromManifest("none", app));
    }

    @Test
    public void exitConfirmAsks() {
        // A GameActivity is built first so that exitConfirm has an activity to show its dialog on.
        Robolectric.buildActivity(GameActivity.class).setup();
        Utils.exitConfirm("Quit?", "Yes", "No");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(R.drawable.app_icon, shadowOf(dialog).getIconId());
        assertEquals("Quit? Yes No", shadowOf(dialog).getTitle() + " " + dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText()
                + " " + dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        // The negative button sends nothing, while the positive button sends
        // MainController.GameExit().
        assertEquals("", TestHost.sent());

        Utils.exitConfirm("Quit?", "Yes", "No");
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("MainController.GameExit()\n", TestHost.sent());
    }

    /** The Unity scripts hand the callback to the Lanmei SDK, which reports finish and detail close. */
    @Test
    public void playCallbackReportsToUnity() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VideoSdk.init(activity, "lk", "Yomob1");
        // Discards what init sent, so the next check sees only the playback callbacks.
        TestHost.sent();
        LMJoyPlayCallBack callBack = new LMJoyPlayCallBack("Reward");
        VideoSdk.playStimulateVideo(true, callBack);
        // Playing with the callback sends two true callbacks. Afterwards onDownloadAction sends
        // true and onPlayFail sends false.
        assertEquals("Reward.Callback(true)\nReward.Callback(true)\n", TestHost.sent());
        callBack.onDownloadAction();
        callBack.onPlayFail("no fill");
        assertEquals("Reward.Callback(true)\nReward.Callback(false)\n", TestHost.sent());
    }
}
