/*
 * Groups the literal values shared across the identity platform: a key file name, a time limit,
 * upload-file slot numbers, meta-info strings, and nested holders for liveness modes, OCR sides
 * and capture options, NFC input sources, product types, card type codes, result codes and short Z
 * codes. None of it has behaviour; callers compare or pass these values, so the literals are the
 * contract and the field names carry no meaning at runtime. Fields declared static final with
 * constant initializers are compile-time constants and are copied into the classes that read them.
 * The plain static fields are read at runtime and any code can reassign them.
 */
package com.alrodor.identity.platform;

public class IdentityConst {

    /**
     * Only the file name is held here, not where the file lives or what it contains.
     */
    public static final String IDENTITY_PUBLIC_KEY_NAME = "identity-key-public.key";

    /**
     * Evaluates to 120000; as a compile-time int constant it is inlined into every reader, so
     * changing it means rebuilding those classes.
     */
    public static final int IDENTITY_SDK_MAX_TIME = 120 * 1000;

    /**
     * Slot numbers for each kind of uploaded file; only the integer values matter, and declaration
     * order has no effect.
     */
    public static final int OSS_FILE_IDX_FACE_IMAGE = 3;
    public static final int OSS_FILE_IDX_BACKUP_FACE_IMAGE = 4;
    public static final int OSS_FILE_IDX_IDCARD_ORIGIN = 5;
    public static final int OSS_FILE_IDX_VIDEO_FILE = 6;
    public static final int OSS_FILE_IDX_NEAR_FACE_IMAGE = 9;
    public static final int OSS_FILE_IDX_FAR_FACE_IMAGE = 8;
    public static final int OSS_FILE_IDX_IDCARD_FRONT = 1;
    public static final int OSS_FILE_IDX_IDCARD_BACK = 2;
    public static final int OSS_FILE_IDX_IDNFC_FRONT = 10;
    public static final int OSS_FILE_IDX_IDCARD_FRONT_3D = 10;
    public static final int OSS_FILE_IDX_IDCARD_THIRD = 11;
    public static final int OSS_FILE_IDX_IDCARD_BACK_3D = 20;
    public static final int OSS_FILE_IDX_PHOTINUS_FILE = 7;
    public static final int OSS_FILE_IDX_OPEN_MOUTH_FACE_IMAGE = 11;
    public static final int OSS_FILE_IDX_ID_CARD_INDEX = 30;
    public static final int OSS_FILE_IDX_BLINK_FACE_IMAGE = 10;
    public static final int OSS_FILE_IDX_FACE_TO_LEFT_IMAGE = 12;
    public static final int OSS_FILE_IDX_FACE_TO_RIGHT_IMAGE = 13;





    /**
     * A key name plus two fixed strings kept verbatim; this class treats them as opaque literals
     * and never parses them.
     */
    public static final String TOYGER_META_INFO = "toyger_meta_info";
    public static final String TOYGER_ZIM_VERSION = "1.0.0";
    public static final String TOYGER_BIO_META_INFO = "5.1.0:11501568,4";

    /**
     * SILENT and the PHOTINUS_* modes are final constants, while FAR_NEAR and PHOTINUS are plain
     * statics, so those two are read at runtime rather than inlined.
     */
    public static class Liveness {

        public static final String SILENT = "SILENT";
        public static final String PHOTINUS_FAR_NEAR="PHOTINUS_FAR_NEAR";
        public static String FAR_NEAR="FAR_NEAR";
        public static final String PHOTINUS_FAR_NEAR_MULTI_ACTION="PHOTINUS_FAR_NEAR_MULTI_ACTION";
        public static String PHOTINUS="PHOTINUS";

        /**
         * Abbreviated tags compared as exact strings, so the short mixed-case spelling is part of
         * the value.
         */
        public static final String RANDOM = "Ran";
        public static final String SEQUENTIAL = "Seq";

        /**
         * LIVENESS_PHOTINUS holds "PHOTINUS_LIVENESS", with the words in the reverse order of its
         * field name, so match against the value, not the name.
         */
        public static final String LIVENESS = "LIVENESS";
        public static final String LIVENESS_PHOTINUS="PHOTINUS_LIVENESS";
        public static final String LIVENESS_DISTANCE_PHOTINUS="PHOTINUS_FAR_NEAR_LIVENESS";

        public static final String SHAKE_HEAD_DISTANCE = "SHAKE_HEAD_DISTANCE";

        public static final String TEMPLATE = "TEMPLATE";
    }

    /**
     * OCR side identifiers followed by capture-mode and option literals, all final String
     * constants.
     */
    public static class OCR {

