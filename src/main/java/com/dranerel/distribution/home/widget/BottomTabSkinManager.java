/*
 * Skins the five-tab bottom navigation bar, either with built-in drawables and colors or with a
 * downloaded theme. updateTheme stores the theme's text and background colors. When the version is
 * new or the cache is incomplete, it downloads the checked and unchecked icons into the cache
 * directory on a worker thread. A second thread then loads those icons into the two bitmap lists
 * and posts an EventBus event. applyCachedTheme applies the theme only when both lists hold five
 * bitmaps and a nonzero version is stored; otherwise it falls back to selectTab.
 */
package com.dranerel.distribution.home.widget;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranerel.distribution.AppResources;
import com.dranerel.distribution.bean.DistBeanThemeBottomSkin;
import com.dranerel.distribution.bean.DistBeanThemeSkin;
import com.dranerel.framework.autoupdate.CacheDirProvider;
import com.dranerel.framework.util.AppPrefs;
import com.dranerel.framework.util.Logger;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;

import de.greenrobot.event.EventBus;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

/**
 * 首页底部导航自定义主题：图标及文字颜色
 */
public class BottomTabSkinManager {
    private Activity context;
    private LinearLayout tabLayout;
    /**
     * Tab slot to highlight, set through setCurrentIndex and read by applyCachedTheme.
     */
    private int currentIndex;
    /**
     * Filled on a background thread by updateTheme, one bitmap per cached file that decoded; a
     * failed load makes the list shorter, so positions line up with tabs only when every load
     * succeeds.
     */
    private List<Bitmap> checkedBitmaps;
    private List<Bitmap> uncheckedBitmaps;
    private List<Bitmap> topBitmaps;
    /**
     * Hex digits without the leading #, as sent in the theme data; applyTheme prepends it, so
     * "FF6600" becomes "#FF6600".
     */
    private String selectedTextColor;
    private String unselectedTextColor;
    private String bottomBackgroundColor;
    private static final String botPrefix = "dist_bot_";
    private static final String topPrefix = "dist_top_";

    /**
     * The four arrays are parallel and indexed by tab position, in view-id order: home, find,
     * edit, cart, my.
     */
    private int[] normalIconIds = {AppResources.AppDrawables.dist_ic_home_normal, AppResources.AppDrawables.dist_ic_find_normal,
            AppResources.AppDrawables.dist_ic_share_normal, AppResources.AppDrawables.dist_ic_message_normal, AppResources.AppDrawables.dist_ic_user_normal};
    private int[] activeIconIds = {AppResources.AppDrawables.dist_ic_home_active, AppResources.AppDrawables.dist_ic_find_active,
            AppResources.AppDrawables.dist_ic_share_normal, AppResources.AppDrawables.dist_ic_message_active, AppResources.AppDrawables.dist_ic_user_active};
    private int[] iconViewIds = {AppResources.DistResId.homeIV, AppResources.DistResId.findIV, AppResources.DistResId.editIV,
            AppResources.DistResId.cartIV, AppResources.DistResId.myIV};
    private int[] textViewIds = {AppResources.DistResId.homeTV, AppResources.DistResId.findTV, AppResources.DistResId.editTV,
            AppResources.DistResId.cartTV, AppResources.DistResId.myTV};

    /**
     * findViewById runs at once, so the activity must already have its content view set.
     */
    public BottomTabSkinManager(Activity context) {
        this.context = context;
        initViews();
    }

    public void setCurrentIndex(int currentIndex) {
        // Caller indexes above 1 are shifted up by one slot: 0 and 1 stay as they are, 2 becomes 3
        // and 3 becomes 4, so slot 2 (the edit tab) is never chosen here.
        if (currentIndex > 1){
            this.currentIndex = currentIndex + 1;
        }else{
            this.currentIndex = currentIndex;
        }
    }

    private void initViews() {
        checkedBitmaps = new ArrayList<>();
        uncheckedBitmaps = new ArrayList<>();
        tabLayout = (LinearLayout) context.findViewById(AppResources.DistResId.tabTabView);
    }

    public void selectTab(int index) {
        // Default look: the chosen tab gets its active drawable and color c3, every other tab its
        // normal drawable and c7; an index outside 0..4 leaves all five tabs normal.
        for (int i = 0; i < textViewIds.length; i++) {
            if (index == i) {
                setIconResource(iconViewIds[i], activeIconIds[i]);
                ((TextView) context.findViewById(textViewIds[i])).setTextColor(context.getResources().getColor(AppResources.AppColors.dranerel_c3));
            } else {
                setIconResource(iconViewIds[i], normalIconIds[i]);
                ((TextView) context.findViewById(textViewIds[i])).setTextColor(context.getResources().getColor(AppResources.AppColors.dranerel_c7));
            }
        }
    }

