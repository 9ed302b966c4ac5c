package app.view;

import android.view.View;

import app.push.util.AnimationConfig;

/** Puts a view at an animation's start values. */
public final class ViewHelper {
    public static void applyAnimation(View view, AnimationConfig config) {
        view.setAlpha(config.alpha);
        view.setTranslationX(config.translationX);
        view.setTranslationY(config.translationY);
    }
}
