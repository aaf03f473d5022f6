/*
 * Base implementation of SdkInterface that a channel-specific subclass extends, overriding only
 * the calls its channel offers. It reads app identifiers from ConfigManifest through the host
 * Activity. It keeps user data in the JSONObject that IChannelSdk hands out, so every instance
 * over the same IChannelSdk shares that state. Calls the channel lacks stay marked
 * @UnsupportedMethod and throw when invoked; isMethodSupported lets the caller ask first.
 */
package net.jalrolix.channelsdkinterface;

import android.app.Activity;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AbstractSdk implements SdkInterface {
    public AbstractSdk(IChannelSdk channelSdk) {
        mChannelSdk = channelSdk;
        mMethods = new HashMap<>();
        // Resolve each interface method to its most derived declaration, so annotations on overrides are seen
        for (Method m : SdkInterface.class.getDeclaredMethods()) {
            mMethods.put(m.getName(), m);
        }
        for (Method m : AbstractSdk.class.getDeclaredMethods()) {
            if (mMethods.get(m.getName()) != null) {
                mMethods.put(m.getName(), m);
            }
        }
        for (Method m : this.getClass().getDeclaredMethods()) {
            if (mMethods.get(m.getName()) != null) {
                mMethods.put(m.getName(), m);
            }
        }
    }

    public Activity getActivity() {
        return mChannelSdk.getActivity();
    }

    public Callback getCallback() {
        return mChannelSdk.getCallback();
    }

    /**
     * Writes into the JSONObject shared through IChannelSdk. A JSONException from put, for example
     * on a null key, is logged and swallowed, so the caller sees no error.
     */
    public void setInfo(String key, String value) {
        try {
            getInfo().put(key, value);
            Logger.d("setInfo " + key + " -> " + value);
        } catch (JSONException e) {
            Logger.e("setInfo error, key " + key + ", value " + value);
        }
    }

    public JSONObject getInfo() {
        return mChannelSdk.getInfo();
    }

    public boolean isDebug() {
        return ConfigManifest.isDebug(getActivity());
    }

    public String getAppId() {
        return ConfigManifest.getAppId(getActivity());
    }

    public String getAppKey() {
        return ConfigManifest.getAppKey(getActivity());
    }

    public String getAppKey2() {
        return ConfigManifest.getAppKey2(getActivity());
    }

    public String getAppKey3() {
        return ConfigManifest.getAppKey3(getActivity());
    }

    public String getAppKey4() {
        return ConfigManifest.getAppKey4(getActivity());
    }

    public String getAppKey5() {
        return ConfigManifest.getAppKey5(getActivity());
    }

    public String getAppKey6() {
        return ConfigManifest.getAppKey6(getActivity());
    }

    public String getNotifyUrl() {
        return ConfigManifest.getNotifyUrl(getActivity());
    }

    /**
     * Read values stored by setInfo under the sdk_user_* keys; optString yields an empty string
     * when the key is absent.
     */
    public String getUserId() {
        return getInfo().optString("sdk_user_id");
    }

    public String getUserName() {
        return getInfo().optString("sdk_user_name");
    }

    public String getUserToken() {
        return getInfo().optString("sdk_user_token");
    }

    // SdkInterface
    public boolean isMethodSupported(String methodName) {
        // Asking about a name SdkInterface does not declare throws instead of returning false.
        Method method = mMethods.get(methodName);
        if (method == null) {
            throw new RuntimeException("isMethodSupported() can't find method " + methodName);
        }

        // Method annotations are not inherited, so an override without @UnsupportedMethod counts
        // as supported even though AbstractSdk's version carries the marker.
        return !method.isAnnotationPresent(UnsupportedMethod.class);
    }

    /**
     * Default reports the splash as finished at once, with a null extra.
     */
    public void splash(JSONObject extra) {
        getCallback().onSplashEnd(null);
    }

    // --==========================--
    // Basic
    public void init(JSONObject extra) { }

    /**
     * Default reports initialisation as already complete, matching the empty init above.
     */
    public int getInitStatus(JSONObject extra) {
        return SdkInterface.INIT_SUCCESS;
    }

    /**
     * Marked unsupported and throwing, like the other annotated defaults below, so callers check
     * isMethodSupported before calling any of them.
     */
    @UnsupportedMethod
    public void checkUpdate(JSONObject extra) {
        throw new RuntimeException("Not implemented.");
    }

    // --==========================--
    // Account
    @UnsupportedMethod
    public void login(JSONObject extra) {
        throw new RuntimeException("Not implemented.");
    }

    @UnsupportedMethod
    public boolean isLoggedIn(JSONObject extra) {
        throw new RuntimeException("Not implemented.");
    }

    @UnsupportedMethod
    public void memberCenter(JSONObject extra) {
        throw new RuntimeException("Not implemented.");
    }

    // --==========================--
    // Server
    @UnsupportedMethod
    public void serverList(JSONObject extra) {
        throw new RuntimeException("Not implemented.");
    }

    @UnsupportedMethod
    public void checkServer(String serverId, JSONObject extra) {
        throw new RuntimeException("Not implemented.");
    }

    // --==========================--
    // Payment
    @UnsupportedMethod
    public JSONObject getProductDetails(String productId, JSONObject extra) {
        throw new RuntimeException("Not implemented.");
    }

    /**
     * Default reports success straight away with a null message and extra.
     */
    public void preprocessUnfinishedPayment(String itemId, String orderId, JSONObject extra) {
        getCallback().onPreprocessUnfinishedPaymentResult(SdkInterface.PAYMENT_COMPLETE_SUCCESS, null, null);
    };

    @UnsupportedMethod
    public void pay(String orderId, String storeSpecificId, String priceString, String title, String description, String currencyCode, float localizedPrice, String orderDescription, org.json.JSONObject extra) {
        throw new RuntimeException("Not implemented.");
    }

    /**
     * Same immediate success report, through onPaymentCompleteResult.
     */
    public void paymentComplete(String orderId, org.json.JSONObject extra) {
        getCallback().onPaymentCompleteResult(SdkInterface.PAYMENT_COMPLETE_SUCCESS, null, null);
    };

    // --==========================--
    // Extra
    @UnsupportedMethod
    public void redeem(JSONObject extra) {
        throw new RuntimeException("Not implemented.");
    }

    @UnsupportedMethod
    public void share(int socialType, JSONObject extra) {
        throw new RuntimeException("Not implemented.");
    }

    // --==========================--
    // Other
    public void trackEvent(String event, org.json.JSONObject extra) { }

    @UnsupportedMethod
    public void logout(JSONObject extra) {
        throw new RuntimeException("Not implemented.");
    }

    @UnsupportedMethod
    public void switchAccount(JSONObject extra) {
        throw new RuntimeException("Not implemented.");
    }

    @UnsupportedMethod
    public void exit(JSONObject extra) {
        throw new RuntimeException("Not implemented.");
    }

    /**
     * Maps each interface method name to its most derived declaration; filled once in the
     * constructor and only read afterwards.
     */
    private Map<String, Method> mMethods;
    /**
     * Supplies the Activity, the shared info object and the Callback; the accessors above all
     * delegate to it.
     */
    private IChannelSdk mChannelSdk;
}
