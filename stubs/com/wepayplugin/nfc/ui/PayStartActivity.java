// Stand-in for the wepayplugin NFC pay plugin's start screen (not served on Maven Central): there is
// no NFC card reader or pay service here, so it closes at once and answers that the user cancelled
// (a non-zero code, no card data: not paid).
package com.wepayplugin.nfc.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PayStartActivity extends Activity {

    /** Code of an answer the user cancelled; 0 means the card was read. */
    static final int CODE_CANCELLED = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent data = new Intent();
        data.putExtra("code", CODE_CANCELLED);
        data.putExtra("result", "用户取消");
        setResult(RESULT_CANCELED, data);
        finish();
    }
}
