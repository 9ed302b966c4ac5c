package privacy;

import com.mob.MobSDK;

/** Whether the user has granted the privacy policy. */
public final class PrivacyCheck {
    public static boolean isAllowed() {
        return MobSDK.isAuth() == 1;
    }
}
