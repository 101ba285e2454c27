/*
 * Immutable pair of a text value and an enabled flag, both fixed in the constructor.
 */
package app.result;

public final class FlaggedValue {
    public final String text;
    public final boolean enabled;

    public FlaggedValue(boolean enabled, String text) {
        this.enabled = enabled;
        this.text = text;
    }
}
