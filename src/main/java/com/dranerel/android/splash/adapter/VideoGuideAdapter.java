/*
 * Pager adapter for a three-page video guide. Each page inflates a layout holding a
 * SplashVideoView and a cover image, and loads the raw resource guide_pages1 to guide_pages3
 * matching its position. Two lists indexed by page position hold the videos and covers used by
 * setPlaying, startVideo and pauseAll, and each video's tag holds a Boolean started flag. Only the
 * last page shows the enter button and title, whose click goes to the listener.
 */
package com.dranerel.android.splash.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dranerel.android.R;
import com.dranerel.android.splash.view.SplashVideoView;

import java.util.ArrayList;

/**
 * 闪屏加载界面适配器类
 *
 */
public class VideoGuideAdapter extends PagerAdapter {

    private Context context;
    /**
     * Filled in instantiateItem and shrunk in destroyItem at the page position.
     */
    private ArrayList<SplashVideoView> videos = new ArrayList<>();
    private ArrayList<View> guideImages = new ArrayList<>();
    private VideoGuideClickListener listener;

    public VideoGuideAdapter(Context context) {
        super();
        this.context = context;
    }

    public void setListener(VideoGuideClickListener listener) {
        this.listener = listener;
    }

    @Override
    public Object instantiateItem(ViewGroup collection, final int position) {
        View view = View.inflate(context, R.layout.splash_video_guide_item, null);
        SplashVideoView video = (SplashVideoView) view.findViewById(R.id.video);
        // The tag starts false, meaning not started; setPlaying and startVideo set it true and
        // pauseAll sets it back to false.
        video.setTag(false);
        collection.addView(view);
        videos.add(position, video);
        View inTV = view.findViewById(R.id.inTV);
        View title = view.findViewById(R.id.title);
        inTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onGuideClick(view);
                }
            }
        });

        // getIdentifier turns the name into a raw resource id, for example position 1 looks up
        // guide_pages2.
        Uri uri = Uri.parse("android.resource://" + context.getPackageName() + "/" + context.getResources().getIdentifier("guide_pages" + (position + 1), "raw", context.getPackageName()));
        video.setVideoURI(uri);
        video.resume();

        ImageView image = (ImageView) view.findViewById(R.id.image);
        // The first page starts playback at once; other pages show a frame taken from their video
        // as a still cover until they are played.
        if (position == 0) {
            setPlaying(0, false);
        } else {
            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
            mmr.setDataSource(context, uri);
            Bitmap bitmap = mmr.getFrameAtTime();
            try {
                mmr.release();
            } catch (java.io.IOException ignored) {
            }
            image.setImageBitmap(bitmap);
        }
        guideImages.add(position, image);
        // Position 2, the last page, shows the enter button and title; earlier pages hide them.
        if (position == getCount() - 1) {
            inTV.setVisibility(View.VISIBLE);
            title.setVisibility(View.VISIBLE);
        } else {
            inTV.setVisibility(View.GONE);
            title.setVisibility(View.GONE);
        }
        view.setBackgroundColor(Color.parseColor("#000000"));
        return view;
    }

    /**
     * For a page past the first, shows the cover, starts the video through setLooping, which calls
     * playLoop, then hides the cover 500 ms later to mask the start; page 0 starts without a
     * cover, and the flag is set true afterwards.
     */
    public void setPlaying(final int position, boolean playing) {
        if (videos.size() > position) {
            SplashVideoView video = videos.get(position);
            if ((Boolean) video.getTag() && !playing) {
                return;
            }
            if (position != 0) {
                guideImages.get(position).setVisibility(View.VISIBLE);
                video.setLooping(false);
                video.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        guideImages.get(position).setVisibility(View.GONE);
                    }
                }, 500);
            } else {
                video.setLooping(false);
            }
            video.setTag(true);
        }
    }

    /**
     * Starts the video only while its flag is false, so repeated resumes do not restart a playing
     * page.
     */
    public void startVideo(int position) {
        if (!videos.isEmpty()) {
            SplashVideoView video = videos.get(position);
            if ((Boolean) video.getTag()) {
                return;
            }
            video.start();
            video.setTag(true);
        }
    }

    public void pauseAll() {
        // Skips videos whose flag is false and pauses every started one.
        for (SplashVideoView video : videos) {
            if ((Boolean) video.getTag()) {
                video.pause();
                video.setTag(false);
            } else {
                continue;
            }
        }
    }

    @Override
    public void destroyItem(ViewGroup collection, int position, Object view) {
        collection.removeView((View) view);
        // stopPlayback releases the player before the page's entries leave both lists.
        videos.get(position).stopPlayback();
        videos.remove(position);
        guideImages.remove(position);
    }

    @Override
    public int getCount() {
        // Fixed at three to match the three raw guide_pages resources.
        return 3;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public static interface VideoGuideClickListener {
        public void onGuideClick(View view);
    }
}