        public static final String OCR_ID_BACK = "OCR_ID_BACK";
        public static final String OCR_ID_FACE = "OCR_ID_FACE";
        public static final String OCR_ID_FACE_3D = "OCR_ID_FACE_3D";
        public static final String OCR_ID_BACK_3D = "OCR_ID_BACK_3D";
        public static final String OCR_ID_THIRD = "OCR_ID_THIRD";

        /**
         * These mode literals are lower case, unlike the upper-case side identifiers above, so
         * exact case matters when comparing.
         */
        public static final String SCAN = "scan";
        public static final String SHOOT = "shoot";

        public static final String AUTO = "auto";

        /**
         * The flag is held as the string "1" rather than a boolean, so callers compare text.
         */
        public static final String SHOW_GUIDE_PAGE = "1";

    }

    /**
     * Input source codes are stored as digit strings rather than ints.
     */
    public static class NFC {
        public static final String NFC_INPUT = "0";
        public static final String NFC_OCR = "1";

        /**
         * 0:nfc, 1:ocr, 2:param input
         */
        public static final String NFC_PARAM_INPUT = "2";
    }


    /**
     * Non-final product codes; values mix upper case with mixed case such as "eKYC_NDI", so
     * comparisons must keep the exact case.
     */
    public static class ProductType {

        public static String PT_NFC = "ID_NFC";

        public static String PT_ID_OCR = "ID_OCR";

        public static String PT_FACE_VERIFY = "FACE_VERIFY";

        public static String PT_FACE_LIVENESS = "FACE_LIVENESS";

        public static String PT_FACE_LIVENESS_PRO = "FACE_LIVENESS_PRO";

        public static String PT_FACE_IDU = "FACE_IDU";

        public static String PT_EKYC = "eKYC";

        public static String PT_EKYC_NDI = "eKYC_NDI";

        public static String PT_EKYC_PRO = "eKYC_PRO";

    }

    /**
     * Card type codes held as strings whose leading zeros are part of the value, so they must be
     * compared as text rather than parsed into numbers.
     */
    public static class CardType {

        public static String CT_UMID_CARD = "00000001";

        public static String CT_PASSPORT = "01000000";

        public static String CT_E_KTP_CARD = "00000002";

        public static String CT_MY_KAD_CARD = "00000003";

        public static String CT_VIETNAM_IDCARD = "00000004";

        public static String CT_CHINESE_MAINLAND_CARD = "00000001";

        public static String CT_HK_OLD_IDCARD = "00000006";

        public static String CT_HK_NEW_IDCARD = "00000008";

        public static String CT_GOTO_HK_MACAO_CARD = "00000007";

        public static String CT_GOTO_MAINLAND_CARD = "00000009";

        public static String CT_TAIWAN_IDCARD = "000000012";

        public static String CT_MACAO_IDCARD = "000000011";
        public static String CT_GLOBAL_PASSPORT="GLB03001";
    }

    /**
     * Result code strings; the value, not the field name, is what callers see, and some differ
     * from their names, e.g. CODE_FACE_INTERRUPT holds "CODE_VERIFY_INTERRUPT" and
     * CODE_VERIFY_FAIL holds "CODE_VERIFY_FAILED".
     */
    public static class CodeConstants {

        public static String CODE_TOYGER_MODEL_LOAD_ERROR = "CODE_TOYGER_MODEL_LOAD_ERROR";