    public void applyTheme(int index) {
        // Color.parseColor throws IllegalArgumentException when the stored value is not valid hex;
        // an empty value falls back to white.
        if (!TextUtils.isEmpty(bottomBackgroundColor)){
            tabLayout.setBackgroundColor(Color.parseColor("#" + bottomBackgroundColor));
        }else{
            tabLayout.setBackgroundColor(context.getResources().getColor(AppResources.AppColors.white));
        }

        Logger.d("塔客主题数组大小----" + checkedBitmaps.size());

        // The loop bound comes from checkedBitmaps, but uncheckedBitmaps is read at the same
        // index, so both lists must be at least that long; applyCachedTheme checks that each has
        // exactly five.
        for (int i = 0; i < checkedBitmaps.size(); i++) {
            Logger.d("塔客新主题切换-----" + i);

            if (index == i) {
                setIconBitmap(iconViewIds[i], checkedBitmaps.get(i));
                // The color is trimmed before parsing, so " 333333 " still parses as #333333; an
                // empty value falls back to c3, and the unselected branch below falls back to c7.
                if (!TextUtils.isEmpty(selectedTextColor)){
                    ((TextView) context.findViewById(textViewIds[i])).setTextColor(Color.parseColor("#" + selectedTextColor.trim()));
                }else{
                    ((TextView) context.findViewById(textViewIds[i])).setTextColor(context.getResources().getColor(AppResources.AppColors.dranerel_c3));
                }
            } else {
                setIconBitmap(iconViewIds[i], uncheckedBitmaps.get(i));
                if (!TextUtils.isEmpty(unselectedTextColor)){
                    ((TextView) context.findViewById(textViewIds[i])).setTextColor(Color.parseColor("#" + unselectedTextColor.trim()));
                }else{
                    ((TextView) context.findViewById(textViewIds[i])).setTextColor(context.getResources().getColor(AppResources.AppColors.dranerel_c7));
                }
            }
        }
    }

    private void setIconResource(int resId, int image) {
        ImageView iconIV = (ImageView) context.findViewById(resId);
        iconIV.setImageResource(image);
    }

    private void setIconBitmap(int resId, Bitmap image) {
        ImageView iconIV = (ImageView) context.findViewById(resId);
        iconIV.setImageBitmap(image);
    }

    /**
     * 应用已下载的主题
     * @return 有主题包且成功应用则返回true, 否则返回false
     */
    public boolean applyCachedTheme() {
        int currentDistThemeVersion = AppPrefs.getDistThemeVersion();
        boolean canApply = true;

        // All three conditions must hold: one icon per tab in each state, and a stored version
        // other than 0, which updateTheme writes when the theme data carries version 0.
        if (checkedBitmaps != null && checkedBitmaps.size() == 5 &&
                uncheckedBitmaps != null && uncheckedBitmaps.size() == 5 &&
                currentDistThemeVersion != 0) {

            applyTheme(currentIndex);
        } else {
            Logger.d("----塔客没有新主题包可用");
            selectTab(currentIndex);
            canApply = false;
        }

        return canApply;
    }

