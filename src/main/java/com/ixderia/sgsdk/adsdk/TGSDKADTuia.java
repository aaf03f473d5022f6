/*
 * Adapter that shows Tuia interactive ads by opening a signed web page in TGInteractActivity. On
 * the first interactive-type call, preload reads the key, secret, slot id, an optional URL
 * template and the device id into fields. couldShow requires all of these to be non-empty. show
 * then builds the page URL through getOpenURL and hands it, a refresh flag and the ad listener to
 * TGInteractActivity. getOpenURL packs device id, network type and OS into JSON, gzips and
 * Base64-encodes it with compressForGzip, signs it with SHA1 and fills the URL template; preload
 * must run before show can succeed.
 */
package com.ixderia.sgsdk.adsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;

import com.ixderia.sgsdk.tgsdklib.TGInteractActivity;
import com.ixderia.sgsdk.tgsdklib.TGSDKUtil;
import com.ixderia.sgsdk.tgsdklib.ad.ITGADListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGADMonitorListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGBannerADListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGPreloadListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGRewardVideoADListener;
import com.ixderia.sgsdk.tgsdklib.ad.TGSDKAD;
import com.ixderia.sgsdk.tgsdklib.ad.TGSDKADConfig;
import com.ixderia.sgsdk.tgsdklib.ad.TGSDKADFlow;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Random;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Per-instance state is filled by preload; until the first interactive preload the credential
 * fields are null, so couldShow returns false.
 */
public class TGSDKADTuia extends TGSDKADTuiaVersion {

    /**
     * Listener fields are set by preload and the set...Listener methods, which ignore null, so
     * passing null keeps the listener stored earlier.
     */
    private ITGADListener listener = null;
    private ITGPreloadListener preloadListener = null;
    private ITGRewardVideoADListener rewardAdListener = null;
    private ITGADMonitorListener monitorListener = null;

    /**
     * Credentials and device id start null and are filled only by the first interactive preload;
     * couldShow checks each of them.
     */
    private String appKey = null;
    private String appSecret = null;
    private String appSlotId = null;
    private String deviceId = null;
    /**
     * Template with six %s slots filled in order by appKey, slot id, md, timestamp, nonce and
     * signature; a non-empty TuiaAndroidURL replaces it and receives the same arguments in the
     * same order, and String.format throws if a template has more %s slots than arguments.
     */
    private String url = "https://engine.lvehaisen.com/index/activity?appKey=%s&adslotId=%s&md=%s&timestamp=%s&nonce=%s&singature=%s";
    /**
     * Set before the values are read, so a second interactive preload never rereads the promo
     * config, even if the first one found empty values.
     */
    private boolean hasInited = false;

    @Override
    public boolean checkParams(TGSDKAD tgsdkad) {
        // Short-circuits: the three promo keys are checked in order, then the activity check, and
        // the first failure makes the whole result false.
        return TGSDKADSDKFactory.checkADSDKParams(name(), "TuiaAppKey") &&
                TGSDKADSDKFactory.checkADSDKParams(name(), "TuiaAppSecret") &&
                TGSDKADSDKFactory.checkADSDKParams(name(), "TuiaSlotId") &&
                checkADSDK(tgsdkad);
    }

    @Override
    public boolean checkADSDK(TGSDKAD tgsdk) {
        // Passes only when the factory accepts TGInteractActivity for this adapter, the activity
        // that show opens.
        return TGSDKADSDKFactory.checkADSDKActivity(name(), "com.ixderia.sgsdk.tgsdklib.TGInteractActivity");
    }

    @Override
    public void init(TGSDKAD tgsdk) {

    }

    @Override
    public String name() {
        return "tuia";
    }

    @Override
    public String platformId() {
        return "61";
    }

    @Override
    public void preload(Activity activity, TGSDKAD tgsdk, TGSDKADConfig adconfig, ITGPreloadListener preloadListener) {
        if (null != preloadListener) {
            // A null listener keeps the one stored earlier.
            this.preloadListener = preloadListener;
        }

        // Setup runs once, on the first preload of the interactive type.
        if (!hasInited) {

            // Other ad types fall through the switch and leave hasInited false, so a later
            // interactive preload can still do the setup.
            switch (adconfig.type) {
                case TGAdType3rdInteract:
                    hasInited = true;
                    appKey = tgsdk.getFromSGPROMO("TuiaAppKey");
                    appSecret = tgsdk.getFromSGPROMO("TuiaAppSecret");
                    appSlotId = tgsdk.getFromSGPROMO("TuiaSlotId");
                    String tuiaURL = tgsdk.getFromSGPROMO("TuiaAndroidURL");
                    // An empty or missing TuiaAndroidURL keeps the built-in template.
                    if (!TextUtils.isEmpty(tuiaURL)) {
                        url = tuiaURL;
                    }
                    // getDeviceId can throw, for example without the phone-state permission, or give
                    // null, for example without telephony; the device id then comes from the promo
                    // config.
                    try {
                        TelephonyManager teleManager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
                        deviceId = teleManager.getDeviceId();
                    } catch (Exception e) {
                    }
                    // Covers both a thrown exception and a null or empty id; if the promo value is
                    // empty too, couldShow stays false.
                    if (TextUtils.isEmpty(deviceId)) {
                        deviceId = tgsdk.getFromSGPROMO("TGSDK_DEVICE_ID");
                    }
                    break;
            }
        }
    }

