/*
 * With no own sdk registered, checks that splash ends at once with onSplashEnd, and that the login
 * and session-invalid callbacks both reach Unity and update the channel's info object. info is
 * fetched once and then seen changing, so getInfo hands back the live object rather than a
 * snapshot.
 */
package net.jalrolix.channelsdk;

import static org.junit.Assert.assertEquals;

import com.ralbetor.TestHost;

import net.jalrolix.channelsdkinterface.SdkInterface;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** With no channel sdk registered, the splash and callbacks reach Unity. */
@RunWith(RobolectricTestRunner.class)
public class ChannelSdkTest {
    @Test
    public void splashAndCallbacksReachUnity() throws Exception {
        ChannelSdkBase.instance().splash();
        assertEquals("ChannelSdk._MethodCall({'method':'onSplashEnd','args':[{}]})\n", TestHost.sent());

        JSONObject info = ChannelSdkBase.instance().getInfo();
        SdkInterface.Callback callback = ChannelSdkBase.instance().getCallback();
        callback.onLoginResult(-1, "no", null, null, null, null);
        // The failed login with code -1 added nothing to info.
        assertEquals("{}", info.toString());
        callback.onLoginResult(0, "u1", "Ann", "tok", "", null);
        // The successful login filled sdk_user_id, sdk_user_name and sdk_user_token from its
        // arguments.
        assertEquals("{'sdk_user_id':'u1','sdk_user_name':'Ann','sdk_user_token':'tok'}", info.toString().replace('"', '\''));
        assertEquals("ChannelSdk._MethodCall({'method':'onLoginResult','args':[-1,'no',' ',' ',' ',{}]})\n"
                + "ChannelSdk._MethodCall({'method':'onLoginResult','args':[0,'u1','Ann','tok',' ',{}]})\n", TestHost.sent());

        callback.onSessionInvalid(new JSONObject("{sdk_user_id:u2}"));
        // Without sdk_login_result 0 in the extra, the session change is ignored and u1 stays.
        assertEquals("u1", info.getString("sdk_user_id"));
        callback.onSessionInvalid(new JSONObject("{sdk_login_result:0,sdk_user_id:u2}"));
        assertEquals("u2", info.getString("sdk_user_id"));
    }
}
