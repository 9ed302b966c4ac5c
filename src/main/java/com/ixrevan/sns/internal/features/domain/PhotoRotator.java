/*
 * Applies a rotation to a photo by rewriting its EXIF orientation tag rather than its pixels;
 * failures are logged and not rethrown, so the caller carries on.
 */
package com.ixrevan.sns.internal.features.domain;

import androidx.exifinterface.media.ExifInterface;

import com.ixrevan.sns.internal.core.common.RotationUtils;
import com.ixrevan.sns.internal.features.presentation.camera.photo.document.DocCaptureLogger;
import com.ixrevan.sns.internal.log.LogUtils;
import com.ixrevan.sns.internal.log.LoggerType;
import com.ixrevan.sns.internal.log.Loggers;

import java.io.File;
import java.io.IOException;

public final class PhotoRotator {
    // Adds the rotation to the current EXIF orientation of the file and saves it.
    public final void writeExifOrientation(int degrees, File file) throws IOException {
        // Moves non-positive angles into range, e.g. -90 becomes 270 and 0 becomes 360, before the
        // file's current rotation is added.
        if (degrees <= 0) {
            degrees += 360;
        }
        ExifInterface exif = new ExifInterface(file);
        exif.setAttribute("Orientation", String.valueOf(RotationUtils.toExifOrientation(exif.getRotationDegrees() + degrees)));
        exif.saveAttributes();
    }

    public final void applyRotation(File file, int rotation) {
        // Java's remainder keeps the sign, so 450 gives 90, -90 stays -90 for writeExifOrientation
        // to shift, and multiples of 360 skip all work, including the log line.
        int normalized = rotation % 360;
        if (normalized != 0) {
            DocCaptureLogger.INSTANCE.log("DocCapture", "applyRotation: " + file.getName() + " -> " + rotation, null);
            try {
                writeExifOrientation(normalized, file);
            } catch (Exception e) {
                Loggers.INSTANCE.forTypes(new LoggerType[]{LoggerType.KIBANA})
                        .e(LogUtils.getTag(this), "Can't apply rotation", e);
            }
        }
    }
}
