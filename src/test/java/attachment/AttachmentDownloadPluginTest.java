/*
 * Tests the saveAttachment method on MainActivity's attachment download channel. The method is
 * called through MethodReplies with a map of path, fileName and isPdf. With the default SDK, a PDF
 * is expected in MediaStore Downloads with its bytes, name and MIME type. Missing arguments and a
 * missing source file come back as errors. Below Android 10 the call first asks for the storage
 * write permission with request code 7012 and answers only once the result arrives. Each test
 * writes its source file into the activity's cache directory.
 */
package attachment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;

import com.FentaVik.www.MainActivity;
import com.FentaVik.www.MethodReplies;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AttachmentDownloadPluginTest {
    private static final String CHANNEL = "com.biyapay.widgets/attachment_download";
    /**
     * Fixed content lets each test compare the saved bytes with what was written.
     */
    private static final byte[] BYTES = "%PDF-1.4 statement".getBytes(StandardCharsets.UTF_8);

    /**
     * Builds the argument map the channel method reads. Null values stay in as entries, which is
     * how the error test leaves out a file name or isPdf.
     */
    private static Map<String, Object> arguments(String path, String fileName, Boolean isPdf) {
        Map<String, Object> arguments = new HashMap<>();
        arguments.put("path", path);
        arguments.put("fileName", fileName);
        arguments.put("isPdf", isPdf);
        return arguments;
    }

    /**
     * Writes BYTES to statement.pdf in the cache directory and returns its path. The save copies
     * from there under the fileName argument, which may differ.
     */
    private static String source(MainActivity activity) throws Exception {
        File file = new File(activity.getCacheDir(), "statement.pdf");
        Files.write(file.toPath(), BYTES);
        return file.getPath();
    }

    @Test
    public void savesPdfIntoDownloadsThroughMediaStore() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        MethodReplies reply = MethodReplies.send(activity, CHANNEL, "saveAttachment",
                arguments(source(activity), "statement.pdf", true)).await();

        // The error message is the assertion text, so a failed save shows why it failed.
        assertEquals(reply.errorMessage, "success", reply.value);
        ContentResolver resolver = activity.getContentResolver();
        String[] columns = { MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DISPLAY_NAME,
                MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.RELATIVE_PATH, MediaStore.MediaColumns.IS_PENDING };
        // The first Downloads row is read because this save is expected to be the only one there.
        try (Cursor cursor = resolver.query(MediaStore.Downloads.EXTERNAL_CONTENT_URI, columns, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("statement.pdf", cursor.getString(1));
            assertEquals("application/pdf", cursor.getString(2));
            // RELATIVE_PATH is checked only by its Download prefix, so a subfolder below it would
            // still pass.
            assertTrue(cursor.getString(3), cursor.getString(3).startsWith(Environment.DIRECTORY_DOWNLOADS));
            // IS_PENDING 0 means the pending flag was cleared after writing, which makes the item
            // visible to other apps.
            assertEquals(0, cursor.getInt(4));
            Uri item = ContentUris.withAppendedId(MediaStore.Downloads.EXTERNAL_CONTENT_URI, cursor.getLong(0));
            // Reading back through the row's content URI proves the bytes were copied, not only
            // that the row was inserted.
            try (InputStream saved = resolver.openInputStream(item)) {
                assertArrayEquals(BYTES, saved.readAllBytes());
            }
        }
    }

    @Test
    public void missingArgumentsAndMissingFileAreAnsweredWithErrors() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A null argument map is answered at once with the invalid_arguments code.
        MethodReplies none = MethodReplies.send(activity, CHANNEL, "saveAttachment", null);
        assertEquals("invalid_arguments", none.errorCode);
        // Here the path is given but fileName is null, and the answer names both required fields.
        MethodReplies noName = MethodReplies.send(activity, CHANNEL, "saveAttachment", arguments("/tmp/a.png", null, false));
        assertEquals("Attachment path and file name are required.", noName.errorMessage);

        // gone.png is never created, so opening the source fails inside the save.
        String missing = new File(activity.getCacheDir(), "gone.png").getPath();
        MethodReplies reply = MethodReplies.send(activity, CHANNEL, "saveAttachment", arguments(missing, "gone.png", null)).await();

        assertEquals("save_failed", reply.errorCode);
        assertTrue(reply.errorMessage, reply.errorMessage.contains("gone.png"));
        // The Images table is checked because a non-PDF image name is expected there. No row may
        // remain after the failed copy.
        try (Cursor cursor = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null)) {
            assertEquals(0, cursor.getCount());
        }
    }

    @Test
    public void belowAndroid10AsksForStoragePermissionFirst() throws Exception {
        // Setting SDK_INT to P sends the save down the pre-Android-10 path, which writes to public
        // storage and needs the write permission.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.P);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        String[] permission = { Manifest.permission.WRITE_EXTERNAL_STORAGE };

        MethodReplies denied = MethodReplies.send(activity, CHANNEL, "saveAttachment", arguments(source(activity), "photo.png", false));
        // The test feeds its result back to onRequestPermissionsResult under this same request
        // code.
        assertEquals(7012, shadowOf(activity).getLastRequestedPermission().requestCode);
        activity.onRequestPermissionsResult(7012, permission, new int[] { PackageManager.PERMISSION_DENIED });
        // A denial answers the pending call with permissionDenied and opens the app's details
        // screen in settings.
        assertEquals("permissionDenied", denied.value);
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());

        // A second activity: the first one still holds its unfinished permission request.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        MethodReplies granted = MethodReplies.send(activity, CHANNEL, "saveAttachment", arguments(source(activity), "photo.png", false));
        // The save waits unanswered until the permission result arrives.
        assertFalse(granted.answered);
        activity.onRequestPermissionsResult(7012, permission, new int[] { PackageManager.PERMISSION_GRANTED });
        assertEquals("success", granted.await().value);
        // On this path a .png lands in the public Pictures directory under its given name.
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "photo.png");
        assertArrayEquals(BYTES, Files.readAllBytes(saved.toPath()));
    }

    /** Below Android 10, a second save arriving while the permission is asked gets the same answer. */
    @Test
    public void saveArrivingWhileThePermissionIsAskedGetsTheSameAnswer() throws Exception {
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.P);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        String source = source(activity);
        MethodReplies first = MethodReplies.send(activity, CHANNEL, "saveAttachment", arguments(source, "a.png", false));
        MethodReplies second = MethodReplies.send(activity, CHANNEL, "saveAttachment", arguments(source, "b.png", false));
        // Both saves are already waiting when this single result is delivered.
        activity.onRequestPermissionsResult(7012, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
                new int[] { PackageManager.PERMISSION_GRANTED });
        assertEquals("success", first.await().value);
        assertEquals("success", second.await().value);
    }
}
