/*
 * Only the loaded URL is asserted. The printed line fails nothing, except that a showing dialog
 * without a tvTitle view would throw.
 */
package com.tr.prisato;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/** The start: the launcher intent opens MainActivity with the start page and its bridge; prints what came up. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void launcherIntentOpensStartPageWithBridge() {
        MainActivity activity = Launch.launch();
        String page = Shadows.shadowOf(Launch.webView(activity)).getLastLoadedUrl();
        // Must match START_URL in MainActivity exactly, trailing slash included.
        assertEquals("https://doctor.app.example/", page);
        Dialog dialog = ShadowDialog.getLatestDialog();

        System.out.println("Started " + activity.getLocalClassName() + ": page " + page
                + ", bridge 'android' = " + Launch.bridge(activity).getClass().getName()
                + ", dialog on screen: " + (dialog != null && dialog.isShowing()
                ? ((TextView) dialog.findViewById(R.id.tvTitle)).getText() : "none"));
    }
}
