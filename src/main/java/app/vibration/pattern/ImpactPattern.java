/*
 * Impacts of three weights: one pulse each, longer and stronger as the weight grows.
 */
package app.vibration.pattern;

public enum ImpactPattern implements VibrationPattern {
    LIGHT(20, 80),
    MEDIUM(40, 160),
    HEAVY(60, 255);

    private final long[] timings;
    private final int[] amplitudes;

    ImpactPattern(long millis, int amplitude) {
        timings = new long[] { 0, millis };
        amplitudes = new int[] { 0, amplitude };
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
