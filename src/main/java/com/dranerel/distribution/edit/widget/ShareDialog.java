/*
 * Dialog shown after a post succeeds, offering a share action and a back action. Its labels and
 * behaviour come from the content JSONObject set with setContent before showing, read through the
 * keys action, coin, text, title, imgUrl, url and eid. When action is "ENTER_FROM_INCLUDE", back
 * reopens DistEditActivity for the same eid. Otherwise back just dismisses, and onDismiss then
 * opens DistributionActivity on its generalize list.
 */
package com.dranerel.distribution.edit.widget;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dranerel.distribution.AppResources;
import com.dranerel.distribution.DistributionActivity;
import com.dranerel.distribution.edit.activity.DistEditActivity;
import com.dranerel.distribution.share.handler.ShareManager;
import com.dranerel.framework.api.service.DistShareApi2;

import org.json.JSONObject;

public class ShareDialog extends DialogFragment implements View.OnClickListener {

    private View     rootView;
    private TextView shareButton;
    private TextView backButton;
    private TextView notifyTextView;

    /**
     * Null content leaves the layout's default texts and makes both buttons do nothing.
     */
    private JSONObject content;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, AppResources.ResStyles.PostDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // bindContent fills views, so it must come after bindViews has found them.
        rootView = View.inflate(getActivity(), AppResources.DistResLayout.dist_share_dialog, null);
        bindViews();
        bindContent();
        return rootView;
    }

    private void bindViews() {
        shareButton = (TextView) rootView.findViewById(AppResources.DistResId.shareBtn);
        backButton = (TextView) rootView.findViewById(AppResources.DistResId.backBtn);
        notifyTextView = (TextView) rootView.findViewById(AppResources.DistResId.notifyTV);

        shareButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    private void bindContent() {
        if (content != null) {
            try {
                // 判断来源，设置按钮文字
                String action = content.optString("action");
                // The back button's label depends on the source: the include source gets the
                // modify hint, and every other source gets the list label.
                backButton.setText("ENTER_FROM_INCLUDE".equals(action)
                        ? AppResources.AppStrings.dist_share_dialog_hint_mdf
                        : AppResources.AppStrings.dist_share_dialog_look_list);

                String rebateCoin = content.optString("coin", "");
                String notifyText = getActivity().getString(AppResources.AppStrings.dist_edit_post_suc);
                // A coin value such as "5" switches to the reward message with that value filled
                // in; an empty or "0" value keeps the plain success message.
                if (!TextUtils.isEmpty(rebateCoin) && !"0".equals(rebateCoin)) {
                    notifyText = getActivity().getString(AppResources.AppStrings.dist_edit_post_suc_reward_coin, rebateCoin);
                }
                notifyTextView.setText(notifyText);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Unless the source is "ENTER_FROM_INCLUDE", any dismissal, including the back button's,
        // opens DistributionActivity with CLEAR_TOP; the getActivity check skips this once the
        // fragment is detached.
        if (getActivity() != null)
        {
            if (content != null) {
                String action = content.optString("action");
                if (!"ENTER_FROM_INCLUDE".equals(action)){
                    Intent intent = new Intent(getActivity(), DistributionActivity.class);
                    intent.putExtra("ENTER_ACTION", "ACTION_ENTER_MY_GENERALIZE");
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);

                }
            }
        }
        super.onDismiss(dialog);
    }

    @Override
    public void onClick(View v) {
        try {
            if (content != null) {
                if (v == shareButton) {
                    String text = content.optString("text");
                    // An empty text falls back to a default share string, while title, imgUrl and
                    // url are passed as they are, missing ones as "".
                    if (TextUtils.isEmpty(text)) {
                        text = getString(AppResources.AppStrings.dist_text_edit_share_content);
                    }

                    ShareManager.getInstance(getActivity(), getContext())
                            .share(content.optString("title"), text, content.optString("imgUrl"), content.optString("url"), true);
                    // The channel listener is set on the same ShareManager after share is called;
                    // when a channel is picked, the essay id and channel type go to getShareEssay.
                    ShareManager.getInstance(getActivity(), getContext()).setOnChannelClickListener(new ShareManager.OnChannelClickListener() {
                        @Override
                        public void onChannelClick(String shareType) {
                            DistShareApi2.initService().getShareEssay(content.optString("eid"), shareType);
                        }
                    });

                } else if (v == backButton) {
                    String action = content.optString("action");
                    // For the include source, back reopens the editor for this eid, with "" for a
                    // missing one, and finishes the current activity instead of dismissing.
                    if ("ENTER_FROM_INCLUDE".equals(action)
                            ) {
                        Intent intent = new Intent();
                        String eid = content.optString("eid");
                        intent.setClass(getContext(), DistEditActivity.class);
                        if (TextUtils.isEmpty(eid)){
                            eid = "";
                        }
                        intent.putExtra("EXTRA_EID", eid);
                        intent.putExtra("EXTRA_ACTION", "ENTER_FROM_REEDIT_WITH_INCLUDE");
                        getContext().startActivity(intent);
                        getActivity().finish();
                    } else {
                        dismiss();
                    }
                }
            }
        } catch (Exception e) {
            // Any failure while handling a click finishes the host activity.
            getActivity().finish();
        }
    }

    public JSONObject getContent() {
        return content;
    }

    public void setContent(JSONObject content) {
        this.content = content;
    }
}
