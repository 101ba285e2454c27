/*
 * Splash settings from the plugin's configuration: the dialog's theme and layout, its background
 * colour, and how long the launch splash takes to fade out.
 */
package dialogs;

public final class DialogOptions {
    public boolean immersive;
    public boolean fullScreen;
    /**
     * Name of a layout resource, or null for the plain background.
     */
    public String layoutName;
    /**
     * A colour such as #RRGGBB, or null for none.
     */
    public String backgroundColor;
    /**
     * In milliseconds.
     */
    public Integer fadeOutDuration;
}
