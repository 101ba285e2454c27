/*
 * Splash screen plugin: installs the launch splash screen, which fades out when the platform ends
 * it, and shows or hides a splash dialog on request.
 */
package com.capacitorjs.plugins.splashscreen;

import androidx.core.splashscreen.SplashScreen;
import androidx.fragment.app.HideDialogTask;

import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginConfig;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.CapacitorPlugin;

import net.lorrevik.app.ForumShowTask;

import app.splash.SplashFilesystemHandler;
import dialogs.DelayOptions;
import dialogs.DialogHolder;
import dialogs.DialogOptions;
import splashscreen.SplashController;

@CapacitorPlugin(name = "SplashScreen")
public class SplashScreenPlugin extends Plugin {
    private DialogHolder splash;

    @Override
    public void load() {
        PluginConfig config = getConfig();
        DialogOptions options = new DialogOptions();
        options.immersive = config.getBoolean("splashImmersive", false);
        options.fullScreen = config.getBoolean("splashFullScreen", false);
        options.layoutName = config.getString("layoutName");
        options.backgroundColor = config.getString("backgroundColor");
        options.fadeOutDuration = config.getInt("launchFadeOutDuration", 200);
        splash = new DialogHolder(getContext(), options);

        SplashScreen.installSplashScreen(getActivity())
            .setOnExitAnimationListener(new SplashFilesystemHandler(new SplashController(options), getActivity()));
    }

    /**
     * Resolves once the dialog is shown or, with autoHide, once it has hidden again.
     */
    @PluginMethod
    public void show(PluginCall call) {
        DelayOptions delay = new DelayOptions(call.getBoolean("autoHide", true), call.getInt("showDuration", 3000));
        getActivity().runOnUiThread(new ForumShowTask(splash, getActivity(), delay, false, call::resolve));
    }

    @PluginMethod
    public void hide(PluginCall call) {
        getActivity().runOnUiThread(new HideDialogTask(splash, getActivity(), false, call::resolve, 1));
    }
}
