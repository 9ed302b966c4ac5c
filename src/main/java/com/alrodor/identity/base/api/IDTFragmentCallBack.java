/*
 * Callbacks a fragment receives during capture: face distance, camera preview start and end, the
 * flash sequence's begin, per-color updates, interruption and end, and face-area tips.
 */
package com.alrodor.identity.base.api;

public interface IDTFragmentCallBack extends IDTUICallBack {
    /**
     * 更新脸离摄像头的距离
     */
    void onCameraSizeChanged(double left, double distance);

    /**
     * 摄像头预览开始
     */
    void onCameraPreviewBegin();

    void onCameraPreviewEnd();

    /**
     * 摄像头预览采帧中断
     */
    void onPhotinusInterrupt();

    void onPhotinusBegin();

    void onPhotinusColorUpdate(int rgb);

    void onPhotinusEnd();

    /**
     * 更新人脸区域检测提示
     */
    void onFaceTipsUpdateFace(String tips, String detail);


}
