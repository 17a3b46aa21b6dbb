/*
 * Skins the four-tab bottom bar of an activity, either with bundled default icons and colors or
 * with a downloaded theme. updateTheme takes a theme bean, stores its colors, downloads any
 * missing icons into the cache directory on worker threads, then loads them back as bitmaps. It
 * swaps them into the shared lists on the UI thread before posting a top-skin event. tryApplyTheme
 * applies the theme only when both icon lists hold one bitmap per tab and the stored theme version
 * is nonzero; otherwise it falls back to selectTab. Cache file names combine a prefix, the theme
 * version, a role and the tab index.
 */
package com.dranerel.android.template.home.widget;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranerel.android.R;
import com.dranerel.android.template.bean.BeanThemeBottonSkin;
import com.dranerel.android.template.bean.BeanThemeSkin;
import com.dranerel.android.template.bean.BeanThemeTopSkin;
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
 * 底部Tab Bar
 */
public class ThemeTabBar {
    /**
     * Every cached icon name starts with one of these prefixes; countCachedFiles matches on prefix
     * plus version to decide whether a cache is complete.
     */
    private static final String topIconPrefix = "dranerel_top_";
    private static final String bottomIconPrefix = "dranerel_bot_";
    /**
     * Both icon lists must hold exactly this many bitmaps before tryApplyTheme uses the downloaded
     * theme.
     */
    private static final int TAB_COUNT = 4;

    private Activity activity;
    private LinearLayout tabLayout;
    /**
     * The tab index that tryApplyTheme highlights; it is only changed through setSelectedIndex and
     * starts at 0.
     */
    private int selectedIndex;
    /**
     * The icon arrays and the view-id arrays below are parallel: position i in each refers to the
     * same tab, so they must keep the same order and length.
     */
    private int[] normalIconRes = new int[]{R.mipmap.bt_com_menu_home_default, R.mipmap.bt_com_menu_category_default
            , R.mipmap.bt_com_menu_cart_default, R.mipmap.bt_com_menu_user_default
    };

    private int[] activeIconRes = new int[]{R.mipmap.bt_com_menu_home_active, R.mipmap.bt_com_menu_category_active
            , R.mipmap.bt_com_menu_cart_active, R.mipmap.bt_com_menu_user_active
    };

    private int[] iconViewIds = new int[]{R.id.homeIV, R.id.exemptionIV, R.id.cartIV, R.id.myIV};
    private int[] textViewIds = new int[]{R.id.homeTV, R.id.exemptionTV, R.id.cartTV, R.id.myTV};

    // 选中后的 ICON
    private List<Bitmap> checkedBitmaps;
    // 未被选中的ICON
    private List<Bitmap> uncheckedBitmaps;
    /**
     * Filled on the UI thread together with the two lists above; the same list is also handed to
     * subscribers inside the posted top skin.
     */
    private List<Bitmap> topBitmaps;

    //文字颜色
    private String selectedTextColor;
    /**
     * Theme colors are hex digits without the leading '#', which applyTheme prepends; an empty or
     * null value means the bundled color is used.
     */
    private String unselectedTextColor;

    //底部背景颜色
    private String bottomBackground;


