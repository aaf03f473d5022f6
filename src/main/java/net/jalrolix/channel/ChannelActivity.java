/*
 * Empty subclass of SdkBaseActivity that adds no behavior of its own.
 */
package net.jalrolix.channel;

import net.jalrolix.channelsdkinterface.SdkBaseActivity;

public class ChannelActivity extends SdkBaseActivity {

}
