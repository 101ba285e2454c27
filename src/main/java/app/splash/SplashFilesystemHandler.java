/*
 * One class serves two unrelated callbacks, and what state and owner must hold depends on which
 * one runs. As a progress emitter they must be a PluginCall and a FilesystemPlugin, passed on to
 * FilesystemPlugin.emitProgress. As a splash exit listener they must be a SplashController and an
 * AppCompatActivity. Each method casts the fields itself, so a wrong pairing fails only when that
 * method runs.
 */
package app.splash;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.splashscreen.SplashScreen;
import androidx.core.splashscreen.SplashScreenViewProvider;

import com.capacitorjs.plugins.filesystem.FilesystemPlugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.plugin.util.HttpRequestHandler;

import splashscreen.SplashController;
import splashscreen.SplashExitListener;

public final class SplashFilesystemHandler implements HttpRequestHandler.ProgressEmitter, SplashScreen.OnExitAnimationListener {
    public final Object state;

    public final Object owner;

    public SplashFilesystemHandler(Object state, Object owner) {
        this.state = state;
        this.owner = owner;
    }

    @Override
    public void emit(Integer progress, Integer total) {
        FilesystemPlugin.emitProgress((PluginCall) this.state, (FilesystemPlugin) this.owner, progress, total);
    }

    @Override
    public void onSplashScreenExit(SplashScreenViewProvider splashScreenViewProvider) {
        SplashController splash = (SplashController) this.state;
        // Fades the splash view from fully opaque to transparent at a constant rate over the
        // configured fade-out duration, with SplashExitListener receiving the animation's
        // callbacks.
        ObjectAnimator splashAnim = ObjectAnimator.ofFloat(splashScreenViewProvider.getView(), View.ALPHA, 1.0F, 0.0F);
        splashAnim.setInterpolator(new LinearInterpolator());
        splashAnim.setDuration(splash.config.fadeOutDuration.intValue());
        splashAnim.addListener(new SplashExitListener(splash, splashScreenViewProvider, (AppCompatActivity) this.owner));
        splashAnim.start();
        // These flags are set right after start rather than when the fade finishes, so the
        // controller reports not showing while the fade is still running.
        splash.exitStarted = true;
        splash.showing = false;
    }
}
