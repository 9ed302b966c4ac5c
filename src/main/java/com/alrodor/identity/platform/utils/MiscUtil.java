package com.alrodor.identity.platform.utils;

import android.graphics.Bitmap;
import android.util.Base64;

import com.alrodor.identity.platform.log.RecordService;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Small helpers of the SDK: JSON to object, Base64, MD5 (lowercase hex), bitmap to JPEG bytes, and
 * the date forms of the MRZ (yyMMdd), the OCR result (dd-MM-yyyy) and the screens (yyyy-MM-dd).
 */
public class MiscUtil {

    public static <T> T json2Object(String json, Class<T> cls) {
        try {
            return new Gson().fromJson(json, cls);
        } catch (Exception e) {
            RecordService.getInstance().recordException(e);
            return null;
        }
    }

    public static String base64Encode(byte[] data) {
        if (data == null) {
            return null;
        }
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static String base64DecodeToString(String data) {
        if (data == null) {
            return null;
        }
        return new String(Base64.decode(data, Base64.NO_WRAP), StandardCharsets.UTF_8);
    }

    public static String getMd5(byte[] data) {
        try {
            return toHex(MessageDigest.getInstance("MD5").digest(data));
        } catch (Exception e) {
            RecordService.getInstance().recordException(e);
            return "";
        }
    }

    /**
     * Returns "" when the file cannot be read.
     */
    public static String getFileMd5(String path) {
        try (InputStream in = new FileInputStream(path)) {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] buf = new byte[8192];
            int len;
            while ((len = in.read(buf)) != -1) {
                md.update(buf, 0, len);
            }
            return toHex(md.digest());
        } catch (Exception e) {
            RecordService.getInstance().recordException(e);
            return "";
        }
    }

    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(String.format(Locale.US, "%02x", b & 0xff));
        }
        return sb.toString();
    }

    public static byte[] bitmap2Bytes(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    /**
     * yyMMdd (MRZ) to yyyy-MM-dd; input that does not parse is returned as it is.
     */
    public static String convertFromMrzDate(String mrzDate) {
        return convertDate(mrzDate, "yyMMdd", "yyyy-MM-dd");
    }

    /**
     * yyMMdd (MRZ) birth date to yyyy-MM-dd. A birth date is never in the future, so a two-digit
     * year that would put it there is in the century before; input that does not parse is
     * returned as it is.
     */
    public static String convertFromMrzBirthDate(String mrzDate) {
        Date date = parse(mrzDate, "yyMMdd");
        if (date == null) {
            return convertFromMrzDate(mrzDate);
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        if (date.after(new Date())) {
            calendar.add(Calendar.YEAR, -100);
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(calendar.getTime());
    }

    /**
     * dd-MM-yyyy (OCR result) to yyyy-MM-dd; input that does not parse is returned as it is.
     */
    public static String convertFromOcr(String ocrDate) {
        return convertDate(ocrDate, "dd-MM-yyyy", "yyyy-MM-dd");
    }

    /**
     * yyyy-MM-dd, dd-MM-yyyy or yyyyMMdd to yyMMdd. Throws IllegalArgumentException for any
     * other form.
     */
    public static String convertToMrzDate(String date) {
        for (String pattern : new String[]{"yyyy-MM-dd", "dd-MM-yyyy", "yyyyMMdd"}) {
            Date d = parse(date, pattern);
            if (d != null) {
                return new SimpleDateFormat("yyMMdd", Locale.US).format(d);
            }
        }
        throw new IllegalArgumentException("unknown date format: " + date);
    }

    public static boolean isValidDate(String date, String pattern) {
        return parse(date, pattern) != null;
    }

    private static String convertDate(String date, String from, String to) {
        if (date == null) {
            return "";
        }
        Date d = parse(date, from);
        return d == null ? date : new SimpleDateFormat(to, Locale.US).format(d);
    }

    /**
     * Strict: the whole text must match the pattern's length and fields.
     */
    private static Date parse(String date, String pattern) {
        if (date == null || date.length() != pattern.length()) {
            return null;
        }
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.US);
        sdf.setLenient(false);
        try {
            return sdf.parse(date);
        } catch (ParseException e) {
            return null;
        }
    }
}
