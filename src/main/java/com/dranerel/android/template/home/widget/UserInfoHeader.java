/*
 * Binds the user header of a page: avatar, nickname, balance and level, in either a normal or an
 * SVIP look. refreshUserInfo first resets the view when the user is logged out, then asks the user
 * API for profile and level. showUserInfo and showUserLevel apply those results, and showUserInfo
 * also writes the nickname and avatar URL back to AppPrefs. Tapping the avatar or name opens the
 * profile or the login screen. Tapping the level area opens the privileges screen or a login
 * dialog. Each tap first sends a report event.
 */
package com.dranerel.android.template.home.widget;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranerel.android.R;
import com.dranerel.android.base.helper.NavigationHelper;
import com.dranerel.android.template.bean.BeanUserInfo;
import com.dranerel.android.template.bean.BeanUserLevelInfo;
import com.dranerel.android.template.user.activity.LoginActivity;
import com.dranerel.android.template.user.activity.UserInfoActivity;
import com.dranerel.android.template.user.activity.UserMyPrivilegeActivity;
import com.dranerel.framework.api.service.UserApiClient;
import com.dranerel.framework.util.AppPrefs;
import com.dranerel.framework.util.ImageLoader;
import com.dranerel.framework.util.PriceFormatter;
import com.dranerel.framework.report.manager.Report;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;

public class UserInfoHeader implements View.OnClickListener {

    private Activity activity;
    private SimpleDraweeView avatarIV;
    private LinearLayout balanceLayout;
    private TextView balanceTV;
    private LinearLayout gradeLayout;
    private TextView gradeNumTV;
    private SimpleDraweeView gradeIconIV;
    private TextView userNameTV;
    private static final String HEAD_IMG_KEY = "HEADIMG";


    private ImageView svipFlagIV;
    private View dividerLine;
    private ImageView gradeDetailIV;
    private TextView gradeFlagTV;
    private TextView gradeContentTV;
    private TextView balanceFlagTV;
    private TextView specialFlagTV;
    private ImageView zoomIV;

    /**
     * The view must contain every id looked up in initViews; the three click targets are used at
     * once and must exist.
     */
    public UserInfoHeader(Activity activity, View view) {
        this.activity = activity;
        initViews(view);
    }

    private void initViews(View view) {
        avatarIV = (SimpleDraweeView) view.findViewById(R.id.avatorIV);
        specialFlagTV = (TextView) view.findViewById(R.id.specialFlagTV);
        userNameTV = (TextView) view.findViewById(R.id.userNameTV);
        // The cached nickname is shown at once so the name is not blank before fresh data arrives.
        String name = AppPrefs.getNickName();
        if (!TextUtils.isEmpty(name)) {
            userNameTV.setText(name);
        }
        gradeLayout = (LinearLayout) view.findViewById(R.id.gradeLL);
        gradeNumTV = (TextView) view.findViewById(R.id.gradeNumTV);
        gradeIconIV = (SimpleDraweeView) view.findViewById(R.id.gradeNumIV);
        balanceLayout = (LinearLayout) view.findViewById(R.id.balanceLL);
        balanceTV = (TextView) view.findViewById(R.id.balanceTV);

        svipFlagIV = (ImageView) view.findViewById(R.id.svipFlagIV);
        gradeFlagTV = (TextView) view.findViewById(R.id.gradeFlagTV);
        gradeContentTV = (TextView) view.findViewById(R.id.gradeContentTV);
        gradeDetailIV = (ImageView) view.findViewById(R.id.gradeDetailIV);
        dividerLine = view.findViewById(R.id.dividerLineView);
        balanceFlagTV = (TextView) view.findViewById(R.id.balanceFlagTV);

        zoomIV = (ImageView) view.findViewById(R.id.zoomIV);

        avatarIV.setOnClickListener(this);
        userNameTV.setOnClickListener(this);
        gradeLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The avatar and name share one branch and one report event.
        switch (view.getId()) {
            case R.id.avatorIV:
            case R.id.userNameTV:
                Report.getInstance().reportEvent("11016.12.1", AppPrefs.getUin());
                if (AppPrefs.isLogined()) {
                    Intent intent = new Intent(activity, UserInfoActivity.class);
                    activity.startActivity(intent);
                } else {
                    Intent intent = new Intent(activity, LoginActivity.class);
                    intent.putExtra("ENTER_FLAG", "ENTER_FROM_NORMAL");
                    activity.startActivity(intent);
                }
                break;
            case R.id.gradeLL:
                Report.getInstance().reportEvent("11016.12.2", AppPrefs.getUin());
                if (AppPrefs.isLogined()) {
                    Intent intent = new Intent(activity, UserMyPrivilegeActivity.class);
                    activity.startActivity(intent);
                } else {
                    // A logged-out user gets a login dialog here, where the avatar branch opens
                    // the login screen instead.
                    NavigationHelper.showLoginDialogFromFinish(activity, true);
                }
                break;
        }
    }


    /**
     * The reset runs before the requests so that a logged-out header is cleared right away. This
     * method does not display the results; showUserInfo and showUserLevel do.
     */
    public void refreshUserInfo() {
        showLoggedOutState();
        UserApiClient.initService().getUserInfo(false);
        UserApiClient.initService().getUserLevel();
    }

