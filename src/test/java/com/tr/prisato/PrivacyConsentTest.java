/*
 * Checks the consent dialog that MainActivity shows at start. Declining finishes the activity;
 * agreeing dismisses the dialog and is stored, so a later start shows no new dialog; and the
 * policy link in its text opens a page with ACTION_VIEW. Each test begins without stored consent,
 * so the dialog is up right after launch.
 */
package com.tr.prisato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PrivacyConsentTest {
    @Test
    public void disagreeClosesTheApp() {
        MainActivity activity = Launch.launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.btnDisagree).performClick();

        assertTrue(activity.isFinishing());
    }

    @Test
    public void agreeIsRememberedForTheNextStart() {
        MainActivity activity = Launch.launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btnAgree).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        Launch.launch();
        // A second launch with the flag stored opens no dialog, so the latest dialog is still the
        // first one.
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void privacyLinkOpensThePrivacyPage() {
        MainActivity activity = Launch.launch();
        TextView content = ShadowDialog.getLatestDialog().findViewById(R.id.tvPolicyContent);
        Spanned text = (Spanned) content.getText();
        // Adding one steps past the opening bracket, so the probe position lies inside the linked
        // text rather than at its edge.
        int link = text.toString().indexOf("《隐私政策》") + 1;

        text.getSpans(link, link, ClickableSpan.class)[0].onClick(content);

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://doctor.app.example/#/privacy", intent.getDataString());
    }
}
