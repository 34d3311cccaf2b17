/*
 * Carries out bridge requests for MainActivity: starting the scan activity, showing the share
 * sheet, opening the dialer, opening URLs, and turning page callbacks into LiveEventBus events on
 * Constant.VOICE. Calls arrive on the WebView bridge thread, so the dialog paths are posted to the
 * main looper or run through runOnUiThread before they touch views. Several interface methods have
 * empty bodies and do nothing.
 */
package com.tr.prisato.h5;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.hjq.permissions.XXPermissions;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.tr.prisato.MainActivity;
import com.tr.prisato.bean.Constant;
import com.tr.prisato.bean.JSCallBackBean;
import com.tr.prisato.dialog.PermissionDialog;
import com.tr.prisato.dialog.ShareDialog;
import com.tr.prisato.ui.MyScanActivity;
import com.tr.prisato.utils.LogUtils;

public class LTBIml implements LTBinterface {
    private MainActivity mMainActivity;

    public LTBIml(MainActivity mainActivity) {
        mMainActivity = mainActivity;
    }

    @Override
    public void openCamera() {
        // When the permissions in MainActivity.permissions are granted, the scan activity starts
        // at once, and its result returns to MainActivity under REQUEST_CODE_SCAN.
        if (XXPermissions.isGranted(mMainActivity, MainActivity.permissions)) {
            Intent intent = new Intent(mMainActivity, MyScanActivity.class);
            mMainActivity.startActivityForResult(intent, MainActivity.REQUEST_CODE_SCAN);
        } else {
            // Otherwise an explanation dialog comes first, posted to the main looper because it
            // must be built on the UI thread. Agree starts the same scan activity; disagree only
            // closes the dialog.
            new Handler(Looper.getMainLooper()).post(() -> {
                new PermissionDialog.Builder(mMainActivity)
                        .setTitle("权限请求")
                        .setMessage("应用允许用户通过扫描二维码来快速添加好友。用户可以通过扫描他人提供的二维码，无需手动输入信息，轻松完成添加操作。相机权限仅在用户主动选择“扫描二维码添加好友”功能时请求。应用程序不会在后台自动使用相机，确保用户的隐私得到保护。")
                        .setOnClickBackListener(() -> {
                            Intent intent = new Intent(mMainActivity, MyScanActivity.class);
                            mMainActivity.startActivityForResult(intent, MainActivity.REQUEST_CODE_SCAN);
                        })
                        .build()
                        .show();
            });
        }
    }

    @Override
    public void saveImageToBlob(Bitmap bitmap) {
        //弹出保存对话框
        mMainActivity.runOnUiThread(() -> {
            ShareDialog.showShareDialog(mMainActivity, bitmap);
        });
    }

    @Override
    public void openLibreNFC() {
        LogUtils.d("openLibreNFC");
        Intent intent = mMainActivity.getIntent();
        mMainActivity.setIntent(intent);
        intent.getFlags();
    }

    @Override
    public void openDexcomG6() {
        LogUtils.d("openDexcomG6");
    }

    @Override
    public void noticeIOSHadEmpower() {
        LogUtils.d("noticeIOSHadEmpower");
    }

    @Override
    public void unifiedInterSend(JSCallBackBean jsCallBackBean) {
        // Maps page callbacks to event values: agreeWaiting with code 200 or 500 posts "2", call
        // with 1 posts "1", and call with 0 posts "2". Any other combination posts nothing. A null
        // FunctionName, body or code throws NullPointerException, because equals is called on each
        // of them.
        if (jsCallBackBean.FunctionName.equals("agreeWaiting") && jsCallBackBean.body.code.equals("200") || jsCallBackBean.FunctionName.equals("agreeWaiting") && jsCallBackBean.body.code.equals("500")) {
            LiveEventBus.get(Constant.VOICE).post("2");
        } else if (jsCallBackBean.FunctionName.equals("call") && jsCallBackBean.body.code.equals("1")) {
            LiveEventBus.get(Constant.VOICE).post("1");
        } else if (jsCallBackBean.FunctionName.equals("call") && jsCallBackBean.body.code.equals("0")) {
            LiveEventBus.get(Constant.VOICE).post("2");
        }
    }

    @Override
    public void callPhone(String phoneNumber) {
        // ACTION_DIAL only opens the dialer with the number filled in, so no call permission is
        // needed; the user still places the call.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phoneNumber);
        intent.setData(data);
        // 检查是否有拨号应用可用
        if (intent.resolveActivity(mMainActivity.getPackageManager()) != null) {
            mMainActivity.startActivity(intent);
        }
    }

    @Override
    public void openURL(String url) {
        LogUtils.d(url);
        // A URL is opened only when the com.tencent.mm package is installed; otherwise a toast is
        // shown and nothing opens.
        if (isWeChatInstalled(mMainActivity)) {
            // 创建一个 Intent 对象，指定要打开的 URL
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            // Clearing the component and selector leaves the system to resolve the intent by
            // action, data and category alone.
            intent.setComponent(null);
            intent.setSelector(null);
            // 检查是否有可用的浏览器应用能处理这个意图
            if (mMainActivity.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0) {
                mMainActivity.startActivity(intent); // 启动浏览器
            } else {
                Toast.makeText(mMainActivity, "请先安装浏览器", Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(mMainActivity, "请先安装微信应用", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Absence of the package is detected by getPackageInfo throwing NameNotFoundException, which
     * is logged and turned into false.
     */
    public boolean isWeChatInstalled(Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo("com.tencent.mm", PackageManager.GET_ACTIVITIES);
            return true; // 如果没有抛出异常，说明应用已安装
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.d("isWeChatInstalled: " + e.toString()); // 抛出异常，说明应用未安装
        }
        return false;
    }

    private void setJpushId(String jpushId) {
    }

    /**
     * Does nothing, so a token sent from the page stops here.
     */
    @Override
    public void setTokenToIOS(String token) {

    }

    @Override
    public void loginoutTojs() {

    }

    @Override
    public void openBluetooth() {

    }

    @Override
    public void disconnectDevice() {

    }

    @Override
    public void libreRestart() {

    }
}
