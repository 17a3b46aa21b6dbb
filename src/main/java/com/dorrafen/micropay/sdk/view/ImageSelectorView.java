/*
 * Callback through which ImageSelector hands over the file picked from the gallery.
 */
package com.dorrafen.micropay.sdk.view;

import java.io.File;

public interface ImageSelectorView {
    void onSelected(File imgFile);
}
