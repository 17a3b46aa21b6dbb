/*
 * Extends LoadingView with a callback that receives an uploaded file's name.
 */
package com.dorrafen.micropay.sdk.view;

public interface UploadFileView extends LoadingView {

    void onUploaded(String fileName);
}
