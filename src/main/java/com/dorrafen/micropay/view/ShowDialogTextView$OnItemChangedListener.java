package com.dorrafen.micropay.view;

/**
 * Called only for a pick made in the dialog, not for setSelection(). The index is the position in
 * both arrays.
 */
public interface ShowDialogTextView$OnItemChangedListener {
	void onItemChanged(int index, String text, String value);
}
