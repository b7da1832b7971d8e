/*
 * Holds integer identifiers for style resources as public static final constants, one per style
 * name, so code can refer to a style through a named field instead of a bare number. The class has
 * no state and no behaviour beyond these constants. Because each is a compile-time constant
 * initialised with a literal, the Java compiler copies its value into every class that reads it,
 * so a changed value only takes effect in classes compiled again afterwards.
 */
package com.cmcc.iot.barcode;

public final class R$style {
    /**
     * Fields appear in name order, upper-case names first, not in value order: CustomDialog is
     * 2131492870, while the lowest value, 2131492864, belongs to radioTab further down. All 55
     * values are distinct and form an unbroken run up to 2131492918, so each name maps to exactly
     * one style and no two names share an identifier.
     */
    public static final int CustomDialog = 2131492870;
    public static final int FullScreenDialog = 2131492866;
    public static final int GuidDialog = 2131492865;
    public static final int LightCheckBox = 2131492868;
    public static final int MyProgressDialog = 2131492871;
    public static final int account_font = 2131492882;
    public static final int array_item_font = 2131492896;
    public static final int bottom_btn = 2131492906;
    public static final int bottom_btn_text = 2131492907;
    public static final int btn_correct_font = 2131492877;
    public static final int btn_price_font = 2131492876;
    public static final int btn_text = 2131492887;
    public static final int capture_title_font = 2131492880;
    public static final int cert_item_title_font = 2131492903;
    public static final int citylist_item = 2131492910;
    public static final int citylist_title = 2131492909;
    public static final int dead_btn_text = 2131492888;
    public static final int dead_login_btn_text = 2131492885;
    public static final int info_black = 2131492904;
    public static final int info_font = 2131492872;
    public static final int info_font_white = 2131492873;
    public static final int item_font = 2131492892;
    public static final int item_text_font = 2131492898;
    public static final int item_time_font = 2131492897;
    public static final int keyboard_font = 2131492867;
    public static final int local_dir_show_item_value = 2131492890;
    public static final int local_file_show_item_head = 2131492902;
    public static final int local_file_show_item_title = 2131492900;
    public static final int local_file_show_item_value = 2131492901;
    public static final int local_file_show_title = 2131492899;
    public static final int login_btn_text = 2131492884;
    public static final int login_text = 2131492883;
    public static final int menu_anim_style = 2131492905;
    public static final int mms_show_font = 2131492878;
    public static final int mms_title_font = 2131492879;
    public static final int pop_item_font = 2131492893;
    public static final int pop_security_tip_download_font = 2131492895;
    public static final int pop_security_tip_font = 2131492894;
    public static final int pro_price = 2131492875;
    public static final int pro_title = 2131492874;
    public static final int progress_font = 2131492889;
    public static final int public_title = 2131492881;
    public static final int radioButton = 2131492869;
    public static final int radioTab = 2131492864;
    public static final int scrollview_style = 2131492911;
    public static final int text_black = 2131492886;
    public static final int title_bold = 2131492891;
    public static final int umeng_xp_dialog_animations = 2131492918;
    public static final int umeng_xp_dialog_but = 2131492915;
    public static final int umeng_xp_dialog_download = 2131492916;
    public static final int umeng_xp_dialog_download_window = 2131492917;
    public static final int umeng_xp_download_but = 2131492913;
    public static final int umeng_xp_grad_but = 2131492912;
    public static final int umeng_xp_more_but = 2131492914;
    public static final int web_bottom_btn = 2131492908;

    /**
     * The constructor creates an instance with no fields of its own; every constant is static, so
     * reading one never needs an instance.
     */
    public R$style() {
    }
}
