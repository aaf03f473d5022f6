package com.ralbetor;

import net.jalrolix.channelsdk.ChannelSdkBase;
import net.jalrolix.channelsdk.SdkApplication;

import java.lang.reflect.Field;

/**
 * The application of every test: Robolectric keeps static fields between tests but creates the
 * application anew, so the previous test's channel sdk is dropped before SdkApplication creates
 * its own.
 */
public class TestApplication extends SdkApplication {
    @Override
    public void onCreate() {
        try {
            Field field = ChannelSdkBase.class.getDeclaredField("sInstance");
            field.setAccessible(true);
            field.set(null, null);
        } catch (Exception err) {
            throw new RuntimeException(err);
        }
        super.onCreate();
    }
}
