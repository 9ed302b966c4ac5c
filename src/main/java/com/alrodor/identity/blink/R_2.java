/*
 * Holds integer identifiers for string resources as public static fields of the nested class
 * string, so other code can pass them wherever an int resource id is expected. Both the outer
 * class and the nested class have only private constructors and no methods, so nothing is
 * instantiated and every use is a static field read. The values start at 2131820651 and rise by
 * exactly one per field in ASCII order of the field names, ending at 2131820916. That makes all
 * 266 values unique, so a value maps back to exactly one name.
 */
package com.alrodor.identity.blink;

/**
 * Suppresses every warning the compiler or source tools would report for this class and its nested
 * class; the annotation is kept only in source, so it changes nothing at run time.
 */
@SuppressWarnings("all")
public final class R_2 {
    /**
     * The only constructor is private and the class is final, so no instance or subclass can be
     * created; the class exists purely as a qualifier for the nested class string.
     */
    private R_2() {}

    /**
     * Groups the identifiers under the qualifier R_2.string, so a caller writes
     * R_2.string.identity_tip_tips and reads 2131820915. The lower-case class name is used as it
     * stands, and references elsewhere must match it exactly.
     */
    public static final class string {
        /**
         * A private constructor again blocks instantiation, so the fields below are reachable only
         * through the static qualifier and never through an object.
         */
        private string() {}

