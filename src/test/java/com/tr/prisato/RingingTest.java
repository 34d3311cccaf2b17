/*
 * Drives the path from a page message to the ringtone in MainActivity. A "call" message with code
 * "1" must start ringing, and code "0" or an "agreeWaiting" message must stop it; other function
 * names leave it alone.
 */
package com.tr.prisato;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.media.AudioManager;
import android.media.Ringtone;
import android.provider.Settings;

import com.tr.prisato.h5.AndroidInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class RingingTest {
    /**
     * Reads the private ringtone field by reflection, so renaming that field breaks this helper.
     */
    private static Ringtone send(MainActivity activity, String function, String code) {
        AndroidInterface bridge = Launch.bridge(activity);
        bridge.unifiedInterSend("{\"FunctionName\":\"" + function + "\",\"body\":{\"code\":\"" + code + "\"}}");
        return ReflectionHelpers.getField(activity, "ringtone");
    }

    @Test
    public void callRingsUntilHangUpOrAgreeWaiting() {
        MainActivity activity = Launch.launch();
        // Robolectric's media player can play the ringtone URI only once media info is registered
        // for it, here 1000 ms long with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity, Settings.System.DEFAULT_RINGTONE_URI),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Ringtone skips playback while its stream volume is zero.
        activity.getSystemService(AudioManager.class).setStreamVolume(AudioManager.STREAM_RING, 5, 0);

        Ringtone ringtone = send(activity, "call", "1");
        assertTrue(ringtone.isPlaying());
        // A second "1" while ringing must keep the same instance.
        assertSame(ringtone, send(activity, "call", "1"));
        send(activity, "other", "0");
        assertTrue(ringtone.isPlaying());
        send(activity, "call", "0");
        assertFalse(ringtone.isPlaying());

        assertTrue(send(activity, "call", "1").isPlaying());
        assertFalse(send(activity, "agreeWaiting", "200").isPlaying());
    }
}
