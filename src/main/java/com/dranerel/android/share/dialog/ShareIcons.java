package com.dranerel.android.share.dialog;

/**
 * The entries must stay in the same order as R.array.shareText. ShareDialogBak reads icons[i] for
 * every text.
 */
public class ShareIcons {

    // drawable resource ids of the share targets, in the order of R.array.shareText
    public static int[] icons={
            2130837822,
            2130837823,
            2130837814,
            2130837815,
            2130837824,
            2130837820,
            2130837811,
            2130837821,
    };

}
