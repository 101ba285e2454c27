/*
 * Whether a shown splash dialog hides by itself, and after how many milliseconds.
 */
package dialogs;

public final class DelayOptions {
    public final boolean autoHide;
    public final Integer duration;

    public DelayOptions(boolean autoHide, Integer duration) {
        this.autoHide = autoHide;
        this.duration = duration;
    }
}
