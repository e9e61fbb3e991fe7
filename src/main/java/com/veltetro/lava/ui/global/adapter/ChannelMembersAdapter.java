/*
 * Shows channel members in a RecyclerView. In mode 1, the default set by the constructor, the user
 * can tick members into selectedUids. Each holder's bind reads a member by position and shows the
 * avatar, the name and the role icons through a nested horizontal RoleGroupAdapter. In select mode
 * the space creator and existing channel managers are locked behind the selection overlay with no
 * click handler. A click in mode 1 toggles the uid, enforces the channel's manager cap, redraws
 * the whole list and tells a hosting ChannelMembersActivity to refresh; outside mode 1 the click
 * goes to the inherited itemClickListener. getSelectedMembers maps the selected uids back to
 * member objects in list order.
 */
package com.veltetro.lava.ui.global.adapter;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;

import com.veltetro.base.util.ToastUtils;
import com.veltetro.lava.CCApplication;
import com.veltetro.lava.R;
import com.veltetro.lava.base.BaseAdapter2;
import com.veltetro.lava.base.BaseViewHolder;
import com.veltetro.lava.data.Channel;
import com.veltetro.lava.data.Role;
import com.veltetro.lava.data.SpaceMember;
import com.veltetro.lava.ui.global.ChannelMembersActivity;
import com.veltetro.pictureservice.PictureHelper;
import com.veltetro.pictureservice.view.FCHeadImageView;

import java.util.ArrayList;
import java.util.List;

public class ChannelMembersAdapter extends BaseAdapter2 {

  /**
   * Replaced on every bindRoles call, so it refers only to the adapter of the most recently bound
   * row.
   */
  private RoleGroupAdapter roleAdapter;

  private final Channel channel;

  private int count = 0;

  protected class FunGlobalMembersViewHolder extends BaseViewHolder
      implements View.OnClickListener {

    @BindView(R.id.root_view)
    ConstraintLayout rootLayout;

    @BindView(R.id.member_checkbox)
    CheckBox memberCheckbox;

    @BindView(R.id.member_head)
    FCHeadImageView memberHead;

    @BindView(R.id.member_lv)
    TextView memberLv;

    @BindView(R.id.member_name)
    TextView memberName;

    @BindView(R.id.member_role_rcv)
    RecyclerView memberRoleRcv;

    @BindView(R.id.member_seleted_view)
    View seletedView;

    private int position;

    private SpaceMember member;

    public FunGlobalMembersViewHolder(View itemView) {
      super(itemView);
    }

    @Override
    public void bind(int position) {
      this.position = position;
      // Reads the outer adapter's list directly, so bind may only run for positions below
      // getItemCount.
      member = members.get(position);
      PictureHelper.display(member.getAvatar_url(), memberHead);
      memberName.setText(member.getNick_name());
      memberLv.setText(
          context.getString(R.string.level_count, member.getLevel()));
      memberLv.setVisibility(View.GONE);
      bindRoles(member, memberRoleRcv);
      seletedView.setVisibility(View.GONE);
      // Reset on each bind because a recycled holder may still carry the locked-row drawable set
      // below.
      memberCheckbox.setButtonDrawable(R.drawable.member_check_box);
      if (isSelectMode()) {
        memberCheckbox.setVisibility(View.VISIBLE);
        memberCheckbox.setChecked(isSelected(member.getUid()));
        long creatorId =
            CCApplication.getInstance2().getCurrentSpace().getCreator_id();
        // Because && binds tighter than ||, this reads as creator OR (managers non-null AND
        // contains). Locked rows get the unchecked drawable and the overlay, and they lose their
        // click listener. contains compares entries with SpaceMember.equals.
        if (member.getUid() == creatorId || channel.getManagers() != null && channel.getManagers().contains(member)) {
          memberCheckbox.setButtonDrawable(R.drawable.unchecked_icon);
          seletedView.setVisibility(View.VISIBLE);
          rootView.setOnClickListener(null);
        } else {
          rootView.setOnClickListener(this);
        }
      } else {
        memberCheckbox.setVisibility(View.GONE);
        rootView.setOnClickListener(this);
      }
    }

    @Override
    public void onClick(View v) {

      // In mode 1 this branch always returns, so itemClickListener is never reached while
      // selecting.
      if (mode == 1) {
        if (isSelected(member.getUid())) {
          // Removing a boxed Long matches the uid by value through equals, instead of removing an
          // element by index.
          selectedUids.remove(Long.valueOf(member.getUid()));
        } else {
          // Adding stops once the selected count equals channel.isCanAddManagerSize(), and this
          // cap applies only when the channel has a manager_role. For example, with a cap of 3 and
          // 3 uids already selected, the limit toast shows and the selection stays as it is.
          if (channel.getManager_role() != null && channel.isCanAddManagerSize() == selectedUids.size()) {
            ToastUtils.show(R.string.toast_add_max_limit);
            return;
          }
          selectedUids.add(member.getUid());
        }
        // Redraws every row so that all checkboxes reflect the updated selectedUids.
        notifyDataSetChanged();
        // The activity callback runs only when the adapter's context is a ChannelMembersActivity
        // that is not finishing.
        if (context instanceof ChannelMembersActivity && !((ChannelMembersActivity)context).isFinishing()) {
          ((ChannelMembersActivity) context).updateSelectedState();
        }
        return;
      }
      if (itemClickListener != null) {
        if (isSelectMode()) {
          notifyItemChanged(position);
        } else {
          itemClickListener.onItemClick(position, member);
        }
      }
    }
  }

