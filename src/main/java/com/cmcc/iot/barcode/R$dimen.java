/*
 * Maps dimension resource names to integer IDs with package byte 0x7f and type byte 0x09. Each int
 * is only a key: the actual size comes from Resources getDimension or getDimensionPixelSize, which
 * apply the device density. The constants are static final, so compiled callers hold copies of the
 * numbers and must be rebuilt after any change.
 */
package com.cmcc.iot.barcode;

/**
 * Entry indexes span 0x0000 to 0x0084 but are not declared in order, and the first block below
 * breaks from the name-sorted run that starts at barcode_bottom_marginbottom_t_02.
 */
public final class R$dimen {
	/**
	 * For example, 0x7f090017 splits into package 0x7f, type 0x09 and entry 0x17, which is 23.
	 */
	public static final int capture_bottom_height=0x7f090017;//扫描底部的高度
	public static final int capture_bottom_btntext_marginleft= 0x7f090018;//扫描底部的字体距离左边距离
	public static final int capture_element_margin= 0x7f090019;//元素距离左右的距离
	public static final int capture_tip_margintop= 0x7f09001a;//扫描提示的边距上面距离
	/**
	 * These two take entries 0x7e and 0x7f, far from the 0x17 to 0x1a block above, so related
	 * names need not have adjacent IDs.
	 */
	public static final int capture_btn_picdecode_txtheight= 0x7f09007e;//从相册选择的解析按钮的高度
	public static final int capture_btn_inputdecode_txtheight=0x7f09007f;//输入条形码的按钮的高度
	
	public static final int header_height =0x7f090031;
	/**
	 * getDimension returns a size in pixels, so a value resolved from header_textsize needs
	 * TypedValue.COMPLEX_UNIT_PX when passed to TextView.setTextSize, which otherwise reads its
	 * argument as sp.
	 */
	public static final int header_textsize=0x7f090032;
	
	public static final int btn_width=0x7f090072;