        public static final String CODE_INIT_LOAD_SO_ERROR = "INIT_LOAD_SO_ERROR";
        public static String CODE_NO_CAMERA_PERMISSION = "CODE_NO_CAMERA_PERMISSION";
        public static String CODE_CONTEXT_NULL = "CONTEXT_IS_NULL";
        public static final String CODE_INIT_LOAD_MODEL_ERROR = "INIT_LOAD_MODEL_ERROR";
        public static final String CODE_INIT_LOAD_MODEL_SUCCESS = "INIT_LOAD_MODEL_SUCCESS";
        public static final String CODE_INIT_RESPONSE_ERROR = "INIT_RESPONSE_ERROR";
        public static final String CODE_INIT_CONTENT_DECRYPT_ERROR = "INIT_CONTENT_DECRYPT_ERROR";
        public static final String CODE_INIT_CONTENT_FORMAT_ERROR = "INIT_CONTENT_FORMAT_ERROR";
        public static final String CODE_INIT_RESPONSE_FORMAT_ERROR = "INIT_RESPONSE_FORMAT_ERROR";
        public static String CODE_INIT_INVALID_TRANSACTION_ID = "INIT_INVALID_TRANSACTION_ID";
        public static String CODE_INIT_OSS_ERROR = "CODE_INIT_OSS_ERROR";
        public static String CODE_CLIENT_FACE_MODULE_NOT_EXIST = "CODE_CLIENT_FACE_MODULE_NOT_EXIST";
        public static String CODE_CLIENT_OCR_MODULE_NOT_EXIST = "CODE_CLIENT_OCR_MODULE_NOT_EXIST";
        public static String CODE_CLIENT_NFC_MODULE_NOT_EXIST = "CODE_CLIENT_NFC_MODULE_NOT_EXIST";
        public static String CODE_CLIENT_MODULE_NOT_EXIST = "CODE_CLIENT_MODULE_NOT_EXIST";
        public static String CODE_PROTOCOL_PARSING_FAILED = "CODE_PROTOCOL_PARSING_FAILED";
        public static final String CODE_FACE_INTERRUPT = "CODE_VERIFY_INTERRUPT";
        public static String CODE_NFC_CONFIG_RES_ERROR = "CODE_NFC_CONFIG_RES_ERROR";
        public static String CODE_NFC_UNSUPPORTED = "CODE_NFC_UNSUPPORTED";
        public static String CODE_VERIFY_SUCCESS = "CODE_VERIFY_SUCCESS";
        public static String CODE_VERIFY_TRY_AGAIN = "CODE_VERIFY_TRY_AGAIN";
        public static String CODE_VERIFY_FAIL = "CODE_VERIFY_FAILED";
        public static String CODE_OUT_TIME = "CODE_OUT_TIME";
        public static String CODE_USER_BACK = "CODE_USER_BACK";
        public static String CODE_NOT_INIT = "CODE_NOT_INIT";
        public static String CODE_OCR_ID_TYPE_ERROR = "CODE_OCR_ID_TYPE_ERROR";
        public static String CODE_OCR_SDK_MAX_TIME_OUT = "CODE_OCR_SDK_MAX_TIME_OUT";
        public static String CODE_SYSTEM_EXC = "CODE_SYSTEM_EXC";
        public static final String CODE_OVER_TIME = "CODE_OVER_TIME";
        public static String CODE_VERIFY_SERVICE_ERROR = "CODE_VERIFY_SERVICE_ERROR";
        public static String CODE_ERROR_NO_BACK_CAMERA = "CODE_ERROR_NO_BACK_CAMERA";
        public static String CODE_ERROR_NO_FRONT_CAMERA = "CODE_ERROR_NO_FRONT_CAMERA";
        public static String CODE_ERROR_CAMERA_OPEN_ERROR = "CODE_ERROR_CAMERA_OPEN_ERROR";
        public static String CODE_ERROR_CAMERA_STREAM_ERROR = "CODE_ERROR_CAMERA_STREAM_ERROR";
        public static String CODE_TOYGER_LIVENESS_ERROR = "CODE_TOYGER_LIVENESS_ERROR";
        public static String CODE_NETWORK_ERROR = "CODE_NETWORK_ERROR";
        public static String CODE_OSS_UPLOAD_ERROR = "CODE_OSS_UPLOAD_ERROR";
        public static String CODE_PARAM_EXCEPTION = "CODE_PRODUCT_CODE_PARAM_EXCEPTION";
        public static String CODE_NETWORK_INIT_ERROR = "CODE_NETWORK_INIT_ERROR";
        public static String CODE_NETWORK_VERIFY_ERROR = "CODE_NETWORK_VERIFY_ERROR";
        public static String CODE_INIT_TOYGER_ERROR = "CODE_INIT_TOYGER_ERROR";
        public static String CODE_INIT_RESPONSE_NULL = "INIT_RESPONSE_NULL";
        public static String ZCODE_NO_NFC_PERMISSION = "ZCODE_NO_NFC_PERMISSION";
        public static String IDENTITY_CLIENT_TIME_INVALID = "IDENTITY_CLIENT_TIME_INVALID";
        public static String CODE_MISS_KEY_INFO = "CODE_MISS_KEY_INFO";
        public static String CODE_OS_VERSION_LOW = "CODE_OS_VERSION_LOW";
    }

    /**
     * CODE_USER_BACK and CODE_OVER_TIME here share names with fields in CodeConstants but hold
     * different values, so qualify the nested class when referring to them.
     */
    public static class ZCodeConstants {

        public static final String CODE_USER_BACK = "Z1008";

        public static final String CODE_OVER_TIME = "Z1005";
    }
}
