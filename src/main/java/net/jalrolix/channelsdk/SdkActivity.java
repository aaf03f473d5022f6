/*
 * Empty subclass of ChannelActivity that adds no behavior of its own.
 */
package net.jalrolix.channelsdk;

import net.jalrolix.channel.ChannelActivity;

public class SdkActivity extends ChannelActivity {

}
