/*
 * State of the launch splash screen: showing until its exit starts.
 */
package splashscreen;

import dialogs.DialogOptions;

public final class SplashController {
    public final DialogOptions config;
    public boolean showing = true;
    public boolean exitStarted;

    public SplashController(DialogOptions config) {
        this.config = config;
    }
}
