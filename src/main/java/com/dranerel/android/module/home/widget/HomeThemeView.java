/*
 * Shows six home-page theme images fed by four channel beans, and routes taps on them. initViews
 * inflates the layout and collects the six image views in id order. Each setChannel call then
 * stores its bean and loads one or two images. A click handler maps slot 0 to the group-buy list,
 * slots 1–2 to channel2's first and second activities, slot 3 to channel3, and slots 4–5 to
 * channel4. Taps work only after the matching setter has stored its bean.
 */
package com.dranerel.android.module.home.widget;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.dranerel.android.R;
import com.dranerel.android.base.util.ActivityRouter;
import com.dranerel.framework.util.ImageLoader;
import com.dranerel.android.template.groupon.activity.GrouponListActivity;
import com.dranerel.lib.module.home.bean.HomeQueryAct;
import com.dranerel.framework.bean.ActivityInfo;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页主题
 */

public class HomeThemeView extends LinearLayout{
    private Context context;
    /**
     * The order matters: index i here becomes index i in themeViews, and it is also the position
     * checked in the click handler.
     */
    private final int[] themeViewIds = {R.id.themeSDW1,R.id.themeSDW2,R.id.themeSDW3,R.id.themeSDW4,R.id.themeSDW5,R.id.themeSDW6};
    /**
     * Filled in the constructor, so the setters can index slots 0 to 5 directly.
     */
    private List<SimpleDraweeView> themeViews = new ArrayList<SimpleDraweeView>();
    // channel1 点击进入团购列表
    private HomeQueryAct channel1;
    private HomeQueryAct channel2;
    private HomeQueryAct channel3;
    private HomeQueryAct channel4;

    public HomeThemeView(Context context) {
        this(context,null);
    }

    public HomeThemeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.initViews();
    }

    private void initViews(){
        LayoutInflater layoutInflater = (LayoutInflater)context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflates into this layout itself, so the findViewById calls below search the inflated
        // children.
        layoutInflater.inflate(R.layout.home_theme_view, this);
        for(int i=0;i<themeViewIds.length;i++){
            final int position = i;
            SimpleDraweeView themeSDW = (SimpleDraweeView)findViewById(themeViewIds[i]);
            themeSDW.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityInfo activityInfo = null;
                    try{
                        // Slot 0 doesn't use its activity data. It opens the group-buy list screen
                        // directly and returns before routing.
                        if(position==0&&channel1!=null){
                            Intent intent = new Intent();
                            intent.setClass(context,GrouponListActivity.class);
                            context.startActivity(intent);
                            return;
                        }else if(position==1&&channel2!=null){
                            activityInfo = channel2.obj.activityList.get(0);
                        }else if(position==2&&channel2!=null){
                            if(channel2.obj.activityList.size()>1) {
                                activityInfo = channel2.obj.activityList.get(1);
                            }
                        }else if(position==3&&channel3!=null){
                            activityInfo = channel3.obj.activityList.get(0);
                        }else if(position==4&&channel4!=null){
                            activityInfo = channel4.obj.activityList.get(0);
                        }else if(position==5&&channel4!=null){
                            if(channel4.obj.activityList.size()>1) {
                                activityInfo = channel4.obj.activityList.get(1);
                            }
                        }
                    }catch(Exception e){e.printStackTrace();}
                    if(activityInfo!=null){
                        ActivityRouter.openActivity(context, activityInfo);
                    }
                }
            });
            themeViews.add(themeSDW);
        }
    }

    public void doNothing(){

    }

    public void setChannel1(HomeQueryAct bean) {
        this.channel1 = bean;
        // Needs a non-empty activityList. Unlike the click handler, this lookup isn't guarded, and
        // it uses acturl and displayImage.
        ImageLoader.displayImage(themeViews.get(0), Uri.parse(bean.obj.activityList.get(0).acturl));
    }

    public void setChannel2(HomeQueryAct bean) {
        this.channel2 = bean;
        // Channels 2 and 4 use acturl2 and fill two slots. The second slot is filled only when a
        // second activity exists.
        ImageLoader.loadImage(themeViews.get(1), Uri.parse(bean.obj.activityList.get(0).acturl2));
        if(bean.obj.activityList.size()>1) {
            ImageLoader.loadImage(themeViews.get(2), Uri.parse(bean.obj.activityList.get(1).acturl2));
        }
    }

    public void setChannel3(HomeQueryAct bean) {
        this.channel3 = bean;
        // Fills slot 3 from the first activity's acturl, which matches the slot that a click on
        // position 3 routes through channel3.
        ImageLoader.displayImage(themeViews.get(3), Uri.parse(bean.obj.activityList.get(0).acturl));
    }

    public void setChannel4(HomeQueryAct bean) {
        this.channel4 = bean;
        // Fills slots 4 and 5, matching positions 4 and 5 in the click handler, which both read
        // channel4.
        ImageLoader.loadImage(themeViews.get(4), Uri.parse(bean.obj.activityList.get(0).acturl2));
        if(bean.obj.activityList.size()>1) {
            ImageLoader.loadImage(themeViews.get(5), Uri.parse(bean.obj.activityList.get(1).acturl2));
        }
    }
}
