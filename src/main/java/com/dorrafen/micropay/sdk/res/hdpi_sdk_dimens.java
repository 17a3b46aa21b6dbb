/*
 * Holds layout dimensions as constant strings, each a number followed by a dp or sp unit, grouped
 * by screen area under the existing comments. The class has no methods, so any consumer must split
 * the number from the unit itself.
 */
package com.dorrafen.micropay.sdk.res;

/**
 * Only static constants live here and there is no instance state, so the class never needs to be
 * instantiated.
 */
public class hdpi_sdk_dimens {

    /**
     * A single declaration with one shared modifier list defines every constant, so each new entry
     * needs a comma before it and the last one ends with the semicolon. Several values are
     * fractional, such as 19.5dp, so parsing must accept decimals. banner_cardtype_margin is the
     * only margin given in sp, which scales with the user's font size setting, while dp values
     * scale only with screen density.
     */
    public static final String
            title_back_w="30dp",
            title_back_h="25dp",
            right_arrow_w="19.5dp",
            right_arrow_h="19.5dp",
            title_back_w_new="35dp",
            title_back_h_new="35dp",
            //卡片公用字体大小
            large_txt_size="20.5sp",
            middium_txt_size="13.5sp",
            small_txt_size="11.5sp",
            //公用的左右Margin
            page_left_right_margin="15.5dp",

            //title
            title_h="60.5dp",
            // banner中信息Margin
            banner_sms_margin="30.5dp",
            banner_cardtype_margin="24.5sp",

            circle1_marginRight="70dp",
            circle1_marginTop="250dp",
            circle2_marginTop="170dp",
            circle3_marginTop="19dp",
            circle3_marginLeft="19dp",
            circle4_marginTop="125dp",
            circle4_marginLeft="850dp",
            logo_marginTop="145dp",

            // 交易信息
            trade_banner_h="80.5dp",

            //logo Margin
            bank_logo_h="32.5dp",
            bank_logo_w="32.5dp",
            //银行名称和卡类型的Margin
            bankname_cardtype_margin="4dp",
            //checkbox Margin
            checkbox_right_margin="18.5dp",

            select_card_trip_margin="8.5dp",
            input_trips_bottom_margin="15.5dp",

            input_card_support="22.5dp",
            input_card_h="67.5dp",
            input_card_banner_margin="22.5dp",

            // bankList_item margin
            bank_support_item_h="55.5dp",
            bank_support_padding="10.5dp",
            // editor
            editor_h="44.5dp",
            editor_left_margin="35.5dp",
            editor_top_bottom_margin="24.5dp",
            // 下一步
            pwd_top_bottom_margin="22.5dp",
            input_next_h="50.5dp",
            input_next_trips="50.5dp",
            input_next_roundRadius="3dp",

            input_support_next="24.5dp",
            next_top_margin="8.5dp",

            next_support_margin="30.5dp",

            // 短信
            sms_next_top_margin="28.5dp",
            btn_sms_W="150.5dp",
            input_sms_h="58.5dp",
            input_sms_W="170.5dp",
            sms_bottom_margin="20.5dp",
            sms_input_padding="8.5dp",

            // 协议区
            name_trip_margin="14.5dp",
            protocol_trip_margin="10.5dp",
            protocol_right_margin="16.5dp",

            certify_idcard_width="120dp",
            certify_idcard_height="75dp",
            certify_attention_padding="12dp";

}
