/*
 * Contract for the verification screen fragment: it inherits every camera, flash-color and UI
 * prompt callback, exposes two layout containers, and accepts close/back and elder-audio
 * listeners.
 */
package com.alrodor.identity.base.api;

import android.widget.FrameLayout;

public interface IDTFragment extends IDTFragmentCallBack {
    /**
     * Fragment是否被显示
     */
    boolean isActive();

    void onUILoadSuccess();

    FrameLayout getPhotinusContainer();

    FrameLayout getCameraContainer();

    void setCloseCallBack(ICloseCallBack callBack);


    void setDTCallBack(IDTCallBack dtCallBack);

    interface IDTCallBack{
        void onElderAudioSwitch(boolean on);
    }

    interface ICloseCallBack{
        void onClose();
        void onBack();
    }


}
