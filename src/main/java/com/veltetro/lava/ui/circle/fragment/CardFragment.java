/*
 * Shows one subject as a tappable card. newInstance packs a position and a Subject into the
 * arguments, and initView reads them back and fills in the banner image, the joined count, the
 * description and the pile of latest members. Tapping the card opens SubjectDetailActivity with
 * the subject's space id and id. The view fields are filled by CardFragment_ViewBinding, so they
 * are only usable between binding and unbind.
 */
package com.veltetro.lava.ui.circle.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.veltetro.lava.R;
import com.veltetro.lava.base.BaseFragment;
import com.veltetro.lava.data.Subject;
import com.veltetro.lava.ui.circle.widget.view.PileLayout;
import com.veltetro.lava.ui.feed.SubjectDetailActivity;
import com.veltetro.pictureservice.PictureHelper;
import com.veltetro.pictureservice.view.FCImageView;

public class CardFragment extends BaseFragment {

    @BindView(R.id.circle_card_head)
    FCImageView circleCardHead;
    @BindView(R.id.circle_card_cardview)
    CardView mCardView;
    @BindView(R.id.circle_card_desc)
    TextView circleCardDesc;
    @BindView(R.id.circle_card_pilelayout)
    PileLayout circleCardPilelayout;
    @BindView(R.id.circle_card_joined)
    TextView circleCardJoined;

    /**
     * Read from the arguments in initView and kept here, but nothing else in this class reads it.
     */
    private int position;
    /**
     * Null when the arguments carry no subject; bindSubject and the click handler both return
     * early in that case.
     */
    private Subject subject;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * The two key strings must stay identical to the ones read in initView, or the card renders
     * empty.
     */
    public static CardFragment newInstance(int position, Subject subject) {
        CardFragment fragment = new CardFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("com.veltetro.fun.ui.circle.fragment.CardFragment_key", position);
        bundle.putParcelable("com.veltetro.fun.ui.circle.fragment.CardFragment_data_key", subject);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.circle_card_fragment;
    }

    @Override
    protected void initView() {
        // Reserves shadow room for up to eight times the current elevation, so 2px becomes a
        // maximum of 16px, letting the elevation be raised later without the card changing size.
        mCardView.setMaxCardElevation(mCardView.getCardElevation() * 8.0F);
        // Assumes the fragment was built through newInstance; otherwise there is no arguments
        // Bundle to read.
        Bundle bundle = getArguments();
        position = bundle.getInt("com.veltetro.fun.ui.circle.fragment.CardFragment_key");
        subject = bundle.getParcelable("com.veltetro.fun.ui.circle.fragment.CardFragment_data_key");
        bindSubject();
    }

    private void bindSubject() {
        // With no subject, every view keeps whatever the layout gives it.
        if (null == subject) {
            return;
        }
        // Both a null and an empty banner URL fall back to the bundled circle icon rather than
        // loading from the network.
        if (TextUtils.isEmpty(subject.getBanner_url())) {
            PictureHelper.displayResource(R.drawable.circle_image_icon, circleCardHead);
        } else {
            PictureHelper.display(subject.getBanner_url(), circleCardHead);
        }
        // The user count is formatted into the count_canyu string resource as its format argument.
        circleCardJoined.setText(getString(R.string.count_canyu, subject.getUser_count()));
        circleCardDesc.setText(subject.getDescription());
        circleCardPilelayout.setMembers(subject.getLatest_users());
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Returns null before the views are bound and after unbind clears them.
     */
    public CardView getCardView() {
        return mCardView;
    }

    @OnClick(R.id.circle_card_cardview)
    public void startSubjectDetailAc() {
        // Without a subject there are no ids to pass, so the tap is ignored.
        if (null == this.subject) {
            return;
        }
        Intent subject = new Intent(getActivity(), SubjectDetailActivity.class);
        subject.putExtra("circle_id", this.subject.getSpace_id());
        subject.putExtra("subject_id", this.subject.getId());
        getActivity().startActivity(subject);
    }

}
