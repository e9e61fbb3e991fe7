/*
 * Manages the current space's roles on two pages within one layout. rolePage1 lists the roles
 * fetched from the server, and rolePage2 is a form for creating a new role. Each fetch is
 * regrouped by showRoles into the adapter, which also collects the role emojis used later by the
 * icon dialog and the role detail screen. Dragging a row swaps it in the adapter's list and
 * immediately posts the new order of normal roles. On the form, the save button's selected state
 * follows isFormValid, and a successful createRole reloads the list and returns to page one.
 */
package com.veltetro.lava.ui.global;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.veltetro.base.adapter.DividerItemDecoration2;
import com.veltetro.base.util.Logger;
import com.veltetro.base.util.ToastUtils;
import com.veltetro.http.HttpObserver;
import com.veltetro.http.rsp.CommonRsp;
import com.veltetro.lava.CCApplication;
import com.veltetro.lava.R;
import com.veltetro.lava.base.CCActivity;
import com.veltetro.lava.base.dlg.FunRoleSelectionDialog;
import com.veltetro.lava.base.dlg.RoleSelectionDialog;
import com.veltetro.lava.data.Role;
import com.veltetro.lava.data.RoleCategoryRes;
import com.veltetro.lava.data.RoleRes;
import com.veltetro.lava.data.Space;
import com.veltetro.lava.data.SpacePosition;
import com.veltetro.lava.data.event.RoleMemberSync;
import com.veltetro.lava.data.event.SpaceRoleListSync;
import com.veltetro.lava.data.rsp.SpaceRoleParams;
import com.veltetro.lava.ui.global.adapter.GlobalRoleAdapter;
import com.veltetro.lava.ui.global.roleicon.RoleIconManager;
import com.veltetro.pictureservice.PictureHelper;
import com.veltetro.pictureservice.view.FCHeadImageView;
import com.google.gson.Gson;
import com.xw.repo.XEditText;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.yanzhenjie.recyclerview.swipe.touch.OnItemMoveListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
/**
 * 角色管理
 */

public class GlobalRoleActivity extends CCActivity {


    @BindView(R.id.common_toolbar_cancle)
    ImageView commonToolbarCancle;
    @BindView(R.id.common_toolbar_title)
    TextView commonToolbarTitle;
    @BindView(R.id.common_toolbar_save)
    TextView commonToolbarSave;
    @BindView(R.id.common_toolbar)
    Toolbar commonToolbar;

    @BindView(R.id.role_rcv)
    SwipeMenuRecyclerView roleRcv;
    @BindView(R.id.role_tips)
    TextView roleTips;
    @BindView(R.id.role_page1)
    ConstraintLayout rolePage1;

    @BindView(R.id.role_name)
    TextView roleName;
    @BindView(R.id.role_name_edittext)
    XEditText roleNameEdittext;
    @BindView(R.id.role_logo)
    TextView roleLogo;
    @BindView(R.id.logo_head)
    FCHeadImageView logoHead;
    @BindView(R.id.logo_tips)
    TextView logoTips;
    @BindView(R.id.role_choose_layout)
    LinearLayout roleChooseLayout;

    private GlobalRoleAdapter roleAdapter;


    private RoleSelectionDialog loadingDialog;

    @BindView(R.id.role_page2)
    ConstraintLayout rolePage2;


