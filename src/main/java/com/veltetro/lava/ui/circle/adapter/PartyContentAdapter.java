/*
 * Shows a list of parties. Each row has a cover image, a name, a count, stacked avatars of recent
 * users and a type badge. More data is requested through LoadMoreAdapter when the RecyclerView
 * scrolls to its end. setParties replaces the list and refreshes the rows. Each holder reads its
 * Party by position at bind time and reports clicks with that position and party to the inherited
 * item click listener.
 */
package com.veltetro.lava.ui.circle.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.veltetro.lava.R;
import com.veltetro.lava.base.BaseViewHolder;
import com.veltetro.lava.data.User;
import com.veltetro.lava.data.rsp.Party;
import com.veltetro.lava.ui.circle.widget.view.PileLayout;
import com.veltetro.pictureservice.PictureHelper;

import java.util.ArrayList;
import java.util.List;

public class PartyContentAdapter extends LoadMoreAdapter {

    private List<Party> parties;

    public PartyContentAdapter(Context context, RecyclerView recyclerView) {
        // The two-argument constructor sets no load-more listener; one must be added with
        // setItemClickListener for paging to fire.
        super(context, recyclerView);
        initList();
    }

    private void initList() {
        parties = new ArrayList<>();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.party_circle_item, parent, false);
        return new FunPartyContentViewHolder(view);
    }

    public void onBindViewHolder(BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // The base binding runs first, then the holder fills itself from parties at this position.
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return parties.size();
    }

    @Override
    public boolean isEmpty2() {
        // True only when the parties list is empty.
        return getItemCount() <= 0;
    }

    public class FunPartyContentViewHolder extends BaseViewHolder implements View.OnClickListener {

        @BindView(R.id.party_content_head)
        com.veltetro.pictureservice.view.FCHeadImageView partyContentHead;
        @BindView(R.id.party_content_name)
        TextView partyContentName;
        @BindView(R.id.party_content_pilelayout)
        PileLayout partyContentPilelayout;
        @BindView(R.id.party_content_count)
        TextView partyContentCount;
        @BindView(R.id.party_content_status_img)
        ImageView partyContentStatusImg;

        private Party party;
        /**
         * Kept from the last bind, so onClick reports the same position and party the row was
         * showing.
         */
        private int position;

        public FunPartyContentViewHolder(View itemView) {
            super(itemView);

            itemView.setOnClickListener(this);
        }

        @Override
        public void bind(int position) {
            party = parties.get(position);
            this.position = position;

            // With an empty cover URL, the head view is cleared.
            if (!TextUtils.isEmpty(party.getCover_url())) {
                PictureHelper.display(party.getCover_url(), partyContentHead);
            } else {
                partyContentHead.setImageDrawable(null);
            }
            // The count is the size of the latest users list, or 0 when that list is null.
            partyContentCount.setText(context.getString(R.string.person_count, party.getLatest_users() == null ? 0 : party.getLatest_users().size()));
            partyContentName.setText(party.getName());

            showLatestUsers(partyContentPilelayout, party);
            // Type 0 hides the badge, and types 1 and 2 show different icons. Any other type
            // leaves the badge as the previous party on this recycled row had it.
            switch (party.getType()) {
                case 0:
                    partyContentStatusImg.setVisibility(View.GONE);
                    break;
                case 1:
                    partyContentStatusImg.setVisibility(View.VISIBLE);
                    partyContentStatusImg.setImageResource(R.drawable.party_sound_video_icon);
                    break;
                case 2:
                    partyContentStatusImg.setVisibility(View.VISIBLE);
                    partyContentStatusImg.setImageResource(R.drawable.party_player_icon);
                    break;
                default:
                    break;

            }
        }

        private void showLatestUsers(PileLayout pileLayout, Party p) {
            // Clears avatars from a previous bind, so recycled rows do not pile up child views.
            pileLayout.removeAllViews();
            List<User> users = p.getLatest_users();
            if (users == null) {
                return;
            }
            for (int i = 0; i < users.size(); i++) {
                // One avatar view is inflated per user; for example, 4 latest users give 4
                // children. Each view is created unattached and then added.
                com.veltetro.pictureservice.view.FCHeadImageView iv = (com.veltetro.pictureservice.view.FCHeadImageView) inflater.inflate(R.layout.list_item_pilelayout, pileLayout, false);
                PictureHelper.display(users.get(i).getAvatar_url(), iv);
                pileLayout.addView(iv);
            }
        }

        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(position, party);
            }
        }
    }

    public void setParties(List<Party> parties) {
        // Null or empty input is ignored and the current rows stay, so this method cannot clear
        // the list.
        if (parties == null || parties.isEmpty()) {
            return;
        }
        this.parties.clear();
        // Elements are copied into the adapter's own list, so later changes to the caller's list
        // are not shown.
        this.parties.addAll(parties);
        notifyDataSetChanged();
    }
}
