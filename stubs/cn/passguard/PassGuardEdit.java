// Stand-in for the PassGuard secure keyboard's PassGuardEdit (not served on Maven Central): an
// EditText with the system keyboard in place of the vendor's own. With setEncrypt(true) it masks
// what is typed, and getOutput1() gives the text AES-encrypted (AES/ECB/PKCS5Padding, key = MD5 of
// the cipher key set by setCipherKey, Base64 without line breaks); getOutput3() gives its length.
package cn.passguard;

import android.content.Context;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class PassGuardEdit extends EditText {

    private boolean encrypt;
    private boolean buttonPress;
    private boolean watchOutside;
    private String cipherKey;

    public PassGuardEdit(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Whether the input is secret: masked on screen and given out encrypted. */
    public void setEncrypt(boolean encrypt) {
        this.encrypt = encrypt;
        setTransformationMethod(encrypt ? PasswordTransformationMethod.getInstance() : null);
    }

    /** Whether keys show a pressed state (the system keyboard's own). */
    public void setButtonPress(boolean buttonPress) {
        this.buttonPress = buttonPress;
    }

    /** Whether a touch outside the field closes the keyboard (the system keyboard's own). */
    public void setWatchOutside(boolean watchOutside) {
        this.watchOutside = watchOutside;
    }

    /** Readies the keyboard for this field. */
    public void initPassGuardKeyBoard() {
        setFocusableInTouchMode(true);
    }

    /** Closes the keyboard if it is open for this field. */
    public void StopPassGuardKeyBoard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
        }
    }

    /** Empties the field. */
    public void clear() {
        setText("");
    }

    public void setCipherKey(String cipherKey) {
        this.cipherKey = cipherKey;
    }

    /** The input as given out: encrypted with the cipher key when encryption is on, else plain. */
    public String getOutput1() {
        String text = getText().toString();
        if (!encrypt || cipherKey == null) {
            return text;
        }
        try {
            byte[] key = MessageDigest.getInstance("MD5").digest(cipherKey.getBytes("UTF-8"));
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
            return Base64.encodeToString(cipher.doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Number of characters typed. */
    public int getOutput3() {
        return getText().length();
    }
}
