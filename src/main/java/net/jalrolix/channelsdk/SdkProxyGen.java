/*
 * Plain SdkInterface implementation that forwards every call unchanged, with arguments in the same
 * order, to a wrapped SdkInterface and returns its result. ChannelSdkUnity wraps the proxy from
 * ChannelSdkBase.getSdk in it. Each call therefore still passes through SdkProxy's logging,
 * extra-key validation, thread choice and failure callbacks.
 */
package net.jalrolix.channelsdk;

import net.jalrolix.channelsdkinterface.SdkInterface;

import org.json.JSONObject;

public class SdkProxyGen implements SdkInterface {
    /**
     * Target of every forwarded call; set once in the constructor and not checked for null.
     */
    private SdkInterface mSdk;

    public SdkProxyGen(SdkInterface sdk) {
        mSdk = sdk;
    }

    @Override
    public void exit(JSONObject jParams) {
        mSdk.exit(jParams);
    }

    @Override
    public void init(JSONObject jParams) {
        mSdk.init(jParams);
    }

    @Override
    public void login(JSONObject jParams) {
        // When wrapping the SdkProxy proxy, a login failure becomes onLoginResult with
        // LOGIN_FAILED and the error message.
        mSdk.login(jParams);
    }

    @Override
    public void splash(JSONObject jParams) {
        mSdk.splash(jParams);
    }

    @Override
    public boolean isMethodSupported(final String method) {
        return mSdk.isMethodSupported(method);
    }

    @Override
    public int getInitStatus(JSONObject jParams) {
        return mSdk.getInitStatus(jParams);
    }

    @Override
    public void checkUpdate(JSONObject jParams) {
        mSdk.checkUpdate(jParams);
    }

    @Override
    public boolean isLoggedIn(JSONObject jParams) {
        return mSdk.isLoggedIn(jParams);
    }

    @Override
    public void memberCenter(JSONObject jParams) {
        mSdk.memberCenter(jParams);
    }

    @Override
    public void serverList(JSONObject jParams) {
        mSdk.serverList(jParams);
    }

    @Override
    public void checkServer(final String serverId, final JSONObject jParams) {
        mSdk.checkServer(serverId, jParams);
    }

    @Override
    public JSONObject getProductDetails(String productId, JSONObject jParams) {
        // When wrapping the SdkProxy proxy, this is null if the sdk call failed or its extras
        // failed validation.
        return mSdk.getProductDetails(productId, jParams);
    }

    @Override
    public void preprocessUnfinishedPayment(final String itemId, String orderId, JSONObject jParams) {
        mSdk.preprocessUnfinishedPayment(itemId, orderId, jParams);
    }

    @Override
    public void pay(final String orderId, final String storeSpecificId, final String priceString, final String title, final String description, final String currencyCode, final float localizedPrice, final String orderDescription, final JSONObject jParams)  {
        // jParams stays last, where SdkProxy's validation reads required extra keys; a failure
        // becomes onPaymentResult with PAYMENT_FAILED.
        mSdk.pay(orderId, storeSpecificId, priceString, title, description, currencyCode, localizedPrice, orderDescription, jParams);
    }

    @Override
    public void paymentComplete(String orderId, JSONObject jParams) {
        mSdk.paymentComplete(orderId, jParams);
    }

    @Override
    public void redeem(JSONObject jParams) {
        mSdk.redeem(jParams);
    }

    @Override
    public void share(int type, JSONObject jParams) {
        mSdk.share(type, jParams);
    }

    @Override
    public void logout(JSONObject jParams) {
        // A failure here becomes onLoggedOut with LOGOUT_FAILED through SdkProxy.
        mSdk.logout(jParams);
    }

    @Override
    public void switchAccount(JSONObject jParams) {
        mSdk.switchAccount(jParams);
    }

    @Override
    public void trackEvent(String eventName, JSONObject jParams) {
        mSdk.trackEvent(eventName, jParams);
    }
}
