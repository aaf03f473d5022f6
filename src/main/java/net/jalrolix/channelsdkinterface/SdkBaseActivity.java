/*
 * Unity player activity that keeps its most recently created instance in a weak reference for
 * static access.
 */
package net.jalrolix.channelsdkinterface;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.unity3d.player.UnityPlayerActivity;

import java.lang.ref.WeakReference;

public class SdkBaseActivity extends UnityPlayerActivity {
    private static WeakReference<Activity> sInstance;

    public static Activity instance() {
        // Throws NullPointerException before any onCreate has run, and returns null once the
        // activity has been garbage-collected.
        return sInstance.get();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        sInstance = new WeakReference<>(this);
    }
}
