/*
 * Downloads a URL over HTTP into the file that the call's path and directory name, making its
 * parent folders. When the call asks for progress, the emitter hears the bytes read so far and the
 * content length (-1 when the server gives none) after each read.
 */
package app.splash;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import com.getcapacitor.Bridge;
import com.getcapacitor.JSObject;
import com.getcapacitor.PluginCall;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class RequestExecutor {
    public JSObject execute(String url, PluginCall call, Bridge bridge, SplashFilesystemHandler emitter) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            int status = connection.getResponseCode();
            if (status >= 400) {
                throw new IOException("HTTP " + status + " from " + url);
            }

            File file = file(bridge.getContext(), call.getString("path"), call.getString("directory"));
            file.getParentFile().mkdirs();
            boolean progress = Boolean.TRUE.equals(call.getBoolean("progress", false));
            int total = connection.getContentLength();
            int bytes = 0;
            byte[] buffer = new byte[8192];
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                for (int read; (read = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, read);
                    bytes += read;
                    if (progress) {
                        emitter.emit(bytes, total);
                    }
                }
            }

            JSObject result = new JSObject();
            result.put("path", file.getAbsolutePath());
            return result;
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Without a directory the path is a file path or file:// URL of its own.
     */
    private static File file(Context context, String path, String directory) {
        if (directory == null) {
            return new File(Uri.parse(path).getPath());
        }

        switch (directory) {
            case "CACHE":
                return new File(context.getCacheDir(), path);
            case "EXTERNAL":
                return new File(context.getExternalFilesDir(null), path);
            case "DOCUMENTS":
                return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), path);
            default:
                return new File(context.getFilesDir(), path);
        }
    }
}