  private String keyword;

  /**
   * Selected member uids in tap order. A uid appears at most once, because a tap removes it when
   * present and adds it otherwise.
   */
  private ArrayList<Long> selectedUids = new ArrayList<>();

  private List<SpaceMember> members = new ArrayList<>();

  /**
   * 1 选择模式
   */
  private int mode;

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    bindHolder((BaseViewHolder) holder, position);
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return createHolder(parent, viewType);
  }

  public ChannelMembersAdapter(Context context, Channel channel) {
    super(context);
    this.channel = channel;
    this.mode = 1;
  }

  public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
    View v = inflater.inflate(R.layout.adapter_global_memebers, parent, false);
    return new FunGlobalMembersViewHolder(v);
  }

  /**
   * Redraws all rows, since checkbox visibility and click handling depend on the mode;
   * selectedUids is left untouched.
   */
  public void setMode(int mode) {
    this.mode = mode;
    notifyDataSetChanged();
  }

  public void setKeyword(String keyword) {
    this.keyword = keyword;
  }

  @Override
  public void bindHolder(BaseViewHolder holder, int position) {
    super.bindHolder(holder, position);
    holder.bind(position);
  }

  @Override
  public int getItemCount() {
    return members.size();
  }

  public void setMembers(List<SpaceMember> members) {
    this.members.clear();
    if (members != null && !members.isEmpty()) {
      this.members.addAll(members);
    }
    notifyDataSetChanged();
  }

  /**
   * Appends after the existing members and refreshes the whole list; a null or empty page still
   * triggers that refresh.
   */
  public void appendMembers(List<SpaceMember> members) {
    if (members != null && !members.isEmpty()) {
      this.members.addAll(members);
    }
    notifyDataSetChanged();
  }

  public boolean isSelectMode() {
    return mode == 1;
  }

  /**
   * The result follows the order of members, not tap order, and omits any selected uid whose
   * member is not in the current list.
   */
  public List<SpaceMember> getSelectedMembers(){
    List<SpaceMember> spaceMembers = new ArrayList<>();
    if (members != null && !members.isEmpty()){
      for (SpaceMember spaceMember : members){
        if (selectedUids.contains(spaceMember.getUid())){
          spaceMembers.add(spaceMember);
        }
      }
    }
    return spaceMembers;
  }

  /**
   * Counts uids, which can include members no longer present after setMembers replaced the list,
   * since selectedUids is not cleared there.
   */
  public int getSelectedCount(){
    return selectedUids.size();
  }


  /**
   * Always false outside mode 1, even if selectedUids still holds uids from an earlier selection.
   */
  public boolean isSelected(long uid) {
    return mode == 1 ? selectedUids.contains(uid) : false;
  }


  private void bindRoles(SpaceMember member, RecyclerView root) {
    List<Role> roles = member.getShowRoles();
    // A new layout manager and adapter are created on each bind, so a recycled row's role list is
    // rebuilt from this member's getShowRoles.
    root.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
    roleAdapter = new RoleGroupAdapter(context, roles);
    root.setAdapter(roleAdapter);
  }
}
