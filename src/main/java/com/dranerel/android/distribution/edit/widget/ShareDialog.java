/*
 * Shown after a post succeeds. It fills a message, with an optional coin reward, from a JSONObject
 * set by the caller. The share button opens a share sheet and reports the chosen channel. The back
 * button either reopens the editor or closes the dialog, and the "action" key decides which. When
 * the dialog closes outside the ENTER_FROM_INCLUDE mode, it sends the user to
 * DistributionActivity. setContent must be called before the view is created; while content is
 * null, the texts keep the layout defaults and both buttons do nothing.
 */
package com.dranerel.android.distribution.edit.widget;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dranerel.android.R;
import com.dranerel.android.distribution.DistributionActivity;
import com.dranerel.android.distribution.edit.activity.DistEditActivity;
import com.dranerel.android.module.product.activity.ShareActivity;
import com.dranerel.lib.distribution.edit.manager.DistEditManager;
import com.dranerel.lib.module.product.bean.ProductShareBean;

import org.json.JSONObject;

/**
 * @description 分享弹出框
 */
public class ShareDialog extends DialogFragment implements View.OnClickListener {

    private View rootView;
    private TextView notifyText;
    private TextView shareButton;
    private TextView backButton;
    private JSONObject content;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.PostDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = View.inflate(getActivity(), R.layout.dist_share_dialog, null);
        bindViews();
        fillContent();
        return rootView;
    }

    private void bindViews() {
        shareButton = (TextView) rootView.findViewById(R.id.shareBtn);
        backButton = (TextView) rootView.findViewById(R.id.backBtn);
        notifyText = (TextView) rootView.findViewById(R.id.notifyTV);
        shareButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    private void fillContent() {
        if (content != null) {
            try {
                // The ENTER_FROM_INCLUDE action picks the modify label; any other action or a
                // missing key picks the check-list label.
                backButton.setText(content.optString("action").equals("ENTER_FROM_INCLUDE") ? R.string.diolog_hint_mdf : R.string.diolog_hint_check_list);
                String coin = content.optString("coin", "");
                String notify = getActivity().getResources().getString(R.string.dist_edit_post_suc);
                // A coin of "" or "0" keeps the plain success text; "15" selects the reward text
                // formatted with 15.
                if (!TextUtils.isEmpty(coin) && !coin.equals("0")) {
                    notify = getActivity().getResources().getString(R.string.dist_edit_post_suc_reward_coin, coin);
                }
                notifyText.setText(notify);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Dismissing in any mode other than ENTER_FROM_INCLUDE, including the back button's
        // dismiss(), opens DistributionActivity; CLEAR_TOP finishes activities above an existing
        // instance in the task.
        if (getActivity() != null && content != null && !content.optString("action").equals("ENTER_FROM_INCLUDE")) {
            Intent intent = new Intent(getActivity(), DistributionActivity.class);
            intent.putExtra("ENTER_ACTION", "ACTION_ENTER_MY_GENERALIZE");
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        super.onDismiss(dialog);
    }

    public void onEvent(ProductShareBean event) {
        if (event.isSuccess) {
        }
    }

    @Override
    public void onClick(View v) {
        try {
            if (content != null) {
                if (v == shareButton) {
                    ShareActivity.getInstance(getActivity(), getContext());
                    ShareActivity.getInstance(getActivity(), getContext()).showShareDialog(content.optString("title"), getString(R.string.dist_text_edit_share_content), content.optString("imgUrl"), content.optString("url"), true);
                    ShareActivity.getInstance(getActivity(), getContext()).setChannelClickListener(new ShareActivity.OnChannelClickListener() {
                        @Override
                        public void onChannelClick(String channel) {
                            // Tags the shared URL with the chosen channel; for channel "x", the
                            // URL gains "&channel=x" before sharing.
                            ShareActivity.getInstance(getActivity(), getContext()).appendUrl("&channel=" + channel);
                            try {
                                // Both reports run after the channel is known; a failure in either
                                // is printed and does not stop the share.
                                DistEditManager.getInstance(getContext().getApplicationContext()).reportShare(content.optString("orgEid"), content.optString("isQuote"), channel);
                                DistEditManager.getInstance(getContext()).reportShareUrl(channel, content.optString("url"), null);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } else if (v == backButton) {
                    // In include mode, back reopens DistEditActivity in re-edit mode with the same
                    // eid and channel, then finishes the host activity instead of dismissing.
                    if (content.optString("action").equals("ENTER_FROM_INCLUDE")) {
                        Intent intent = new Intent();
                        String eid = content.optString("eid");
                        String g_chan = content.optString("g_chan");
                        intent.setClass(getContext(), DistEditActivity.class);
                        // optString already yields "" for a missing key, so these extras are never
                        // null.
                        intent.putExtra("EXTRA_EID", TextUtils.isEmpty(eid) ? "" : eid);
                        intent.putExtra("EXTRA_CHAN", TextUtils.isEmpty(g_chan) ? "" : g_chan);
                        intent.putExtra("EXTRA_ACTION", "ENTER_FROM_REEDIT_WITH_INCLUDE");
                        getContext().startActivity(intent);
                        getActivity().finish();
                    } else {
                        dismiss();
                    }
                }
            }
        } catch (Exception e) {
            // Any exception while handling a click finishes the host activity.
            getActivity().finish();
        }
    }

    public JSONObject getContent() {
        return content;
    }

    /**
     * Must be set before onCreateView, since fillContent reads it only once.
     */
    public void setContent(JSONObject content) {
        this.content = content;
    }
}
