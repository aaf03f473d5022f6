/*
 * Channel base whose registerSdks registers no sdk at all.
 */
package net.jalrolix.channelsdk;

public abstract class ChannelSdkGen extends ChannelSdkBase {
    @Override
    protected void registerSdks() {
    }
}
