/*
 * Holds integer IDs for the app's animation resources, each packed as package byte 0x7f, type byte
 * 0x04 and a 16-bit entry index. Callers pass these IDs to Android animation loaders and do not
 * use the numbers as data themselves.
 */
package com.cmcc.iot.barcode;

/**
 * The entry indexes run from 0x0000 to 0x0020 with no gaps or repeats, so the 33 constants take
 * consecutive slots.
 */
public final class R$anim {
    public static final int anim_slide_in_left = 0x7f040000;  
    public static final int anim_slide_in_right = 0x7f040001;  
    public static final int anim_slide_out_left = 0x7f040002;  
    public static final int anim_slide_out_right = 0x7f040003;  
    public static final int bottom_in = 0x7f040004;  
    public static final int bottom_out = 0x7f040005;  
    public static final int head_in = 0x7f040006;  
    public static final int head_out = 0x7f040007;  
    public static final int hyperspace_out = 0x7f040008;  
    public static final int menu_bar_enter = 0x7f040009;  
    public static final int menu_bar_exit = 0x7f04000a;  
    public static final int right_in = 0x7f04000b;  
    public static final int right_out = 0x7f04000c;  
    public static final int slide_left = 0x7f04000d;  
    public static final int slide_right = 0x7f04000e;  
    public static final int slide_top_to_bottom = 0x7f04000f;  
    /**
     * These are static final ints, so the compiler copies them into every class built against
     * them, and a renumbering here only takes effect once those callers are rebuilt.
     */
    public static final int umeng_xp_fade_in = 0x7f040010;  
    public static final int umeng_xp_fade_out = 0x7f040011;  
    public static final int umeng_xp_large_gallery_in = 0x7f040012;  
    public static final int umeng_xp_progressbar = 0x7f040013;  
    public static final int umeng_xp_push_down_out = 0x7f040014;  
    public static final int umeng_xp_push_up_in = 0x7f040015;  
    public static final int umeng_xp_push_up_out = 0x7f040016;  
    public static final int umeng_xp_slide_in_from_bottom = 0x7f040017;  
    public static final int umeng_xp_slide_in_from_left = 0x7f040018;  
    public static final int umeng_xp_slide_in_from_right = 0x7f040019;  
    public static final int umeng_xp_slide_in_from_top = 0x7f04001a;  
    public static final int umeng_xp_slide_out_from_bottom = 0x7f04001b;  
    public static final int umeng_xp_slide_out_from_left = 0x7f04001c;  
    public static final int umeng_xp_slide_out_from_right = 0x7f04001d;  
    public static final int umeng_xp_slide_out_from_top = 0x7f04001e;  
    public static final int umeng_xp_zoom_in = 0x7f04001f;  
    /**
     * The last value, 0x7f040020, splits into type 0x04 and entry 0x20, which is 32, the 33rd slot
     * counting from zero.
     */
    public static final int umeng_xp_zoom_out = 0x7f040020;  
}
