/*
 * Checks that ConfigManifest reads the application's meta-data and that setMetaString overrides a
 * value at run time until it is set back to null. Also checks that the log setting turns Logger on
 * and off, and that Utils.getAppName returns the app's name.
 */
package net.jalrolix.channelsdkinterface;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Settings from the manifest's meta-data and set at run time; the app's name. */
@RunWith(RobolectricTestRunner.class)
public class ConfigManifestTest {
    @Test
    public void readsSettingsAndAppName() {
        Context context = RuntimeEnvironment.getApplication();
        Bundle metaData = new Bundle();
        metaData.putString("jalrolix.channelsdk.app_id", "A1");
        metaData.putString("jalrolix.channelsdk.app_key3", "K3");
        // The meta-data is set on the application info directly, in place of the manifest's.
        context.getApplicationInfo().metaData = metaData;
        assertEquals("A1", ConfigManifest.getAppId(context));
        assertEquals("K3", ConfigManifest.getAppKey3(context));
        // A key missing from the meta-data reads as an empty string, not null.
        assertEquals("", ConfigManifest.getAppKey(context));
        ConfigManifest.setMetaString("jalrolix.channelsdk.app_id", "A2");
        assertEquals("A2", ConfigManifest.getAppId(context));
        // Robolectric keeps static fields between tests, so the override is cleared here.
        ConfigManifest.setMetaString("jalrolix.channelsdk.app_id", null);

        ConfigManifest.setMetaString("jalrolix.channelsdk.log", "false");
        // The reset drops earlier log lines, so only the two Logger calls below are counted.
        ShadowLog.reset();
        Logger.d("off");
        ConfigManifest.setMetaString("jalrolix.channelsdk.log", "TRUE");
        Logger.d("on");
        // "false" turns logging off, and "TRUE" in capitals still turns it on, so only "on" is
        // logged and the count is 1.
        assertEquals(1, ShadowLog.getLogsForTag(Logger.TAG).size());

        assertEquals("Ralbetor", Utils.getAppName(context));
    }
}
