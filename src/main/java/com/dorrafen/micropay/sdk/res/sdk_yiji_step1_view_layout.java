package com.dorrafen.micropay.sdk.res;

import android.content.Context;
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
 * 钱包绑卡第一步（MacroYijiInputCardView）：标题栏、订单信息、认证用户姓名、银行卡号输入、
 * 支持银行与添加银行卡入口、NFC 入口和下一步按钮，自上而下排列
 */
public class sdk_yiji_step1_view_layout {

	/**
	 * Returns a new tree on each call and attaches it to no parent. Children are built with a null
	 * attribute set, so their look comes from the setters below.
	 */
	public View createView(Context context) {
		LinearLayout root = new LinearLayout(context, null);
		// Numeric ids are handed to ResLoader as they stand, just like the named R.color and
		// R.dimen fields further on.
		root.setBackgroundColor(ResLoader.getColor(2131099664));
		root.setOrientation(LinearLayout.VERTICAL);

		// 标题栏
		RelativeLayout titleBar = new RelativeLayout(context, null);
		titleBar.setBackgroundColor(ResLoader.getColor(com.dorrafen.micropay.sdk.R.color.title_bg_color));
		ImageView back = new ImageView(context, null);
		// Ids here come from style constants of other R classes. They must stay distinct within
		// this tree, because findViewById returns the first view with a given id.
		back.setId(R.style.RtlOverlay_Widget_AppCompat_PopupMenuItem_Text);
		back.setImageDrawable(ResLoader.getDrawable(com.dorrafen.micropay.sdk.R.drawable.sdk_back));
		// This form takes a number with the unit "dp" instead of a resource id. The 22 dp padding
		// on every side enlarges the icon's touch area inside its full-height slot.
		back.setPadding(ResLoader.getDim(22, "dp"), ResLoader.getDim(22, "dp"), ResLoader.getDim(22, "dp"),
				ResLoader.getDim(22, "dp"));
		titleBar.addView(back, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.MATCH_PARENT));
		TextView title = new TextView(context, null);
		// The title uses a fixed opaque white instead of a loaded color.
		title.setTextColor(0xFFFFFFFF);
		title.setText("收银台-易极付");
		title.setTextSize(ResLoader.getDim(2131165209));
		RelativeLayout.LayoutParams titleLp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// RelativeLayout centers against the whole bar, so the title stays centered whatever the
		// back icon's width.
		titleLp.addRule(RelativeLayout.CENTER_IN_PARENT);
		titleBar.addView(title, titleLp);
		// The bar's height comes from a dimen resource, and the back icon fills that height.
		root.addView(titleBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				ResLoader.getDim(2131165195)));

		// 订单信息
		LinearLayout order = new LinearLayout(context, null);
		order.setBackgroundColor(ResLoader.getColor(2131099660));
		order.setOrientation(LinearLayout.VERTICAL);
		// The same dimen is used on all four sides and, further down, as the left and right page
		// margin of the other blocks.
		order.setPadding(ResLoader.getDim(2131165197), ResLoader.getDim(2131165197), ResLoader.getDim(2131165197),
				ResLoader.getDim(2131165197));
		TextView orderTitle = new TextView(context, null);
		orderTitle.setTextColor(ResLoader.getColor(2131099650));
		orderTitle.setText("订单信息");
		order.addView(orderTitle);
		// LinearLayout defaults to horizontal, so each label and its value sit side by side on one
		// line.
		LinearLayout orderNoRow = new LinearLayout(context, null);
		TextView orderNoLabel = new TextView(context, null);
		orderNoLabel.setTextColor(ResLoader.getColor(2131099672));
		orderNoLabel.setText("订单编号:  ");
		orderNoRow.addView(orderNoLabel);
		TextView orderNo = new TextView(context, null);
		// Created without text, so until text is set on it the row shows only its label.
		orderNo.setId(R.style.RtlOverlay_Widget_AppCompat_Search_DropDown_Icon2);
		orderNo.setTextColor(ResLoader.getColor(2131099672));
		orderNoRow.addView(orderNo);
		order.addView(orderNoRow);
		TextView seller = new TextView(context, null);
		seller.setId(R.style.RtlOverlay_Widget_AppCompat_Search_DropDown_Icon1);
		seller.setTextColor(ResLoader.getColor(2131099673));
		order.addView(seller);
		LinearLayout amountRow = new LinearLayout(context, null);
		TextView amountLabel = new TextView(context, null);
		amountLabel.setTextColor(ResLoader.getColor(2131099672));
		amountLabel.setText("支付金额:  ");
		amountRow.addView(amountLabel);
		TextView amount = new TextView(context, null);
		amount.setId(R.style.RtlOverlay_Widget_AppCompat_Search_DropDown_Query);
		// The amount uses a different color id from the labels so it stands out.
		amount.setTextColor(ResLoader.getColor(2131099651));
		amountRow.addView(amount);
		order.addView(amountRow);
		root.addView(order, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		// 银行卡信息：无支持银行时整块隐藏
		LinearLayout cardArea = new LinearLayout(context, null);
		cardArea.setId(R.style.Platform_AppCompat_Light);
		cardArea.setOrientation(LinearLayout.VERTICAL);
		cardArea.setBackgroundColor(ResLoader.getColor(2131099660));
		// Only left and right padding is set; the fixed row heights below provide the vertical
		// spacing.
		cardArea.setPadding(ResLoader.getDim(2131165197), 0, ResLoader.getDim(2131165197), 0);

		LinearLayout nameRow = new LinearLayout(context, null);
		nameRow.setId(R.style.Base_ThemeOverlay_AppCompat_ActionBar);
		// Starts GONE, so it takes no space and the card-number row sits directly under the order
		// block until it is shown.
		nameRow.setVisibility(View.GONE);
		nameRow.setGravity(Gravity.CENTER_VERTICAL);
		TextView nameLabel = new TextView(context, null);
		nameLabel.setTextColor(ResLoader.getColor(2131099672));
		nameLabel.setText("持卡人:  ");
		nameRow.addView(nameLabel);
		TextView name = new TextView(context, null);
		name.setId(com.dranerel.android.R.style.SuperActivityToast_Button_RootLayout);
		name.setTextColor(ResLoader.getColor(2131099672));
		// Width 0 with weight 1 gives the name whatever width is left. For a row of width W with
		// label width L, the name gets W − L − 20 dp, which pushes the arrow to the right end.
		nameRow.addView(name, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		ImageView nameTip = new ImageView(context, null);
		nameTip.setId(R.style.Base_Theme_AppCompat_Light_Dialog_MinWidth);
		nameTip.setImageDrawable(ResLoader.getDrawable(com.dorrafen.micropay.sdk.R.drawable.sdk_right_arrow));
		// The arrow is a fixed 20 × 20 dp square.
		nameRow.addView(nameTip, new LinearLayout.LayoutParams(ResLoader.getDim(20.0, "dp"),
				ResLoader.getDim(20.0, "dp")));
		cardArea.addView(nameRow, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				ResLoader.getDim(2131165215)));

		LinearLayout cardRow = new LinearLayout(context, null);
		cardRow.setGravity(Gravity.CENTER_VERTICAL);
		TextView cardLabel = new TextView(context, null);
		cardLabel.setTextColor(ResLoader.getColor(2131099672));
		cardLabel.setText("卡号:  ");
		cardRow.addView(cardLabel);
		EditText cardNo = new EditText(context, null);
		cardNo.setId(R.style.Base_V12_Widget_AppCompat_AutoCompleteTextView);
		// Dropping the EditText's default background makes the field blend into the row instead of
		// drawing its own frame.
		cardNo.setBackgroundDrawable(null);
		cardNo.setHint("请输入本人的银行卡号");
		cardNo.setHintTextColor(ResLoader.getColor(2131099657));
		cardNo.setTextColor(ResLoader.getColor(2131099652));
		// TYPE_CLASS_NUMBER with no decimal or sign flag brings up a digit keyboard, so only
		// digits can be typed.
		cardNo.setInputType(InputType.TYPE_CLASS_NUMBER);
		cardRow.addView(cardNo, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		cardArea.addView(cardRow, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				ResLoader.getDim(2131165215)));
		// The block wraps its height, so it is as tall as the sum of its visible rows, each using
		// the same height dimen.
		root.addView(cardArea, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		TextView empty = new TextView(context, null);
		empty.setId(com.dranerel.android.R.style.ActivityTheme);
		// The notice starts hidden and, once shown, takes the same height resource as the card
		// rows above it.
		empty.setVisibility(View.GONE);
		empty.setGravity(Gravity.CENTER);
		empty.setTextColor(ResLoader.getColor(2131099673));
		empty.setText("暂不支持该银行卡");
		root.addView(empty, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				ResLoader.getDim(2131165215)));

		// 支持银行、添加银行卡、NFC 入口
		LinearLayout links = new LinearLayout(context, null);
		// The top gap is a literal 8 dp. The support link's weight of 1 pushes the add-card link
		// to the right edge.
		links.setPadding(ResLoader.getDim(2131165197), ResLoader.getDim(8.0, "dp"), ResLoader.getDim(2131165197), 0);
		TextView support = new TextView(context, null);
		support.setId(R.style.Base_Widget_AppCompat_Light_ActionBar_TabText);
		support.setTextColor(ResLoader.getColor(2131099656));
		support.setText("支持的银行");
		links.addView(support, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		TextView addCard = new TextView(context, null);
		addCard.setId(R.style.Base_ThemeOverlay_AppCompat_Dark);
		addCard.setTextColor(ResLoader.getColor(2131099656));
		addCard.setText("添加银行卡");
		links.addView(addCard);
		root.addView(links, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		TextView nfc = new TextView(context, null);
		nfc.setId(R.style.Base_ThemeOverlay_AppCompat_Dialog_Alert);
		// Hidden at first; GONE adds no height, so the button sits right under the links.
		nfc.setVisibility(View.GONE);
		nfc.setTextColor(ResLoader.getColor(2131099656));
		nfc.setText("使用NFC读取银行卡");
		nfc.setPadding(ResLoader.getDim(2131165197), ResLoader.getDim(8.0, "dp"), ResLoader.getDim(2131165197), 0);
		root.addView(nfc);

		Button next = new Button(context, null);
		next.setId(R.style.Base_ThemeOverlay_AppCompat_Dark_ActionBar);
		// The button text uses the same color id as the order and card block backgrounds.
		next.setTextColor(ResLoader.getColor(2131099660));
		next.setText("下一步");
		next.setTextSize(ResLoader.getDim(2131165209));
		LinearLayout.LayoutParams nextLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				ResLoader.getDim(2131165203));
		// The side margins match the page margin used above, and a separate dimen sets the gap
		// above the button.
		nextLp.setMargins(ResLoader.getDim(2131165197), ResLoader.getDim(2131165202), ResLoader.getDim(2131165197), 0);
		root.addView(next, nextLp);

		TextView footer = new TextView(context, null);
		footer.setGravity(Gravity.CENTER);
		footer.setTextColor(ResLoader.getColor(2131099673));
		footer.setTextSize(ResLoader.getDim(2131165211));
		// The footer is the only text here read from a string resource; every other text is a
		// literal.
		footer.setText(ResLoader.getString(com.dorrafen.micropay.sdk.R.string.copy_right));
		LinearLayout.LayoutParams footerLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// The top margin separates the footer from the button.
		footerLp.setMargins(0, ResLoader.getDim(2131165205), 0, 0);
		root.addView(footer, footerLp);
		// The root holds every block directly, so showing or hiding one shifts only the blocks
		// below it.
		return root;
	}
}
