/*
 * Looks up the device vibrator once, at construction, and plays VibrationPattern instances on it.
 * The vibrate API used is chosen by platform level.
 */
package vibration;

import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.os.VibratorManager;

import app.vibration.pattern.VibrationPattern;

public final class VibrationController {
    public final Vibrator vibrator;
    public boolean enabled;

    public VibrationController(final Context context) {
        this.enabled = false;
        // API 31 and later get the default vibrator through VibratorManager; older levels use the
        // plain vibrator service.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            this.vibrator = ((VibratorManager)context.getSystemService(Context.VIBRATOR_MANAGER_SERVICE)).getDefaultVibrator();
        }
        else {
            this.vibrator = (Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);
        }
    }

    public final void vibrate(final VibrationPattern vibrationPattern) {
        // From API 26, timings and amplitudes are combined into one effect. Earlier levels get
        // only the raw pattern, played once because the repeat index is -1.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            this.vibrator.vibrate(VibrationEffect.createWaveform(vibrationPattern.getTimings(), vibrationPattern.getAmplitudes(), -1));
            return;
        }
        this.vibrator.vibrate(vibrationPattern.getPattern(), -1);
    }
}
