/*
 * Builds vibration effects for API 26 and later.
 */
package androidx.webkit.internal;

import android.os.VibrationEffect;

public final class a_2 {
    private a_2() {
    }

    /**
     * One waveform of the timings and amplitudes, played once.
     */
    public static VibrationEffect d(long[] timings, int[] amplitudes) {
        return VibrationEffect.createWaveform(timings, amplitudes, -1);
    }
}