    /**
     * Does nothing when logged in. When logged out, it also clears the cached nickname, cash type
     * and bind info, so initViews will not show an earlier user's name later.
     */
    public void showLoggedOutState() {
        if (!AppPrefs.isLogined()) {
            userNameTV.setText(activity.getString(R.string.user_login_title));
            ImageLoader.displayImage(avatarIV, "");
            AppPrefs.setNickName("");
            AppPrefs.setCashType("");
            AppPrefs.setBindInfo("");

            balanceLayout.setVisibility(View.GONE);
            gradeLayout.setVisibility(View.GONE);
            applyNormalStyle();
        }
    }

    public void showUserInfo(BeanUserInfo info) {
        String name = "";
        // The tourist nickname is replaced by the sign-in prompt, any other non-empty nickname is
        // used as is, and an empty one leaves the name blank. The displayed text, not the raw
        // nickname, is what gets cached.
        if (!TextUtils.isEmpty(info.data.nickName) && activity.getResources().getString(R.string.user_tourist).equals(info.data.nickName)) {
            name = activity.getResources().getString(R.string.user_sign_or_register);
        } else if (!TextUtils.isEmpty(info.data.nickName)) {
            name = info.data.nickName;
        }
        userNameTV.setText(name);
        AppPrefs.setNickName(name);
        ImageLoader.displayImage(avatarIV, info.data.headImgUrl);
        AppPrefs.setHeadImgUrl(info.data.headImgUrl);

        // The balance is formatted by PriceFormatter and shown only when non-empty; otherwise the
        // whole balance row is hidden.
        if (!TextUtils.isEmpty(info.data.balance)) {
            balanceTV.setText(PriceFormatter.formatPrice(info.data.balance));
            balanceLayout.setVisibility(View.VISIBLE);
        } else {
            balanceLayout.setVisibility(View.GONE);
        }

        // Only the exact string "Y" selects the SVIP style; null or any other value gets the
        // normal style.
        if ("Y".equals(info.data.isSvip)) {
            applySvipStyle();
        } else {
            applyNormalStyle();
        }
    }

    public void showUserLevel(BeanUserLevelInfo info) {
        // Null data leaves the level area untouched, whether hidden or visible.
        if (info.data != null) {
            if (gradeLayout.getVisibility() == View.GONE) {
                gradeLayout.setVisibility(View.VISIBLE);
            }
            // A level outside 1 to 3 keeps whichever icon was set before.
            if (info.data.level == 1) {
                gradeIconIV.setImageResource(R.mipmap.icon_vip1);
            }
            if (info.data.level == 2) {
                gradeIconIV.setImageResource(R.mipmap.icon_vip2);
            }
            if (info.data.level == 3) {
                gradeIconIV.setImageResource(R.mipmap.icon_vip3);
            }
            gradeContentTV.setText(activity.getString(R.string.user_growth_value, info.data.score));
        }
    }

    /**
     * Recolors the avatar border, divider and text labels, swaps the background and privilege
     * images, and shows the SVIP flag. applyNormalStyle resets each of these, so the two must
     * touch the same views to switch cleanly in both directions.
     */
    private void applySvipStyle() {
        RoundingParams roundingParams = avatarIV.getHierarchy().getRoundingParams();
        roundingParams.setBorderColor(activity.getResources().getColor(R.color.base_color_BC1));
        avatarIV.getHierarchy().setRoundingParams(roundingParams);

        dividerLine.setBackgroundColor(activity.getResources().getColor(R.color.base_color_BC1));

        zoomIV.setImageResource(R.mipmap.bg_mine_isvip);
        gradeDetailIV.setImageResource(R.mipmap.ic_mine_privilege_svip);

        userNameTV.setTextColor(getSvipTextColor());
        gradeFlagTV.setTextColor(getSvipTextColor());
        gradeNumTV.setTextColor(getSvipTextColor());
        gradeContentTV.setTextColor(getSvipTextColor());
        balanceFlagTV.setTextColor(getSvipTextColor());
        balanceTV.setTextColor(getSvipTextColor());

        svipFlagIV.setVisibility(View.VISIBLE);
    }

    private void applyNormalStyle() {
        RoundingParams roundingParams = avatarIV.getHierarchy().getRoundingParams();
        // Edits the existing rounding params so that only the border color changes.
        roundingParams.setBorderColor(activity.getResources().getColor(R.color.white));
        avatarIV.getHierarchy().setRoundingParams(roundingParams);

        zoomIV.setImageResource(R.mipmap.bg_mine_isnovip);
        gradeDetailIV.setImageResource(R.mipmap.ic_mine_privilege_more);

        userNameTV.setTextColor(getNormalTextColor());
        gradeFlagTV.setTextColor(getNormalTextColor());
        gradeNumTV.setTextColor(getNormalTextColor());
        gradeContentTV.setTextColor(getNormalTextColor());
        // In the normal style the divider uses the same white as the text.
        dividerLine.setBackgroundColor(getNormalTextColor());
        balanceFlagTV.setTextColor(getNormalTextColor());
        balanceTV.setTextColor(getNormalTextColor());

        svipFlagIV.setVisibility(View.GONE);
    }

    private int getSvipTextColor() {
        return activity.getResources().getColor(R.color.base_color_BC12);
    }

    private int getNormalTextColor() {
        return activity.getResources().getColor(R.color.white);
    }

}
