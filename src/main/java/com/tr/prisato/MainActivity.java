/*
 * Hosts the web page in a WebView that fills the activity and adds its native side. The page calls
 * Java through the object named "android", ringing states from the VOICE event channel start or
 * stop a looping ringtone, and text returned by the scan screen goes to the page's scanResult
 * function. Until consent has been stored, each start shows a privacy dialog, and declining it
 * closes the activity.
 */
package com.tr.prisato;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.zxing.client.android.Intents;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.just.agentweb.AgentWeb;
import com.tr.prisato.bean.Constant;
import com.tr.prisato.dialog.PrivacyPolicyDialog;
import com.tr.prisato.h5.AndroidInterface;
import com.tr.prisato.h5.LTBIml;

public class MainActivity extends AppCompatActivity {
    public static final String[] permissions = {Manifest.permission.CAMERA};
    /**
     * onActivityResult forwards only results carrying this code.
     */
    public static final int REQUEST_CODE_SCAN = 0x0001;
    private static final String START_URL = "https://doctor.app.example/";
    private static final String KEY_PRIVACY_AGREED = "privacy_agreed";
    private AgentWeb agentWeb;
    private Ringtone ringtone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        agentWeb = AgentWeb.with(this)
                .setAgentWebParent(findViewById(android.R.id.content), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
                .createAgentWeb()
                .ready()
                .go(START_URL);
        // The tests fetch the bridge by this same name, so the two must change together.
        agentWeb.getJsInterfaceHolder().addJavaObject("android", new AndroidInterface(agentWeb, new LTBIml(this), this));
        LiveEventBus.get(Constant.VOICE, String.class).observe(this, this::onVoice);

        // These preferences are private to this activity, and a missing flag reads as false, so a
        // fresh install shows the dialog.
        SharedPreferences preferences = getPreferences(MODE_PRIVATE);
        if (!preferences.getBoolean(KEY_PRIVACY_AGREED, false)) {
            PrivacyPolicyDialog.show(this, new PrivacyPolicyDialog.OnClickBackListener() {
                @Override
                public void onClickBack() {
                    // Nothing is stored on decline, so the next start asks again.
                    finish();
                }

                @Override
                public void onClickFinish() {
                    preferences.edit().putBoolean(KEY_PRIVACY_AGREED, true).apply();
                }
            });
        }
    }

    // "1" rings the default ringtone until "2"
    private void onVoice(String state) {
        // The playing check makes a repeated "1" keep the current ringtone rather than start a
        // second one; values other than "1" and "2" are ignored.
        if ("1".equals(state) && (ringtone == null || !ringtone.isPlaying())) {
            ringtone = RingtoneManager.getRingtone(this, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE));
            ringtone.setLooping(true);
            ringtone.play();
        } else if ("2".equals(state) && ringtone != null) {
            ringtone.stop();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results, and results without data, send nothing to the page.
        if (requestCode == REQUEST_CODE_SCAN && resultCode == RESULT_OK && data != null) {
            agentWeb.getJsAccessEntrace().quickCallJs("scanResult", data.getStringExtra(Intents.Scan.RESULT));
        }
    }
}
