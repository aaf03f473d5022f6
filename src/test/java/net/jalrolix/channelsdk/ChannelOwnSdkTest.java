/*
 * Registers a channel's own sdk the way a channel's build does: App returns Channel as the channel
 * sdk class, and Channel's registerSdks registers Sdk. The test calls through
 * ChannelSdkBase.getSdk(). It checks which methods are reported as supported, that registering the
 * sdk again or creating a second instance throws, and that a login without the "server" extra
 * reaches Unity as an error result without running Sdk.login. A login started from another thread
 * runs on the main looper's thread and stores the user. Sdk keeps its last instance and its login
 * thread in statics that the test reads.
 */
package net.jalrolix.channelsdk;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.ralbetor.GameActivity;
import com.ralbetor.TestApplication;
import com.ralbetor.TestHost;

import net.jalrolix.channelsdkinterface.AbstractSdk;
import net.jalrolix.channelsdkinterface.ExtraValidation;
import net.jalrolix.channelsdkinterface.IChannelSdk;
import net.jalrolix.channelsdkinterface.SdkInterface;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A channel's own sdk, registered as a channel's build would, called through the proxies. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ChannelOwnSdkTest.App.class)
public class ChannelOwnSdkTest {
    /** The channel's sdk: login needs a "server" extra, logout stays unsupported. */
    public static class Sdk extends AbstractSdk {
        /**
         * Set by the constructor so the test can reach the instance that the framework created.
         */
        static Sdk last;
        /**
         * Stays null until the body of login runs, which is how the test shows that validation
         * blocked the first call.
         */
        static Thread loginThread;

        public Sdk(IChannelSdk channelSdk) {
            super(channelSdk);
            last = this;
        }

        @Override
        @ExtraValidation(params = {"server"})
        public void login(JSONObject extra) {
            loginThread = Thread.currentThread();
            // Code 0 with "u9", "Bo" and "t9" is what later makes isLoggedIn true and the getters
            // give "u9 Bo t9".
            getCallback().onLoginResult(0, "u9", "Bo", "t9", "", null);
        }

        @Override
        public boolean isLoggedIn(JSONObject extra) {
            // Before a successful login result the user id is empty, so this returns false.
            return !getUserId().isEmpty();
        }
    }

    /** What a channel's generated ChannelSdkGen does: registers its sdk. */
    public static class Channel extends ChannelSdkUnity {
        @Override
        protected void registerSdks() {
            registerSdk(Sdk.class);
        }
    }

    public static class App extends TestApplication {
        @Override
        protected Class<? extends ChannelSdkBase> getChannelSdkClass() {
            return Channel.class;
        }
    }

    @Test
    public void callsReachTheChannelSdk() throws Exception {
        Robolectric.buildActivity(GameActivity.class).setup();
        ChannelSdkBase channel = ChannelSdkBase.instance();
        SdkInterface sdk = channel.getSdk();
        assertFalse(sdk.isMethodSupported("logout"));
        assertTrue(sdk.isMethodSupported("login"));
        // An unknown method name throws instead of being reported as unsupported.
        assertThrows(RuntimeException.class, () -> sdk.isMethodSupported("fly"));
        assertThrows(RuntimeException.class, () -> channel.registerSdk(Sdk.class));
        assertThrows(RuntimeException.class, () -> ChannelSdkBase.createInstance(Channel.class));
        assertFalse(sdk.isLoggedIn(null));

        // The empty extra has no "server", so the validation answers onLoginResult with -1 and a
        // message, and Sdk.login never runs.
        sdk.login(new JSONObject());
        sdk.checkUpdate(null);
        assertNull(Sdk.loginThread);
        // Null or empty strings reach Unity as a single space, and a null extra reaches it as {}.
        // sent() also clears the log for the next check.
        assertEquals("ChannelSdk._MethodCall({'method':'onLoginResult','args':[-1,'No extra param server for Sdk.login()',' ',' ',' ',{}]})\n"
                + "ChannelSdk._MethodCall({'method':'onCheckedUpdate','args':[2,{}]})\n", TestHost.sent());

        JSONObject extra = new JSONObject("{server:s1}");
        Thread caller = new Thread(() -> sdk.login(extra));
        caller.start();
        caller.join();
        // The login from the other thread is posted to the main looper, so it runs only once the
        // looper is idled here.
        shadowOf(getMainLooper()).idle();
        assertSame(getMainLooper().getThread(), Sdk.loginThread);
        assertTrue(sdk.isLoggedIn(null));
        assertEquals("u9 Bo t9", Sdk.last.getUserId() + " " + Sdk.last.getUserName() + " " + Sdk.last.getUserToken());
    }
}
