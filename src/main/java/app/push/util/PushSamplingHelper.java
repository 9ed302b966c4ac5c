/*
 * Decides once per process whether this push service falls in a sampled group and caches that
 * answer in sampleEnabled.
 */
package app.push.util;

import android.text.TextUtils;

import com.xiaomi.push.service.XMPushService;

import java.util.Arrays;
import java.util.List;

public abstract class PushSamplingHelper
{
    /**
     * Null until the first isSampled call completes, then the decision returned on every later
     * call.
     */
    public static Boolean sampleEnabled = null;
    public static final List<String> sampleSuffixes = Arrays.asList("001", "002", "003", "004", "005");

    public static boolean isSampled(XMPushService service) {
        Boolean cached = sampleEnabled;
        if (cached != null) {
            return cached;
        }
        try {
            if (!PushUtils2.isRunningInXmsf(service)) {
                return sampleEnabled = Boolean.FALSE;
            }
            String value = com.xiaomi.push.service.W0_2.c(service);
            // Sampled when the value's last three characters match one of sampleSuffixes: "x1002"
            // ends in "002" and is sampled, while null, empty or shorter values count as not
            // sampled.
            if (!TextUtils.isEmpty(value) && value.length() >= 3) {
                String substring = value.substring(value.length() - 3);
                sampleEnabled = Boolean.valueOf(sampleSuffixes.contains(substring));
            } else {
                sampleEnabled = Boolean.FALSE;
            }
        } catch (Throwable e) {
            // Any failure, errors included, caches false, so the lookup is not retried.
            sampleEnabled = Boolean.FALSE;
            com.ixrevan.sns.internal.features.data.model.common.S_2.u("Determine sampling switch error: ", "Push-ConnectionQualityStatsHelper", e);
        }
        return sampleEnabled;
    }
}
