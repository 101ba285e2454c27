/*
 * Looks up the device vibrator once, at construction, and plays VibrationPattern instances on it.
 * The vibrate API used is chosen by platform level.
 */
package vibration;

import android.content.Context;
import android.os.Build;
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
        if (Build.VERSION.SDK_INT >= 31) {
            this.vibrator = ((VibratorManager)context.getSystemService("vibrator_manager")).getDefaultVibrator();
        }
        else {
            this.vibrator = (Vibrator)context.getSystemService("vibrator");
        }
    }

    public final void vibrate(final VibrationPattern vibrationPattern) {
        // From API 26, timings and amplitudes are combined into one effect. Earlier levels get
        // only the raw pattern, played once because the repeat index is -1.
        if (Build.VERSION.SDK_INT >= 26) {
            this.vibrator.vibrate(androidx.webkit.internal.a_2.d(vibrationPattern.getTimings(), vibrationPattern.getAmplitudes()));
            return;
        }
        this.vibrator.vibrate(vibrationPattern.getPattern(), -1);
    }
}
