package com.ralbetor;

import com.unity3d.player.UnityPlayer;

import org.robolectric.shadows.ShadowLog;

/** Test helper: what the Unity stand-in was sent. */
public class TestHost {
    /** Messages sent to Unity since the last call, one "Object.Method(arg)" a line, " shown as '. */
    public static String sent() {
        StringBuilder out = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(UnityPlayer.TAG)) {
            out.append(item.msg.replace("UnitySendMessage ", "").replace('"', '\'')).append('\n');
        }
        ShadowLog.reset();
        return out.toString();
    }
}
