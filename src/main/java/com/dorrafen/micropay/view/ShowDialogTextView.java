/*
 * A TextView that opens a selection dialog when tapped, built from parallel arrays of display
 * texts and values, and then shows the chosen text. One of the init overloads must run first to
 * supply the arrays, the title and the starting index. Otherwise showSpinnerDialog throws
 * IllegalStateException. The dialog is built on first show and reused, and init clears it so new
 * arrays take effect. Picking an item updates index, text and value, then notifies the optional
 * listener.
 */
package com.dorrafen.micropay.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class ShowDialogTextView extends TextView implements View.OnClickListener {

	/**
	 * Display strings, read at the same positions as valueArrayResId, so both arrays must cover
	 * every index used.
	 */
	private String[] textArrayResId;
	private String[] valueArrayResId;
	String text;
	String value;
	private String title;
	private AlertDialog dialog;
	/**
	 * Set only at the end of init, and checked by showSpinnerDialog.
	 */
	private boolean initFlag;
	OnItemChangedListener onItemChangedListener;

	public void setOnItemChangedListener(
			OnItemChangedListener onItemChangedListener) {
		this.onItemChangedListener = onItemChangedListener;
	}

	int index;

	/**
	 * Returns the selected item's text held in the field, not the view's displayed CharSequence;
	 * it stays null until init runs.
	 */
	@Override
	public String getText() {
		return text;
	}

	public String getValue() {
		return value;
	}

	private String getArrayString(String[] array, int position) {
		return array[position];
	}

	/**
	 * Makes a tap on this view open the dialog; every constructor calls it.
	 */
	private void init() {
		setOnClickListener(this);
	}

	public ShowDialogTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public ShowDialogTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ShowDialogTextView(Context context) {
		super(context);
		init();
	}

	/**
	 * Starts at index 0 with no listener.
	 */
	public void init(String[] tArrayResId, String[] vArrayResId, String title) {
		init(tArrayResId, vArrayResId, title, null);
	}

	public void init(String[] tArrayResId, String[] vArrayResId, String title,
			int index, OnItemChangedListener onItemChangedListener) {
		this.textArrayResId = tArrayResId;
		this.valueArrayResId = vArrayResId;
		this.title = title;
		// Dropping the cached dialog makes showSpinnerDialog rebuild it with the new arrays and
		// title.
		this.dialog = null;
		this.onItemChangedListener = onItemChangedListener;
		this.index = index;
		// An out-of-range index, such as 2 with two entries, throws ArrayIndexOutOfBoundsException
		// here, so initFlag stays false.
		text = getArrayString(textArrayResId, index);
		value = getArrayString(valueArrayResId, index);
		setText(text);
		initFlag = true;
	}

	public void init(String[] tArrayResId, String[] vArrayResId, String title,
			OnItemChangedListener onItemChangedListener) {
		init(tArrayResId, vArrayResId, title, 0, onItemChangedListener);
	}

	/**
	 * Does not notify the listener. Called before init, the arrays are null and indexing them
	 * throws NullPointerException.
	 */
	public void setSelection(int index) {
		this.index = index;
		text = getArrayString(textArrayResId, index);
		value = getArrayString(valueArrayResId, index);
		setText(text);
	}

	public void showSpinnerDialog() {

		if (!initFlag)
			throw new IllegalStateException("must call init first");

		// The dialog's callback writes the current fields when an item is picked, so one dialog
		// can serve every later tap.
		if (dialog == null) {
			dialog = ChooseItemDialogUtil.createDialog(getContext(), title,
					textArrayResId, valueArrayResId,
					new ChooseItemDialogUtil.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which,
								String text, String value) {
							index = which;
							ShowDialogTextView.this.value = value;
							ShowDialogTextView.this.text = text;

							setText(ShowDialogTextView.this.text);
							if (onItemChangedListener != null) {
								onItemChangedListener.onItemChanged(index,
										ShowDialogTextView.this.text,
										ShowDialogTextView.this.value);
							}
						}
					});
		}
		dialog.show();
	}

	@Override
	public void onClick(View v) {
		showSpinnerDialog();
	}

	public interface OnItemChangedListener {
		void onItemChanged(int index, String text, String value);
	}
}
