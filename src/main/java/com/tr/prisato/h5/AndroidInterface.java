/*
 * Exposes methods that page JavaScript can call through the WebView bridge, and forwards each call
 * to LTBIml. JSON arguments are first parsed with JsonToBeanUtils into a JSCallBackBean; plain
 * string arguments are only logged or passed through. Bridge methods run on a WebView background
 * thread, not the main thread, so the receiving implementation must post any work that touches
 * views to the main thread.
 */
package com.tr.prisato.h5;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.webkit.JavascriptInterface;

import com.just.agentweb.AgentWeb;
import com.tr.prisato.bean.JSCallBackBean;
import com.tr.prisato.utils.JsonToBeanUtils;
import com.tr.prisato.utils.LogUtils;

public class AndroidInterface {
    private Handler deliver = new Handler(Looper.getMainLooper());
    private AgentWeb agent;
    private Context context;
    private LTBIml mLtBinterface;

    public AndroidInterface(AgentWeb agent, LTBIml mLtBinterface, Context context) {
        this.agent = agent;
        this.mLtBinterface = mLtBinterface;
        this.context = context;
    }


    /**
     * The argument is only logged; both this method and waitAndroidCamera end in the same
     * openCamera call.
     */
    @JavascriptInterface
    public void openCamera(String str) {
        LogUtils.d("-------openCamera>"+str);
        mLtBinterface.openCamera();
    }

    @JavascriptInterface
    public void waitAndroidCamera(String str) {
        LogUtils.d("-------waitAndroidCamera>"+str);
        mLtBinterface.openCamera();
    }

    @JavascriptInterface
    public void setTokenToIOS(String json) {
        // Only the token field of the parsed bean is forwarded.
        JSCallBackBean jsTokenBean = JsonToBeanUtils.getInstance().toBean(json);
        mLtBinterface.setTokenToIOS(jsTokenBean.token);
    }

    @JavascriptInterface
    public void loginoutTojs(String str) {
        mLtBinterface.loginoutTojs();
    }

    @JavascriptInterface
    public void openLibreNFC(String str) {
        mLtBinterface.openLibreNFC();
    }

    @JavascriptInterface
    public void saveImageToBlob(String json) {
        LogUtils.d(json);
        JSCallBackBean jsImageBean = JsonToBeanUtils.getInstance().toBean(json);
        // The image is expected as base64 at body.blob. Malformed base64 makes Base64.decode throw
        // IllegalArgumentException. Bytes that do not form an image make decodeByteArray return
        // null, and that null is passed on as is.
        byte[] imageBytes = Base64.decode(jsImageBean.body.blob, Base64.DEFAULT);
        Bitmap bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
        mLtBinterface.saveImageToBlob(bitmap);
    }

    @JavascriptInterface
    public void unifiedInterSend(String json) {
        LogUtils.d(json);
        JSCallBackBean jsCallBackBean = JsonToBeanUtils.getInstance().toBean(json);
        // The whole bean is forwarded so that LTBIml can branch on FunctionName and body.code.
        mLtBinterface.unifiedInterSend(jsCallBackBean);
    }

    @JavascriptInterface
    public void openBluetooth(String str) {
        mLtBinterface.openBluetooth();
    }

    @JavascriptInterface
    public void disconnectDevice(String str) {
        mLtBinterface.disconnectDevice();
    }

    @JavascriptInterface
    public void callPhone(String phoneNumber) {
        LogUtils.d(phoneNumber);
        mLtBinterface.callPhone(phoneNumber);
    }

    @JavascriptInterface
    public void openURL(String url) {
        mLtBinterface.openURL(url);
    }

}
