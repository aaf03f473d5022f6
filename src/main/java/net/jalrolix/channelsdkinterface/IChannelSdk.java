/*
 * Host-side provider of the Activity, the shared info object and the Callback used by AbstractSdk.
 */
package net.jalrolix.channelsdkinterface;

import android.app.Activity;

import org.json.JSONObject;

public interface IChannelSdk {
    Activity getActivity();
    JSONObject getInfo();
    SdkInterface.Callback getCallback();
}
