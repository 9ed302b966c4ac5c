/*
 * Static helpers for unrelated callers. The parse methods walk CommonUtils.ordinals(n), map each
 * ordinal to a fixed name and return the first ordinal whose name equals the input; any failure is
 * rethrown unchecked through rethrow. isFipsCompliant combines FipsUtil.isFipsRequired with a
 * reflective Conscrypt check. The rest build strings and keys, close resources, log through
 * SdkUtils, camera.Logger and logging.LogUtils, and turn state numbers into names, giving "null"
 * for unknown numbers.
 */
package app.bridge;

import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.proto.AtProtobuf;

import common.CommonUtils;
import crypto.FipsUtil;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

public abstract class ShareUtils {

    /**
     * For key size 1 the result is true only when FIPS is not required. For any other size it is
     * true unless FIPS is required and Conscrypt does not report a FIPS build.
     */
    public static boolean isFipsCompliant(int keySize) {
        return keySize == 1 ? isConscryptUnavailable(1) : isFipsBuild(keySize);
    }

    /**
     * Ordinal 1 is "Brightness.light" and 2 is "Brightness.dark", so "Brightness.dark" returns 2
     * once ordinal 2 is visited.
     */
    public static int parseBrightness(String brightness) {
        try {
            for (int i : CommonUtils.ordinals(2)) {
                String name;
                if (i != 1) {
                    if (i != 2) {
                        // Any other ordinal throws NullPointerException through throw null, which
                        // the catch passes on through rethrow.
                        throw null;
                    }
                    name = "Brightness.dark";
                } else {
                    name = "Brightness.light";
                }
                if (name.equals(brightness)) {
                    return i;
                }
            }
            // No match, including a null input because equals never matches null, ends with
            // NoSuchFieldException, rethrown unchecked.
            throw new NoSuchFieldException(CommonUtils.concat("No such Brightness: ", brightness));
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    public static int parseHapticType(String hapticFeedbackType) {
        try {
            // Ordinals 2 to 8 map to named feedback types. Ordinal 1 has no name and matches only
            // a null input, so null returns 1 when ordinal 1 is visited.
            for (int i : CommonUtils.ordinals(8)) {
                String name = null;
                switch (i) {
                    case 1:
                        break;
                    case 2:
                        name = "HapticFeedbackType.lightImpact";
                        break;
                    case 3:
                        name = "HapticFeedbackType.mediumImpact";
                        break;
                    case 4:
                        name = "HapticFeedbackType.heavyImpact";
                        break;
                    case 5:
                        name = "HapticFeedbackType.selectionClick";
                        break;
                    case 6:
                        name = "HapticFeedbackType.successNotification";
                        break;
                    case 7:
                        name = "HapticFeedbackType.warningNotification";
                        break;
                    case 8:
                        name = "HapticFeedbackType.errorNotification";
                        break;
                    default:
                        throw null;
                }
                // The null test keeps equals off a null name; "HapticFeedbackType.heavyImpact"
                // matches at ordinal 4.
                if (name == null && hapticFeedbackType == null || name != null && name.equals(hapticFeedbackType)) {
                    return i;
                }
            }
            // A non-null string that matches none of the names reaches NoSuchFieldException.
            throw new NoSuchFieldException(CommonUtils.concat("No such HapticFeedbackType: ", hapticFeedbackType));
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Ordinals 1, 2 and 3 map to click, tick and alert, so "SystemSoundType.tick" returns 2 and a
     * null input matches nothing.
     */
    public static int parseSoundType(String systemSoundType) {
        try {
            for (int i : CommonUtils.ordinals(3)) {
                String name;
                if (i != 1) {
                    if (i != 2) {
                        if (i != 3) {
                            // An ordinal outside 1 to 3 throws NullPointerException, which is
                            // rethrown as is.
                            throw null;
                        }
                        name = "SystemSoundType.alert";
                    } else {
                        name = "SystemSoundType.tick";
                    }
                } else {
                    name = "SystemSoundType.click";
                }
                if (name.equals(systemSoundType)) {
                    return i;
                }
            }
            throw new NoSuchFieldException(CommonUtils.concat("No such SoundType: ", systemSoundType));
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * keySize plays no part; the result depends only on FipsUtil.isFipsRequired.
     */
    public static final boolean isConscryptUnavailable(int keySize) {
        return !FipsUtil.isFipsRequired();
    }

    /**
     * Returns true when FIPS is not required. When it is required, the result is Conscrypt's
     * isBoringSslFIPSBuild answer, found by reflection.
     */
    public static final boolean isFipsBuild(int keySize) {
        if (FipsUtil.isFipsRequired()) {
            Boolean isFipsBuild;
            try {
                // Looking Conscrypt up by name sends a build without that class or method into the
                // catch below, which logs and counts it as not a FIPS build.
                Class<?> clazz = Class.forName("org.conscrypt.Conscrypt");
                Method method = clazz.getMethod("isBoringSslFIPSBuild");
                isFipsBuild = (Boolean) method.invoke(null);
            } catch (Exception e) {
                String msg = "Conscrypt is not available or does not support checking for FIPS build.";
                FipsUtil.logger.info(msg);
                isFipsBuild = Boolean.FALSE;
            }

            if (!isFipsBuild) {
                return false;
            }
        }

        return true;
    }

    /**
     *
     * @param seed 初始值
     * @param multiplier 乘数
     * @param str 字符串
     */
    public static int hashCombine(int seed, int multiplier, String str) {
        // int arithmetic wraps on overflow. For str "a" (hashCode 97), seed 1 and multiplier 31,
        // the result is (97 + 1) * 31 = 3038. A null str throws NullPointerException.
        return (str.hashCode() + seed) * multiplier;
    }

    public static FieldDescriptor withTag(int uid, FieldDescriptor.Builder builder) {
        // Attaches uid as the protobuf tag property, then builds the descriptor.
        return builder.withProperty(AtProtobuf.builder().tag(uid).build()).build();
    }

    public static Object getKeyed(String key, int num, Hashtable table) {
        // The lookup key is key followed by num, so "id" with 3 reads entry "id3"; a null table
        // throws NullPointerException.
        return table.get(new StringBuilder(key).append(num).toString());
    }

    public static String concatLong(String key, long value) {
        // "t" with 42 gives "t42"; a negative value keeps its minus sign, so -5 gives "t-5".
        return new StringBuilder(key).append(value).toString();
    }

    public static StringBuilder newBuilder(String key) {
        // A null key appends the text "null".
        return new StringBuilder().append(key);
    }

    public static void validateAll(int a, int b, int c, int d, int e) {
        // The five values are checked one after another in order, a through e.
        camera.Checks.checkValid(a);
        camera.Checks.checkValid(b);
        camera.Checks.checkValid(c);
        camera.Checks.checkValid(d);
        camera.Checks.checkValid(e);
    }

    public static void putPair(int a, HashMap records, String keyA, int b, String keyB) {
        // The ints are boxed to Integer; when keyA equals keyB, the second put leaves b under that
        // key.
        records.put(keyA, a);
        records.put(keyB, b);
    }

    public static void closeResource(AutoCloseable resource) throws Exception {
        if (resource instanceof AutoCloseable) {
            // Exceptions from close() go to the caller, as the throws Exception clause allows.
            resource.close();
        } else if (resource instanceof ExecutorService) {
            // ExecutorService type
            ExecutorService es = (ExecutorService) resource;
            if (es != ForkJoinPool.commonPool()) {
                boolean isShutdown = es.isTerminated();
                if (!isShutdown) {
                    es.shutdown();
                    boolean isInterrupted = false;
                    while (!isShutdown) {
                        try {
                            isShutdown = es.awaitTermination(1, TimeUnit.DAYS);
                        } catch (InterruptedException ie) {
                            if (!isInterrupted) {
                                es.shutdownNow();
                                isInterrupted = true;
                            }
                        }
                    }
                    if (isInterrupted) {
                        Thread.currentThread().interrupt();
                    }
                }
            }
        } else if (resource instanceof android.content.res.TypedArray) {
            // android.content.res.TypedArray type
            ((android.content.res.TypedArray) resource).recycle();
        } else if (resource instanceof android.media.MediaMetadataRetriever) {
            // android.media.MediaMetadataRetriever type
            ((android.media.MediaMetadataRetriever) resource).release();
        } else if (resource instanceof android.media.MediaDrm) {
            // android.media.MediaDrm type
            ((android.media.MediaDrm) resource).release();
        } else {
            // A null resource matches no branch and ends here with IllegalArgumentException.
            throw new IllegalArgumentException();
        }
    }

    public static void logException(Exception e, StringBuilder sb, String tag) {
        // The message is appended to the caller's builder, which keeps it afterwards; a null
        // message appends "null".
        sb.append(e.getMessage());
        logging.LogUtils.log(tag, sb.toString());
    }

    public static void logWarning(String prefix, String message, String tag) {
        // The logged text is prefix directly followed by message, with no separator between them.
        camera.Logger.w(tag, new StringBuilder(prefix).append(message).toString());
    }

    public static void reportError(Throwable t) {
        // Error reports from ShareApi, ShareData and these helpers all pass through
        // SdkUtils.getInstance().logError.
        SdkUtils.getInstance().logError(t);
    }

    public static String encoderStateName(int state) {
        // 1 to 6 map to encoder states; anything else returns the string "null", not a null
        // reference. For example, 4 gives "ENABLED" and 0 gives "null".
        switch (state) {
            case 1:
                return "INITIALIZING";
            case 2:
                return "IDLING";
            case 3:
                return "DISABLED";
            case 4:
                return "ENABLED";
            case 5:
                return "ERROR_ENCODER";
            case 6:
                return "ERROR_SOURCE";
            default:
                return "null";
        }
    }

    public static String pipelineStateName(int state) {
        // 1 to 5 map to pipeline states; 4 gives "READY", and any other number falls out of the
        // switch to "null".
        switch (state) {
            case 1:
                return "NOT_INITIALIZED";
            case 2:
                return "INITIALIZING";
            case 3:
                return "PENDING_RELEASE";
            case 4:
                return "READY";
            case 5:
                return "RELEASED";
        }
        return "null";
    }

    public static String streamingStateName(int state) {
        // 3 gives "INACTIVE", while 0 or 4 gives "null".
        switch (state) {
            case 1:
                return "ACTIVE_STREAMING";
            case 2:
                return "ACTIVE_NON_STREAMING";
            case 3:
                return "INACTIVE";
        }
        return "null";
    }

    public static String cameraStateName(int state) {
        // Same 1-to-3 shape as the streaming table; 3 gives "RELEASED".
        switch (state) {
            case 1:
                return "CONFIGURED";
            case 2:
                return "STARTED";
            case 3:
                return "RELEASED";
        }
        return "null";
    }

    public static String recorderStateName(int state) {
        // 1 to 9 map to recorder states, for example 6 gives "PENDING_START_PAUSED"; a number out
        // of range gives "null".
        switch (state) {
            case 1:
                return "CONFIGURED";
            case 2:
                return "STARTED";
            case 3:
                return "PAUSED";
            case 4:
                return "STOPPING";
            case 5:
                return "PENDING_START";
            case 6:
                return "PENDING_START_PAUSED";
            case 7:
                return "PENDING_RELEASE";
            case 8:
                return "ERROR";
            case 9:
                return "RELEASED";
        }
        return "null";
    }

    // 不声明受检异常地重新抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
        // The cast to T is unchecked and erased, so t is thrown unchanged. T is inferred as
        // RuntimeException at each call, which lets checked exceptions pass without a throws
        // clause. The RuntimeException return type lets callers write throw rethrow(t) so the
        // compiler sees the path end.
        throw (T) t;
    }
}
