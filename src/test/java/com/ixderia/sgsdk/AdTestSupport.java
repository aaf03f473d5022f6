package com.ixderia.sgsdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;

import com.ixderia.sgsdk.tgsdklib.TGInteractActivity;
import com.ixderia.sgsdk.tgsdklib.TGSDK;
import com.ixderia.sgsdk.tgsdklib.ad.ITGADListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGADMonitorListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGPreloadListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGRewardVideoADListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGSDKAD;
import com.ixderia.sgsdk.tgsdklib.ad.TGAdType;
import com.ixderia.sgsdk.tgsdklib.ad.TGSDKADConfig;
import com.ixderia.sgsdk.tgsdklib.db.CounterQueue;
import com.lorreto.media.XMedia;
import com.playableads.PlayableAds;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Test support for all ad tests: manifest settings and activities at run time, a clean core, a
 * recorder of the listener calls, and TGSDK's start.
 */
public class AdTestSupport {
    private static final List<String> keys = new ArrayList<>();
    /** What the recorder was called with, one name[args] each; reset() clears it. */
    public static final List<String> calls = new ArrayList<>();
    /** One recorder of the four listener kinds and of an adapter (ITGSDKAD). */
    private static final Object recorder = Proxy.newProxyInstance(AdTestSupport.class.getClassLoader(), new Class<?>[]{
            ITGADListener.class, ITGPreloadListener.class, ITGRewardVideoADListener.class, ITGADMonitorListener.class,
            ITGSDKAD.class}, (p, m, args) -> {
        calls.add(m.getName() + (args == null ? "" : Arrays.deepToString(args)));
        return m.getReturnType() == boolean.class ? false : null;
    });

    /** The recorder, as whichever listener kind the caller takes. */
    @SuppressWarnings("unchecked")
    public static <T> T rec() {
        return (T) recorder;
    }

    /** The calls so far, cleared. */
    public static String took() {
        String took = calls.toString();
        calls.clear();
        return took;
    }

    /** start(activity, "key", "value", ...): the settings, TGSDK.initialize and the recorder as its three listeners. */
    public static void start(Activity activity, String... meta) {
        for (int i = 0; i < meta.length; i += 2) {
            setMeta(meta[i], meta[i + 1]);
        }
        TGSDK.initialize(activity, "app1", "ch1");
        TGSDK.setADListener(rec());
        TGSDK.setRewardVideoADListener(rec());
        TGSDK.setADMonitorListener(rec());
    }

    /** preload(activity, types...): TGSDK.preloadAd of each type, with the recorder as preload listener. */
    public static void preload(Activity activity, TGAdType... types) {
        for (TGAdType type : types) {
            TGSDK.preloadAd(activity, config(type), rec());
        }
    }

    /** TGSDK's adapters. */
    @SuppressWarnings("unchecked")
    public static List<ITGSDKAD> adapters() throws Exception {
        Field field = TGSDK.class.getDeclaredField("adSDKs");
        field.setAccessible(true);
        return (List<ITGSDKAD>) field.get(TGSDK.getInstance());
    }

    /** An ad config of that type for scene s1. */
    public static TGSDKADConfig config(TGAdType type) {
        TGSDKADConfig config = new TGSDKADConfig();
        config.type = type;
        config.scene = "s1";
        return config;
    }

    /** The messages logged under tag. */
    public static List<String> logs(String tag) {
        List<String> logs = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            logs.add(item.msg);
        }
        return logs;
    }

    /** setMeta("JuzhangAppKey", "k"): the manifest meta-data holds key=value for this test. */
    public static void setMeta(String key, String value) {
        ApplicationInfo info = packageInfo();
        if (info.metaData == null) {
            info.metaData = new Bundle();
        }
        info.metaData.putString(key, value);
        keys.add(key);
    }

    /** removeActivity("com.x.Y"): the manifest no longer declares that activity for this test. */
    public static void removeActivity(String className) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).removeActivity(new ComponentName(app, className));
    }

    /** reset() in @Before: drops TGSDK, CounterQueue, TGInteractActivity's, XMedia's and PlayableAds' statics, the setMeta values and the calls. */
    public static void reset() {
        calls.clear();
        clear(TGSDK.class, "sInstance");
        clear(CounterQueue.class, "instance");
        clear(TGInteractActivity.class, "sListener");
        clear(XMedia.class, "instance");
        clear(PlayableAds.class, "instance");
        for (String key : keys) {
            Bundle metaData = packageInfo().metaData;
            if (metaData != null) {
                metaData.remove(key);
            }
        }
        keys.clear();
    }

    private static ApplicationInfo packageInfo() {
        Application app = RuntimeEnvironment.getApplication();
        return shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo;
    }

    private static void clear(Class<?> cls, String name) {
        try {
            Field field = cls.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
