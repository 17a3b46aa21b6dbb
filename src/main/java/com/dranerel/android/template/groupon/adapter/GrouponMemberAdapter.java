/*
 * Shows group members in a RecyclerView, one avatar cell per member. When the more flag is set,
 * one extra trailing cell shows only the "more" image. Callers supply the list through setMembers
 * and toggle the trailing cell through setShowMore, and each call refreshes the whole list. The
 * leader tag appears only on members whose role equals "HEAD".
 */
package com.dranerel.android.template.groupon.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranerel.android.R;
import com.dranerel.android.template.bean.BeanGrouponDetail;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class GrouponMemberAdapter extends RecyclerView.Adapter<GrouponMemberAdapter.MemberViewHolder> {

    private final Context context;
    /**
     * When true, getItemCount reports one slot past the member list, and that slot becomes the
     * "more" cell.
     */
    private boolean hasMore;
    private String memberRole = "MEMBER"; //	成员身份：团长，团员
    /**
     * Role value that marks the group leader and turns on the tag view.
     */
    private String headRole = "HEAD";
    private List<BeanGrouponDetail.GroupMemberList> members;

    public GrouponMemberAdapter(Context context) {
        members = new ArrayList<>();
        this.context = context;
    }

    @Override
    public MemberViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.groupon_success_icon_item, null);
        MemberViewHolder memberViewHolder = new MemberViewHolder(view);
        return memberViewHolder;
    }

    @Override
    public void onBindViewHolder(MemberViewHolder holder, int position) {
        // Positions at or past the list size can only be the extra "more" slot. With 3 members and
        // hasMore, position 3 takes the else branch.
        if (position < members.size()) {
            // An empty avatar URL clears the image.
            if (members.size() > 0 && position < members.size() && !TextUtils.isEmpty(members.get(position).userImg)) {
                holder.avatarView.setImageURI(Uri.parse(members.get(position).userImg));
            } else {
                // A reused cell would otherwise keep the previous member's avatar.
                holder.avatarView.setImageURI((Uri) null);
            }
            holder.moreView.setVisibility(View.GONE);
            // The call is made on the constant, so a null role is just treated as a non-leader.
            if (headRole.equals(members.get(position).role)) { //团长
                holder.tagView.setVisibility(View.VISIBLE);
            } else {
                holder.tagView.setVisibility(View.GONE);
            }
        } else {
            holder.moreView.setVisibility(View.VISIBLE);
            holder.tagView.setVisibility(View.GONE);
        }
    }

    /**
     * The given list replaces the current one and is used directly. It must not be null, because
     * getItemCount calls size on it.
     */
    public void setMembers(List<BeanGrouponDetail.GroupMemberList> members) {
        this.members = members;
        notifyDataSetChanged();
    }

    public void setShowMore(boolean showMore) {
        this.hasMore = showMore;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // With 4 members this returns 5 when hasMore is set, and 4 otherwise.
        return hasMore ? members.size() + 1 : members.size();
    }

    public class MemberViewHolder extends RecyclerView.ViewHolder {
        public final SimpleDraweeView avatarView;
        private final ImageView moreView;
        private final TextView tagView;

        public MemberViewHolder(View itemView) {
            super(itemView);
            avatarView = (SimpleDraweeView) itemView.findViewById(R.id.itemSV);
            moreView = (ImageView) itemView.findViewById(R.id.moreIV);
            tagView = (TextView) itemView.findViewById(R.id.tagTV);
        }
    }
}