        /**
         * Each field is public static but not final, so none is a compile-time constant. A read
         * loads the field's current value at run time, nothing is inlined into callers, and a
         * field cannot serve as a case label in a switch. This field holds the lowest value
         * because ASCII ordering puts aug before auth, since g sorts before t.
         */
        public static int identity_aug_ocr_message_box_message_reopen = 2131820651;
        public static int identity_auth_title = 2131820652;
        public static int identity_auth_title_end = 2131820653;
        public static int identity_face_too_more = 2131820654;
        public static int identity_final_handleing = 2131820655;
        /**
         * The four identity_guide_ocr_ fields and identity_guide_start_btn occupy 2131820656
         * through 2131820663. Within the pair sharing the prefix 3d, content sorts before title,
         * so content gets the smaller value, 2131820656.
         */
        public static int identity_guide_ocr_3d_content = 2131820656;
        public static int identity_guide_ocr_3d_title = 2131820657;
        public static int identity_guide_ocr_nfc_msg = 2131820658;
        public static int identity_guide_ocr_photo_msg = 2131820659;
        public static int identity_guide_ocr_photo_title = 2131820660;
        public static int identity_guide_ocr_scan_msg = 2131820661;
        public static int identity_guide_ocr_scan_title = 2131820662;
        public static int identity_guide_start_btn = 2131820663;
        /**
         * Upper-case letters sort before lower-case in ASCII, so identity_idv_Too_far_move_closer
         * takes 2131820664, ahead of identity_idv_approach_slowly at 2131820665. The identity_idv_
         * fields run through identity_idv_zface_processing at 2131820683, twenty values in all.
         */
        public static int identity_idv_Too_far_move_closer = 2131820664;
        public static int identity_idv_approach_slowly = 2131820665;
        public static int identity_idv_bad_brightness = 2131820666;
        public static int identity_idv_bad_eye_openness = 2131820667;
        public static int identity_idv_bad_pitch = 2131820668;
        public static int identity_idv_bad_quality = 2131820669;
        public static int identity_idv_bad_yaw = 2131820670;
        public static int identity_idv_blink_openness = 2131820671;
        public static int identity_idv_distance_too_close = 2131820672;
        public static int identity_idv_distance_too_far = 2131820673;
        public static int identity_idv_distance_too_near_move_far = 2131820674;
        public static int identity_idv_face_comm_tips_text = 2131820675;
        public static int identity_idv_face_init_text = 2131820676;
        public static int identity_idv_face_not_in_center = 2131820677;
        public static int identity_idv_is_blur = 2131820678;
        public static int identity_idv_is_moving = 2131820679;
        public static int identity_idv_move_away_slowly = 2131820680;
        public static int identity_idv_no_face = 2131820681;
        public static int identity_idv_stack_time = 2131820682;
        public static int identity_idv_zface_processing = 2131820683;
        public static int identity_left_yaw_guide = 2131820684;
        /**
         * The identity_message_box_ fields span 2131820685 to 2131820714, thirty values. The btn
         * names come before the message names because b sorts before m, and the message names come
         * before the title names.
         */
        public static int identity_message_box_btn_cancel_tip = 2131820685;
        public static int identity_message_box_btn_confirm = 2131820686;
        public static int identity_message_box_btn_exit = 2131820687;
        public static int identity_message_box_btn_i_know = 2131820688;
        public static int identity_message_box_btn_ok_tip = 2131820689;
        public static int identity_message_box_btn_retry_exit = 2131820690;
        public static int identity_message_box_btn_retry_ok = 2131820691;
        public static int identity_message_box_message_btn_retry_ok_time_out = 2131820692;
        public static int identity_message_box_message_exit_tip = 2131820693;
        public static int identity_message_box_message_network = 2131820694;
        public static int identity_message_box_message_no_camera_permission = 2131820695;
        public static int identity_message_box_message_not_support = 2131820696;
        public static int identity_message_box_message_operation_fail = 2131820697;
        public static int identity_message_box_message_operation_time_out = 2131820698;
        /**
         * identity_message_box_message_reopen, at 2131820699, is a separate field from
         * identity_aug_ocr_message_box_message_reopen at 2131820651. The two are 48 apart, so code
         * that means one of them cannot reach the other by accident through the value.
         */
        public static int identity_message_box_message_reopen = 2131820699;
        public static int identity_message_box_message_retry_face_scan = 2131820700;
        public static int identity_message_box_message_retry_face_scan_time_out = 2131820701;
        public static int identity_message_box_message_sys_error = 2131820702;
        public static int identity_message_box_message_verify = 2131820703;
        public static int identity_message_box_title_camera_open_fail = 2131820704;
        public static int identity_message_box_title_exit_tip = 2131820705;
        public static int identity_message_box_title_network = 2131820706;
        public static int identity_message_box_title_no_camera_permission = 2131820707;
        public static int identity_message_box_title_not_support = 2131820708;
        public static int identity_message_box_title_operation_fail = 2131820709;
        public static int identity_message_box_title_operation_time_out = 2131820710;
        public static int identity_message_box_title_retry_face_scan = 2131820711;
        public static int identity_message_box_title_retry_face_scan_time_out = 2131820712;
        public static int identity_message_box_title_sys_error = 2131820713;
        public static int identity_message_box_title_verify = 2131820714;
        public static int identity_message_face_is_occlusion = 2131820715;
        /**
         * The four identity_msg_ fields take 2131820716 to 2131820719. identity_msg sorts after
         * identity_message_face_is_occlusion because g comes before s at the first point where the
         * names differ.
         */
        public static int identity_msg_compress_failed = 2131820716;
        public static int identity_msg_crop_canceled = 2131820717;
        public static int identity_msg_crop_failed = 2131820718;
        public static int identity_msg_operation_canceled = 2131820719;
        /**
         * The identity_nfc_ fields occupy 2131820720 through 2131820746, twenty-seven consecutive
         * values. The pairs identity_nfc_read_time_out and identity_nfc_read_time_out_exit are
         * adjacent at 2131820738 and 2131820739 because a name sorts before any longer name that
         * extends it.
         */
        public static int identity_nfc_begin_read = 2131820720;
        public static int identity_nfc_birthday = 2131820721;
        public static int identity_nfc_cancel = 2131820722;
        public static int identity_nfc_card_no = 2131820723;
        public static int identity_nfc_choose_hint = 2131820724;
        public static int identity_nfc_do_not_move_and_retry = 2131820725;
        public static int identity_nfc_error_info = 2131820726;
        public static int identity_nfc_guide_content = 2131820727;
        public static int identity_nfc_guide_title = 2131820728;
        public static int identity_nfc_input_invalidity_err = 2131820729;
        public static int identity_nfc_is_close = 2131820730;
        public static int identity_nfc_next_step = 2131820731;
        public static int identity_nfc_notice = 2131820732;
        public static int identity_nfc_open_nfc_and_retry = 2131820733;
        public static int identity_nfc_put_card_right_here = 2131820734;
        public static int identity_nfc_read_fail = 2131820735;
        public static int identity_nfc_read_reading = 2131820736;
        public static int identity_nfc_read_success = 2131820737;
        public static int identity_nfc_read_time_out = 2131820738;
        public static int identity_nfc_read_time_out_exit = 2131820739;
        public static int identity_nfc_read_title = 2131820740;
        public static int identity_nfc_reading_do_not_move = 2131820741;
        public static int identity_nfc_ready_to_scan = 2131820742;
        public static int identity_nfc_sure = 2131820743;
        public static int identity_nfc_title = 2131820744;
        public static int identity_nfc_validity = 2131820745;
        public static int identity_nfc_vivo_read_card_not_open = 2131820746;
        /**
         * Every identity_ocr_ field lies from 2131820747 to 2131820905, 159 values. That is the
         * largest block in the class, and the result, scan and photo subgroups nest inside it in
         * name order.
         */
        public static int identity_ocr_alert_cancel_text = 2131820747;
        public static int identity_ocr_alert_exit_text = 2131820748;
        public static int identity_ocr_alert_net_message_error = 2131820749;
        public static int identity_ocr_alert_ok_text = 2131820750;
        public static int identity_ocr_alert_retry_text = 2131820751;
        public static int identity_ocr_alert_scan_message_timeout = 2131820752;
        public static int identity_ocr_alert_title = 2131820753;
        public static int identity_ocr_alert_title_photo_identity_fail = 2131820754;
        public static int identity_ocr_alert_title_photo_identity_text_watermark = 2131820755;
        public static int identity_ocr_alert_title_scan_max_timeout = 2131820756;
        public static int identity_ocr_alert_title_scan_out_date = 2131820757;
        public static int identity_ocr_alert_title_scan_single_timeout = 2131820758;
        public static int identity_ocr_id_card_validity_tip = 2131820759;
        public static int identity_ocr_mask_idcard_back_scan_tips = 2131820760;
        public static int identity_ocr_mask_idcard_back_scan_tips_3d = 2131820761;
        public static int identity_ocr_mask_idcard_front_scan_passport_tips = 2131820762;
        public static int identity_ocr_mask_idcard_front_scan_tips = 2131820763;
        public static int identity_ocr_mask_idcard_front_scan_tips_3d = 2131820764;
        public static int identity_ocr_mask_idcard_scan_tips = 2131820765;
        public static int identity_ocr_message_box_message_retry_scan_time_out = 2131820766;
        public static int identity_ocr_message_box_title_camera_open_fail = 2131820767;
        public static int identity_ocr_photo_fail_id_type_error = 2131820768;
        public static int identity_ocr_photo_fail_id_type_error_message = 2131820769;
        public static int identity_ocr_photo_fail_tips = 2131820770;
        public static int identity_ocr_photo_submit_3d_tips = 2131820771;
        public static int identity_ocr_photo_submit_back_tips = 2131820772;
        public static int identity_ocr_photo_submit_bank_tips = 2131820773;
        public static int identity_ocr_photo_submit_front_tips = 2131820774;
        /**
         * identity_ocr_put_Latin_name, at 2131820775, sorts between the photo names and the result
         * names because p-u sorts after p-h and before r. Its capital L does not affect its
         * position, since the names already differ at an earlier character.
         */
        public static int identity_ocr_put_Latin_name = 2131820775;
        public static int identity_ocr_result_btn_txt = 2131820776;
        public static int identity_ocr_result_btn_txt_reshoot = 2131820777;
        public static int identity_ocr_result_id_address = 2131820778;
        public static int identity_ocr_result_id_birthDate = 2131820779;
        public static int identity_ocr_result_id_blood = 2131820780;
        public static int identity_ocr_result_id_city = 2131820781;
        public static int identity_ocr_result_id_countryCode = 2131820782;
        public static int identity_ocr_result_id_county = 2131820783;
        public static int identity_ocr_result_id_currentIssueDate = 2131820784;
        public static int identity_ocr_result_id_district = 2131820785;
        public static int identity_ocr_result_id_englishName = 2131820786;
        /**
         * identity_ocr_result_id_expiryDate at 2131820787 and identity_ocr_result_id_expirydate at
         * 2131820788 differ only in the case of one letter. Java names are case sensitive, so both
         * fields exist side by side, and the capital D sorts first.
         */
        public static int identity_ocr_result_id_expiryDate = 2131820787;
        public static int identity_ocr_result_id_expirydate = 2131820788;
        public static int identity_ocr_result_id_firstIssueDate = 2131820789;
        /**
         * identity_ocr_result_id_givenname at 2131820790 comes directly before
         * identity_ocr_result_id_givennameCN at 2131820791. As with other shared prefixes, the
         * shorter name takes the lower value.
         */
        public static int identity_ocr_result_id_givenname = 2131820790;
        public static int identity_ocr_result_id_givennameCN = 2131820791;
        /**
         * The identity_ocr_result_id_hong_kong_ fields take 2131820792 to 2131820813, twenty-two
         * values. The go_hint names precede the plain hint names because g sorts before h, and the
         * return_hint names come last.
         */
        public static int identity_ocr_result_id_hong_kong_go_hint_birthDate = 2131820792;
        public static int identity_ocr_result_id_hong_kong_go_hint_englishName = 2131820793;
        public static int identity_ocr_result_id_hong_kong_go_hint_expiryDate = 2131820794;
        public static int identity_ocr_result_id_hong_kong_go_hint_idNumber = 2131820795;
        public static int identity_ocr_result_id_hong_kong_go_hint_issueDate = 2131820796;
        public static int identity_ocr_result_id_hong_kong_go_hint_name = 2131820797;
        public static int identity_ocr_result_id_hong_kong_go_hint_originOfIssue = 2131820798;
        public static int identity_ocr_result_id_hong_kong_go_hint_placeOfIssue = 2131820799;
        public static int identity_ocr_result_id_hong_kong_go_hint_sex = 2131820800;
        public static int identity_ocr_result_id_hong_kong_hint_birthDate = 2131820801;
        public static int identity_ocr_result_id_hong_kong_hint_currentIssueDate = 2131820802;
        public static int identity_ocr_result_id_hong_kong_hint_englishName = 2131820803;
        public static int identity_ocr_result_id_hong_kong_hint_example = 2131820804;
        public static int identity_ocr_result_id_hong_kong_hint_firstIssueDate = 2131820805;
        public static int identity_ocr_result_id_hong_kong_hint_idNumber = 2131820806;
        public static int identity_ocr_result_id_hong_kong_hint_isPermanent = 2131820807;
        public static int identity_ocr_result_id_hong_kong_hint_name = 2131820808;
        public static int identity_ocr_result_id_hong_kong_hint_nameCode = 2131820809;
        public static int identity_ocr_result_id_hong_kong_hint_sex = 2131820810;
        public static int identity_ocr_result_id_hong_kong_hint_symbols = 2131820811;
        public static int identity_ocr_result_id_hong_kong_return_hint_englishName = 2131820812;
        public static int identity_ocr_result_id_hong_kong_return_hint_idNumber = 2131820813;
        /**
         * identity_ocr_result_id_id at 2131820814 and identity_ocr_result_id_idNumber at
         * 2131820815 share the prefix id. The shorter name again takes the smaller value.
         */
        public static int identity_ocr_result_id_id = 2131820814;
        public static int identity_ocr_result_id_idNumber = 2131820815;
        public static int identity_ocr_result_id_isPermanent = 2131820816;
        public static int identity_ocr_result_id_issueDate = 2131820817;
        public static int identity_ocr_result_id_issueDate_expiryDate_not_null = 2131820818;
        public static int identity_ocr_result_id_job = 2131820819;
        /**
         * The identity_ocr_result_id_macao_ fields take 2131820820 to 2131820833, fourteen values.
         * In givername and givernamecn the lower-case suffix still sorts after the bare name.
         */
        public static int identity_ocr_result_id_macao_givername = 2131820820;
        public static int identity_ocr_result_id_macao_givernamecn = 2131820821;
        public static int identity_ocr_result_id_macao_hint_birthDate = 2131820822;
        public static int identity_ocr_result_id_macao_hint_expiryDate = 2131820823;
        public static int identity_ocr_result_id_macao_hint_givenname = 2131820824;
        public static int identity_ocr_result_id_macao_hint_givennameCN = 2131820825;
        public static int identity_ocr_result_id_macao_hint_idNumber = 2131820826;
        public static int identity_ocr_result_id_macao_hint_placeOfBirth = 2131820827;
        public static int identity_ocr_result_id_macao_hint_sex = 2131820828;
        public static int identity_ocr_result_id_macao_hint_surname = 2131820829;
        public static int identity_ocr_result_id_macao_hint_surnameCN = 2131820830;
        public static int identity_ocr_result_id_macao_placeofbirth = 2131820831;
        public static int identity_ocr_result_id_macao_surname = 2131820832;
        public static int identity_ocr_result_id_macao_surnamecn = 2131820833;
        /**
         * The identity_ocr_result_id_mainland_ fields take 2131820834 to 2131820845, twelve
         * values. The six hint names sit between ethnicity and idNumber because h sorts between e
         * and i.
         */
        public static int identity_ocr_result_id_mainland_address = 2131820834;
        public static int identity_ocr_result_id_mainland_birthDate = 2131820835;
        public static int identity_ocr_result_id_mainland_ethnicity = 2131820836;
        public static int identity_ocr_result_id_mainland_hint_address = 2131820837;
        public static int identity_ocr_result_id_mainland_hint_birthDate = 2131820838;
        public static int identity_ocr_result_id_mainland_hint_ethnicity = 2131820839;
        public static int identity_ocr_result_id_mainland_hint_idNumber = 2131820840;
        public static int identity_ocr_result_id_mainland_hint_name = 2131820841;
        public static int identity_ocr_result_id_mainland_hint_sex = 2131820842;
        public static int identity_ocr_result_id_mainland_idNumber = 2131820843;
        public static int identity_ocr_result_id_mainland_name = 2131820844;
        public static int identity_ocr_result_id_mainland_sex = 2131820845;
        public static int identity_ocr_result_id_marriage = 2131820846;
        public static int identity_ocr_result_id_middlename = 2131820847;
        public static int identity_ocr_result_id_name = 2131820848;
        public static int identity_ocr_result_id_nameCode = 2131820849;
        public static int identity_ocr_result_id_nationality = 2131820850;
        public static int identity_ocr_result_id_originOfIssue = 2131820851;
        /**
         * The identity_ocr_result_id_passport names take 2131820852 to 2131820862. passportNo
         * sorts first at 2131820852 because upper-case N precedes the underscore in ASCII, and the
         * underscore sorts before lower-case letters.
         */
        public static int identity_ocr_result_id_passportNo = 2131820852;
        public static int identity_ocr_result_id_passport_givenname = 2131820853;
        public static int identity_ocr_result_id_passport_hint_birthDate = 2131820854;
        public static int identity_ocr_result_id_passport_hint_countryCode = 2131820855;
        public static int identity_ocr_result_id_passport_hint_expiryDate = 2131820856;
        public static int identity_ocr_result_id_passport_hint_givenname = 2131820857;
        public static int identity_ocr_result_id_passport_hint_nationality = 2131820858;
        public static int identity_ocr_result_id_passport_hint_passportNo = 2131820859;
        public static int identity_ocr_result_id_passport_hint_sex = 2131820860;
        public static int identity_ocr_result_id_passport_hint_surname = 2131820861;
        public static int identity_ocr_result_id_passport_surname = 2131820862;
        /**
         * identity_ocr_result_id_permanent_no at 2131820863 and
         * identity_ocr_result_id_permanent_yes at 2131820864 are adjacent. The earlier
         * identity_ocr_result_id_isPermanent, at 2131820816, is a different field with its own
         * value.
         */
        public static int identity_ocr_result_id_permanent_no = 2131820863;
        public static int identity_ocr_result_id_permanent_yes = 2131820864;
        public static int identity_ocr_result_id_personal_name = 2131820865;
        public static int identity_ocr_result_id_placeOfBirth = 2131820866;
        public static int identity_ocr_result_id_placeOfIssue = 2131820867;
        public static int identity_ocr_result_id_province = 2131820868;
        public static int identity_ocr_result_id_religion = 2131820869;
        public static int identity_ocr_result_id_sex = 2131820870;
        /**
         * identity_ocr_result_id_sex_f at 2131820871 and identity_ocr_result_id_sex_m at
         * 2131820872 follow the plain identity_ocr_result_id_sex at 2131820870. A name is placed
         * before every longer name it prefixes.
         */
        public static int identity_ocr_result_id_sex_f = 2131820871;
        public static int identity_ocr_result_id_sex_m = 2131820872;
        public static int identity_ocr_result_id_street = 2131820873;
        public static int identity_ocr_result_id_surname = 2131820874;
        public static int identity_ocr_result_id_surnameCN = 2131820875;
        public static int identity_ocr_result_id_symbols = 2131820876;
        /**
         * The identity_ocr_result_id_taiwan_ fields take 2131820877 to 2131820887, eleven values.
         * englishname comes first, and name comes last because n sorts after h.
         */
        public static int identity_ocr_result_id_taiwan_englishname = 2131820877;
        public static int identity_ocr_result_id_taiwan_hint_birthDate = 2131820878;
        public static int identity_ocr_result_id_taiwan_hint_englishName = 2131820879;
        public static int identity_ocr_result_id_taiwan_hint_expiryDate = 2131820880;
        public static int identity_ocr_result_id_taiwan_hint_idNumber = 2131820881;
        public static int identity_ocr_result_id_taiwan_hint_issueDate = 2131820882;
        public static int identity_ocr_result_id_taiwan_hint_name = 2131820883;
        public static int identity_ocr_result_id_taiwan_hint_originOfIssue = 2131820884;
        public static int identity_ocr_result_id_taiwan_hint_placeOfIssue = 2131820885;
        public static int identity_ocr_result_id_taiwan_hint_sex = 2131820886;
        public static int identity_ocr_result_id_taiwan_name = 2131820887;
        /**
         * The eleven identity_ocr_result_info_ fields take 2131820888 to 2131820898. The edit
         * names precede the net names because e sorts before n, and within net, empty precedes
         * form, id, input, name and passportno.
         */
        public static int identity_ocr_result_info_edit_continue_tips = 2131820888;
        public static int identity_ocr_result_info_edit_form_error = 2131820889;
        public static int identity_ocr_result_info_edit_form_error_small = 2131820890;
        public static int identity_ocr_result_info_edit_input_empty = 2131820891;
        public static int identity_ocr_result_info_edit_message_drop = 2131820892;
        public static int identity_ocr_result_info_net_empty = 2131820893;
        public static int identity_ocr_result_info_net_form_error = 2131820894;
        public static int identity_ocr_result_info_net_id_error = 2131820895;
        public static int identity_ocr_result_info_net_input_empty = 2131820896;
        public static int identity_ocr_result_info_net_name_error = 2131820897;
        public static int identity_ocr_result_info_net_passportno_error = 2131820898;
        public static int identity_ocr_result_title = 2131820899;
        public static int identity_ocr_result_top_tips = 2131820900;
        public static int identity_ocr_scan = 2131820901;
        public static int identity_ocr_scan_success_tips = 2131820902;
        /**
         * identity_ocr_scan_tilt_invalid_tip and identity_ocr_scan_too_small_tip hold 2131820903
         * and 2131820904. They follow identity_ocr_scan_success_tips because s sorts before t.
         */
        public static int identity_ocr_scan_tilt_invalid_tip = 2131820903;
        public static int identity_ocr_scan_too_small_tip = 2131820904;
        public static int identity_ocr_take = 2131820905;
        public static int identity_open_mouth = 2131820906;
        public static int identity_photo_album = 2131820907;
        public static int identity_processing = 2131820908;
        public static int identity_right_yaw_guide = 2131820909;
        /**
         * The identity_tip_ fields close the block at 2131820910 through 2131820916, seven values.
         * The final value equals the first, 2131820651, plus 265, which matches 266 fields rising
         * by one each.
         */
        public static int identity_tip_compress = 2131820910;
        public static int identity_tip_no_camera = 2131820911;
        public static int identity_tip_permission_camera = 2131820912;
        public static int identity_tip_permission_camera_storage = 2131820913;
        public static int identity_tip_permission_storage = 2131820914;
        public static int identity_tip_tips = 2131820915;
        public static int identity_tip_type_not_image = 2131820916;
    }
}
