/*
 * Groups integer resource ids into nested classes by resource type, read as
 * R_2.layout.jpush_banner, R_2.id.banner and so on. The fields are public static but not final.
 * They are therefore not compile-time constants: the compiler does not inline them, each use reads
 * the current value, and they cannot serve as switch case labels.
 */
package com.brinomex.privates;

/** Resource ids. */
public final class R_2 {
  /**
   * Private constructor: the class only carries static nested holders and is never instantiated.
   */
  private R_2() {}

  /**
   * Drawable ids named with a jpush_ prefix; each nested class also hides its constructor.
   */
  public static final class drawable {
    public static int jpush_btn_blue_bg = 2131230963;
    public static int jpush_btn_grey_bg = 2131230964;
    public static int jpush_cancel_btn_bg = 2131230965;
    public static int jpush_close = 2131230966;
    public static int jpush_interstitial_bg = 2131230967;
    private drawable() {}
  }

  /**
   * View ids; being non-final, a value assigned at run time is seen by every later read.
   */
  public static final class id {
    public static int banner = 2131296359;
    public static int banner_content = 2131296360;
    public static int bg_view = 2131296367;
    public static int btn_countdown = 2131296385;
    public static int btn_one = 2131296386;
    public static int btn_parent_view = 2131296387;
    public static int btn_two = 2131296389;
    public static int container = 2131296430;
    public static int content_view = 2131296433;
    public static int countdown_container = 2131296438;
    public static int frame = 2131296523;
    public static int image = 2131296684;
    public static int image_close = 2131296685;
    public static int image_only = 2131296686;
    public static int image_small = 2131296687;
    public static int img_bottom_close = 2131296688;
    public static int img_top_close = 2131296689;
    public static int margeview = 2131296749;
    public static int parent = 2131296864;
    public static int text_content = 2131297321;
    public static int text_title = 2131297325;
    public static int view1 = 2131297390;
    public static int view2 = 2131297391;
    private id() {}
  }

  /**
   * Layout ids for three layouts named banner, full and interstitial.
   */
  public static final class layout {
    public static int jpush_banner = 2131492946;
    public static int jpush_full = 2131492947;
    public static int jpush_interstitial = 2131492948;
    private layout() {}
  }

  /**
   * String ids whose names end in the four levels high, low, normal and silence.
   */
  public static final class string {
    public static int BRINOMEX_PRIVATES_CHANNEL_high = 2131820544;
    public static int BRINOMEX_PRIVATES_CHANNEL_low = 2131820545;
    public static int BRINOMEX_PRIVATES_CHANNEL_normal = 2131820546;
    public static int BRINOMEX_PRIVATES_CHANNEL_silence = 2131820547;
    private string() {}
  }
}
