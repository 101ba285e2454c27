/*
 * Notifications: two pulses for success and warning, three for an error. Pulses alternate with
 * pauses of amplitude 0.
 */
package app.vibration.pattern;

public enum NotificationPattern implements VibrationPattern {
    SUCCESS(new long[] { 0, 40, 60, 40 }, new int[] { 0, 180, 0, 255 }),
    WARNING(new long[] { 0, 60, 80, 40 }, new int[] { 0, 255, 0, 180 }),
    ERROR(new long[] { 0, 50, 50, 50, 50, 80 }, new int[] { 0, 200, 0, 200, 0, 255 });

    private final long[] timings;
    private final int[] amplitudes;

    NotificationPattern(long[] timings, int[] amplitudes) {
        this.timings = timings;
        this.amplitudes = amplitudes;
    }

    @Override
    public int[] getAmplitudes() {
        return amplitudes;
    }

    @Override
    public long[] getTimings() {
        return timings;
    }

    @Override
    public long[] getPattern() {
        return timings;
    }
}
