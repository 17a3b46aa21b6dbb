/*
 * Builds a card-entry screen in code. It starts with the same title bar as
 * sdk_yiji_fgtpwd_step3_view_layout and an optional holder-name row that starts hidden. Then come
 * a number-only card field with a hidden clear icon, an area with a tip text on the left and a
 * text-plus-arrow row on the right, and a full-width button. The method only creates and arranges
 * views with ResLoader colours and sizes and attaches no listeners. Other code reaches the views
 * through the ids set here and decides what to show, for example by making the holder row visible.
 */
package com.dorrafen.micropay.sdk.res;

import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.udesk.R;

import com.dorrafen.micropay.payplugin.res.ResLoader;

/**
 * Stateless, so every createView call returns a fresh, independent tree.
 */
public class sdk_yiji_input_bank_number_layout {

	/**
	 * Returns a new, unattached vertical stack. Each view can have only one parent, so a second
	 * copy needs a second call.
	 */
	public View createView(Context _ctx) {
		// Linearlayout  n0_root
		LinearLayout n0_root = new LinearLayout(_ctx,null);
		n0_root.setBackgroundColor(ResLoader.getColor(2131099664));
		n0_root.setOrientation(LinearLayout.VERTICAL);
		// -- Linearlayout  n0_header
		LinearLayout n0_header = new LinearLayout(_ctx,null);
		// The header and back icon use the same id constants as in the password screen builder, so
		// a lookup by those constants finds the matching view in either tree.
		n0_header.setId(R.style.Base_Widget_AppCompat_ProgressBar);
		n0_header.setBackgroundColor(ResLoader.getColor(com.dorrafen.micropay.sdk.R.color.title_bg_color));
		n0_header.setOrientation(LinearLayout.VERTICAL);
		// ---- RelativeLayout  n0_title_layout
		RelativeLayout n0_title_layout = new RelativeLayout(_ctx,null);
		n0_title_layout.setBackgroundColor(ResLoader.getColor(com.dorrafen.micropay.sdk.R.color.title_bg_color));
		// ------ Imageview  n0_yiji_logo
		ImageView n0_yiji_logo = new ImageView(_ctx,null);
		n0_yiji_logo.setId(R.style.RtlOverlay_Widget_AppCompat_PopupMenuItem_Text);
		n0_yiji_logo.setImageDrawable(ResLoader.getDrawable(com.dorrafen.micropay.sdk.R.drawable.sdk_back));
		n0_yiji_logo.setPadding(ResLoader.getDim(22.0, "dp"), ResLoader.getDim(22.0, "dp"), ResLoader.getDim(22.0, "dp"), ResLoader.getDim(22.0, "dp"));
		{
			// ------ Relativelayout.LayoutParams 
			RelativeLayout.LayoutParams n0_params   = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			n0_title_layout.addView(n0_yiji_logo, n0_params);
		}
		// ------ Textview  n0_titletext
		TextView n0_titletext = new TextView(_ctx,null);
		n0_titletext.setTextColor(Color.WHITE);
		n0_titletext.setText("\u6536\u94f6\u53f0-\u793a\u4f8b\u94b1\u5305");
		n0_titletext.setTextSize(ResLoader.getDim(2131165209));
		{
			// ------ Relativelayout.LayoutParams 
			RelativeLayout.LayoutParams n0_params   = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			n0_params.addRule(RelativeLayout.CENTER_IN_PARENT);
			n0_title_layout.addView(n0_titletext, n0_params);
		}
		{
			// ---- Linearlayout.LayoutParams 
			LinearLayout.LayoutParams n0_params   = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ResLoader.getDim(2131165195));
			n0_header.addView(n0_title_layout, n0_params);
		}
		{
			// ---- Linearlayout.LayoutParams 
			LinearLayout.LayoutParams n0_params   = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ResLoader.getDim(2131165195));
			// The header is fixed at the same dimen as the title layout it holds, so the two cover
			// the same area.
			n0_root.addView(n0_header, n0_params);
		}
		// -- Linearlayout  n0_holder
		LinearLayout n0_holder = new LinearLayout(_ctx,null);
		// GONE, unlike INVISIBLE, takes no space and its margins are not applied, so until this
		// row is shown the card row sits directly below the header with only its own top margin.
		n0_holder.setVisibility(View.GONE);
		n0_holder.setId(R.style.Base_TextAppearance_Widget_AppCompat_ExpandedMenu_Item);
		n0_holder.setBackgroundColor(ResLoader.getColor(2131099660));
		n0_holder.setOrientation(LinearLayout.HORIZONTAL);
		// ---- Textview  n0_holder_label
		TextView n0_holder_label = new TextView(_ctx,null);
		n0_holder_label.setGravity(Gravity.CENTER_VERTICAL);
		n0_holder_label.setTextColor(ResLoader.getColor(2131099672));
		n0_holder_label.setText("\u6301\u5361\u4eba");
		n0_holder_label.setPadding(ResLoader.getDim(2131165197), ResLoader.getDim(0.0, "dp"), ResLoader.getDim(0.0, "dp"), ResLoader.getDim(0.0, "dp"));
		{
			// ---- Linearlayout.LayoutParams 
			LinearLayout.LayoutParams n0_params   = new LinearLayout.LayoutParams(ResLoader.getDim(0.0, "dp"), LinearLayout.LayoutParams.MATCH_PARENT);
			// The label and field split the row 1:3 with zero widths, so on a 320px row the label
			// gets 80px and the field 240px.
			n0_params.weight = 1;
			n0_holder.addView(n0_holder_label, n0_params);
		}
		// ---- Edittext  n0_ability_holder
		EditText n0_ability_holder = new EditText(_ctx,null);
		n0_ability_holder.setId(R.style.Base_Theme_AppCompat_CompactMenu);
		n0_ability_holder.setBackgroundDrawable(null);
		n0_ability_holder.setTextColor(ResLoader.getColor(2131099673));
		n0_ability_holder.setTextSize(ResLoader.getDim(2131165210));
		n0_ability_holder.setHint("\u6728**");
		{
			// ---- Linearlayout.LayoutParams 
			LinearLayout.LayoutParams n0_params   = new LinearLayout.LayoutParams(ResLoader.getDim(0.0, "dp"), LinearLayout.LayoutParams.WRAP_CONTENT);
			n0_params.weight = 3;
			n0_holder.addView(n0_ability_holder, n0_params);
		}
		{
			// -- Linearlayout.LayoutParams 
			LinearLayout.LayoutParams n0_params   = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ResLoader.getDim(2131165215));
			// Left, top and right margins share one dimen, and the bottom is 0, so the gap to the
			// card row comes only from that row's top margin.
			n0_params.setMargins(ResLoader.getDim(2131165197), ResLoader.getDim(2131165197), ResLoader.getDim(2131165197), ResLoader.getDim(0.0, "dp"));
			n0_root.addView(n0_holder, n0_params);
		}
		// -- Linearlayout  n0_inputRow3
		LinearLayout n0_inputRow3 = new LinearLayout(_ctx,null);
		n0_inputRow3.setBackgroundColor(ResLoader.getColor(2131099660));
		n0_inputRow3.setOrientation(LinearLayout.HORIZONTAL);
		// ---- Textview  n0_card_label
		TextView n0_card_label = new TextView(_ctx,null);
		n0_card_label.setGravity(Gravity.CENTER_VERTICAL);
		n0_card_label.setTextColor(ResLoader.getColor(2131099672));
		n0_card_label.setText("\u94f6\u884c\u5361\u53f7");
		n0_card_label.setPadding(ResLoader.getDim(2131165197), ResLoader.getDim(0.0, "dp"), ResLoader.getDim(0.0, "dp"), ResLoader.getDim(0.0, "dp"));
		{
			// ---- Linearlayout.LayoutParams 
			LinearLayout.LayoutParams n0_params   = new LinearLayout.LayoutParams(ResLoader.getDim(0.0, "dp"), LinearLayout.LayoutParams.MATCH_PARENT);
			// The 3 and 8 weights share only what is left after the fixed 28dp icon. If the row is
			// 304px and the icon resolves to 84px, the remaining 220px gives the label 60px and
			// the field 160px.
			n0_params.weight = 3;
			n0_inputRow3.addView(n0_card_label, n0_params);
		}
		// ---- Edittext  n0_card_no
		EditText n0_card_no = new EditText(_ctx,null);
		n0_card_no.setId(R.style.Base_Theme_AppCompat_Dialog_Alert);
		// TYPE_CLASS_NUMBER makes the field accept digits only and asks for a numeric keyboard.
		n0_card_no.setInputType(InputType.TYPE_CLASS_NUMBER);
		n0_card_no.setBackgroundDrawable(null);
		n0_card_no.setTextColor(ResLoader.getColor(2131099673));
		n0_card_no.setTextSize(ResLoader.getDim(2131165210));
		n0_card_no.setHint("\u8bf7\u8f93\u5165\u94f6\u884c\u5361\u53f7");
		{
			// ---- Linearlayout.LayoutParams 
			LinearLayout.LayoutParams n0_params   = new LinearLayout.LayoutParams(ResLoader.getDim(0.0, "dp"), LinearLayout.LayoutParams.WRAP_CONTENT);
			n0_params.weight = 8;
			n0_inputRow3.addView(n0_card_no, n0_params);
		}
		// ---- Imageview  n0_clear_1
		ImageView n0_clear_1 = new ImageView(_ctx,null);
		// INVISIBLE keeps the icon's 28dp slot reserved, so the card field keeps its width when
		// the icon is shown.
		n0_clear_1.setVisibility(View.INVISIBLE);
		n0_clear_1.setId(R.style.Base_Theme_AppCompat_Dialog_FixedSize);
		n0_clear_1.setImageDrawable(ResLoader.getDrawable(com.dorrafen.micropay.sdk.R.drawable.sdk_delete));
		n0_clear_1.setPadding(ResLoader.getDim(4.0, "dp"), ResLoader.getDim(4.0, "dp"), ResLoader.getDim(4.0, "dp"), ResLoader.getDim(4.0, "dp"));
		{
			// ---- Linearlayout.LayoutParams 
			LinearLayout.LayoutParams n0_params   = new LinearLayout.LayoutParams(ResLoader.getDim(28.0, "dp"), ResLoader.getDim(28.0, "dp"));
			n0_params.gravity =Gravity.CENTER_VERTICAL;;
			n0_inputRow3.addView(n0_clear_1, n0_params);
		}
		{
			// -- Linearlayout.LayoutParams 
			LinearLayout.LayoutParams n0_params   = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ResLoader.getDim(2131165215));
			n0_params.setMargins(ResLoader.getDim(2131165197), ResLoader.getDim(2131165197), ResLoader.getDim(2131165197), ResLoader.getDim(0.0, "dp"));
			n0_root.addView(n0_inputRow3, n0_params);
		}
		// -- Relativelayout  n0_bankSupport
		RelativeLayout n0_bankSupport = new RelativeLayout(_ctx,null);
		// ---- Textview  n0_tipText
		TextView n0_tipText = new TextView(_ctx,null);
		// The tip has an id but no text as built, so it is empty until filled through that id.
		// With no layout rules it sits at the top left of this area.
		n0_tipText.setId(R.style.Base_Theme_AppCompat_Dialog_MinWidth);
		n0_tipText.setTextColor(ResLoader.getColor(2131099656));
		n0_tipText.setPadding(ResLoader.getDim(8.0, "dp"), ResLoader.getDim(8.0, "dp"), ResLoader.getDim(8.0, "dp"), ResLoader.getDim(8.0, "dp"));
		{
			// ---- Relativelayout.LayoutParams 
			RelativeLayout.LayoutParams n0_params   = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			n0_params.setMargins(ResLoader.getDim(2131165197), ResLoader.getDim(2131165197), ResLoader.getDim(2131165197), ResLoader.getDim(2131165197));
			n0_bankSupport.addView(n0_tipText, n0_params);
		}
		// ---- Linearlayout  n0_support_row
		LinearLayout n0_support_row = new LinearLayout(_ctx,null);
		// The label and arrow are wrapped in one row with its own id, so they can be found and
		// handled as a single view.
		n0_support_row.setId(R.style.Base_Theme_AppCompat_Light_DarkActionBar);
		n0_support_row.setOrientation(LinearLayout.HORIZONTAL);
		n0_support_row.setPadding(ResLoader.getDim(8.0, "dp"), ResLoader.getDim(8.0, "dp"), ResLoader.getDim(8.0, "dp"), ResLoader.getDim(8.0, "dp"));
		// ------ Textview  n0_support_text
		TextView n0_support_text = new TextView(_ctx,null);
		n0_support_text.setTextColor(ResLoader.getColor(2131099650));
		n0_support_text.setText("\u94f6\u884c\u652f\u6301\u5217\u8868");
		{
			// ------ Linearlayout.LayoutParams 
			LinearLayout.LayoutParams n0_params   = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			n0_params.setMargins(ResLoader.getDim(0.0, "dp"), ResLoader.getDim(0.0, "dp"), ResLoader.getDim(8.0, "dp"), ResLoader.getDim(0.0, "dp"));
			n0_support_row.addView(n0_support_text, n0_params);
		}
		// ------ Imageview  n0_direction
		ImageView n0_direction = new ImageView(_ctx,null);
		n0_direction.setImageDrawable(ResLoader.getDrawable(com.dorrafen.micropay.sdk.R.drawable.sdk_right_arrow));
		{
			// ------ Linearlayout.LayoutParams 
			LinearLayout.LayoutParams n0_params   = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, ResLoader.getDim(14.0, "dp"));
			// The arrow is 14dp tall with its width following the image, and it is centred
			// vertically against the label.
			n0_params.gravity =Gravity.CENTER_VERTICAL;;
			n0_support_row.addView(n0_direction, n0_params);
		}
		{
			// ---- Relativelayout.LayoutParams 
			RelativeLayout.LayoutParams n0_params   = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			// ALIGN_PARENT_RIGHT pins the row to the right edge, and it uses the same margins as
			// the tip. No rule keeps the tip from reaching under it.
			n0_params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			n0_params.setMargins(ResLoader.getDim(2131165197), ResLoader.getDim(2131165197), ResLoader.getDim(2131165197), ResLoader.getDim(2131165197));
			n0_bankSupport.addView(n0_support_row, n0_params);
		}
		{
			// -- Linearlayout.LayoutParams 
			LinearLayout.LayoutParams n0_params   = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// WRAP_CONTENT height makes this area as tall as the taller of its two children plus
			// their margins.
			n0_root.addView(n0_bankSupport, n0_params);
		}
		// -- Button  n0_next
		Button n0_next = new Button(_ctx,null);
		n0_next.setId(R.style.Base_Theme_AppCompat_Light_Dialog_Alert);
		n0_next.setBackgroundColor(ResLoader.getColor(2131099665));
		n0_next.setTextColor(ResLoader.getColor(2131099660));
		n0_next.setText("\u4e0b\u4e00\u6b65");
		n0_next.setTextSize(ResLoader.getDim(2131165209));
		{
			// -- Linearlayout.LayoutParams 
			LinearLayout.LayoutParams n0_params   = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ResLoader.getDim(2131165203));
			// Only the side margins are set, so the button starts right under the tip area with no
			// extra gap.
			n0_params.setMargins(ResLoader.getDim(2131165197), ResLoader.getDim(0.0, "dp"), ResLoader.getDim(2131165197), ResLoader.getDim(0.0, "dp"));
			n0_root.addView(n0_next, n0_params);
		}
		{
			// -- Linearlayout.LayoutParams 
			LinearLayout.LayoutParams n0_params2   = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			// The root is returned with no params of its own, so whatever adds it (an addView call
			// or setContentView) supplies them.
			return n0_root;
		}
	}
}
