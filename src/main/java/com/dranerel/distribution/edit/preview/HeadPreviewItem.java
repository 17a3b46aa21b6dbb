/*
 * Binds the head row: title image and title, plus the author, change time and like state unless
 * the item's hide key is "preview". A tap on the like area sends a request for the item's eid only
 * while hasLike is not "Y". DistPreviewActivity's DistBeanTextQuote handler later sets hasLike and
 * likeEssay, which are read on the next bind.
 */
package com.dranerel.distribution.edit.preview;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranerel.distribution.R;
import com.dranerel.framework.api.service.DistEditApi;
import com.dranerel.framework.util.ImageLoader;
import com.dranerel.framework.widget.adapter.recyclerview.ItemViewDelegate;
import com.dranerel.framework.widget.adapter.recyclerview.ViewHolderHelper;
import com.facebook.drawee.view.SimpleDraweeView;

import org.json.JSONObject;

public class HeadPreviewItem implements ItemViewDelegate<JSONObject> {

    @Override
    public int getItemViewLayoutId() {
        return R.layout.t_dist_preview_item_head;
    }

    @Override
    public boolean isForViewType(JSONObject o, int i) {
        return "head".equals(o.optString("type"));
    }

    @Override
    public void convert(ViewHolderHelper viewHolderHelper, final JSONObject jsonObject, int i) {
        SimpleDraweeView titleImgSDV = (SimpleDraweeView) viewHolderHelper.getView(R.id.titleImgIV);
        // imgUri, the local path uploadPendingImages reads, is preferred, so an image shows before
        // upload; otherwise the remote imgUrl is used.
        String url = jsonObject.optString("imgUri");
        if (TextUtils.isEmpty(url)) {
            url = jsonObject.optString("imgUrl");
        }

        ImageLoader.loadImage(titleImgSDV, url);
        ImageLoader.setPlaceholder(titleImgSDV, R.mipmap.logo_bg);

        viewHolderHelper.setText(R.id.titleTV, jsonObject.optString("title"));
        final LinearLayout userInfoLL = (LinearLayout) viewHolderHelper.getView(R.id.userInfoLL);
        LinearLayout likeRL = (LinearLayout) viewHolderHelper.getView(R.id.likeRL);
        // "preview" hides the whole author and like block, and leaves the like click listener
        // unset.
        if ("preview".equals(jsonObject.optString("hide"))) {
            userInfoLL.setVisibility(View.GONE);
        } else {
            userInfoLL.setVisibility(View.VISIBLE);
            SimpleDraweeView userImgSDV = (SimpleDraweeView) viewHolderHelper.getView(R.id.userImgIV);
            ImageLoader.loadImage(userImgSDV, jsonObject.optString("headimgurl"));
            viewHolderHelper.setText(R.id.userNameTV, jsonObject.optString("nickName"));
            viewHolderHelper.setText(R.id.timeTV, jsonObject.optString("changeTime"));

            TextView likeNumTV = (TextView) viewHolderHelper.getView(R.id.likeNumTV);
            ImageView likeIV = (ImageView) viewHolderHelper.getView(R.id.likeIV);

            // A count of "0" shows the like title text instead of a number; a missing key gives ""
            // and shows empty text.
            if ("0".equals(jsonObject.optString("likeEssay"))) {
                likeNumTV.setText(likeNumTV.getContext().getString(R.string.dist_essay_like_title));
            } else {
                likeNumTV.setText(jsonObject.optString("likeEssay"));
            }

            if ("Y".equals(jsonObject.optString("hasLike"))) {
                likeIV.setBackgroundResource(R.mipmap.ic_liked);
                likeNumTV.setTextColor(likeNumTV.getContext().getResources().getColor(R.color.dranerel_c3));
            } else {
                likeIV.setBackgroundResource(R.mipmap.ic_like);
                likeNumTV.setTextColor(likeNumTV.getContext().getResources().getColor(R.color.text_black));
            }

            likeRL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This guard stops repeat requests once the item is marked liked.
                    if (!"Y".equals(jsonObject.optString("hasLike"))) {
                        DistEditApi.initService().quoteText(jsonObject.optString("eid"));
                    }
                }
            });
        }
    }
}