    /**
     * Builds the page URL for one show call; each call draws a new nonce and timestamp, so two
     * calls give different URLs. Returns null when the JSON put or the URL encoding fails.
     */
    private String getOpenURL(Activity activity) {

        String openURL = null;

        // The nonce can be negative, for example -42, and is then written with its minus sign in
        // both the signature input and the URL.
        Long nonceId = new Random().nextLong();
        Long timeStamp = System.currentTimeMillis();
        String netType = GetNetworkType(activity);

        // The payload holds three keys: imei carries deviceId, nt the label from GetNetworkType
        // and os the constant Android.
        JSONObject userJson = new JSONObject();
        try {
            userJson.put("imei", deviceId);
            userJson.put("nt", netType);
            userJson.put("os", "Android");
        } catch (JSONException e) {
            return openURL;
        }
        // md is the gzipped JSON text as Base64 without line breaks, so it has no newlines but may
        // contain +, / and =.
        String md = compressForGzip(userJson.toString());
        // The SHA1 input is secret=md&timestamp=nonce, for example "s=H4sI...&1700000000000=42".
        // The field order and separators must match what the server rebuilds.
        String signature_origin = appSecret + "=" + md + "&" + timeStamp + "=" + nonceId;
        String signature = TGSDKUtil.SHA1(signature_origin);
        try {
            // Encoding comes after signing: the signature covers the raw Base64 text while the URL
            // carries its encoded form, so + goes out as %2B and / as %2F; swapping these steps
            // changes what the server has to verify.
            md = URLEncoder.encode(md, "utf-8");
        } catch (UnsupportedEncodingException e) {
            return openURL;
        }

        openURL = String.format(url, appKey, appSlotId, md, String.valueOf(timeStamp), String.valueOf(nonceId), signature);
        return openURL;

    }

