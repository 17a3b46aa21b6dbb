/*
 * VideoView that records whether a URI was given and adds playLoop, which starts playback and,
 * once the player is prepared, applies the looping choice and forwards to an optional listener
 * while handling every playback error itself. Private helpers can also write the frame at a given
 * time to a PNG file under external storage on a new thread.
 */
package com.dranerel.android.splash.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.util.AttributeSet;
import android.widget.VideoView;

import com.dranerel.framework.util.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;

/**
 * 带有获取某时刻帧图像功能的播放器
 */
public class SplashVideoView extends VideoView {

    private static final String FRAME_START_PATTERN = "frame_image_start%d.png";
    private static final String FRAME_END_PATTERN = "frame_image_end%d.png";
    /**
     * Built from the external storage root once, when the class is loaded.
     */
    private static final String FRAME_DIR = Environment.getExternalStorageDirectory() + "/exampleshop/splash/";

    private MediaMetadataRetriever retriever;
    /**
     * Set by the two-argument setVideoURI overload, which VideoView's single-argument form calls
     * with null headers.
     */
    private boolean uriSet = false;

    public SplashVideoView(Context context) {
        super(context);
    }

    public SplashVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SplashVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setVideoURI(Uri uri, Map<String, String> headers) {
        super.setVideoURI(uri, headers);
        uriSet = true;
    }

    public void setLooping(final boolean isLoop) {
        playLoop(isLoop, null);
    }

    /**
     * Throws unless a URI was set first; each call replaces the prepared and error listeners.
     */
    public void playLoop(final boolean isLoop, final MediaPlayer.OnPreparedListener listener) {
        if (!uriSet) {
            throw new IllegalArgumentException("Uri can not be null, you need setVideoURI!");
        }
        start();
        setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.setLooping(isLoop);
                if (listener != null) {
                    listener.onPrepared(mp);
                }
            }
        });
        setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Returning true marks the error as handled, so VideoView shows no error dialog
                // and does not call its completion listener.
                return true;
            }
        });
    }

    private void saveFrameAsync(final int timeUs, final String fileName) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                saveFrame(timeUs, fileName);
            }
        }).start();
    }

    private void saveFrame(int timeUs, String fileName) {
        Logger.d("--------------------------------->>timeUs:" + timeUs + "," + fileName);
        // fileName is a pattern such as FRAME_START_PATTERN; a timeUs of 1500000 gives
        // frame_image_start1500000.png.
        String filePath = String.format(fileName, timeUs);
        // OPTION_NEXT_SYNC takes the sync frame at or after the given time.
        Bitmap bitmap = retriever.getFrameAtTime(timeUs, MediaMetadataRetriever.OPTION_NEXT_SYNC);
        String path = FRAME_DIR + filePath;
        File dir = new File(FRAME_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(path);
            // PNG is lossless, so the quality value 90 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Recycling frees the bitmap's pixel memory once it has been written.
        bitmap.recycle();
    }
}
