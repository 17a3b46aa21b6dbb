/*
 * Displays a password as a row of identical mask characters, one per source character, using the
 * first character of the string given to the constructor.
 */
package com.dranerel.android.template.user.widget.pwinput;

import android.text.method.PasswordTransformationMethod;
import android.view.View;

public class PasswordMaskTransformation extends PasswordTransformationMethod {
    String transformation;

    public PasswordMaskTransformation(String transformation) {
        this.transformation = transformation;
    }

    @Override
    public CharSequence getTransformation(CharSequence source, View view) {
        return new MaskedCharSequence(source);
    }

    private class MaskedCharSequence implements CharSequence {

        private CharSequence source;

        public MaskedCharSequence(CharSequence source) {
            this.source = source;
        }

        @Override
        public int length() {
            return source.length();
        }

        @Override
        public char charAt(int index) {
            // Ignores index and always returns the first mask character, so transformation must be
            // non-empty. For example, mask "*" and source "abc" give length 3 and three '*'
            // characters.
            return PasswordMaskTransformation.this.transformation.charAt(0);
        }

        @Override
        public CharSequence subSequence(int start, int end) {
            return source.subSequence(start, end);
        }
    }
}
