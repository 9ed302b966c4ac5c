package app.push.util;

/** Start values of a view animation. */
public class AnimationConfig {
    public float alpha = 1f;
    public float translationX;
    public float translationY;
}
