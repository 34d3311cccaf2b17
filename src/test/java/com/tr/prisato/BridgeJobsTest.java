/*
 * Robolectric tests that call the bridge's methods directly, as the page would, and check which
 * intents the activity starts. Saving an image offers a share dialog whose buttons target
 * com.tencent.mm components. Dialing needs a dialer to be present, and opening a link needs the
 * com.tencent.mm package to be installed. Robolectric records started intents whether or not
 * anything resolves them, so each "nothing started" check shows that the bridge does its own
 * check.
 */
package com.tr.prisato;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class BridgeJobsTest {
    private final ShadowPackageManager packageManager = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());

    /**
     * Registers an activity named packageName.Main whose filter matches the action, DEFAULT plus
     * the given category, and the scheme, so queries for such intents resolve to it.
     */
    private void installActivity(String packageName, String action, String category, String scheme) {
        ComponentName component = new ComponentName(packageName, packageName + ".Main");
        IntentFilter filter = new IntentFilter(action);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addCategory(category);
        filter.addDataScheme(scheme);
        packageManager.addActivityIfNotPresent(component);
        packageManager.addIntentFilterForActivity(component, filter);
    }

    /**
     * Clicks a button in the latest dialog, expects a chooser to have been started, and returns
     * the intent the chooser wraps.
     */
    private static Intent shared(MainActivity activity, int button) {
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
    }

    @Test
    public void saveImageSharesAJpegToWeChatFriendsOrMoments() {
        MainActivity activity = Launch.launch();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 4x4 PNG, Base64-encoded without line breaks, is sent as body.blob the way the page
        // sends it.
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        String blob = "{\"body\":{\"blob\":\"" + Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP) + "\"}}";
        // The test expects the first MediaStore insert to get id 1, so this stream captures what
        // the save writes.
        Uri saved = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1);
        ByteArrayOutputStream written = new ByteArrayOutputStream();
        shadowOf(activity.getContentResolver()).registerOutputStream(saved, written);

        Launch.bridge(activity).saveImageToBlob(blob);
        Intent send = shared(activity, R.id.img_wechat);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI"), send.getComponent());
        assertEquals(saved, send.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class));
        // FF D8 opens every JPEG file, so the PNG input must have been re-encoded as JPEG.
        assertArrayEquals(new byte[]{(byte) 0xFF, (byte) 0xD8}, Arrays.copyOf(written.toByteArray(), 2));

        Launch.bridge(activity).saveImageToBlob(blob);
        // A second save shows the dialog again, and its other button targets the ShareToTimeLineUI
        // component.
        assertEquals("com.tencent.mm.ui.tools.ShareToTimeLineUI", shared(activity, R.id.img_wechat_p).getComponent().getClassName());

        // From here on, MediaStore inserts go to this provider, which returns null as a failed
        // save would; pressing a share button must then start nothing.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) { return null; }
            public String getType(Uri uri) { return null; }
            public Uri insert(Uri uri, ContentValues values) { return null; }
            public int delete(Uri uri, String selection, String[] args) { return 0; }
            public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
        });
        Launch.bridge(activity).saveImageToBlob(blob);
        ShadowDialog.getLatestDialog().findViewById(R.id.img_wechat).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void callPhoneDialsOnlyWhereADialerIs() {
        MainActivity activity = Launch.launch();
        // No activity handles ACTION_DIAL for tel: yet, so the bridge must start nothing.
        Launch.bridge(activity).callPhone("10086");
        assertNull(shadowOf(activity).getNextStartedActivity());

        installActivity("com.example.dialer", Intent.ACTION_DIAL, Intent.CATEGORY_DEFAULT, "tel");
        Launch.bridge(activity).callPhone("10086");
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The number reaches the dialer as a tel: URI; ACTION_DIAL only shows it and places no
        // call.
        assertEquals("tel:10086", dial.getDataString());
    }

    @Test
    public void openUrlNeedsWeChatThenOpensTheBrowser() {
        MainActivity activity = Launch.launch();
        // A browser is present from the start, so the first refusal comes only from com.tencent.mm
        // being absent.
        installActivity("com.example.browser", Intent.ACTION_VIEW, Intent.CATEGORY_BROWSABLE, "https");
        Launch.bridge(activity).openURL("https://doctor.app.example/#/news");
        assertEquals("请先安装微信应用", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // A package with that name is all the check needs; the link then opens as ACTION_VIEW with
        // the URL unchanged.
        packageManager.installPackage(weChat);
        Launch.bridge(activity).openURL("https://doctor.app.example/#/news");
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://doctor.app.example/#/news", view.getDataString());
    }
}
