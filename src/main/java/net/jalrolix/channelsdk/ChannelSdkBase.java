/*
 * Keeps one process-wide channel sdk object. It builds each registered sdk, wraps it in a dynamic
 * SdkInterface proxy, and sends results back through a Callback proxy that is built on first use.
 * Subclasses fill the sdk list in registerSdks and name the callback handler class. SdkProxy
 * checks required extra keys, runs each call directly or on the UI thread, and turns a failure of
 * a known method into a failure callback.
 */
package net.jalrolix.channelsdk;

import android.app.Activity;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.jalrolix.channelsdkinterface.AbstractSdk;
import net.jalrolix.channelsdkinterface.ExtraValidation;
import net.jalrolix.channelsdkinterface.IChannelSdk;
import net.jalrolix.channelsdkinterface.InvokeOnUiThread;
import net.jalrolix.channelsdkinterface.Logger;
import net.jalrolix.channelsdkinterface.SdkBaseActivity;
import net.jalrolix.channelsdkinterface.SdkInterface;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class ChannelSdkBase implements IChannelSdk {
    /**
     * Set once by createInstance; a second createInstance call throws instead of replacing it.
     */
    private static ChannelSdkBase sInstance;
    /**
     * Holds the string pairs written by setInfo, including the sdk_user_* entries stored after a
     * successful login.
     */
    private JSONObject mInfo = new JSONObject();
    private SdkInterface.Callback mSdkCallback;
    private List<Class<? extends AbstractSdk>> mSdkClasses = new ArrayList<>(); // sdks to support for this channel, as origin implementation class.
    /**
     * Values are the proxies, not the AbstractSdk objects; registerSdk admits one class, so getSdk
     * and getSdkName read the only entry.
     */
    private Map<Class<? extends AbstractSdk>, SdkInterface> mSdks = new HashMap<>(); // implementation class -> sdk

    /**
     * Uses the no-argument constructor; any failure there, including one from sdk construction, is
     * rethrown carrying only its message.
     */
    public static void createInstance(Class<? extends ChannelSdkBase> cls) {
        if (sInstance != null) {
            throw new RuntimeException("Instance " + cls.getName() + " is already created.");
        }

        try {
            sInstance = cls.newInstance();
        } catch (Exception err) {
            throw new RuntimeException(err.getMessage());
        }
    }

    /**
     * Throws until createInstance has run, which SdkApplication.onCreate does.
     */
    public static ChannelSdkBase instance() {
        if (sInstance == null) {
            throw new RuntimeException("Instance is not created, createInstance() is not called?");
        }

        return sInstance;
    }

    /**
     * registerSdks must run first because it fills mSdkClasses; each class then needs a public
     * constructor taking IChannelSdk, and any failure aborts construction.
     */
    protected ChannelSdkBase() {
        registerSdks();

        for (Class<? extends AbstractSdk> cls : mSdkClasses) {
            Logger.d("Construct sdk " + cls.getName());

            try {
                Constructor<? extends AbstractSdk> constructor = cls.getConstructor(IChannelSdk.class);
                AbstractSdk obj = constructor.newInstance(this);
                InvocationHandler proxy = new SdkProxy(obj, ChannelSdkBase.this);
                // The proxy implements only SdkInterface, so every call on it lands in
                // SdkProxy.invoke.
                SdkInterface sdk = (SdkInterface) Proxy.newProxyInstance(cls.getClassLoader(),
                        new Class[]{SdkInterface.class},
                        proxy);
                mSdks.put(cls, sdk);
            } catch (Exception err) {
                throw new RuntimeException(err);
            }
        }
    }

    /**
     * Runs inside the base constructor, before a subclass's own field initializers have run.
     */
    protected abstract void registerSdks();

    // launch splash or other page
    public void splash() {
        // Without an sdk, splash end is reported at once so the caller still gets its callback.
        if (mSdks.size() > 0) {
            getSdk().splash(null);
        } else {
            getCallback().onSplashEnd(null);
        }
    }

    public void init() throws Exception {
        // SdkProxy catches sdk errors here and only logs them, since handleException has no init
        // case.
        for (Map.Entry<Class<? extends AbstractSdk>, SdkInterface> sdk : mSdks.entrySet()) {
            // TODO: pass proper params
            sdk.getValue().init(null);
        }
    }

    protected void registerSdk(Class<? extends AbstractSdk> sdk) {
        Logger.d("registerSdk " + sdk.getName());

        // Only one class is accepted: registering A and then B throws on B.
        if (mSdkClasses.size() >= 1) {
            throw new RuntimeException("Multi sdks are not supported yet.");
        }

        mSdkClasses.add(sdk);
    }

    public Activity getActivity() {
        return SdkBaseActivity.instance();
    }

    public JSONObject getInfo() {
        return mInfo;
    }

    public void setInfo(String key, String value) {
        try {
            // A JSONException, such as one for a null key, is logged rather than thrown.
            mInfo.put(key, value);
            Logger.d("setInfo " + key + " -> " + value);
        } catch (JSONException e) {
            Logger.e("setInfo error, key " + key + ", value " + value);
        }
    }

    public boolean hasSdk() {
        return mSdks.size() > 0;
    }

    // TODO: now for simple, support 1 single sdk only
    public SdkInterface getSdk() {
        // The constructor fills mSdks for every class or throws, so this check matches the mSdks
        // count.
        if (mSdkClasses.size() == 0) {
            throw new RuntimeException("mSdkClasses is empty, no sdk, should not be called here.");
        }
        return mSdks.entrySet().iterator().next().getValue();
    }

    public String getSdkName() {
        if (mSdks.size() == 0) {
            return "";
        }

        // For example, a class a.b.FooSdk gives FooSdk.
        return mSdks.entrySet().iterator().next().getKey().getSimpleName();
    }

    public SdkInterface.Callback getCallback() {
        if (mSdkCallback == null) {
            try {
                // The handler class comes from the subclass and needs an accessible no-argument
                // constructor; every Callback method then lands in its invoke.
                InvocationHandler proxy = getSdkCallbackProxyClass().newInstance();
                mSdkCallback = (SdkInterface.Callback) Proxy.newProxyInstance(SdkInterface.Callback.class.getClassLoader(),
                        new Class[]{SdkInterface.Callback.class},
                        proxy);
            } catch (Exception err) {
                throw new RuntimeException(err);
            }
        }

        return mSdkCallback;
    }

    protected abstract Class<? extends CallbackProxyBase> getSdkCallbackProxyClass();

    /**
     * Records login details and then discards the call, so subclasses forward it elsewhere after
     * calling super.invoke.
     */
    protected static class CallbackProxyBase implements InvocationHandler {
        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            handleCallback(method.getName(), args);
            return null;
        }

        private void handleCallback(final String method, Object[] args) {
            if (method.equals("onLoginResult")) {
                // Code 0 means success; args 1 to 3 are read as user id, name and token, matching
                // onLoginResult's parameter order.
                int code = (Integer) args[0];
                if (code == SdkInterface.LOGIN_SUCCESS) {
                    ChannelSdkBase.instance().setInfo("sdk_user_id", (String) args[1]);
                    ChannelSdkBase.instance().setInfo("sdk_user_name", (String) args[2]);
                    ChannelSdkBase.instance().setInfo("sdk_user_token", (String) args[3]);
                }
            }
            else if (method.equals("onSessionInvalid")) {
                // A missing sdk_login_result defaults to LOGIN_FAILED, so nothing is stored; a
                // missing user key stores an empty string.
                JSONObject jExtra = (JSONObject) args[0];
                if (jExtra != null && jExtra.optInt("sdk_login_result", SdkInterface.LOGIN_FAILED) == SdkInterface.LOGIN_SUCCESS) {
                    ChannelSdkBase.instance().setInfo("sdk_user_id", jExtra.optString("sdk_user_id"));
                    ChannelSdkBase.instance().setInfo("sdk_user_name", jExtra.optString("sdk_user_name"));
                    ChannelSdkBase.instance().setInfo("sdk_user_token", jExtra.optString("sdk_user_token"));
                }
            }
        }
    }


    static class SdkProxy implements InvocationHandler {
        AbstractSdk mSdk;
        ChannelSdkBase mChannelSdk;

        SdkProxy(AbstractSdk sdk, ChannelSdkBase channelSdk) {
            mSdk = sdk;
            mChannelSdk = channelSdk;
        }

        @Override
        public Object invoke(Object proxy, final Method method, final Object[] args) throws Throwable {
            JSONArray jArgs = new JSONArray();
            if (args != null) {
                for (Object arg : args) {
                    jArgs.put(arg);
                }
            }

            boolean isOnUi = method.isAnnotationPresent(InvokeOnUiThread.class);
            Logger.d("[ChannelSdk] " +
                    (isOnUi ? "invokeOnUiThread " : "invokeDirect ") +
                    mSdk.getClass().getSimpleName() + "." +
                    method.getName() + "(), " + jArgs.toString());

            try {
                // Validation comes first, so a call missing a required extra key never reaches the
                // sdk and gets a failure callback instead.
                validateExtraParams(method, args);
            } catch (Exception err) {
                handleException(method.getName(), err);
                return null;
            }

            // UI-thread calls return null at once because the real result comes later on that
            // thread.
            return isOnUi ? invokeOnUiThread(method, args) : invokeDirect(method, args);
        }

        private void validateExtraParams(Method method, Object[] args) throws Exception {
            Method realMethod;
            try {
                // Only a method declared directly on the implementation class is checked; an
                // inherited or absent one skips validation.
                realMethod = mSdk.getClass().getDeclaredMethod(method.getName(), method.getParameterTypes());
            } catch (NoSuchMethodException err) {
                return;
            }

            ExtraValidation param = realMethod.getAnnotation(ExtraValidation.class);
            if (param == null || param.params() == null || param.params().length == 0) {
                return;
            }

            // The last argument is taken as the extra. Example: with ExtraValidation params
            // role_id on login, an extra lacking role_id throws "No extra param role_id for
            // FooSdk.login()".
            JSONObject extra = (JSONObject) args[args.length - 1];
            if (extra == null) {
                throw new Exception("Null extra for " + mSdk.getClass().getSimpleName() + "." + method.getName() + "()");
            }

            for (String key : param.params()) {
                if (!extra.has(key)) {
                    throw new Exception("No extra param " + key + " for " + mSdk.getClass().getSimpleName() + "." + method.getName() + "()");
                }
            }
        }

        private Object invokeDirect(Method method, Object[] args) {
            Object result = null;
            try {
                result = method.invoke(mSdk, args);
                if (method.getReturnType() != void.class) {
                    Logger.d("Method " + mSdk.getClass().getSimpleName() + "." + method.getName() + "() return " + result);
                }
            } catch (Throwable err) {
                if (err instanceof InvocationTargetException) {
                    // Reflection wraps the sdk's own exception, so it is unwrapped to log and
                    // report the real message.
                    err = ((InvocationTargetException) err).getTargetException();
                }

                Logger.e("[ChannelSdk] " + mSdk.getClass().getSimpleName() + "." + method.getName() + "() error, " + err.getMessage());
                err.printStackTrace(); // TODO to log

                handleException(method.getName(), err);
            }

            return result;
        }

        private Object invokeOnUiThread(final Method method, final Object[] args) {
            mChannelSdk.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The result is dropped, and errors are handled inside invokeDirect on the UI
                    // thread.
                    invokeDirect(method, args);
                }
            });
            return null;
        }

        private void handleException(final String method, final Throwable err) {
            Logger.d("handleException " + method + ", " + err);
            // Known methods get a failure callback so the caller is not left waiting; others, such
            // as init, are only logged. Example: pay failing with "timeout" yields
            // onPaymentResult(PAYMENT_FAILED, "timeout", null).
            if (method.equals("splash")) {
                mChannelSdk.getCallback().onSplashEnd(null);
            } else if (method.equals("checkUpdate")) {
                mChannelSdk.getCallback().onCheckedUpdate(SdkInterface.UPDATE_CHECK_ERROR, null);
            } else if (method.equals("login")) {
                mChannelSdk.getCallback().onLoginResult(SdkInterface.LOGIN_FAILED, err.getMessage(), null, null, null, null);
            } else if (method.equals("pay")) {
                mChannelSdk.getCallback().onPaymentResult(SdkInterface.PAYMENT_FAILED, err.getMessage(), null);
            } else if (method.equals("logout")) {
                mChannelSdk.getCallback().onLoggedOut(SdkInterface.LOGOUT_FAILED, null);
            }
        }
    }
}
