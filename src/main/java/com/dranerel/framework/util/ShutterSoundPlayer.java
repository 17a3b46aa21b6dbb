/*
 * Plays the system camera shutter sound once, if the notification volume is not zero.
 */
package com.dranerel.framework.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;

/**
 * 播放拍照音效
 */
public class ShutterSoundPlayer {
    public static  void playShutterSound(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Whether to play depends on the notification stream volume, not the media volume.
        int volume = audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION);
        MediaPlayer shootMP = null;
        //一般拍照的声音路径
        shootMP = MediaPlayer.create(context, Uri.parse("/system/media/audio/ui/camera_click.ogg"));
        // 只仅仅当音量不为0时才会响
        if (volume != 0) {
            // MediaPlayer.create returns null when the file cannot be loaded, so playback is
            // skipped then.
            if (shootMP != null) {
                // The player frees itself once the sound has ended, because nothing else keeps a
                // reference to it.
                shootMP.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        mp.release();
                    }
                });
                shootMP.start();// 开始播放
                return;
            }
        }
        // Reached when muted or when create failed; a player that was created but not started is
        // released here.
        if (shootMP != null) {
            shootMP.release();
        }
    }
}
