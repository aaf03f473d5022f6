/*
 * Relays playback listener events to a Unity GameObject named at construction, calling its
 * Callback method with "true" or "false" and logging each event under the "Unity" tag.
 */
package com.ralbetor;

import android.util.Log;

import com.lm.listener.OnPlayListenner;
import com.unity3d.player.UnityPlayer;

class LMJoyPlayCallBack implements OnPlayListenner {
    /**
     * Target GameObject name for every UnitySendMessage call; set only by the constructor.
     */
    String m_callBackObj;

    public LMJoyPlayCallBack(String callObj)
    {
        this.m_callBackObj = callObj;
    }

    @Override
    public void onPlayFinish() {
        UnityPlayer.UnitySendMessage(m_callBackObj,"Callback","true");
        Log.d("Unity", "LMJoyPlayCallBack onPlayFinish : " + m_callBackObj);
    }

    @Override
    public void onPlayFail(String errorMessage) {
        // Only "false" reaches Unity; errorMessage is not forwarded.
        UnityPlayer.UnitySendMessage(m_callBackObj,"Callback","false");
        Log.d("Unity", "LMJoyPlayCallBack onPlayFail : " + m_callBackObj);
    }

    @Override
    public void onDownloadAction() {
        // Sends the same "true" as onPlayFinish and onVideoDetailClose, so Unity cannot tell these
        // events apart from the message alone.
        UnityPlayer.UnitySendMessage(m_callBackObj,"Callback","true");
        Log.d("Unity", "LMJoyPlayCallBack onDownloadAction : " + m_callBackObj);
    }

    @Override
    public void onVideoDetailClose() {
        UnityPlayer.UnitySendMessage(m_callBackObj,"Callback","true");
        Log.d("Unity", "LMJoyPlayCallBack onVideoDetailClose : " + m_callBackObj);
    }
}
