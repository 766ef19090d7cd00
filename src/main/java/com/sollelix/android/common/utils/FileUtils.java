/*
 * File and asset helpers that use UTF-8. Reads either throw or return null, and writes report
 * their success as a boolean.
 */
package com.sollelix.android.common.utils;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public final class FileUtils {

    public static byte[] readBytes(String path) throws IOException {
        return Files.readAllBytes(new File(path).toPath());
    }

    /**
     * Null when the asset is missing.
     */
    public static String readAssetString(Context context, String name) {
        try (InputStream in = context.getAssets().open(name)) {
            // The whole asset is read into memory before it is decoded.
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    public static boolean writeString(String content, String path) {
        try {
            File file = new File(path);
            if (file.getParentFile() != null) {
                // Creates any missing parent folders; if they cannot be made, the write below
                // fails with an IOException instead.
                file.getParentFile().mkdirs();
            }
            // Any existing content is replaced, not appended to.
            Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean isFileExists(String path) {
        // Directories do not count, and neither does a null path.
        return path != null && new File(path).isFile();
    }

    /**
     * 0 for a missing file or a null path.
     */
    public static long getFileSize(String path) {
        return path == null ? 0 : new File(path).length();
    }

    /**
     * A file on this device, not a server path.
     */
    public static boolean isLocalFile(String path) {
        return isFileExists(path);
    }
}
