/*
 * Maps color resource names to integer IDs with package byte 0x7f and type byte 0x08. Each ID must
 * be resolved through Resources before use, because the raw int is not an ARGB color.
 */
package com.cmcc.iot.barcode;

/**
 * The lines follow the names, not the IDs. Entry indexes run from 0x0000 (menu_gray) to 0x003c
 * (radiotab) in no order, so a neighbouring line tells you nothing about a neighbouring ID.
 */
public final class R$color {
	/**
	 * For example, 0x7f080020 splits into package 0x7f, type 0x08 and entry 0x20, which is 32.
	 */
	public static final int alphatransparent=0x7f080020;
	public static final int bg_blue=0x7f080013;
	public static final int black=0x7f080030;
	public static final int blue=0x7f080027;
	public static final int card_add_tipcolor=0x7f080037;
	public static final int card_null_bgcolor=0x7f080036;
	public static final int cardcenter_addcard_textcolor=0x7f080003;
	public static final int cardcenter_bg=0x7f080002;
	/**
	 * The seven codecolor constants take consecutive entries 0x17 through 0x1d, one for each
	 * suffix from 00 to 06.
	 */
	public static final int codecolor_00=0x7f080017;
	public static final int codecolor_01=0x7f080018;
	public static final int codecolor_02=0x7f080019;
	public static final int codecolor_03=0x7f08001a;
	public static final int codecolor_04=0x7f08001b;
	public static final int codecolor_05=0x7f08001c;
	public static final int codecolor_06=0x7f08001d;
	public static final int darkblue=0x7f08002b;
	public static final int deepblue=0x7f08002a;
	public static final int encode_divider=0x7f080014;
	public static final int encode_menu_pressed=0x7f080015;
	public static final int encodeeditor_hint=0x7f08001e;
	public static final int fileshow_bg=0x7f080032;
	public static final int fileshow_item_bg=0x7f080033;
	public static final int fileshow_item_selected_bg=0x7f080034;
	public static final int gray=0x7f080028;
	public static final int layout_trans=0x7f080004;
	public static final int lessblue=0x7f080029;
	public static final int line_color=0x7f080035;
	public static final int list_page_bg=0x7f08002d;
	public static final int local_code_bg=0x7f08002c;
	public static final int local_page_title=0x7f08002e;
	public static final int menu_gray=0x7f080000;
	public static final int myprogressdialog_bg=0x7f080012;
	public static final int myprogressdialog_textcolor=0x7f080011;
	/**
	 * The four mytost colors take consecutive entries 0x0d to 0x10 in the order they are declared,
	 * which breaks the name order used elsewhere in the class.
	 */
	public static final int mytost_black=0x7f08000d;
	public static final int mytost_green=0x7f08000e;
	public static final int mytost_yellow=0x7f08000f;
	public static final int mytost_red=0x7f080010;
	public static final int none=0x7f080021;
	public static final int possible_result_points=0x7f080026;
	public static final int radiotab=0x7f08003c;
	public static final int radiotab_selected=0x7f080001;
	public static final int red=0x7f080031;
	public static final int result_view=0x7f080023;
	/**
	 * The template font entries follow neither name order nor ID order: t_02 at 0x0a is declared
	 * after t_03 at 0x07.
	 */
	public static final int template_font_name_t_00=0x7f080005;
	public static final int template_font_t_03=0x7f080007;
	public static final int template_font_title_t_00=0x7f080006;
	public static final int template_font_t_02=0x7f08000a;
	public static final int template_namefont_t_03=0x7f08000b;
	public static final int template_otherfont_t_00=0x7f080008;
	public static final int template_otherfont_t_01=0x7f080009;
	public static final int template_otherfont_t_03=0x7f08000c;
	public static final int transparent=0x7f08001f;
	public static final int transparent_background=0x7f080038;
	public static final int viewfinder_frame=0x7f080024;
	public static final int viewfinder_laser=0x7f080025;
	public static final int viewfinder_mask=0x7f080022;
	public static final int web_security_blue=0x7f08003b;
	public static final int web_security_tip_bg_end=0x7f08003a;
	public static final int web_security_tip_bg_start=0x7f080039;
	/**
	 * Like every constant here, white is copied into callers at compile time, so changing its
	 * value means rebuilding them.
	 */
	public static final int white=0x7f08002f;
	public static final int zoomcontrolbar_bg=0x7f080016;
}
