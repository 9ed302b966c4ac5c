/*
 * Generic UI callbacks: a message box with title, two button labels and a tag, answered through
 * MessageBoxCallBack, plus retry count, countdown, verification start/end and back handling.
 */
package com.alrodor.identity.base.api;

public interface IDTUICallBack {
    interface MessageBoxCallBack{
        void onOK();
        void onCancel();
    }

    boolean hasShowMessageBox();
    void hideMessageBox();
    boolean onMessageBoxShow(String msg, String title, String strBtnOk, String strBtnCancel, String tag, MessageBoxCallBack callback);

    void onRetry(int retry);
    void onTimeChanged(int curRemainTime, int totalTime);
    void onVerifyBegin();
    void onVerifyEnd();

    /**
     *  返回true 表示处理此事件，返回： false 表示不处理
     */
    boolean onBackPressed();


}
