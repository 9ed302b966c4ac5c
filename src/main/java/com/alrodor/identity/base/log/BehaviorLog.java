/*
 * Holds only string constants for behavior tracking, grouped into three nested classes: page
 * identifiers, page-level action names and user interaction event names. The class has no methods
 * and no state. Page and action values are upper case with underscores, while event values are
 * camel case.
 */
package com.alrodor.identity.base.log;

public class BehaviorLog {


    /**
     * Each value equals its constant name; there are seven pages, from GUIDE to LOADING.
     */
    public static class PageName {
        public static final String GUIDE = "GUIDE";
        public static final String OCR_SCAN = "OCR_SCAN";
        public static final String OCR_RESULT = "OCR_RESULT";
        public static final String NFC_INPUT = "NFC_INPUT";
        public static final String NFC_READ = "NFC_READ";
        public static final String FACE = "FACE";
        public static final String LOADING = "LOADING";
    }

    /**
     * Each value is the constant name without its ACTION_NAME_ prefix. Most pages have an ENTER
     * and EXIT pair; the guide uses SHOW and LEAVE instead, and the liveness steps use START and
     * END.
     */
    public static class ActionName {
        /**
         * Its value names no page, unlike the paired entries that follow.
         */
        public static final String ACTION_NAME_PAGER_BEHAVIOR = "PAGER_BEHAVIOR";// 页面行为
        public static final String ACTION_NAME_GUIDE_PAGE_SHOW = "GUIDE_PAGE_SHOW";// 引导页页面展示
        public static final String ACTION_NAME_GUIDE_PAGE_LEAVE = "GUIDE_PAGE_LEAVE";// 引导页，退出
        public static final String ACTION_NAME_OCR_ENTER = "OCR_ENTER";// ocr证件识别页面展示
        public static final String ACTION_NAME_OCR_EXIT = "OCR_EXIT";// ocr证件识别页面退出
        public static final String ACTION_NAME_OCR_RESULT_ENTER = "OCR_RESULT_ENTER";// ocr识别后展示页面
        public static final String ACTION_NAME_OCR_RESULT_EXIT = "OCR_RESULT_EXIT";// ocr识别后展示页退出
        public static final String ACTION_NAME_NFC_INPUT_ENTER = "NFC_INPUT_ENTER";// nfc输入页展示
        public static final String ACTION_NAME_NFC_INPUT_EXIT = "NFC_INPUT_EXIT";// nfc输入页退出
        public static final String ACTION_NAME_NFC_READ_ENTER = "NFC_READ_ENTER";// nfc识别页展示
        public static final String ACTION_NAME_NFC_READ_EXIT = "NFC_READ_EXIT";// nfc识别页退出
        public static final String ACTION_NAME_FACE_ENTER = "FACE_ENTER";// 人脸验证
        public static final String ACTION_NAME_FACE_EXIT = "FACE_EXIT";// 人脸验证结束
        /**
         * Blink and flash steps come in START/END pairs, with START_ and END_ leading the name
         * rather than trailing it.
         */
        public static final String ACTION_NAME_START_BLINK_LIVENESS = "START_BLINK_LIVENESS";// 眨眨眼开始
        public static final String ACTION_NAME_END_BLINK_LIVENESS = "END_BLINK_LIVENESS";// 眨眨眼结束
        public static final String ACTION_NAME_START_PHOTINUS = "START_PHOTINUS";// 闪光开始
        public static final String ACTION_NAME_END_PHOTINUS = "END_PHOTINUS";// 闪光结束
        /**
         * Distance prompts are single events with no closing counterpart.
         */
        public static final String ACTION_NAME_MOVE_FAR_LIVENESS = "MOVE_FAR_LIVENESS";// 太远
        public static final String ACTION_NAME_MOVE_NEAR_LIVENESS = "MOVE_NEAR_LIVENESS";// 太近
        public static final String ACTION_NAME_LOADING_ENTER = "LOADING_ENTER";// 等待页展示
        public static final String ACTION_NAME_LOADING_EXIT = "LOADING_EXIT";// 等待页退出

    }

