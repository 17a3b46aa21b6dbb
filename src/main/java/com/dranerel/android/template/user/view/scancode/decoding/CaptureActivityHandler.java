/*
 * Runs the camera decode loop between the main thread and a decode thread. The constructor sets
 * the reader's hints, starts the thread and the preview, and asks for the first frame. Each frame
 * is decoded on the decode thread, and the outcome is posted back to this main-thread handler. A
 * failure asks for another frame. A success hands the result to the activity and stops asking
 * until restartPreviewAndDecode runs again; quit ends the loop and the thread.
 */
package com.dranerel.android.template.user.view.scancode.decoding;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.dranerel.android.template.user.activity.ScanCodeCaptureActivity;
import com.dranerel.android.template.user.view.scancode.camera.CameraManager;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Drives a camera scan: preview frames are decoded one at a time on a decode thread; a failed
 * frame asks for the next one, a found code goes to the scan screen's handleDecode. Auto focus is
 * asked for again each time it completes.
 */
public final class CaptureActivityHandler extends Handler {
    /**
     * MSG_DECODE is sent to the decode thread's handler; the other codes go to this handler on the
     * main thread.
     */
    private static final int MSG_AUTO_FOCUS = 1;
    private static final int MSG_RESTART_PREVIEW = 2;
    private static final int MSG_DECODE_SUCCEEDED = 3;
    private static final int MSG_DECODE_FAILED = 4;
    private static final int MSG_DECODE = 5;

    /**
     * PREVIEW means a frame is requested or being decoded, SUCCESS means a result was delivered
     * and no frame is pending, and DONE means quit has run.
     */
    private enum State {
        PREVIEW, SUCCESS, DONE
    }

    private final ScanCodeCaptureActivity activity;
    private final MultiFormatReader reader = new MultiFormatReader();
    private final HandlerThread decodeThread = new HandlerThread("decode");
    private final Handler decodeHandler;
    private State state;

    public CaptureActivityHandler(ScanCodeCaptureActivity activity, Vector<BarcodeFormat> decodeFormats,
                                  String characterSet) {
        // Bound to the main looper, so handleDecode and drawViewfinder run on the UI thread
        // whichever thread builds this handler.
        super(Looper.getMainLooper());
        this.activity = activity;
        // A missing or empty format list falls back to eight common 1D and 2D formats.
        if (decodeFormats == null || decodeFormats.isEmpty()) {
            decodeFormats = new Vector<BarcodeFormat>();
            decodeFormats.add(BarcodeFormat.QR_CODE);
            decodeFormats.add(BarcodeFormat.DATA_MATRIX);
            decodeFormats.add(BarcodeFormat.EAN_13);
            decodeFormats.add(BarcodeFormat.EAN_8);
            decodeFormats.add(BarcodeFormat.UPC_A);
            decodeFormats.add(BarcodeFormat.UPC_E);
            decodeFormats.add(BarcodeFormat.CODE_128);
            decodeFormats.add(BarcodeFormat.CODE_39);
        }
        Hashtable<DecodeHintType, Object> hints = new Hashtable<DecodeHintType, Object>();
        hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        reader.setHints(hints);

        // The thread must be started before getLooper, which waits for the thread's looper to
        // exist.
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == MSG_DECODE) {
                    decode((byte[]) msg.obj, msg.arg1, msg.arg2);
                }
            }
        };
        // Starting in SUCCESS lets the first restartPreviewAndDecode pass its guard. startPreview
        // comes first because CameraManager ignores frame requests unless it is previewing.
        state = State.SUCCESS;
        CameraManager.get().startPreview();
        restartPreviewAndDecode();
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case MSG_AUTO_FOCUS:
                if (state == State.PREVIEW) {
                    // Auto focus repeats only while scanning, so the cycle stops after a success
                    // or quit.
                    CameraManager.get().requestAutoFocus(this, MSG_AUTO_FOCUS);
                }
                break;
            case MSG_RESTART_PREVIEW:
                restartPreviewAndDecode();
                break;
            case MSG_DECODE_SUCCEEDED:
                state = State.SUCCESS;
                activity.handleDecode((Result) message.obj, null);
                break;
            case MSG_DECODE_FAILED:
                // Tries again with the next frame.
                state = State.PREVIEW;
                CameraManager.get().requestPreviewFrame(decodeHandler, MSG_DECODE);
                break;
            default:
                break;
        }
    }

    /** Runs on the decode thread. */
    private void decode(byte[] data, int width, int height) {
        Result result = null;
        try {
            BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(
                    CameraManager.get().buildLuminanceSource(data, width, height)));
            // decodeWithState reuses the hints set in the constructor. The reset in finally clears
            // the reader's state whether or not a code was found.
            result = reader.decodeWithState(bitmap);
        } catch (ReaderException e) {
            // no code in this frame
        } finally {
            reader.reset();
        }
        if (result != null) {
            // Posted to this handler, so the outcome crosses back to the main thread.
            Message.obtain(this, MSG_DECODE_SUCCEEDED, result).sendToTarget();
        } else {
            Message.obtain(this, MSG_DECODE_FAILED).sendToTarget();
        }
    }

    /** Stops the preview and the decode thread; no result is delivered after this. */
    public void quit() {
        // Setting DONE first stops the auto-focus and restart paths. stopPreview cancels pending
        // frames, and quit plus join give a running decode time to end before its posted outcome
        // is removed.
        state = State.DONE;
        CameraManager.get().stopPreview();
        decodeThread.quit();
        try {
            decodeThread.join(500L);
        } catch (InterruptedException e) {
            // continue
        }
        removeMessages(MSG_DECODE_SUCCEEDED);
        removeMessages(MSG_DECODE_FAILED);
        removeMessages(MSG_AUTO_FOCUS);
    }

    private void restartPreviewAndDecode() {
        // Acts only from SUCCESS, so a call while a frame is pending does nothing and nothing
        // restarts after quit.
        if (state == State.SUCCESS) {
            state = State.PREVIEW;
            CameraManager.get().requestPreviewFrame(decodeHandler, MSG_DECODE);
            CameraManager.get().requestAutoFocus(this, MSG_AUTO_FOCUS);
            activity.drawViewfinder();
        }
    }
}
