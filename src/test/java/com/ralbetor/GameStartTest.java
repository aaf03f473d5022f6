/*
 * Runs the program's start the way Android does and checks the singletons it wires up. The
 * application has already created a ChannelSdkUnity before any activity exists. Building
 * GameActivity through setup() then makes that activity both the sdk's current activity and
 * Unity's. The test then sends a splash and a low-memory event, takes the activity through the
 * rest of its lifecycle, and prints the log lines meant for Unity without asserting on them.
 */
package com.ralbetor;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.unity3d.player.UnityPlayer;

import net.jalrolix.channelsdk.ChannelSdkBase;
import net.jalrolix.channelsdk.ChannelSdkUnity;
import net.jalrolix.channelsdkinterface.SdkBaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * The program's start, as Android runs it: the application creates the channel sdk, then the
 * launcher GameActivity goes through its lifecycle. Prints what was sent to Unity.
 */
@RunWith(RobolectricTestRunner.class)
public class GameStartTest {
    @Test
    public void startsTheGame() {
        // The application is created before the test body runs, so the channel sdk can be checked
        // before any activity is built.
        assertTrue(ChannelSdkBase.instance() instanceof ChannelSdkUnity);

        // setup() takes the activity through create, start and resume, and the two identity checks
        // below are made only after it returns.
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
        GameActivity activity = controller.get();
        assertSame(activity, SdkBaseActivity.instance());
        assertSame(activity, UnityPlayer.currentActivity);

        ChannelSdkBase.instance().splash();
        activity.onLowMemory();
        // Pause, stop and destroy follow Android's order for closing an activity.
        controller.pause().stop().destroy();

        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // Both tags are matched, so lines logged under either one are printed.
            if (item.tag.equals(UnityPlayer.TAG) || item.tag.equals("Unity")) {
                System.out.println(item.tag + ": " + item.msg);
            }
        }
    }
}
