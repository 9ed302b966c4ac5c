package com.aliyun.face.aliyun_face_plugin;

/** Resource id holder. */
public final class R_2 {
  /**
   * Private constructor: this holder is never instantiated.
   */
  private R_2() {}
}
