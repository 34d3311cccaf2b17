/*
 * Adds nothing to CaptureActivity; it is started for a result as the scan screen.
 */
package com.tr.prisato.ui;

import com.journeyapps.barcodescanner.CaptureActivity;

public class MyScanActivity extends CaptureActivity {
}