	public static final int barcode_bottom_marginbottom_t_02=0x7f090067;
	public static final int barcode_bottom_marginbottom_t_03=0x7f09006c;
	public static final int barcode_bottom_marginright_t_01=0x7f090062;
	/**
	 * Each _t_ suffix is a separate ID with its own dimension entry, and nothing here falls back
	 * from one suffix to another.
	 */
	public static final int barcode_height_t_00=0x7f090052;
	public static final int barcode_marginBottom_t_00=0x7f090053;
	/**
	 * barcode_marginRight_t_00 holds 0x84, the highest entry in the class, even though it is
	 * declared among entries in the 0x50s.
	 */
	public static final int barcode_marginRight_t_00=0x7f090084;
	public static final int barcode_name_fontsize_t_00=0x7f090054;
	public static final int barcode_name_fontsize_t_03=0x7f09006a;
	public static final int barcode_name_margintop_t_00=0x7f090055;
	public static final int barcode_other_fontsize_t_00=0x7f09005a;
	public static final int barcode_other_margintop_t_00=0x7f09005b;
	public static final int barcode_other_margintop_t_01=0x7f090063;
	public static final int barcode_other_margintop_t_02=0x7f090066;
	public static final int barcode_other_width_t_00=0x7f090059;
	public static final int barcode_padding_t_00=0x7f090083;
	public static final int barcode_title_fontsize_t_00=0x7f090056;
	public static final int barcode_title_fontsize_t_01=0x7f090060;
	public static final int barcode_title_margintop_t_00=0x7f090057;
	public static final int barcode_title_margintop_t_01=0x7f090061;
	public static final int barcode_title_name_space_t_00=0x7f090058;
	public static final int barcode_width_t_00=0x7f090051;
	/**
	 * The three bottombar values take 0x3d, 0x3f and 0x3e, so text_margintop has the higher ID
	 * even though it is declared before textsize.
	 */
	public static final int bottombar_height=0x7f09003d;
	public static final int bottombar_text_margintop=0x7f09003f;
	public static final int bottombar_textsize=0x7f09003e;
	public static final int btn_back_height=0x7f090073;
	public static final int btn_back_width=0x7f090033;
	/**
	 * getDimensionPixelSize rounds to whole pixels and gives at least one pixel for any nonzero
	 * size, while getDimensionPixelOffset truncates. Choose the one that matches how the layout
	 * code measures.
	 */
	public static final int cardcenter_addcard_margin=0x7f090003;
	public static final int cardcenter_addcard_textsize=0x7f090004;
	public static final int cardinfo_avatar_width=0x7f09000f;
	public static final int cardinfo_edit_height=0x7f090049;
	public static final int cardpreview_gallery_itemheight=0x7f090009;
	public static final int cardpreview_gallery_itemwidth=0x7f090008;
	public static final int cardtemplate_bottom_height=0x7f090081;
	public static final int cardtemplate_imagewidth=0x7f09004a;
	public static final int cardtemplate_layoutok_width=0x7f09004c;
	public static final int cardtemplate_margin=0x7f09004b;
	/**
	 * The codekeyboard entries mix low IDs from 0x10 to 0x16 with higher ones from 0x2d to 0x30.
	 */
	public static final int codekeyboard_btn_space=0x7f090014;
	public static final int codekeyboard_button_fontsize=0x7f090030;
	public static final int codekeyboard_button_height=0x7f09002f;
	public static final int codekeyboard_edit_margin=0x7f090015;
	public static final int codekeyboard_edit_paddingleft=0x7f090016;
	public static final int codekeyboard_head_marginright=0x7f090010;
	public static final int codekeyboard_myswitch_space=0x7f090013;
	public static final int codekeyboard_numbox_fontsize=0x7f09002e;
	public static final int codekeyboard_numbox_height=0x7f09002d;
	public static final int codekeyboard_slipe_height=0x7f090012;
	public static final int codekeyboard_slipe_width=0x7f090011;
	public static final int dishinfo_bottom=0x7f09007c;
	public static final int dishinfo_text=0x7f09007b;
	/**
	 * The nine encodeeditor values fill entries 0x40 to 0x48 with no gaps.
	 */
	public static final int encodeeditor_edit_height=0x7f090045;
	public static final int encodeeditor_edit_marginbottom=0x7f090048;
	public static final int encodeeditor_edit_padding=0x7f090047;
	public static final int encodeeditor_encodebtn_margintop=0x7f090042;
	public static final int encodeeditor_encodeicon_margin=0x7f090040;
	public static final int encodeeditor_encodeicon_textsize=0x7f090041;
	public static final int encodeeditor_frame_padding=0x7f090046;
	public static final int encodeeditor_textsize=0x7f090043;
	public static final int encodeeditor_textsize2=0x7f090044;
	/**
	 * Six encodemenu values sit at 0x34 to 0x39, while num_marginleft jumps to 0x82.
	 */
	public static final int encodemenu_menu_height=0x7f090034;
	public static final int encodemenu_menu_icon_height=0x7f090038;
	public static final int encodemenu_menu_num_marginleft=0x7f090082;
	public static final int encodemenu_menu_padding=0x7f090039;
	public static final int encodemenu_menu_paddingtop=0x7f090035;
	public static final int encodemenu_menu_text_marginleft=0x7f090037;
	public static final int encodemenu_menu_textsize=0x7f090036;
	public static final int fileselector_fontsize=0x7f090002;
	public static final int history_next_font_padding=0x7f09001c;
	public static final int history_next_fontsize=0x7f09001b;
	/**
	 * Not every property exists for every suffix. height and marginLeft have no _t_02 entry,
	 * marginTop has only _t_00 and _t_01, and _t_02 has a single margin entry instead, so a name
	 * built from a property plus a suffix may not exist here.
	 */
	public static final int imageViewHead_height_t_00=0x7f09004d;
	public static final int imageViewHead_height_t_01=0x7f09005c;
	public static final int imageViewHead_height_t_03=0x7f090068;
	public static final int imageViewHead_marginLeft_t_00=0x7f09004f;
	public static final int imageViewHead_marginLeft_t_01=0x7f09005e;
	public static final int imageViewHead_marginLeft_t_03=0x7f09006b;
	public static final int imageViewHead_marginTop_t_00=0x7f090050;
	public static final int imageViewHead_marginTop_t_01=0x7f09005f;
	public static final int imageViewHead_margin_t_02=0x7f090065;
	public static final int imageViewHead_width_t_00=0x7f09004e;
	public static final int imageViewHead_width_t_01=0x7f09005d;
	public static final int imageViewHead_width_t_02=0x7f090064;
	public static final int imageViewHead_width_t_03=0x7f090069;
	public static final int item_dishlist_flag=0x7f09007a;
	public static final int item_dishlist_img_height=0x7f090076;
	public static final int item_dishlist_img_width=0x7f090077;
	public static final int item_dishlist_txtline1=0x7f090078;
	public static final int item_dishlist_txtline2=0x7f090079;
	public static final int localcodeinfo_frame_width=0x7f09001e;
	public static final int localcodeinfo_img_width=0x7f09001f;
	public static final int localcodeinfo_list_paddingleft=0x7f090020;
	public static final int localcodeinfo_list_paddingtop=0x7f090021;
	public static final int localresult_item_minheight=0x7f09000d;
	public static final int login_edt_paddingleft=0x7f09001d;
	public static final int menulist_totalright=0x7f090075;
	public static final int modify_gallery_itemwidth=0x7f090080;
	/**
	 * The five myprogressdialog sizes fill 0x28 to 0x2c with no gaps, and the mytoast pair below
	 * them takes 0x26 and 0x27.
	 */
	public static final int myprogressdialog_height=0x7f09002b;
	public static final int myprogressdialog_padding=0x7f09002c;
	public static final int myprogressdialog_textsize=0x7f090028;
	public static final int myprogressdialog_txtmarginleft=0x7f090029;
	public static final int myprogressdialog_width=0x7f09002a;
	public static final int mytoast_height=0x7f090026;
	public static final int mytoast_textsize=0x7f090027;
	/**
	 * padding_large, padding_medium and padding_small run 0x71, 0x70 and 0x6f, so sorting them by
	 * ID reverses the order they are declared in.
	 */
	public static final int padding_large=0x7f090071;
	public static final int padding_medium=0x7f090070;
	public static final int padding_small=0x7f09006f;
	public static final int pathmenu_length_offset=0x7f09007d;
	public static final int player_txtinfo_padding=0x7f090001;
	/**
	 * player_txtinfo_textsize holds entry 0x0000, the lowest here. Because 0x7f090000 is nonzero,
	 * it still does not collide with 0, which Android treats as meaning no resource.
	 */
	public static final int player_txtinfo_textsize=0x7f090000;
	public static final int preference_filepath_height=0x7f090006;
	public static final int preference_filepath_width=0x7f090005;
	public static final int prolist_picwidth=0x7f090007;
	public static final int reg_tip_margintop=0x7f09000c;
	public static final int security_tip_download_text_size=0x7f09006e;
	public static final int security_tip_text_size=0x7f09006d;
	public static final int text_size=0x7f090074;
	public static final int usercenter_avatar_margin=0x7f090023;
	public static final int usercenter_avatar_width=0x7f090022;
	public static final int usercenter_layoutaccount_padding=0x7f090025;
	public static final int usercenter_unlogin_textsize=0x7f090024;
	public static final int zark_btn_little_space=0x7f09000b;
	public static final int zark_btnspace=0x7f09000a;
	public static final int zoomcontrol_btn_height=0x7f09003b;
	public static final int zoomcontrol_btn_width=0x7f09003c;
	public static final int zoomcontrolbar_height=0x7f09003a;
	/**
	 * zoomin_avatar_icon_marginright is entry 0x0e, so the class ends on a low ID even though it
	 * comes last in name order.
	 */
	public static final int zoomin_avatar_icon_marginright=0x7f09000e;
}
