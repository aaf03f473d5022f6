/*
 * Channel sdk that, after the base login bookkeeping, sends each callback to Unity as a JSON
 * message to object ChannelSdk, method _MethodCall. getSdk wraps the base proxy in SdkProxyGen
 * once and reuses it.
 */
package net.jalrolix.channelsdk;

import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Method;

import net.jalrolix.channelsdkinterface.Logger;
import net.jalrolix.channelsdkinterface.SdkInterface;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChannelSdkUnity extends ChannelSdkGen {
    SdkInterface mSdk;

    /**
     * Wraps the proxied sdk in a plain SdkInterface implementation.
     */
    @Override
    public SdkInterface getSdk() {
        if (mSdk == null) {
            // The wrapper is built only after super.getSdk succeeds, so a call that throws leaves
            // it unset and the next call tries again.
            mSdk = new SdkProxyGen(super.getSdk());
        }
        return mSdk;
    }

    static class CallbackProxy extends CallbackProxyBase {
        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            super.invoke(proxy, method, args);

            // always add extra
            if (args != null && args.length > 0 && args[args.length - 1] == null) {
                // The array is changed in place after super.invoke has read it.
                args[args.length - 1] = new JSONObject();
            }

            JSONArray jArgs = new JSONArray();
            if (args != null) {
                for (Object arg : args) {
                    // replace null or empty args with a single space
                    if (arg == null ||
                            (arg instanceof String && ((String) arg).isEmpty())) {
                        // For example, an empty message string and a null user id are each sent as
                        // a single space.
                        arg = " ";
                    }
                    jArgs.put(arg);
                }
            }
            Logger.d("[ChannelSdkUnity CallbackProxy] " + method.getName() + ", " + jArgs.toString());

            // The message has the shape {"method":"onLoginResult","args":[...]}.
            JSONObject jObj = new JSONObject();
            jObj.put("method", method.getName());
            jObj.put("args", jArgs);
            UnityPlayer.UnitySendMessage("ChannelSdk", "_MethodCall", jObj.toString());
            return null;
        }
    }

    @Override
    protected Class<? extends CallbackProxyBase> getSdkCallbackProxyClass() {
        return CallbackProxy.class;
    }
}
