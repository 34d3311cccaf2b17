/*
 * Declares the native actions the WebView bridge can request, implemented by LTBIml;
 * AndroidInterface never calls openDexcomG6, noticeIOSHadEmpower or libreRestart.
 */
package com.tr.prisato.h5;

import android.graphics.Bitmap;

import com.tr.prisato.bean.JSCallBackBean;

public interface LTBinterface {
    void openCamera();

    void setTokenToIOS(String token);

    void loginoutTojs();

    void openLibreNFC();

    void saveImageToBlob(Bitmap bitmap);

    void unifiedInterSend(JSCallBackBean jsCallBackBean);

    void openDexcomG6();

    void openBluetooth();

    void disconnectDevice();

    void noticeIOSHadEmpower();

    void libreRestart();

    void callPhone(String phoneNumber);

    void openURL(String url);
}
