/*
 * Covers the scan round trip: the page asks for the camera, MainActivity starts MyScanActivity for
 * a result, and only an OK result with data reaches the page as a scanResult call. Without camera
 * permission an explanation dialog comes first, and only its agree button leads to the scan
 * screen.
 */
package com.tr.prisato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.google.zxing.client.android.Intents;
import com.tr.prisato.ui.MyScanActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ScanTest {
    /**
     * Both values matter, since onActivityResult forwards only results with REQUEST_CODE_SCAN.
     */
    private static void assertScanStarted(ShadowActivity.IntentForResult started) {
        assertEquals(MyScanActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(MainActivity.REQUEST_CODE_SCAN, started.requestCode);
    }

    @Test
    public void withCameraPermissionScanStartsAndItsTextReachesThePage() {
        // Granted before launch, so openCamera goes straight to the scan screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MainActivity activity = Launch.launch();

        Launch.bridge(activity).openCamera("");
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertScanStarted(started);

        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        // A cancelled result without data must not call into the page.
        assertNull(shadowOf(Launch.webView(activity)).getLastEvaluatedJavascript());
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK,
                new Intent().putExtra(Intents.Scan.RESULT, "patient \"42\""));
        // The text containing quotes arrives as one JS string literal with its quotes escaped.
        assertEquals("scanResult(\"patient \\\"42\\\"\")", shadowOf(Launch.webView(activity)).getLastEvaluatedJavascript());
    }

    @Test
    public void withoutCameraPermissionTheDialogExplainsAndOnlyAgreeScans() {
        MainActivity activity = Launch.launch();

        Launch.bridge(activity).waitAndroidCamera("");
        // The dialog shows only after queued main-thread work runs, so the looper is idled first.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("权限请求", ((TextView) dialog.findViewById(R.id.tvTitle)).getText().toString());
        assertTrue(((TextView) dialog.findViewById(R.id.tvPolicyContent)).getText().toString().startsWith("应用允许用户通过扫描二维码"));
        dialog.findViewById(R.id.btnDisagree).performClick();
        // Declining starts nothing, and the permission is still missing, so the next request shows
        // the dialog again.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        Launch.bridge(activity).openCamera("");
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnAgree).performClick();
        // Agreeing starts the same scan as when the permission is granted.
        assertScanStarted(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void scanActivityOpensWithItsLayout() {
        MyScanActivity scan = Robolectric.buildActivity(MyScanActivity.class).setup().get();
        // This view id comes from the scanner library's layout, which CaptureActivity sets.
        assertNotNull(scan.findViewById(com.google.zxing.client.android.R.id.zxing_barcode_scanner));
    }
}
