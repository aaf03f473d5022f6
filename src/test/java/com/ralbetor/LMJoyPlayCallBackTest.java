package com.ralbetor;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.lm.videosdkshell.VideoSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 4 of the Lanmei issue: the Unity scripts' play callback, handed to the Lanmei SDK. */
@RunWith(RobolectricTestRunner.class)
public class LMJoyPlayCallBackTest {

    @Test
    public void stimulateVideoReportsToUnity() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VideoSdk.init(activity, "lk", "Yomob1");
        TestHost.sent();
        VideoSdk.playStimulateVideo(true, new LMJoyPlayCallBack("Reward"));
        assertEquals("Reward.Callback(true)\nReward.Callback(true)\n", TestHost.sent());
    }
}