    // 获取网络连接的类型
    private String GetNetworkType(Activity activity) {
        // Returns a label for the payload: wifi, 2G, 3G, 4G or the raw subtype name. The label
        // starts as wifi and keeps that value when no network is connected, when the connected
        // type is neither Wi-Fi nor mobile, or when a lookup throws.
        String strNetworkType = null;

        try {
            strNetworkType = "wifi";
            ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info != null && info.isConnected()) {
                if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                    strNetworkType = "wifi";
                } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                    String _strSubTypeName = info.getSubtypeName();

                    int networkType = info.getSubtype();
                    // Example: a mobile connection with subtype LTE gives 4G, HSPA gives 3G and
                    // GPRS gives 2G.
                    switch (networkType) {

                        case TelephonyManager.NETWORK_TYPE_GPRS:         // 2g
                        case TelephonyManager.NETWORK_TYPE_EDGE:
                        case TelephonyManager.NETWORK_TYPE_CDMA:
                        case TelephonyManager.NETWORK_TYPE_1xRTT:
                        case TelephonyManager.NETWORK_TYPE_IDEN:
                            strNetworkType = "2G";
                            break;
                        case TelephonyManager.NETWORK_TYPE_UMTS:        // 3g
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                        case TelephonyManager.NETWORK_TYPE_HSUPA:
                        case TelephonyManager.NETWORK_TYPE_HSPA:
                        case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        case TelephonyManager.NETWORK_TYPE_EHRPD:
                        case TelephonyManager.NETWORK_TYPE_HSPAP:
                            strNetworkType = "3G";
                            break;
                        case TelephonyManager.NETWORK_TYPE_LTE:         // 4g
                            strNetworkType = "4G";
                            break;
                        default:
                            // Subtypes not listed above are matched by name: TD-SCDMA, WCDMA and
                            // CDMA2000 count as 3G, and any other name is passed through as
                            // reported.
                            if ("TD-SCDMA".equalsIgnoreCase(_strSubTypeName) ||
                                    "WCDMA".equalsIgnoreCase(_strSubTypeName) ||
                                    "CDMA2000".equalsIgnoreCase(_strSubTypeName)) {
                                strNetworkType = "3G";
                            } else {
                                strNetworkType = _strSubTypeName;
                            }
                            break;
                    }
                }
            }
        } catch (Exception e) {
        }

        return strNetworkType;
    }

    @Override
    public void reloadAd(Activity activity, TGSDKAD tgsdk) {

    }

    @Override
    public TGSDKADFlow.AdFlow checkPrice(TGSDKADConfig cfg) {
        return null;
    }

    @Override
    public boolean couldShow(TGSDKADConfig adconfig) {
        // Only the interactive type can pass; each credential and the device id start null, so
        // this is true only after a preload filled them all with non-empty values.
        boolean couldShow = false;
        switch (adconfig.type) {
            case TGAdType3rdInteract:
                if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(appKey) && !TextUtils.isEmpty(appSecret) && !TextUtils.isEmpty(appSlotId) && !TextUtils.isEmpty(deviceId)) {
                    couldShow = true;
                }
                break;
        }
        return couldShow;
    }

    @Override
    public void setADListener(ITGADListener listener) {
        if (null != listener) {
            this.listener = listener;
        }
    }

    @Override
    public void setRewardVideoADListener(ITGRewardVideoADListener adListener) {
        if (null != adListener) {
            this.rewardAdListener = adListener;
        }
    }

    @Override
    public void setADMonitorListener(ITGADMonitorListener monitorListener) {
        if (null != monitorListener) {
            this.monitorListener = monitorListener;
        }
    }

    @Override
    public void show(Activity activity, TGSDKAD tgsdk, TGSDKADConfig adconfig) {
        // A failed check reports show ad error and returns before any URL is built, which also
        // covers every non-interactive type.
        if (!couldShow(adconfig)) {
            if (null != this.listener) {
                listener.onShowFailed(name(), "show ad error");
            }
            return;
        }

        // Read on every show, so a config change takes effect on the next show; only yes in any
        // letter case turns refresh on, and a missing value turns it off.
        String tuiaRefresh = tgsdk.getFromSGPROMO("TuiaRefresh");

        switch (adconfig.type) {
            case TGAdType3rdInteract:
                // getOpenURL returns null when building the payload fails; the value is passed on
                // unchanged.
                String openURL = getOpenURL(activity);
                TGInteractActivity.start(activity, openURL, name(), "yes".equalsIgnoreCase(tuiaRefresh), listener);
                break;
            default:
                String err = "not support this ad type";
                if (null != this.listener) {
                    listener.onShowFailed(name(), err);
                }
                break;
        }
    }

    @Override
    public void back(Activity activity) {

    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void cleanCache() {
        TGSDKUtil.debug(this.name() + " not support cleanCache");
    }

    @Override
    public void setBannerADListener(ITGBannerADListener listener) {

    }

    @Override
    public void closeBanner() {

    }

    private String compress(String str) throws IOException {
        if (str == null || str.length() == 0) {
            return str;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GZIPOutputStream gzip = new GZIPOutputStream(out);
        gzip.write(str.getBytes());
        gzip.close();
        return out.toString("UTF-8");
    }

    private String unCompress(String str) throws IOException {
        if (str == null || str.length() == 0) {
            return str;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ByteArrayInputStream in = new ByteArrayInputStream(str.getBytes("UTF-8"));
        GZIPInputStream gzip = new GZIPInputStream(in);
        byte[] buffer = new byte[256];
        int n = 0;
        while ((n = gzip.read(buffer)) >= 0) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }

    // URL解码
    private String toURLDecoded(String paramString) {
        if ((paramString == null) || ("".equals(paramString))) {
            return "";
        }
        try {
            String str = new String(paramString.getBytes(), "UTF-8");
            str = URLDecoder.decode(str, "UTF-8");
            return str;
        } catch (Exception localException) {
        }
        return "";
    }

    /**
     * Gzips the string's bytes and returns them as single-line Base64; returns null for null or
     * empty input and when the stream write throws.
     */
    private String compressForGzip(String unGzipStr) {
        if (TextUtils.isEmpty(unGzipStr)) {
            return null;
        }
        String encodeStr = null;
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            GZIPOutputStream gzip = new GZIPOutputStream(baos);
            gzip.write(unGzipStr.getBytes());
            gzip.close();
            byte[] encode = baos.toByteArray();
            baos.flush();
            baos.close();
            encodeStr = Base64.encodeToString(encode, Base64.NO_WRAP);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return encodeStr;
    }
}
