package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Stand-in for Luban (image compression), which is not served: an image above the ignoreBy size
 * (KB) is scaled down by powers of two to at most 1280 px on its long side and saved as a JPEG of
 * quality 60 in the target dir; a smaller one is kept as it is. The listener runs on the main
 * thread.
 */
public final class Luban {

    public static Builder with(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private String path;
        private int ignoreKb = 100;
        private String targetDir;
        private OnCompressListener listener;

        public Builder load(String path) {
            this.path = path;
            return this;
        }

        public Builder ignoreBy(int kb) {
            ignoreKb = kb;
            return this;
        }

        public Builder setTargetDir(String dir) {
            targetDir = dir;
            return this;
        }

        public Builder setCompressListener(OnCompressListener listener) {
            this.listener = listener;
            return this;
        }

        public void launch() {
            Handler main = new Handler(Looper.getMainLooper());
            main.post(listener::onStart);
            new Thread(() -> {
                try {
                    File file = compress();
                    main.post(() -> listener.onSuccess(file));
                } catch (Exception e) {
                    main.post(() -> listener.onError(e));
                }
            }).start();
        }

        private File compress() throws Exception {
            File source = new File(path);
            if (source.length() <= ignoreKb * 1024L) {
                return source;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            options.inSampleSize = 1;
            while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > 1280) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            Bitmap bitmap = BitmapFactory.decodeFile(path, options);
            if (bitmap == null) {
                throw new IllegalArgumentException("not an image: " + path);
            }
            new File(targetDir).mkdirs();
            File out = new File(targetDir, System.currentTimeMillis() + ".jpg");
            try (OutputStream stream = new FileOutputStream(out)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 60, stream);
            }
            return out;
        }
    }
}
