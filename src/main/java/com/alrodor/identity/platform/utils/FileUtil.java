/*
 * Small file helpers for the app's private storage and its assets: copying or reading an asset,
 * resolving the files directory, creating directories and deleting single files. Failures are
 * recorded or logged and turned into false, null or no action rather than thrown.
 */
package com.alrodor.identity.platform.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.alrodor.identity.base.log.xLogger;
import com.alrodor.identity.platform.log.RecordService;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 文件操作工具类
 */
public class FileUtil {
    public static final String FILE_TAG = "IDV";
    private static final String TAG = "FileUtil";

    /**
     * Copies the named asset to a file of the same name in the app's files directory, returning
     * true on success and false on any IOException.
     */
    public static boolean copyAssetToLocalFile(Context context, String assetFileName) {
        AssetManager assetManager = context.getAssets();
        File targetDir = context.getFilesDir();
        FileOutputStream outputStream = null;

        try (InputStream inputStream = assetManager.open(assetFileName)) {
            File outputFile = new File(targetDir, assetFileName);
            outputStream = new FileOutputStream(outputFile);

            byte[] buffer = new byte[1024];
            int length;
            while ((length = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, length);
            }
            // Closed explicitly because this stream is declared outside the try-with-resources,
            // which closes only the asset input.
            outputStream.close();
            return true;
        } catch (IOException e) {
            RecordService.getInstance().recordException(e);
            // The output stream is also closed on this failure path.
            if (outputStream != null) {
                try {
                    outputStream.flush();
                    outputStream.close();
                } catch (IOException closeException) {
                    RecordService.getInstance().recordException(closeException);
                }
            }
            return false;
        }
    }

    public static void deleteFile(String filePath) {
        if (!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            deleteFile(file);
        }
    }

    /**
     * Deletes only an existing regular file; directories and missing paths are left untouched and
     * any error is ignored.
     */
    public static void deleteFile(File file) {
        if (file == null) {
            return;
        }
        if (file.exists() && file.isFile()) {
            try {
                file.delete();
            } catch (Throwable e) {
            }
        }
    }

    /**
     * Returns the absolute path of the app's files directory, or null when the context or that
     * directory is null.
     */
    public static String getFilePath(Context appContext) {
        if (appContext == null) {
            return null;
        }
        String absolutePath = null;
        File file = appContext.getFilesDir();
        if (file != null) {
            absolutePath = file.getAbsolutePath();
            return absolutePath;
        } else {
            return absolutePath;
        }
    }

    public static void mkDir(File file) {
        if (file == null) {
            return;
        }
        if (!file.exists()) {
            // mkdirs also creates any missing parent directories.
            file.mkdirs();
        }
    }

    /**
     * Reads a whole asset into memory in 1 KB chunks; on an IOException it logs and returns null,
     * so callers must check for null.
     */
    public static byte[] readAssetAsBytes(Context context, String fileName) {
        AssetManager assetManager = context.getAssets();
        try (InputStream inputStream = assetManager.open(fileName);
             ByteArrayOutputStream buffer = new ByteArrayOutputStream()) {
            byte[] chunk = new byte[1024];
            int bytesRead;

            while ((bytesRead = inputStream.read(chunk)) != -1) {
                buffer.write(chunk, 0, bytesRead);
            }

            return buffer.toByteArray();
        } catch (IOException e) {
            xLogger.e("TAG Error reading asset file" + e.getMessage());
        }
        return null;
    }
}
