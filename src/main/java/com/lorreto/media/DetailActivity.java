package com.lorreto.media;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.R;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.lang.reflect.Method;

import com.lorreto.media.b.IntentExtras;
import com.lorreto.media.f.AdInfo;
import com.lorreto.media.g.ContentCache;
import com.lorreto.media.j.AdUtil;
import com.lorreto.media.j.DensityUtils;
import com.lorreto.media.j.Logger2;
import com.lorreto.media.j.SourceResolver;

public class DetailActivity extends Activity {
    private boolean fullScreen = false;
    private String url;
    private RelativeLayout rootLayout;
    private ImageView backButton;
    private boolean hideBackButton;
    boolean pageFinished = false;
    WebView webView;
    AdInfo item;
    Context context;
    SourceResolver resolver;
    JsBridge jsBridge;
    Handler handler = new ActivityHandler(this);
    private String pageKey;

    public static void dialPhone(final Context context, final String phone) {
        final Uri uri = Uri.parse("tel:" + phone);
        final Intent it = new Intent(Intent.ACTION_DIAL, uri);
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(it);
        } catch (final ActivityNotFoundException e) {

        }
    }

    public final void loadContent() {
        if (AdUtil.isLoadable(context, item)) {
            webView.post(new LoadPageTask(this));

        } else {
            if (!Logger2.isEmpty(pageKey)
                    && ContentCache.cache.containsKey(pageKey)) {
                webView.post(new ShowCachedTask(this));

            }
        }
    }

    public final void showBackButton() {
        if (!hideBackButton && backButton != null) {
            backButton.setVisibility(View.VISIBLE);
        }
    }

    public final void refreshBridge() {
        jsBridge.refresh();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @SuppressLint("SetJavaScriptEnabled")
    @SuppressWarnings({"deprecation"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (null == this.context) {
            this.context = this;
        }

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            fullScreen = extras.getBoolean(IntentExtras.EXTRA_FULL_SCREEN, false);
            url = extras.getString(IntentExtras.EXTRA_URL);
            item = (AdInfo) extras.getSerializable(IntentExtras.EXTRA_AD_INFO);
        }

        if (null != item) {

            resolver = new SourceResolver(this.context, item.getSource());
            this.pageKey = item.getPageKey();
        }

        DensityUtils.applyConfig(this.context, AdManager.getInstance()
                .getConfig(), item.getAdType(), item.getAdSize());
        // 创建view
        String sUrl = url;

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);

        rootLayout = new RelativeLayout(this.context);
        rootLayout.setBackgroundColor(Color.DKGRAY);
        rootLayout.setLayoutParams(lp);

        webView = new WebView(this.context.getApplicationContext());
        webView.setId(88);
        RelativeLayout.LayoutParams webViewLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);

        webViewLayoutParams.addRule(RelativeLayout.BELOW, 66);
        webView.setLayoutParams(webViewLayoutParams);
        rootLayout.addView(webView);

        this.hideBackButton = AdUtil.isHideBack(item);

        if (!hideBackButton) {
            backButton = new ImageView(this.context.getApplicationContext());

            RelativeLayout.LayoutParams backButtonParams = new RelativeLayout.LayoutParams(
                    DensityUtils.dpToPx(this.context.getApplicationContext(), 28.0F),
                    DensityUtils.dpToPx(this.context.getApplicationContext(), 28.0F));
            backButton.setId(R.attr.itemTextColor);
            backButtonParams.topMargin = DensityUtils.dpToPx(
                    this.context.getApplicationContext(), 12.0F);
            backButtonParams.leftMargin = DensityUtils.dpToPx(
                    this.context.getApplicationContext(), 12.0F);
            backButtonParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            backButtonParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

            backButton
                    .setImageDrawable(Logger2.toDrawable("iVBORw0KGgoAAAANSUhEUgAAAGQAAABkCAYAAABw4pVUAAAABHNCSVQICAgIfAhkiAAAHHdJREFUeJztXVlwFNfV/m53z6KZ0SwaaUBCQiDELiFDvGHHz36BBDtGOJWHVPkpdhk7ReXBLseQp1RsMDLGVSIJRaogwUmccpyXPKX85ICwWFJlAtYGg8Qi/RYSM6PpnqWX/6H7TF+1RstIIwnH/qq6ehjUPbfvd89yzzn3NsPDAQZAsM4iADcAD3e4AEiOQ7SuERz30q1DA6A6jjyALHfkrL8zrGuMRXq+OUNa7gbA7FhnhxMhbuvgSaAzEcIc96PO1WCTwpPj4u6bw1TCtEV5yjnC+TBLDTeACgAB6+yFTQAvAdTxzPEZKE4InfmRT5+dEpQDkAGgAJiwzrmyPmUJWGpCGOzR6YFJQAUAn3X2wCSDOl3nrjWm+Tzb7xX7LMAmSIWpvhQAsnXOwFZpuRJ+b8FYSkIE2NIQAuCHTYBTGgiG4+z8fjY4n6+YVBWTmiyANIAEbKnhB8eiYSkIccFWR36YhASsf0tWG2i0AktvWKkPSCoNmKRkYJIxAZMcUmv5pWjMYt3bBaASQJV19lrfkUTwID2/HOBtEoEkJg+TjBSAMeucxyK1dbG8LDdMuxCASUQIppTQ7xlYXgKccLaFnAfeBSdnowKmxMgwVVtZIZb7hjAbHwZQbR0hmJLBj8CHiYy5gKS9wjpc1vfkUpcN5SREhCkNUesIw5QQF2zd/E0jgtpLEkNzJH7eBJjElOW5ykWIBJOMGusIwmw4uZffNCKmA5EjwnbbRdje2YI9sXIQ4oaplmpgGm+/9R0vFf9rIGmRYEsLeWcLUmELJcQDk4wYTHvhg00E8L9JBoGkhYy+ADtcM29SFkKIF0AEJhlhmMaOV1HfBvC2hQ6SFHU+N5wvIV6YJMRgkuLF/5atmA8oaMnblJJJmQ8hbpgk1FhnD6bGnb6NIElxWZ912OH9OaNUQlywbQZJBsWBvu0gzUBGXoA5oy/J0JdCiIipaoo34N/BDsFQ3kaAHeKf06CdKyEC7HlGFKYB5wOC38GGU1IAU1LmFMafKyEB2GT4YHtT36E4+FgYBVGJlBkxW3CR/OwQTDXls74vKf8sSdP/jKrOyztcVJShvbz28MHsuzklvGYjhCZ+YZgzcPKzS1JVD2Onz4QytdeA7Xn5YPZhHmbSKzPdRbOprErYEVs+HFIqKFVKI4T3PBgAJkkSdH15TRLXBsqF5LhjUntLvDWpMMCUlHkRQvONapg2ZCGz8GL5Br5qhC03GQCcA4IP/1CHOgss5goBdtSbCCnqCk+nsih6G4Tp3i4oJOL3+90+ny/o8XiqJEnyi6KoZTKZRDKZvK8oSlo1dQRfUbKkkCQJqqoWKlQkSRIrKytDHo8n6na7g4IgMFVV04qijE1MTExks9lSdBpPqBdmnyowVdeU+0xHSAVM6QhicpZvrg8H6+Hg9/vdu3btqtm9e/fm1atXt/n9/lWqqmZHRkb6L168+J+///3vA9evX0+oqkoFa0tOiNVeAxYZO3bsCO/Zs2fd9u3bH6mqqmoCICUSidu9vb1ffvLJJ1999tlno7Bz685UdDHQc0kw+5TUYMr5h8UIEWAaoSBMYigsUqp0aADg9/srn3322U0vvPDCTo/H0wbTdYau67FHHnnEFwwGXb/73e++6u3tHYM5YkQAgiRJbImcAb6wTty6dWvklVde2bJr167vRaPRbQCarL9r2Llzp29kZET77LPPFAD3re/nSogOsy8rYPZtCmYqeJKedNoQKtUJw56N0w3nBEEQSBfnACASiTS89NJL329ubn4Mpj0CADDGApWVldX19fWSYRjpa9eupdPpNBUPMF3Xl0pSSBVL69evr3r99dc379mz55loNPo4gJWwO9zvdrt9o6Ojyqeffjqo6/qo9X0pdQk0NzEwtZS18Ac8JNhlOi4sDDoAXRAEf2VlZR0sMgyj8NsuQRBWNjQ0PNLe3v7UT37yky0+ny+EMiV6ZoI1zzBgR2VRX19f9eqrr7bu2bPn6aqqqjaYISK+sxmA2rVr19a6XC4fFhbDc8Hu50mEOtmleUcANpPznZEzAEwURU1V1QzMB5cYmzzwBUGo3bhx45O/+MUvpFAopHd0dHz14MGDBMzOWhQjz9kMHYArGo1G3nzzzS379u17OhqN7oCpHYohK4pi1uVykfoptW3UlyLMPs7CrF4pzOCdI8ADcwJYjsChAEDI5XKJ4eHhAU3T6kRRbLK+h2EYMAwDgiCIAFbU1ta27d+/X5UkSThx4sS1oaGh+zBJFACInLMwb3D3oKweq62tjfzmN79p/eEPf/hEKBRqhWXjDMOAY/Couq7He3t7bxiGkYLZqfMZLGTgqXDQA7MYzwAm2xCSjirYIZKSCeFsCAAwxpheV1enNjU1SeFwOMIYCwK26uIe2u/1eqPNzc1CNpuVe3t70+l0mlSXsFCb4vD+dACu+vr66K9//estP/jBD74fDofJxjEaLDwhuq4PDQwMXDhz5sylL774YtgwDN5VLxU0g9dg13dpgM2yCHt6H4Sp4+alrngyAAiapuVGRkYUXddzDQ0NrlAo5BMEIcQYc45AgTHm9/v9FfX19a5MJpONx+OpdDotc+2Yz8Pz7SpUhjQ1NUVfeeWV1n379j1leVMxcCNeEAo/pWmaNtjT03Pp+PHjF/7617/ekGU5jckTxVJB6k6DvVZFBezZsgsmEWGYxJD9WAhoBq4nEolcf3//RC6XS69atUqMxWIRmDp06kWMBUKhULS5uVlwu91yf3+/nEqlKJ8wH71NINfW1dLSEn3ttdc2t7e3P71ixYqCZHBtoI9GPp+/09fX13Xs2LHzf/nLX/rHx8dJvSzUvpFJoBBNFoBOEuKBqapC1mdggYTwsSld1/VkMqn897//Tefz+Wxra6sUDAa91u+ZP2arCEEURX9VVVVFS0uL2+VyZc6fP5/K5/MK1yahxNgXqT7W2NgYfeutt1p+9KMfPV1TU9PGGJskGRx0XddvDQwMXHz//fe7Pvroo75EIpGg35/mmlJB91Bhqi6VViJVwDRmQZRHOpydJQDQMplM/j//+c+E1+udaG1tFf1+fwSmYWNO74sxFvD7/dHNmzfDMAzl8uXLcj6fpxVOM9oUB1kFyQiHw9FDhw5t2bt371ORSOQxxlhBMhw2Qwdwd3x8/MKHH3547uTJk33pdJokgzKB5QCpvTxMw56nYuIK2EVu5U7L8mrG0DRNuXLlStrtdmfXr18v+P1+H4BiSyGYIAiBcDjsX7VqlUfTNKWvry+ZyWT4EqPFKpQzYNqPMVgqC7DXFvJr0suNSTajtra2+p133tmyb9++J6urqx+bwbVVDcO4d/v27QtHjhw5f+rUqf5iRWzcLJ8eVACg379/P3/16tWUIAhKfX29KxKJ0GLWKR0sCEIwFouF2traDK/Xq1y5ckXJZDK0MLNQtlq2HrEN+gTMiW2WCKFF7VTsULYfdWxXocPypjo6OlqtcMhM3hQMw7gxODjY/f7771NBAr8koKh+d5QYaalUSunu7pZ1Xc9u2LCBhUIh/zQlRowxVhkMBv1tbW1eTdOUL7/8MpnJZLLgJo9lsimkiRQASZg2JE8qi9QWvdGmbO5vMW/qV7/61dbnnnvuyVAoNKlUx2HEVQB37t692/3BBx+cP3HiRJ+1cmnWIjaHpDCYBd653t7elMfjUZqbm91WPqVQYuT4/ZDX6w2uWbPGAKDcvXuXCrw1oLANyEIGLalaXjrSsMLvgM0+7dm+4KJrh2QYAIRNmzZFDxw40PLiiy8+Y0nGpOoQh16/GY/Hvzh69GiXVTeVoPugNH1esCmKosjxeFwWRTHb2NjIgsFgYIY1j4FAIFC5Zs0adzAYVG7fvp0aHx/PWgNsoWEWeoYcTDIoDmfwhAAmEQGYUrKQJdGTFsxIkiS1tbVVHzhwYKtV+DxjEVs+n7/b19fX3dHRce706dN9ExMTCy1IKBROTExM5Ht6egolRtFoNMwY8/IlRpakMFEUQ5FIJLB69WqjoqJCuXPnTnpkZISW1y3EyBOhCkxjnoS1VQcfKtFhEsLvTF3ySOAko7B3yOOPPx75+c9/vmXXrl3PVFVVPWIZ8OnSrrfu3Llz4d133+06e/ZsXzKZnK9kONvEAEDXdS2ZTMpXr15VAGR27NjB/H5/AFbsi5wDmkQKghCorKwMrVmzxhUMBtODg4OpkZER2uu91L1Z+P7UYKqpMZhqC8DU2BVNFMm4l9wBjtVLRjAYDL700ksbX3zxySerqqq+R4XP3Dp1ujQP4O7Y2NjFw4cPnz516lQ5JANA8RKjTCaT6+3tTfl8PmXHjh1el8sVghm6F5wlRoyxYGVlpb+xsVG9f//+xOeffz4BczJHA2WuIEIMmCoqAcu7oj8oFkxkMEMo9AYcoATV5djrxIhGo/Uvv/zy97du3foEzL1Dii4J0HX91ujoaNc777xzwSp8Jskod6lOYYQqiqJcuXJFBpBZs2YNAoFAUBCE4DTXBfx+vzeZTGb+8Y9/3FNVdRy2gzFXkJOhwiSDpKOwjYjzZmT1fTAnim7MHxoAURTFYDgcboKZKi6GfD6fHx4YGLh88uTJrs7Ozn5uHXhht4QyFyXQfbX79+8/6OjouKYoij7Tn/5UWrdunSQIQjWKa481dXV1gy6XK5DJZPi5SamgRZ4TcOyZ5byhDvttZbQ/yUL2sDKs5WYF4rnNZwAAmqYN9fT0/PvIkSPnOjs7ByzJKOxzMtOGlPOFdc+C63n//v2xP//5zz3//Oc//z08PHxB1/XhaS4VUqmUaBgGn1iaKwqFDDD7lt4IN0nsiz2tbv1xErYbLKL0PbNEACyXy00kEolBmFX2UVquBkDRNG3k2rVrl48fP9718ccf91tLAhZTMsDdkwKSDIB+69at8TNnzlyrrKzUn332WXHVqlUMZlyNtIQKYCgejw+pqkoSPNeBSuRrsCeCMorUwU2XkKLOL9mWcDbEACC4XC7W0tKCLVu2iG63m1RhRtf1/v7+/i+OHz/e/fHHH/cnEokkOJsxxwctG3Rd177++uvMyMhIurq6Wm5sbFS9Xq/Xai8ADA0NDV359NNPr3R1dd02DCOHuXt+RF4eZhBxFKa6mkLIdPpAhRmfp/cOUp5k1sAjN6JFAJiYmEj97W9/6xkeHta3bds23tzcXAcg09vbe+Nf//rXl5988sktK59RCBTO4QHLiYKkqKqqnz9/PiFJ0lfDw8PZtra2VDAYHHrw4IE4ODg4dPXq1f+eP39+gDEmY+7ZVT5Nm4EpHSlM8+aE2UQuAnMCF8H83w9Cnojf5XKFPB5Phdvt1lRVnUin0w8YY4qqqnxCaMmLLJybYMLajMfr9YZdLpffMAymqqqcz+cTjDHZ2h9yLu2k5yHbPA5gxDpPe8FMoP1I6HVGNIMv1f8sLGrkrhW542GpICRQIJR/rxTZtlJUKp+AGgPwNRa4kTK9WJEmjLzqKgVOqeLV07JIxRzAt3k+7XXOyEdhkjLj/u+z+ZQG7PQin+oVUJrXtdwrlEoFRb/n63MXMpcwvalxmH0464so52qYSHQpRP8wvIf9YQZJB6+qCtv4zYS5EkITGjJ4Lix/Yd3DCPLYANNOjMMkI4k57rJaSmEcGTkVU9/f9x1MkH3JwgwajoALrc8FpVYq0j6330nKZPCzfiJj1DrP+hIXHvMpHeVfM8q/v+/bCj5vRA7Q/8ERVp8r5lvLS6qLAo+kwh5G93UxQd4Ug2kzSDLGMcNcYyYspLhahakbKTLLq66HdW5RLvDPR1MDMuCUH58XFlrtrnIHhT+kMtz3YQaRQdHbNMw3JYxijnONmVCOjqN9ZylYxodCFqO4bLnA2wracIwqDomMOXtT06FcI5kaSG+25L2w5V6VVQ7wUkH58AcwJWNKGnYhKKdqIV1a2MfcAj0I8M0ihzfYgL3sTIZNxn3r32Wbiy2GrqeAJP9GNt62fBMIYY6DMn1jMEkYh5nTWJC9KIbFMr60yybl5YHi0dN51X4tAoq1hyITGZiGm3dpZczzfemzYbG9IZpE0otLSJ0Vyy0spJhiIeAdkMImMLDrpkgqEjCJWbDhnktjlgIC7JRwCPbLTEiVCZgapjccZ+f3s8H5fKzI9zp38AMoDZOECRSpDlksLPWIpIJuN0wyaL9gn3UmggpV69y1xjSfZ/u9Yp/JWyK1lIVd/qTAWhGLOby7ttxYbt1NLwIIWGd+jYpTanjX0znSnXVS/JkSafTZKQ05mAQosKWhpIBgObHchAD2fIUPVJIEkTRJjsNJFA9nx6uOg0Y9SQD/fxQKWjY8DIQAk0c+bWLg4Q4ijM689DjjSjwhJAV57pzlDv49gqUWAi4K/h83QU4HK2UjeQAAAABJRU5ErkJggg=="));
            backButton.setLayoutParams(backButtonParams);
            backButton.setVisibility(View.GONE);
            rootLayout.addView(backButton);
        }

        jsBridge = new JsBridge(this.context, fullScreen, item, resolver);

        setContentView(rootLayout);

        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);

        webView.clearCache(true);
        webView.clearFormData();
        webView.clearHistory();

        WebSettings setting = webView.getSettings();

        setting.setUserAgentString(null);
        setting.setJavaScriptEnabled(true);
        setting.setJavaScriptCanOpenWindowsAutomatically(true);
        setting.setDatabaseEnabled(true);
        setting.setDatabasePath(this.getDir("database", 0).getPath());
        setting.setSupportZoom(true);
        setting.setUseWideViewPort(true);
        setting.setLoadWithOverviewMode(true);

        if (Build.VERSION.SDK_INT >= 11) {
            setting.setBuiltInZoomControls(true);
            setting.setDisplayZoomControls(false);
        } else {
            try {
                Method m_setBuiltInZoomControls = Class.forName(
                        "android.webkit.WebView").getMethod(
                        "getZoomButtonsController");
                m_setBuiltInZoomControls.invoke(this, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (Build.VERSION.SDK_INT >= 21) {
            try {
                Method m_mixedMode = setting.getClass().getMethod(
                        "setMixedContentMode", int.class);
                m_mixedMode.invoke(setting, WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        webView.requestFocus(View.FOCUS_DOWN);
        webView.setDownloadListener(new DownloadHandler(this));
        webView.setWebViewClient(new DetailWebClient(this));
        webView.addJavascriptInterface(jsBridge, IntentExtras.JS_INTERFACE_NAME);

        if (!hideBackButton && backButton != null) {
            backButton.setOnClickListener(new BackClickListener(this));
        }

        webView.setWebChromeClient(new WebChromeClient());

        setContentView(rootLayout);
        webView.loadUrl(sUrl);

        AdManager.handler = handler;

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView != null) {

            if (webView.canGoBack()) {
                webView.goBack();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