    /**
     * The activity's content view must already contain the tab layout, since initViews looks it up
     * only once, here.
     */
    public ThemeTabBar(Activity context) {
        this.activity = context;
        initViews();
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    private void initViews() {
        checkedBitmaps = new ArrayList<>();
        uncheckedBitmaps = new ArrayList<>();
        topBitmaps = new ArrayList<>();
        // Kept for applyTheme; the icon and text views are instead looked up by id on every call.
        tabLayout = (LinearLayout) activity.findViewById(R.id.tabTabView);

    }

    /**
     * tab选中
     *
     * @param index
     */
    public void selectTab(int index) {
        // Uses the bundled resources only; an index outside 0..3, for example -1, leaves every tab
        // in its normal state.
        for (int i = 0; i < textViewIds.length; i++) {
            if (index == i) {
                setIconResource(iconViewIds[i], activeIconRes[i]);
                ((TextView) activity.findViewById(textViewIds[i])).setTextColor(activity.getResources().getColor(R.color.dranerel_a3));
            } else {
                setIconResource(iconViewIds[i], normalIconRes[i]);
                ((TextView) activity.findViewById(textViewIds[i])).setTextColor(activity.getResources().getColor(R.color.norm_color_TC1_92));
            }
        }
    }

    /**
     * 根据当前的选项卡保存的信息设置主题
     *
     * @param activeIndex
     */
    public void applyTheme(int activeIndex) {
        // For example bottomBackground " 1a1a1a " is trimmed and parsed as #1a1a1a.
        if (!TextUtils.isEmpty(bottomBackground)) {
            tabLayout.setBackgroundColor(Color.parseColor("#" + bottomBackground.trim()));
        } else {
            tabLayout.setBackgroundColor(activity.getResources().getColor(R.color.norm_color_TC1));
        }

        Logger.d("数组大小----" + checkedBitmaps.size());
        // Iterates over checkedBitmaps but also indexes uncheckedBitmaps and the four-entry
        // view-id arrays, so both lists must be the same length and no longer than four;
        // tryApplyTheme ensures exactly four.
        for (int i = 0; i < checkedBitmaps.size(); i++) {
            Logger.d("新主题切换-----" + i);
            if (activeIndex == i) {
                setIconBitmap(iconViewIds[i], checkedBitmaps.get(i));
                if (!TextUtils.isEmpty(selectedTextColor)) {
                    ((TextView) activity.findViewById(textViewIds[i])).setTextColor(Color.parseColor("#" + selectedTextColor.trim()));
                } else {
                    ((TextView) activity.findViewById(textViewIds[i])).setTextColor(activity.getResources().getColor(R.color.norm_color_PC1));
                }
            } else {
                setIconBitmap(iconViewIds[i], uncheckedBitmaps.get(i));
                if (!TextUtils.isEmpty(unselectedTextColor)) {
                    ((TextView) activity.findViewById(textViewIds[i])).setTextColor(Color.parseColor("#" + unselectedTextColor.trim()));
                } else {
                    ((TextView) activity.findViewById(textViewIds[i])).setTextColor(activity.getResources().getColor(R.color.norm_color_PC1_30));
                }
            }
        }
    }

    /**
     * 设置图标
     *
     * @param resId
     * @param image
     */
    private void setIconResource(int resId, int image) {
        ImageView imageView = (ImageView) activity.findViewById(resId);
        imageView.setImageResource(image);
    }

    private void setIconBitmap(int resId, Bitmap image) {
        ImageView imageView = (ImageView) activity.findViewById(resId);
        imageView.setImageBitmap(image);
    }

    /**
     * 尝试去应用主题
     *
     * @return 是否应用成功
     */
    public boolean tryApplyTheme() {
        boolean flag;
        int version = AppPrefs.getThemeVersion();
        // Falls back to the default icons when either list is not four long (a failed download or
        // load simply leaves an entry out) or when the stored version is 0, which updateTheme
        // writes when the theme is switched off.
        if (checkedBitmaps == null || checkedBitmaps.size() != TAB_COUNT
                || uncheckedBitmaps == null || uncheckedBitmaps.size() != TAB_COUNT
                || version == 0) {
            Logger.d("----没有新主题包可用");
            selectTab(selectedIndex);
            flag = false;
        } else {
            // 充分验证通过
            applyTheme(selectedIndex);
            flag = true;
        }
        return flag;
    }

    /**
     * 此方法会解析一个新的主题包，并缓存新主题包的ICON为bitmap
     *
     * @param bean
     */
    public void updateTheme(final BeanThemeSkin bean) {
        // A zero version disables theming: the stored version becomes 0 so the next tryApplyTheme
        // uses defaults, while the bitmap lists and colors are left as they were.
        if (bean.data.version == 0) {
            // 关闭了主题
            AppPrefs.setThemeVersion(0);
            return;
        }

        int version = AppPrefs.getThemeVersion();
        // Colors are replaced right away, before any icon is fetched, so an applyTheme call in the
        // meantime pairs the new colors with the old bitmaps.
        selectedTextColor = bean.data.content.selectWordColor;
        unselectedTextColor = bean.data.content.notSelectWordColor;
        bottomBackground = bean.data.content.botBackGround;
        // Collects the threads the loader thread below must join; it is filled before that thread
        // starts, so the loader sees every entry.
        final List<Thread> downloads = new ArrayList<>();
        // A new version downloads both icon sets; the version is stored before the downloads
        // finish, so a repeated call with the same bean takes the cache-check branch instead.
        if (bean.data.version != version) {
            // 启动线程从服务器拉取多张ICON缓存起来
            AppPrefs.setThemeVersion(bean.data.version);
            Thread download = new Thread(new Runnable() {
                @Override
                public void run() {
                    downloadTopIcons(bean);
                    downloadBotIcons(bean);
                }
            });
            download.start();
            downloads.add(download);

        } else {
            // 同版本号,应该验证是否存有所有缓存ICON
            int fileCount = countCachedFiles(bottomIconPrefix + bean.data.version);
            // Any count other than exactly 8 matching bottom files re-downloads the whole bottom
            // set; the top set below is checked the same way against 6.
            if (fileCount != 8) {
                Thread download = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        downloadBotIcons(bean);
                    }
                });
                download.start();
                downloads.add(download);

            }
            fileCount = countCachedFiles(topIconPrefix + bean.data.version);
            if (fileCount != 6) {
                Thread download = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        downloadTopIcons(bean);
                    }
                });
                download.start();
                downloads.add(download);

            }
        }

        // 从缓存文件中把ICON加载到bitmap中备用, 应在线程内执行
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Waits for every download started above; with none started because the cache was
                // complete, loading begins at once. An interrupted join is only printed and the
                // loop moves on.
                for (Thread download : downloads) {
                    try {
                        download.join();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                final List<Bitmap> checked = new ArrayList<>();
                final List<Bitmap> unchecked = new ArrayList<>();
                final List<Bitmap> top = new ArrayList<>();
                // Uses the unchecked list's size for both roles; a file that fails to load is
                // skipped, so a list can end up with a size other than four, which tryApplyTheme
                // treats as no theme.
                for (int i = 0; i < bean.data.content.botIcons.unchecked.size(); i++) {
                    Bitmap bitmap = loadCachedBitmap(bottomIconPrefix + bean.data.version + "_check_img_" + i + ".jpg");
                    if (bitmap != null) {
                        checked.add(bitmap);
                        Logger.d("加载checkedIcons----" + i);
                    }
                    bitmap = loadCachedBitmap(bottomIconPrefix + bean.data.version + "_uncheck_img_" + i + ".jpg");
                    if (bitmap != null) {
                        unchecked.add(bitmap);
                        Logger.d("unCheckedIcons----" + i);

                    }
                }
                //加载上层的ICON
                Bitmap bitmap = null;
                for (int i = 0; i < bean.data.content.topIcons.size(); i++) {
                    bitmap = loadCachedBitmap(topIconPrefix + bean.data.version + "_btn_img_" + i + ".jpg");
                    if (bitmap != null) {
                        top.add(bitmap);
                    }
                }
                // Carries the top bitmaps and the colors to subscribers of the posted event.
                final BeanThemeTopSkin topSkin = new BeanThemeTopSkin();
                topSkin.topBackGround = bean.data.content.topBackGround;
                topSkin.botBackGround = bean.data.content.botBackGround;
                topSkin.selectWordColor = bean.data.content.selectWordColor;
                topSkin.bitmapList = top;
                // The lists are replaced whole on the UI thread rather than filled in place, so
                // UI-thread readers never see a half-built list.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        checkedBitmaps = checked;
                        uncheckedBitmaps = unchecked;
                        topBitmaps = top;
                        // Posted on the main thread after the lists are swapped in, so
                        // tryApplyTheme in a subscriber sees the new bitmaps.
                        EventBus.getDefault().post(new BeanThemeBottonSkin(topSkin));
                    }
                });
            }
        }).start();
    }


    /**
     * 从服务器拉取底部的主题ICON
     */
    private void downloadBotIcons(BeanThemeSkin bean) {
        // Each index fetches its checked and unchecked icon together; an exception at one index,
        // such as a checked list shorter than the unchecked one, is printed and the loop continues
        // with the next.
        for (int i = 0; i < bean.data.content.botIcons.unchecked.size(); i++) {
            try {
                // File names are cache keys, e.g. version 3, index 0 gives
                // "dranerel_bot_3_check_img_0.jpg"; saveBitmap writes PNG data under that name.
                downloadImage(bean.data.content.botIcons.checked.get(i).icon, bottomIconPrefix + bean.data.version + "_check_img_" + i + ".jpg");
                downloadImage(bean.data.content.botIcons.unchecked.get(i).icon, bottomIconPrefix + bean.data.version + "_uncheck_img_" + i + ".jpg");
                Logger.d("download bot image ok");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fetches each top icon into the cache under the top prefix; for example version 3, index 2
     * gives dranerel_top_3_btn_img_2.jpg. A failed index is skipped.
     */
    private void downloadTopIcons(BeanThemeSkin bean) {
        for (int i = 0; i < bean.data.content.topIcons.size(); i++) {
            try {
                downloadImage(bean.data.content.topIcons.get(i).icon, topIconPrefix + bean.data.version + "_btn_img_" + i + ".jpg");
                Logger.d("download top image ok");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Blocks the calling thread while Glide fetches the image at full size, then writes it to the
     * cache; any failure is printed and no file is written.
     */
    private void downloadImage(String url, String fileName) {
        Bitmap bitmap = null;
        try {
            bitmap = Glide.with(activity).load(url).asBitmap().into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
            saveBitmap(bitmap, fileName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 从缓存文件中把新ICON加载到bitmap中, 应在分线程内执行
    private Bitmap loadCachedBitmap(String fileName) {
        // Reads the file back through Glide at original size and blocks until it is decoded, so it
        // must run off the UI thread. It returns null if the load is interrupted or fails, which
        // callers treat as a missing icon.
        File cacheDir = CacheDirProvider.getCacheDir(activity);
        Bitmap bitmap = null;
        try {
            bitmap = Glide.with(activity).load(cacheDir + "/" + fileName).asBitmap().into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    // 返回前缀匹配的文件个数
    private int countCachedFiles(final String prefix) {
        // Returns 0 when the cache directory is null, missing or not a directory, which makes
        // updateTheme download again.
        int findCount = 0;
        File dir = CacheDirProvider.getCacheDir(activity);
        if (dir != null && dir.exists() && dir.isDirectory()) {
            String[] files = dir.list(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String filename) {
                    return filename.startsWith(prefix);
                }
            });
            if (files != null) {
                findCount = files.length;
            }
        }

        return findCount;
    }

    /**
     * 保存方法
     */
    private void saveBitmap(Bitmap bm, String fileName) {
        File dir = CacheDirProvider.getCacheDir(activity);
        File f = new File(dir, fileName);
        // An existing file is deleted first, so a null or recycled bitmap leaves no file under
        // this name rather than a stale one.
        if (f.exists()) {
            f.delete();
        }
        try {
            if (null != bm && !bm.isRecycled()) {

                BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(f));
                try {
                    // PNG is lossless, so the quality value is ignored; the stream is closed in
                    // finally even if compress or flush throws.
                    bm.compress(Bitmap.CompressFormat.PNG, 100, bos);
                    bos.flush();
                } finally {
                    bos.close();
                }
                Logger.d(fileName + "----保存成功");
            }
        } catch (IOException e) {
            e.printStackTrace();
            Logger.d("保存失败----" + e.toString());
        }
    }
}
