/*
 * Listens to the launch splash's fade-out: at its end the splash view is removed and the exit is
 * over.
 */
package splashscreen;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.splashscreen.SplashScreenViewProvider;

public final class SplashExitListener extends AnimatorListenerAdapter {
    public final SplashController controller;
    public final SplashScreenViewProvider provider;

    public SplashExitListener(SplashController controller, SplashScreenViewProvider provider, AppCompatActivity activity) {
        this.controller = controller;
        this.provider = provider;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        provider.remove();
        controller.exitStarted = false;
    }
}
