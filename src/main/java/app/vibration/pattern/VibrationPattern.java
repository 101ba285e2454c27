/*
 * Describes a vibration both as separate timings and amplitudes and as one combined pattern, for
 * the older API path.
 */
package app.vibration.pattern;

public interface VibrationPattern {
    int[] getAmplitudes();

    long[] getTimings();

    long[] getPattern();
}
