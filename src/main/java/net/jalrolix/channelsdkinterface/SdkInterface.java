/*
 * Contract between the caller and a channel SDK: status codes, a Callback for asynchronous
 * results, and the calls themselves, each taking a JSONObject of extra parameters. Most calls
 * return nothing and report outcomes through Callback methods using the codes below.
 * getInitStatus, isLoggedIn and getProductDetails answer directly.
 */
package net.jalrolix.channelsdkinterface;

import org.json.JSONObject;

public interface SdkInterface {
    /**
     * Most result codes follow one pattern: 0 means success, negative values mean failure or
     * cancellation, and positive values mean an in-progress state such as INITING or
     * PAYMENT_PROCESSING.
     */
    int INIT_SUCCESS = 0;
    int INITING = 1;
    int INIT_FAILED = -1;

    int LOGIN_SUCCESS = 0;
    int LOGIN_FAILED = -1;
    int LOGIN_CANCELLED = -2;

    int PAYMENT_SUCCESS = 0;
    int PAYMENT_PROCESSING = 1;
    int PAYMENT_FAILED = -1;
    int PAYMENT_CANCELLED = -2;

    int PAYMENT_COMPLETE_SUCCESS = 0;
    int PAYMENT_COMPLETE_FAILED = -1;

    int SHARE_SUCCESS = 0;
    int SHARE_FAILED = -1;
    int SHARE_CANCELLED = -2;

    int REDEEM_SUCCESS = 0;
    int REDEEM_FAILED = -1;

    int LOGOUT_SUCCESS = 0;
    int LOGOUT_FAILED = -1;

    /**
     * SOCIAL_* values are the socialType argument of share; LOGIN_TYPE_* reuse the same numbers.
     */
    int SOCIAL_ANONYMOUS = 1;
    int SOCIAL_FACEBOOK = 2;

    /**
     * Update codes break the pattern above: all are non-negative, and 0 means no update.
     */
    int UPDATE_NONE = 0;
    int UPDATE_CANCELLED = 1;
    int UPDATE_CHECK_ERROR = 2;

    int LOGIN_TYPE_ANONYMOUS = 1;
    int LOGIN_TYPE_FACEBOOK = 2;

    /**
     * Payment type values start at 0 for the channel's own payment.
     */
    int EXTRA_PAY_TYPE_CHANNEL_OWN = 0;
    int EXTRA_PAY_TYPE_ALIPAY = 1;
    int EXTRA_PAY_TYPE_WECHAT = 2;

    /**
     * Meant to be asked before any call a channel may leave unimplemented; AbstractSdk throws for
     * a method name the interface does not declare.
     */
    boolean isMethodSupported(String methodName);

    /**
     * Receives asynchronous results; the int result arguments take the matching codes above.
     */
    interface Callback {
        void onSplashEnd(JSONObject extra);

        void onCheckedUpdate(int result, JSONObject extra);
        void onLoginResult(int result, String userId, String userName, String token, String extraJsonString, JSONObject extra);
        void onServerSelected(String serverId, String serverName, String roles, int status, int recommendType, JSONObject extra);
        void onServerChecked(String serverId, boolean isTarget, String message, JSONObject extra);
        void onOrderCreated(String orderId, JSONObject extra);
        void onPreprocessUnfinishedPaymentResult(int result, String message, JSONObject extra);
        void onPaymentResult(int result, String orderId, JSONObject extra);
        void onPaymentCompleteResult(int result, String message, JSONObject extra);
        void onShared(int result, String message, JSONObject extra);
        void onRedeemResult(int result, String message, JSONObject extra);
        void onLoggedOut(int result, JSONObject extra);
        void onSessionInvalid(JSONObject extra);
        void onExit(JSONObject extra);
    }

    @InvokeOnUiThread
    void splash(JSONObject extra);

    @InvokeOnUiThread
    void init(JSONObject extra);
    /**
     * Answers with INIT_SUCCESS, INITING or INIT_FAILED directly rather than through Callback.
     */
    int getInitStatus(JSONObject extra);
    @InvokeOnUiThread
    void checkUpdate(JSONObject extra);

    @InvokeOnUiThread
    void login(JSONObject extra);
    boolean isLoggedIn(JSONObject extra);
    @InvokeOnUiThread
    void memberCenter(JSONObject extra);

    @InvokeOnUiThread
    void serverList(JSONObject extra);
    @InvokeOnUiThread
    void checkServer(String serverId, JSONObject extra);

    JSONObject getProductDetails(String productId, JSONObject extra);
    @InvokeOnUiThread
    void preprocessUnfinishedPayment(String itemId, String orderId, JSONObject extra);
    @InvokeOnUiThread
    void pay(String orderId, String storeSpecificId, String priceString, String title, String description, String currencyCode, float localizedPrice, String orderDescription, JSONObject extra);
    void paymentComplete(String orderId, JSONObject extra);

    @InvokeOnUiThread
    void redeem(JSONObject extra);

    @InvokeOnUiThread
    void share(int socialType, JSONObject extra);

    void trackEvent(String event, JSONObject extra);

    @InvokeOnUiThread
    void logout(JSONObject extra);
    @InvokeOnUiThread
    void switchAccount(JSONObject extra);

    @InvokeOnUiThread
    void exit(JSONObject extra);
}