    public void updateTheme(final DistBeanThemeSkin bean) {
        // Version 0 only clears the stored version, so the next applyCachedTheme call uses the
        // default icons; the colors and bitmaps already held are left as they were.
        if (bean.data.version == 0){
            AppPrefs.setDistThemeVersion(0);
        }else{
            int currentDistThemeVersion = AppPrefs.getDistThemeVersion();
            selectedTextColor = bean.data.content.selectWordColor;
            unselectedTextColor = bean.data.content.notSelectWordColor;
            bottomBackgroundColor = bean.data.content.botBackGround;

            Thread downloadThread = null;
            // The new version is stored before the download finishes, so a later call sees a
            // matching version and relies on the file count below to spot an incomplete cache.
            if (bean.data.version != currentDistThemeVersion) {
                AppPrefs.setDistThemeVersion(bean.data.version);
                downloadThread = new Thread(new Runnable() {
                    public void run() {
                        //下载底部图标
                        downloadBotIcons(bean);
                    }
                });
                downloadThread.start();
            } else {
                //检查缓存文件数量是否符合要求
                int botCacheCount = countCachedFiles(botPrefix + bean.data.version);
                // Each tab has one checked and one unchecked file, so a full cache for five tabs
                // is 10 files; for example, version 3 gives dist_bot_3_check_img_0.jpg through
                // dist_bot_3_uncheck_img_4.jpg.
                if (botCacheCount != 10) {
                    downloadThread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            downloadBotIcons(bean);
                        }
                    });
                    downloadThread.start();
                }
            }

            //加载图标bitmap 到数组中
            final Thread pendingDownload = downloadThread;
            new Thread(new Runnable() {
                public void run() {
                    if (pendingDownload != null) {
                        try {
                            // Waiting here makes the files exist before loading starts; if the
                            // wait is interrupted, loading goes ahead anyway and may find files
                            // missing.
                            pendingDownload.join();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    // Glide's get() blocks, which is why loading runs on this thread and not on
                    // the main thread; a file that fails to decode is skipped, not added as null.
                    for (int i = 0; i < bean.data.content.botIcons.unchecked.size(); i++) {
                        Bitmap checkBitmap = loadBitmap(botPrefix + bean.data.version + "_check_img_" + i + ".jpg");
                        if (checkBitmap != null) {
                            checkedBitmaps.add(checkBitmap);

                            Logger.d("塔客主题加载checkedIcons----" + i);
                        }
                        Bitmap unCheckBitmap = loadBitmap(botPrefix + bean.data.version + "_uncheck_img_" + i + ".jpg");
                        if (unCheckBitmap != null) {
                            uncheckedBitmaps.add(unCheckBitmap);

                            Logger.d("塔客主题加载unCheckedIcons----" + i);
                        }
                    }

                    // Posted after the loop whether or not every icon loaded, so a receiver still
                    // has to pass applyCachedTheme's size check.
                    EventBus.getDefault().post(new DistBeanThemeBottomSkin());
                }
            }).start();
        }
    }

    private void downloadBotIcons(DistBeanThemeSkin bean) {
        // The checked list is read at each index of the unchecked list, so it needs at least as
        // many entries; an exception for one tab is logged and the loop moves on.
        for (int i = 0; i < bean.data.content.botIcons.unchecked.size(); i++) {
            try {
                downloadImage(bean.data.content.botIcons.checked.get(i).icon, botPrefix + bean.data.version + "_check_img_" + i + ".jpg");
                downloadImage(bean.data.content.botIcons.unchecked.get(i).icon, botPrefix + bean.data.version + "_uncheck_img_" + i + ".jpg");

                Logger.d("download bot image ok");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same pattern for the top buttons, with files named dist_top_<version>_btn_img_<i>.jpg.
     */
    private void downloadTopIcons(DistBeanThemeSkin bean) {
        for (int i = 0; i < bean.data.content.topIcons.size(); i++) {
            try {
                downloadImage(bean.data.content.topIcons.get(i).icon, topPrefix + bean.data.version + "_btn_img_" + i + ".jpg");

                Logger.d("download top image ok");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void downloadImage(String url, String fileName) {
        try {
            // Fetches at original size and blocks until done, so it must run off the main thread;
            // any failure is logged and no file is written.
            Bitmap bitmap = Glide.with(context).load(url).asBitmap().into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
            saveBitmap(bitmap, fileName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Bitmap loadBitmap(String fileName) {
        // Reads from the same cache directory that saveBitmap writes to, and returns null when
        // Glide cannot load or decode the file.
        File dir = CacheDirProvider.getCacheDir(context);
        Bitmap bitmap = null;
        try {
            bitmap = Glide.with(context).load(dir + "/" + fileName).asBitmap().into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    private int countCachedFiles(final String prefix) {
        int count = 0;
        final File dir = CacheDirProvider.getCacheDir(context);

        // A missing or unusable cache directory counts as zero files, which makes updateTheme
        // download again.
        if (dir != null && dir.exists() && dir.isDirectory()) {
            String[] files = dir.list(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String filename) {
                    return filename.startsWith(prefix);
                }
            });

            if (files != null) {
                count = files.length;
            }
        }

        return count;
    }

    private void saveBitmap(Bitmap bm, String fileName) {
        File dir = CacheDirProvider.getCacheDir(context);
        File file = new File(dir, fileName);
        // The old file is deleted before the null check, so a failed download leaves no stale icon
        // under that name.
        if (file.exists()) {
            file.delete();
        }

        try {
            if (bm == null || bm.isRecycled()) {
                return;
            }

            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
            // Quality 100 has no effect for PNG, which is lossless.
            bm.compress(Bitmap.CompressFormat.PNG, 100, bos);
            bos.flush();
            bos.close();

            Logger.d(fileName + "----保存成功");
        } catch (IOException e) {
            e.printStackTrace();

            Logger.d("保存失败----" + e.toString());
        }
    }
}
