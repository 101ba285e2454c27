/*
 * Tests that Haptics.notification rejects an unknown type without vibrating and plays the ERROR
 * pattern once on the default vibrator.
 */
package net.lorrevik.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.VibratorManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowVibrator;

public class HapticsPluginTest extends AppTest {
    @Test
    public void aCallVibratesThePatternItNamesOnce() {
        ShadowVibrator vibrator = shadowOf(activity.getSystemService(VibratorManager.class).getDefaultVibrator());
        assertTrue(call("Haptics", "notification", "{\"type\":\"ROUGH\"}").contains("\"message\":\"Unknown pattern ROUGH\""));
        assertFalse(vibrator.isVibrating());
        assertTrue(call("Haptics", "notification", "{\"type\":\"ERROR\"}").contains("\"success\":true"));
        // The values alternate off and on times in milliseconds, starting with 0 ms off; repeat -1
        // means the pattern does not loop.
        assertArrayEquals(new long[] { 0, 50, 50, 50, 50, 80 }, vibrator.getPattern());
        assertEquals(-1, vibrator.getRepeat());
    }
}
