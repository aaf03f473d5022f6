package com.ixderia.sgsdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;

import com.ixderia.sgsdk.tgsdklib.TGInteractActivity;
import com.ixderia.sgsdk.tgsdklib.TGSDK;
import com.ixderia.sgsdk.tgsdklib.db.CounterQueue;
import com.lorreto.media.XMedia;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Test support for all ad tests: manifest settings and activities at run time, and a clean core. */
public class AdTestSupport {
    private static final List<String> keys = new ArrayList<>();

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

    /** reset() in @Before: drops TGSDK, CounterQueue, TGInteractActivity's and XMedia's statics and the setMeta values. */
    public static void reset() {
        clear(TGSDK.class, "sInstance");
        clear(CounterQueue.class, "instance");
        clear(TGInteractActivity.class, "sListener");
        clear(XMedia.class, "instance");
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