    /**
     * The icon chosen for the form. selectRole sets it and resetRoleForm clears it. isFormValid
     * requires it, and createRole reads its name, so createRole may only run after isFormValid has
     * returned true.
     */
    private RoleRes selectedRole;
    private FunRoleSelectionDialog roleSelectionDialog;
    /**
     * Holds the emoji of every manager and normal role from the latest showRoles call. It is
     * handed to the icon dialog and to the role detail screen, and it is rebuilt in place on each
     * reload.
     */
    private ArrayList<String> roleEmojis = new ArrayList<>();


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_global_role);
        // initViews must run before loadRoles, because the fetch result goes to roleAdapter, and
        // only showRoleListPage creates it.
        initViews();
        loadRoles();
    }

    private void loadRoles() {
        fetchRoles();
    }


    private void fetchRoles(){
        // The space is read at call time, so a reload fetches the roles of whichever space is
        // current then. Network work runs on the io scheduler, and the callback runs on the main
        // thread, where showRoles touches views.
        Space space = CCApplication.getInstance2().getCurrentSpace();
        addDisposable(CCApplication.getInstance2().getLavaApi().getSpaceRoles(space.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new HttpObserver<CommonRsp<SpaceRoleParams>>() {
                    @Override
                    public void onSuccess(CommonRsp<SpaceRoleParams> rsp) {
                        // A failed response, null data, or a null or empty role list all leave the
                        // adapter showing whatever it already had.
                        if (isFailed(rsp)) {
                            return;
                        }
                        if (rsp.getData() != null) {
                            List<Role> roles = rsp.getData().getRoles();
                            if (roles != null && !roles.isEmpty()) {
                                showRoles(roles);
                            }
                        }
                    }

                    @Override
                    public void onEnd() {
                        super.onEnd();

                    }
                }));
    }

    /**
     * Builds the display order. If a manager role exists, it adds an id -101 entry with the
     * manager text, then that role. Next come an id -101 entry with the normal-member text, an id
     * -102 entry with the new-role text, and the normal roles in server order. For example,
     * [manager M, normal A, normal B] gives [-101 manager, M, -101 normal member, -102 new role,
     * A, B], with emojis of M, A and B.
     */
    private void showRoles(List<Role> roles) {
        List<Role> roleStrings = new ArrayList<Role>();
        List<Role> displays = new ArrayList<Role>();
        roleEmojis.clear();
        Role managerRole = null;
        for (Role item : roles) {
            // If several roles are manager roles, every emoji is kept but only the last one is
            // displayed. Roles that are neither manager nor normal are left out entirely.
            if (item.isManagerRole()) {
                roleEmojis.add(item.getEmoji());
                managerRole = item;
            } else if (item.isNormalRole()) {
                roleEmojis.add(item.getEmoji());
                roleStrings.add(item);
            }
        }

        if (managerRole != null) {
            displays.add(new Role(-101,getString(R.string.manager)));
            displays.add(managerRole);
        }
        displays.add(new Role(-101,getString(R.string.normal_member)));
        displays.add(new Role(-102,getString(R.string.new_role)));
        displays.addAll(roleStrings);
        roleAdapter.setRoles(displays);
    }


    private void initViews() {
        showRoleListPage();
    }

    private void showRoleListPage() {
        rolePage1.setVisibility(View.VISIBLE);
        rolePage2.setVisibility(View.GONE);
        commonToolbarTitle.setText(R.string.role_manager);
        commonToolbarSave.setVisibility(View.GONE);

        // This setup runs only on the first call, so returning from the form does not add a second
        // divider decoration or replace the adapter.
        if (roleAdapter == null) {
            LinearLayoutManager manager = new LinearLayoutManager(this);
            roleRcv.setLayoutManager(manager);
            roleRcv.addItemDecoration(new DividerItemDecoration2(this, R.color.color_E4E4E4, 1, dpToPx(15.0F), dpToPx(15.0F)));

            roleAdapter = new GlobalRoleAdapter(this);
            roleAdapter.setItemClickListener((position, item) -> onRoleItemClick(position, item));
            roleRcv.setAdapter(roleAdapter);
        }


        roleRcv.setLongPressDragEnabled(true);
        roleRcv.setOnItemMoveListener(new OnItemMoveListener() {
            @Override
            public boolean onItemMove(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder) {
                // A row can only be dragged onto a row of the same view type. Returning false
                // leaves both rows where they are.
                if (srcHolder.getItemViewType() != targetHolder.getItemViewType()) {
                    return false;
                }

                // Adapter positions include header views, so the header count is subtracted to
                // index the roles list. With one header, adapter positions 3 and 4 swap list
                // indexes 2 and 3.
                int fromPosition = srcHolder.getAdapterPosition() - roleRcv.getHeaderItemCount();
                int toPosition = targetHolder.getAdapterPosition() - roleRcv.getHeaderItemCount();
                Collections.swap(roleAdapter.getRoles(), fromPosition, toPosition);
                roleAdapter.notifyItemMoved(fromPosition, toPosition);
                // The order is posted after every single swap, so a drag across three rows sends
                // three requests.
                saveRoleOrder();
                return true;
            }

            @Override
            public void onItemDismiss(RecyclerView.ViewHolder srcHolder) {

            }
        });
    }

    private void onRoleItemClick(int position, Object o) {
        openRoleItem(position,o);
    }


    @OnTextChanged(value = R.id.role_name_edittext, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void nameEditEvent() {
        isFormValid();
    }

    /**
     * The form is valid when the name has at least 2 characters and an icon has been chosen. "ab"
     * with a choice gives true, while "a" gives false whatever the choice. Every branch sets the
     * save button's selected state to match the result.
     */
    private boolean isFormValid() {
        if (roleNameEdittext.getText().length() < 2) {
            commonToolbarSave.setSelected(false);
            return false;
        }
        if (selectedRole == null) {
            commonToolbarSave.setSelected(false);
            return false;
        }
        commonToolbarSave.setSelected(true);
        return true;
    }

    private void saveRoleOrder() {
        List<Role> roles = roleAdapter.getNormalRoles();
        if (roles == null || roles.isEmpty()) {
            return;
        }
        List<SpacePosition> datas = new ArrayList<>();
        // Positions are 1-based in list order, with 0 as the first SpacePosition value. Normal
        // roles with ids 7 then 9 become (0, 7, 1) and (0, 9, 2), sent as a JSON array for the
        // current space.
        for (int i = 0; i < roles.size(); i++) {
            Role item = roles.get(i);
            datas.add(new SpacePosition(0L, item.getId(), i + 1));
        }

        String json = new Gson().toJson(datas);
        Logger.debug("devuser at sign >>> requestSortRoleDatas()" + json);
        addDisposable(CCApplication.getInstance2().getLavaApi().modifyRolePosition(CCApplication.getInstance2().getCurrentSpaceId(), json)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new HttpObserver<CommonRsp>() {
                    @Override
                    public void onSuccess(CommonRsp rsp) {
                        // Only the failure check runs here, and the local order stays as dragged
                        // either way.
                        isFailed(rsp);
                    }

                    @Override
                    public void onEnd() {
                        super.onEnd();

                    }
                }));
    }

    /**
     * The form's fields are not cleared here, because resetRoleForm does that when leaving the
     * form. The placeholder icon stays until selectRole replaces it.
     */
    private void showNewRolePage() {
        rolePage1.setVisibility(View.GONE);
        rolePage2.setVisibility(View.VISIBLE);
        commonToolbarTitle.setText(R.string.new_role);
        commonToolbarSave.setVisibility(View.VISIBLE);
        PictureHelper.displayResource(R.drawable.role_add_icon, logoHead);
    }

    private void openRoleItem(int position, Object o){
        // Non-Role items are ignored. The add entry opens the form, and any other role opens
        // GlobalRoleInfoActivity with the role and the current emoji list.
        if (o instanceof Role) {
            Role role = (Role) o;
            if (role.isAddRole()) {
                showNewRolePage();
            } else {
                Intent intent = new Intent(this, GlobalRoleInfoActivity.class);
                intent.putExtra("com.veltetro.lava.ui.global.GlobalRoleInfoActivity_data_key", role);
                intent.putStringArrayListExtra("com.veltetro.lava.ui.global.MemberRoleActivity_data_key", roleEmojis);
                startActivity(intent);
            }
        }
    }

    @OnClick(value = R.id.common_toolbar_cancle)
    void cancleEvnet() {
        // Cancel backs out one level. From the form it returns to the list and clears the form,
        // and from the list it finishes the activity.
        if (rolePage2.getVisibility() == View.VISIBLE) {
            showRoleListPage();
            resetRoleForm();
        } else {
            this.finish();
        }
    }


    private void resetRoleForm(){
        selectedRole = null;
        // Setting empty text also fires nameEditEvent, which leaves the save button unselected.
        roleNameEdittext.setText("");
        logoTips.setVisibility(View.VISIBLE);
        commonToolbarSave.setSelected(false);
    }


    @OnClick(value = R.id.common_toolbar_save)
    void createRoleEvnet() {
        // The save button stays clickable while unselected, so validity is checked again here.
        // This also guarantees selectedRole is non-null inside createRole.
        if (isFormValid()) {
            createRole();
        }
    }


    private void createRole(){
        Space space = CCApplication.getInstance2().getCurrentSpace();
        addDisposable(CCApplication.getInstance2().getLavaApi().createRole(space.getId(),
                roleNameEdittext.getText().toString(),
                selectedRole.getName())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new HttpObserver<CommonRsp>() {
                    @Override
                    public void onSuccess(CommonRsp rsp) {
                        // On success the list reloads through the same handler the event bus uses.
                        // cancleEvnet then runs while the form is still visible, so it returns to
                        // the list and clears the form. The server message is shown whether the
                        // call failed or succeeded.
                        if (isFailed(rsp)) {
                        } else {
                            onEventMainThread(new SpaceRoleListSync());
                            cancleEvnet();
                        }
                        ToastUtils.show(rsp.getMsg());
                    }

                    @Override
                    public void onEnd() {
                        super.onEnd();
                    }
                }));

    }





    @OnClick(value = R.id.role_choose_layout)
    void chooseRoleEvnet() {
        // Any earlier dialog is cancelled before a new one is built, so at most one is held. The
        // new dialog gets the current emojis and the categories from RoleIconManager.
        if (roleSelectionDialog != null) {
            roleSelectionDialog.cancel();
            roleSelectionDialog = null;
        }
        roleSelectionDialog = new FunRoleSelectionDialog(this, roleEmojis);
        roleSelectionDialog.setListener(res -> selectRole(res));
        List<RoleCategoryRes> categories = RoleIconManager.getInstance(getBaseContext()).getCategories();
        roleSelectionDialog.setCategories(categories);
        roleSelectionDialog.show();
    }


    /**
     * A null result keeps the previous choice, but the dialog is closed in both cases. A chosen
     * icon is shown at 24 dp square from its big-icon path, and the form is rechecked.
     */
    private void selectRole(RoleRes role){
        if (role != null) {
            selectedRole = role;
            String iconPath = RoleIconManager.getInstance(this).getIconPath(role.getBig_icon());
            PictureHelper.displayThumbnail(iconPath, logoHead, dpToPx(24.0F), dpToPx(24.0F));
            logoTips.setVisibility(View.GONE);
            isFormValid();
        }
        roleSelectionDialog.cancel();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loadingDialog != null) {
            loadingDialog.cancel();
            loadingDialog = null;
        }
        if (roleSelectionDialog != null) {
            roleSelectionDialog.cancel();
            roleSelectionDialog = null;
        }
    }



    /**
     * Both handlers run on the main thread and refetch the whole role list. createRole also calls
     * this one directly after a successful create.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SpaceRoleListSync sync) {
        loadRoles();
    }
    
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RoleMemberSync sync) {
        loadRoles();
    }
}
