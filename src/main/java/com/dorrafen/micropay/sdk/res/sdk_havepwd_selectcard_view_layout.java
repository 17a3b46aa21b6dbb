/*
 * Builds in code, with no XML layout, the view tree of a payment screen where the user picks a
 * bank card: a title bar, an order summary with amount, the saved card row, and the actions below
 * it. createView makes every view from the given Context and sizes and colours each one through
 * ResLoader. It nests them in a vertical root LinearLayout, where the order of addView calls sets
 * the order on screen. No state is kept, so each call returns a new tree. Views given ids can be
 * found from the returned root with findViewById; the rest can only be reached by walking the
 * tree.
 */
package com.dorrafen.micropay.sdk.res;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.udesk.R;

import com.dorrafen.micropay.payplugin.res.ResLoader;

public class sdk_havepwd_selectcard_view_layout {
	/**
	 * Returns the root, not attached to any parent, so the caller must attach it. ctx becomes the
	 * context of every view. Each view uses the two-argument constructor with a null AttributeSet,
	 * so no XML attributes apply and all sizing, colour and text come from the setters below.
	 */
	public View createView(Context ctx) {
		LinearLayout root = new LinearLayout(ctx, null);
		{
			root.setBackgroundColor(ResLoader.getColor(2131099663));
			root.setOrientation(LinearLayout.VERTICAL);
			// Holds everything except the footer. Its height is WRAP_CONTENT (lp14), so it takes
			// only what its children need and leaves the rest of root to the footer.
			LinearLayout content = new LinearLayout(ctx, null);
			{
				content.setOrientation(LinearLayout.VERTICAL);
				RelativeLayout titleBar = new RelativeLayout(ctx, null);
				{
					titleBar.setBackgroundColor(ResLoader
							.getColor(com.dorrafen.micropay.sdk.R.color.title_bg_color));
					// No position rules are added for this image, so it sits at the title bar's
					// left edge. Its MATCH_PARENT height stretches it to the bar's height, and the
					// 22dp padding on each side keeps the drawable inset while still giving a
					// large touch area.
					ImageView closeButton = new ImageView(ctx, null);
					{
						closeButton.setId(R.style.RtlOverlay_Widget_AppCompat_PopupMenuItem_Text);
						closeButton.setImageDrawable(ResLoader
								.getDrawable(com.dorrafen.micropay.sdk.R.drawable.sdk_back));
						closeButton.setPadding(ResLoader.getDim(22.0, "dp"),
								ResLoader.getDim(22.0, "dp"),
								ResLoader.getDim(22.0, "dp"),
								ResLoader.getDim(22.0, "dp"));
					}
					titleBar.addView(closeButton, new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.WRAP_CONTENT,
							RelativeLayout.LayoutParams.MATCH_PARENT));
					TextView titleText = new TextView(ctx, null);
					{
						titleText.setTextColor(Color.WHITE);
						titleText.setText("收银台-易极付");
						titleText.setTextSize(ResLoader
								.getDim(2131165209));
					}
					RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.WRAP_CONTENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT);
					// CENTER_IN_PARENT centres the title across the whole bar, measured from the
					// bar itself and not from the close image.
					lp.addRule(RelativeLayout.CENTER_IN_PARENT);
					titleBar.addView(titleText, lp);
				}
				// The title bar fills the width and takes a fixed height from ResLoader.getDim, so
				// its children centre against that height.
				content.addView(
						titleBar,
						new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT,
								ResLoader.getDim(2131165195)));
				LinearLayout orderBar = new LinearLayout(ctx, null);
				{
					// CENTER_VERTICAL gravity centres orderInfo and amountBox inside the bar's
					// fixed height set at its addView below. The horizontal padding uses the same
					// getDim argument as the hint, card row, link and button, so their contents
					// line up on both edges.
					orderBar.setGravity(Gravity.CENTER_VERTICAL);
					orderBar.setId(R.style.RtlOverlay_Widget_AppCompat_Search_DropDown);
					orderBar.setBackgroundColor(ResLoader
							.getColor(2131099670));
					orderBar.setOrientation(LinearLayout.HORIZONTAL);
					orderBar.setPadding(
							ResLoader
									.getDim(2131165197),
							ResLoader.getDim(0.0, "dp"),
							ResLoader
									.getDim(2131165197),
							ResLoader.getDim(0.0, "dp"));

					// Stacks three lines vertically: an order title whose text is filled elsewhere
					// through its id, the order-number row, and the hidden exchange row.
					LinearLayout orderInfo = new LinearLayout(ctx, null);
					{
						orderInfo.setOrientation(LinearLayout.VERTICAL);
						TextView orderTitleText = new TextView(ctx, null);
						{
							orderTitleText.setId(R.style.RtlOverlay_Widget_AppCompat_Search_DropDown_Icon1);
							orderTitleText.setTextColor(ResLoader
									.getColor(2131099650));
							orderTitleText.setTextSize(ResLoader
									.getDim(2131165211));
						}
						orderInfo.addView(
								orderTitleText,
								new LinearLayout.LayoutParams(
										LinearLayout.LayoutParams.WRAP_CONTENT,
										LinearLayout.LayoutParams.WRAP_CONTENT));
						LinearLayout orderNoRow = new LinearLayout(ctx, null);
						{
							orderNoRow.setOrientation(LinearLayout.HORIZONTAL);
							TextView orderNoLabel = new TextView(ctx, null);
							{
								orderNoLabel.setTextColor(ResLoader
										.getColor(2131099650));
								orderNoLabel.setText("订单号:");
								orderNoLabel.setTextSize(ResLoader
										.getDim(2131165211));
							}
							orderNoRow.addView(
									orderNoLabel,
									new LinearLayout.LayoutParams(
											LinearLayout.LayoutParams.WRAP_CONTENT,
											LinearLayout.LayoutParams.WRAP_CONTENT));
							TextView orderNoText = new TextView(ctx, null);
							{
								orderNoText.setId(R.style.RtlOverlay_Widget_AppCompat_Search_DropDown_Icon2);
								orderNoText.setTextColor(ResLoader
										.getColor(2131099650));
								orderNoText.setTextSize(ResLoader
										.getDim(2131165211));
							}
							orderNoRow.addView(
									orderNoText,
									new LinearLayout.LayoutParams(
											LinearLayout.LayoutParams.WRAP_CONTENT,
											LinearLayout.LayoutParams.WRAP_CONTENT));
						}
						orderInfo.addView(
								orderNoRow,
								new LinearLayout.LayoutParams(
										LinearLayout.LayoutParams.WRAP_CONTENT,
										LinearLayout.LayoutParams.WRAP_CONTENT));
						LinearLayout exchangeRow = new LinearLayout(ctx, null);
						{
							// GONE takes the row out of layout entirely, so orderInfo measures as
							// if it were absent. It stays that way until its visibility is changed
							// through its id.
							exchangeRow.setVisibility(LinearLayout.GONE);
							exchangeRow.setId(R.style.Base_TextAppearance_AppCompat_Headline);
							TextView foreignAmountText = new TextView(ctx, null);
							{
								foreignAmountText.setId(R.style.Base_TextAppearance_AppCompat_Large);
								foreignAmountText.setTextColor(ResLoader
										.getColor(2131099650));
								// These texts are placeholders shown until something replaces
								// them. The rate value starts empty, so only its label would show
								// if the row were made visible unchanged.
								foreignAmountText.setText("$0.00");
								foreignAmountText.setTextSize(ResLoader
										.getDim(2131165211));
							}
							exchangeRow.addView(
									foreignAmountText,
									new LinearLayout.LayoutParams(
											LinearLayout.LayoutParams.WRAP_CONTENT,
											LinearLayout.LayoutParams.WRAP_CONTENT));
							TextView exchangeRateLabel = new TextView(ctx, null);
							{
								exchangeRateLabel.setId(R.style.Base_TextAppearance_AppCompat_Light_Widget_PopupMenu_Large);
								exchangeRateLabel.setTextColor(ResLoader
										.getColor(2131099650));
								exchangeRateLabel.setText("汇率：");
								exchangeRateLabel.setTextSize(ResLoader
										.getDim(2131165211));
							}
							LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.WRAP_CONTENT,
									LinearLayout.LayoutParams.WRAP_CONTENT);
							// A left-only margin separates the rate label from the amount before
							// it. The other three sides are zero dp.
							lp1.setMargins(
									ResLoader
											.getDim(2131165218),
									ResLoader.getDim(0.0, "dp"),
									ResLoader.getDim(0.0, "dp"),
									ResLoader.getDim(0.0, "dp"));
							exchangeRow.addView(exchangeRateLabel, lp1);
							TextView exchangeRateText = new TextView(ctx, null);
							{
								exchangeRateText.setId(R.style.Base_TextAppearance_AppCompat_Light_Widget_PopupMenu_Small);
								exchangeRateText.setTextColor(ResLoader
										.getColor(2131099650));
								exchangeRateText.setText("");
								exchangeRateText.setTextSize(ResLoader
										.getDim(2131165211));
							}
							exchangeRow.addView(
									exchangeRateText,
									new LinearLayout.LayoutParams(
											LinearLayout.LayoutParams.WRAP_CONTENT,
											LinearLayout.LayoutParams.WRAP_CONTENT));
						}
						orderInfo.addView(
								exchangeRow,
								new LinearLayout.LayoutParams(
										LinearLayout.LayoutParams.WRAP_CONTENT,
										LinearLayout.LayoutParams.WRAP_CONTENT));
					}
					// Width 0 with a weight makes LinearLayout share the bar's full inner width by
					// weight alone. With weights 3 and 2, a 500px inner width gives orderInfo
					// 300px and amountBox 200px, however long their texts are.
					LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
							ResLoader.getDim(0.0, "dp"),
							LinearLayout.LayoutParams.WRAP_CONTENT);
					lp2.weight = 3.0f;
					orderBar.addView(orderInfo, lp2);
					RelativeLayout amountBox = new RelativeLayout(ctx, null);
					{
						TextView amountText = new TextView(ctx, null);
						{
							amountText.setId(R.style.RtlOverlay_Widget_AppCompat_Search_DropDown_Query);
							amountText.setTextColor(ResLoader
									.getColor(2131099650));
							amountText.setText("￥0.00");
							amountText.setTextSize(ResLoader
									.getDim(2131165209));
						}
						RelativeLayout.LayoutParams rlp1 = new RelativeLayout.LayoutParams(
								RelativeLayout.LayoutParams.WRAP_CONTENT,
								RelativeLayout.LayoutParams.WRAP_CONTENT);
						// Inside its 2/5 share, the amount is pinned to the right edge and centred
						// vertically within the box's own wrapped height.
						rlp1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
						rlp1.addRule(RelativeLayout.CENTER_VERTICAL);
						amountBox.addView(amountText, rlp1);
					}
					LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(
							ResLoader.getDim(0.0, "dp"),
							LinearLayout.LayoutParams.WRAP_CONTENT);
					lp3.weight = 2.0F;
					orderBar.addView(amountBox, lp3);
				}
				content.addView(
						orderBar,
						new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT,
								ResLoader.getDim(2131165198)));
				// A 1dp view with only a background colour acts as a full-width rule. The same
				// pattern and colour argument repeat for the middle and bottom dividers.
				View topDivider = new View(ctx, null);
				{
					topDivider.setBackgroundColor(ResLoader
							.getColor(2131099669));
				}
				content.addView(
						topDivider,
						new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT, ResLoader
										.getDim(1.0, "dp")));
				TextView selectCardHint = new TextView(ctx, null);
				{
					selectCardHint.setTextColor(ResLoader
							.getColor(2131099652));
					selectCardHint.setText("选择支付的银行卡");
					selectCardHint.setPadding(
							ResLoader
									.getDim(2131165197),
							ResLoader.getDim(0.0, "dp"),
							ResLoader
									.getDim(2131165197),
							ResLoader.getDim(0.0, "dp"));
					selectCardHint.setTextSize(ResLoader
							.getDim(2131165210));
				}
				// The top and bottom margins both use the same getDim argument, so the hint gets
				// equal space above and below, between the top and middle dividers.
				LinearLayout.LayoutParams lp4 = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				lp4.setMargins(
						ResLoader.getDim(0.0, "dp"),
						ResLoader
								.getDim(2131165229),
						ResLoader.getDim(0.0, "dp"),
						ResLoader
								.getDim(2131165229));
				content.addView(selectCardHint, lp4);
				View middleDivider = new View(ctx, null);
				{
					middleDivider.setBackgroundColor(ResLoader
							.getColor(2131099669));
				}
				content.addView(
						middleDivider,
						new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT, ResLoader
										.getDim(1.0, "dp")));
				// The card row's height is fixed at its addView below. CENTER_VERTICAL keeps the
				// label and card details on one line within it.
				LinearLayout cardRow = new LinearLayout(ctx, null);
				{
					cardRow.setGravity(Gravity.CENTER_VERTICAL);
					cardRow.setBackgroundColor(ResLoader
							.getColor(2131099660));
					cardRow.setOrientation(LinearLayout.HORIZONTAL);
					cardRow.setPadding(
							ResLoader
									.getDim(2131165197),
							ResLoader.getDim(0.0, "dp"),
							ResLoader
									.getDim(2131165197),
							ResLoader.getDim(0.0, "dp"));

					TextView cardTypeLabel = new TextView(ctx, null);
					{
						cardTypeLabel.setText("卡类型");
						cardTypeLabel.setTextSize(ResLoader
								.getDim(2131165210));
					}
					// The same zero-width weighting as the order bar applies here, with weights 2
					// and 9. A 550px inner width gives the label 100px and cardInfo 450px.
					LinearLayout.LayoutParams lp5 = new LinearLayout.LayoutParams(
							ResLoader.getDim(0.0, "dp"),
							LinearLayout.LayoutParams.WRAP_CONTENT);
					lp5.weight = 2.0f;
					cardRow.addView(cardTypeLabel, lp5);
					RelativeLayout cardInfo = new RelativeLayout(ctx, null);
					{
						cardInfo.setId(R.style.Base_TextAppearance_AppCompat_Medium);
						TextView bankNameText = new TextView(ctx, null);
						{
							bankNameText.setId(R.style.Platform_V11_AppCompat_Light);
							bankNameText.setTextSize(ResLoader
									.getDim(2131165210));
						}
						// With no position rule, the bank name sits at cardInfo's top-left, pushed
						// in by the left margin.
						RelativeLayout.LayoutParams lp6 = new RelativeLayout.LayoutParams(
								RelativeLayout.LayoutParams.WRAP_CONTENT,
								RelativeLayout.LayoutParams.WRAP_CONTENT);
						lp6.setMargins(
								ResLoader
										.getDim(2131165218),
								ResLoader.getDim(0.0, "dp"),
								ResLoader.getDim(0.0, "dp"),
								ResLoader.getDim(0.0, "dp"));
						cardInfo.addView(bankNameText, lp6);
						TextView cardTypeText = new TextView(ctx, null);
						{
							cardTypeText.setId(R.style.Platform_Widget_AppCompat_Spinner);
							cardTypeText.setTextSize(ResLoader
									.getDim(2131165210));
						}
						RelativeLayout.LayoutParams lp7 = new RelativeLayout.LayoutParams(
								RelativeLayout.LayoutParams.WRAP_CONTENT,
								RelativeLayout.LayoutParams.WRAP_CONTENT);
						// RIGHT_OF resolves a sibling by id inside this RelativeLayout. The id
						// here matches bankNameText's, so the card type is placed just after the
						// bank name with an 8.5dp gap. If either id changes alone, the rule finds
						// no sibling and the card type falls back to the left edge over the bank
						// name.
						lp7.addRule(RelativeLayout.RIGHT_OF,
								R.style.Platform_V11_AppCompat_Light);
						lp7.setMargins(
								ResLoader.getDim(8.5, "dp"),
								ResLoader.getDim(0.0, "dp"),
								ResLoader.getDim(0.0, "dp"),
								ResLoader.getDim(0.0, "dp"));
						cardInfo.addView(cardTypeText, lp7);
						TextView cardNoText = new TextView(ctx, null);
						{
							cardNoText.setId(R.style.Base_V12_Widget_AppCompat_AutoCompleteTextView);
							cardNoText.setTextSize(ResLoader
									.getDim(2131165210));
						}
						RelativeLayout.LayoutParams lp8 = new RelativeLayout.LayoutParams(
								RelativeLayout.LayoutParams.WRAP_CONTENT,
								RelativeLayout.LayoutParams.WRAP_CONTENT);
						// The card number is pinned to the right edge. None of the three texts has
						// a vertical rule, so all of them align to cardInfo's top.
						lp8.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
						cardInfo.addView(cardNoText, lp8);
					}
					LinearLayout.LayoutParams lp9 = new LinearLayout.LayoutParams(
							ResLoader.getDim(0.0, "dp"),
							LinearLayout.LayoutParams.WRAP_CONTENT);
					lp9.weight = 9.0f;
					cardRow.addView(cardInfo, lp9);
				}
				content.addView(
						cardRow,
						new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT,
								ResLoader
										.getDim(2131165215)));
				View bottomDivider = new View(ctx, null);
				{
					bottomDivider.setBackgroundColor(ResLoader
							.getColor(2131099669));
				}
				LinearLayout.LayoutParams lp10 = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						ResLoader.getDim(1.0, "dp"));
				// Only the bottom margin is set. It separates the last divider from the other-card
				// link that follows.
				lp10.setMargins(
						ResLoader.getDim(0.0, "dp"),
						ResLoader.getDim(0.0, "dp"),
						ResLoader.getDim(0.0, "dp"),
						ResLoader
								.getDim(2131165201));
				content.addView(bottomDivider, lp10);
				TextView otherCardText = new TextView(ctx, null);
				{
					otherCardText.setId(R.style.Base_TextAppearance_AppCompat_Menu);
					otherCardText.setTextColor(ResLoader
							.getColor(2131099650));
					otherCardText.setText("使用其它银行卡>>");
					// setClickable only makes the text take presses. No listener is set here, so
					// the click action must be attached through its id.
					otherCardText.setClickable(true);
					otherCardText.setPadding(
							ResLoader
									.getDim(2131165197),
							ResLoader.getDim(0.0, "dp"),
							ResLoader
									.getDim(2131165197),
							ResLoader.getDim(0.0, "dp"));
					otherCardText.setTextSize(ResLoader
							.getDim(2131165210));
				}
				LinearLayout.LayoutParams lp11 = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				// The top margin uses the same argument as the hint's margins. The bottom margin
				// uses the same argument as the button's top margin (lp12). LinearLayout margins
				// add and do not collapse, so the gap between link and button is twice that value.
				lp11.setMargins(
						ResLoader.getDim(0.0, "dp"),
						ResLoader
								.getDim(2131165229),
						ResLoader.getDim(0.0, "dp"),
						ResLoader
								.getDim(2131165230));
				content.addView(otherCardText, lp11);
				Button nextButton = new Button(ctx, null);
				{
					nextButton.setId(com.dranerel.android.R.style.SuperActivityToast_Button_Button);
					// setBackgroundColor replaces the button's default background with a flat
					// colour.
					nextButton.setBackgroundColor(ResLoader
							.getColor(2131099665));
					nextButton.setTextColor(ResLoader
							.getColor(2131099660));
					nextButton.setText("下一步");
					nextButton.setTextSize(ResLoader
							.getDim(2131165209));
				}
				LinearLayout.LayoutParams lp12 = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						ResLoader
								.getDim(2131165203));
				// The side margins use the same argument as the rows' horizontal padding, so the
				// full-width button lines up with the padded text above.
				lp12.setMargins(
						ResLoader
								.getDim(2131165197),
						ResLoader
								.getDim(2131165230),
						ResLoader
								.getDim(2131165197),
						ResLoader.getDim(0.0, "dp"));
				content.addView(nextButton, lp12);
				TextView accountLoginText = new TextView(ctx, null);
				{
					accountLoginText.setId(R.style.Base_TextAppearance_AppCompat_SearchResult_Subtitle);
					accountLoginText.setTextColor(ResLoader
							.getColor(2131099650));
					accountLoginText.setText("使用易极付账户进行登录");
				}
				LinearLayout.LayoutParams lp13 = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				// This gravity is the child's layout gravity within content, so the wrapped text
				// is centred horizontally. The 24dp top margin spaces it from the button.
				lp13.gravity = Gravity.CENTER_HORIZONTAL;
				lp13.setMargins(ResLoader.getDim(0.0, "dp"),
						ResLoader.getDim(24.0, "dp"),
						ResLoader.getDim(0.0, "dp"),
						ResLoader.getDim(0.0, "dp"));
				content.addView(accountLoginText, lp13);
			}
			LinearLayout.LayoutParams lp14 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			root.addView(content, lp14);

			TextView footerText = new TextView(ctx, null);
			{
				// BOTTOM gravity draws the text at the bottom of the footer's own area. Combined
				// with its height, this pushes the text toward the bottom of root.
				footerText.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
				footerText.setTextColor(ResLoader
						.getColor(2131099672));
				footerText.setText(ResLoader.getString(com.dorrafen.micropay.sdk.R.string.copy_right));
				footerText.setTextSize(ResLoader
						.getDim(2131165211));
			}
			// In a vertical LinearLayout with no weights, a MATCH_PARENT height after content gets
			// the space content left unused. The bottom margin then lifts the text off root's
			// lower edge.
			LinearLayout.LayoutParams lp15 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
			lp15.setMargins(ResLoader.getDim(0.0, "dp"),
					ResLoader.getDim(0.0, "dp"),
					ResLoader.getDim(0.0, "dp"),
					ResLoader.getDim(2131165205));
			root.addView(footerText, lp15);

			LinearLayout.LayoutParams rlp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
		}
		return root;
	}
}
