/*
 * Fans lifecycle, activity-result, permission-result and back-press events out to a static list of
 * LifeCallbacks. It also forwards system low-memory signals to the Unity scene through
 * UnityPlayer.UnitySendMessage. The list is filled through addLifeCallbacks, and the static
 * initializer tries to load one implementation by class name, logging rather than failing when
 * that fails. Callbacks run in registration order after the superclass method, except for back
 * press, where the first callback that returns true consumes the event before the superclass sees
 * it.
 */
package com.ralbetor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.List;

import net.jalrolix.channelsdk.SdkActivity;

public class GameActivity extends SdkActivity {
    /**
     * Static, so it is shared by every instance of this activity and outlives recreation; a
     * callback added twice is called twice.
     */
    static private List<LifeCallbacks> mLifeCallbacks = new ArrayList<LifeCallbacks>();

    static {
        try {
            // Loaded by reflection so the activity still works without that class. Throwable is
            // caught because class loading and construction can fail with errors as well as
            // exceptions.
            addLifeCallbacks((LifeCallbacks) Class.forName("com.ralbetor.yomob.ActivityLifeCallbacks").newInstance());
        }catch (Throwable e){
            Log.d("Unity", "addLifeCallbacks error, " + e);
        }
    }

    /**
     * A null argument fails in getClass before anything is added. Only callbacks registered before
     * onCreate receive onCreate.
     */
    static public void addLifeCallbacks(LifeCallbacks callbacks) {
        Log.d("Unity", "addLifeCallbacks " + callbacks.getClass().getName());
        mLifeCallbacks.add(callbacks);
    }

    /**
     * No-op base, so implementations override only what they need; onCreate stores the activity,
     * so subclasses that override it should call super.
     */
    static public abstract class AbstractLifeCallbacks implements LifeCallbacks {
        protected Activity mActivity;

        @Override
        public void onCreate(Activity activity, Bundle savedInstanceState) {
            mActivity = activity;
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onResume() {
        }

        @Override
        public void onPause() {
        }

        @Override
        public void onStop() {
        }

        @Override
        public void onDestroy() {
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        }

        /**
         * false lets the next callback, or the default back handling, run.
         */
        @Override
        public boolean onBackPressed() {
            return false;
        }
    }

    static public interface LifeCallbacks {
        void onCreate(Activity activity, Bundle savedInstanceState);

        void onStart();

        void onResume();

        void onPause();

        void onStop();

        void onDestroy();

        void onActivityResult(int requestCode, int resultCode, Intent data);

        void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

        boolean onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        for (LifeCallbacks callbacks : mLifeCallbacks) {
            callbacks.onCreate(this, savedInstanceState);
        }
    }

    @Override
    protected void onNewIntent(Intent newIntent) {
        super.onNewIntent(newIntent);
        // Makes later getIntent calls return the newest intent instead of the one that started the
        // activity.
        setIntent(newIntent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        for (LifeCallbacks callbacks : mLifeCallbacks) {
            callbacks.onStart();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        for (LifeCallbacks callbacks : mLifeCallbacks) {
            callbacks.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        for (LifeCallbacks callbacks : mLifeCallbacks) {
            callbacks.onPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        for (LifeCallbacks callbacks : mLifeCallbacks) {
            callbacks.onStop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        for (LifeCallbacks callbacks : mLifeCallbacks) {
            callbacks.onDestroy();
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Log.d("Unity", "GameActivity onLowMemory");
        UnityPlayer.UnitySendMessage("MemoryMgr", "OnLowMemoryFromSystem", "");
    }

    /**
     * Every trim level, mild ones included, sends the same message as onLowMemory.
     */
    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        Log.d("Unity", "GameActivity onTrimMemory " + level);
        UnityPlayer.UnitySendMessage("MemoryMgr", "OnLowMemoryFromSystem", "");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (LifeCallbacks callbacks : mLifeCallbacks) {
            callbacks.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        for (LifeCallbacks callbacks : mLifeCallbacks) {
            callbacks.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onBackPressed() {
        // Stops at the first callback that returns true; the callbacks after it are not asked, and
        // the default back action is skipped.
        for (LifeCallbacks callbacks : mLifeCallbacks) {
            if (callbacks.onBackPressed()) {
                return;
            }
        }
        super.onBackPressed();
    }
}
