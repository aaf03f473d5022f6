/*
 * Empty Application subclass that adds nothing to the platform Application.
 */
package net.jalrolix.channel;

import android.app.Application;

public class ChannelApplication extends Application {
}
