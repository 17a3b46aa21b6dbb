/*
 * Builds a titled list dialog from display names and matching codes. On a tap it hands the chosen
 * index, name and code to the caller's listener.
 */
package com.dorrafen.micropay.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 选择条目对话框
 */
public class ChooseItemDialogUtil {

    public interface OnClickListener {
        void onClick(DialogInterface dialog, int which, String selectValue, String selectValueCode);
    }


    public static AlertDialog createDialog(Context context, CharSequence title, final String[] nameResId, final String[] valueResId,
                                           final OnClickListener onClickListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setItems(nameResId, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // which indexes both arrays, so valueResId must be at least as long as nameResId.
                // For example, names {"ID card","Passport"} with codes {"01","02"} give "Passport"
                // and "02" for which 1.
                String selectValue = nameResId[which];
                String selectValueCode = valueResId[which];

                // With no listener, a tap only closes the dialog, as AlertDialog item lists do on
                // selection.
                if (onClickListener != null) {
                    onClickListener.onClick(dialog, which, selectValue, selectValueCode);
                }
            }
        });
        builder.setTitle(title);
        return builder.create();
    }
}
