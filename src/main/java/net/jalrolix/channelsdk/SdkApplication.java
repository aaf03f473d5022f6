/*
 * Creates the channel sdk singleton when the process starts, using ChannelSdkUnity unless a
 * subclass overrides getChannelSdkClass.
 */
package net.jalrolix.channelsdk;

import net.jalrolix.channel.ChannelApplication;

public class SdkApplication extends ChannelApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        ChannelSdkBase.createInstance(getChannelSdkClass());
    }

    protected Class<? extends ChannelSdkBase> getChannelSdkClass() {
        return ChannelSdkUnity.class;
    }
}