    /**
     * Values are camel case and drop the EVENT_NAME_ prefix and the underscores, e.g.
     * EVENT_NAME_NFC_INPUT_NEXT_BTN becomes nfcInputNextBtn; TIMEOUT constants map to values
     * spelled timeOut.
     */
    public static class EventName {
        public static final String EVENT_NAME_NFC_INPUT_NEXT_BTN = "nfcInputNextBtn"; //nfc输入页下一步

        public static final String EVENT_NAME_OCR_CONFIRM_BTN = "ocrConfirmBtn"; //ocr识别后展示页确定
        public static final String EVENT_NAME_SELECT_PHOTO_BTN = "selectPhotoBtn"; //ocr识别页，上传照片

        public static final String EVENT_NAME_NFC_READ_CONFIRM_BTN = "nfcReadConfirmBtn";//nfc识别页，立即识别


        /**
         * Permission dialog: two button events plus an appear/close pair for the dialog itself.
         */
        public static final String EVENT_NAME_PERMISSION_AGREE_BTN = "permissionAgreeBtn";//授权接受
        public static final String EVENT_NAME_PERMISSION_REFUSE_BTN = "permissionRefuseBtn";//授权拒绝
        public static final String EVENT_NAME_PERMISSION_ALERT_CLOSE = "permissionAlertClose";//授权弹层关闭
        public static final String EVENT_NAME_PERMISSION_ALERT_APPEAR = "permissionAlertAppear";//授权弹层出现

        /**
         * Exit flow: the exit button, then an exit alert with its own appear and close events and
         * its confirm and cancel buttons.
         */
        public static final String EVENT_NAME_EXIT_VERIFY_BTN = "exitVerifyBtn";//退出验证事件
        public static final String EVENT_NAME_EXIT_ALERT_APPEAR = "exitAlertAppear";//退出验证弹层出现事件
        public static final String EVENT_NAME_EXIT_ALERT_CLOSE = "exitAlertClose";//退出验证弹层关闭事件
        public static final String EVENT_NAME_EXIT_CONFIRM_BTN = "exitConfirmBtn";//退出验证-确认
        public static final String EVENT_NAME_EXIT_CANCEL_BTN = "exitCancelBtn";//退出验证-取消

        /**
         * The too-many-failures alert offers only an exit button, unlike the timeout alert below,
         * which also offers retry.
         */
        public static final String EVENT_NAME_OVER_TIMES_ALERT_APPEAR = "overTimesAlertAppear";//失败次数超过
        public static final String EVENT_NAME_OVER_TIMES_ALERT_CLOSE = "overTimesAlertClose";//失败次数超过-关闭弹窗
        public static final String EVENT_NAME_OVER_TIMES_EXIT_BTN = "overTimesExitBtn";//失败次数超过-退出

        public static final String EVENT_NAME_TIMEOUT_ALERT_APPEAR = "timeOutAlertAppear";//人脸验证超时
        public static final String EVENT_NAME_TIMEOUT_ALERT_CLOSE = "timeOutAlertClose";//人脸验证超时-关闭
        public static final String EVENT_NAME_TIMEOUT_EXIT_BTN = "timeOutExitBtn";//人脸验证超时-退出
        public static final String EVENT_NAME_TIMEOUT_RETRY_BTN = "timeOutRetryBtn";//人脸验证超时-重试

        /**
         * The interruption alert offers retry but defines no exit button.
         */
        public static final String EVENT_NAME_INTERRUPTED_ALERT_APPEAR = "interruptedAlertAppear";//人脸验证中断
        public static final String EVENT_NAME_INTERRUPTED_ALERT_CLOSE = "interruptedAlertClose";//人脸验证中断-关闭
        public static final String EVENT_NAME_INTERRUPTED_RETRY_BTN = "interruptedRetryBtn";//人脸验证中断-重试

        /**
         * Photo capture on the OCR page, alongside selectPhotoBtn above.
         */
        public static final String EVENT_NAME_TAKE_PHOTO_BTN = "takePhotoBtn"; //ocr识别页，拍照
        public static final String EVENT_NAME_SUBMIT_BTN = "submitBtn"; //人脸识别提交按钮
    }

}
