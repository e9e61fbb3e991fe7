/*
 * Shows a bottom sheet of role categories, each a titled, non-scrolling six-column grid of role
 * icons, and passes the role the user picks to an optional OnRoleSelectedListener. The outer
 * CategoryAdapter and each per-category RoleResItemAdapter read the dialog's categories and
 * selectedNames fields, so new data appears through setCategories and its refresh. Roles whose
 * names are in selectedNames are dimmed and cannot be tapped. Taps on the other roles route
 * through the item click listener to onItemSelected. The constructor already lays out the views,
 * so setCategories, setListener and show can follow it.
 */
package com.veltetro.lava.base.dlg;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veltetro.base.util.DensityUtils;
import com.veltetro.lava.R;
import com.veltetro.lava.base.BaseAdapter2;
import com.veltetro.lava.base.BaseViewHolder;
import com.veltetro.lava.data.RoleCategoryRes;
import com.veltetro.lava.data.RoleRes;
import com.veltetro.lava.ui.circle.widget.view.GridSpaceItemDecoration;
import com.veltetro.lava.ui.global.roleicon.RoleIconManager;
import com.veltetro.pictureservice.PictureHelper;
import com.veltetro.pictureservice.view.FCHeadImageView;

import java.util.ArrayList;
import java.util.List;

public class FunRoleSelectionDialog extends BottomDialog {

    private Activity activity2;
    @BindView(R.id.selection_title)
    TextView selectionTitle;
    @BindView(R.id.role_page_close)
    ImageView rolePageClose;
    @BindView(R.id.role_recycler)
    RecyclerView roleRecycler;

    @OnClick(R.id.role_page_close)
    void closedEvent() {
        dismiss();
    }

    private List<RoleCategoryRes> categories;

    private CategoryAdapter categoryAdapter;
    private List<String> selectedNames = new ArrayList<>();

    /**
     * A null selectedNames keeps the empty default list, so the membership check in bind never
     * sees null. A non-null list is kept by reference, so later changes to it affect rows bound
     * afterwards.
     */
    public FunRoleSelectionDialog(Activity activity, List<String> selectedNames) {
        super(activity);
        activity2 = activity;

        if (selectedNames != null) {
            this.selectedNames = selectedNames;
        }
        initView();
    }

    private void initView() {
        setContentView(R.layout.dialog_seletion_layout);
        initRecyclerView();
    }

    /**
     * A null or empty argument leaves the current categories in place, yet the adapter is still
     * refreshed; otherwise the given items are copied into the dialog's own list.
     */
    public void setCategories(List<RoleCategoryRes> categories) {
        if (categories != null && !categories.isEmpty()) {
            this.categories.clear();
            this.categories.addAll(categories);
        }
        categoryAdapter.notifyDataSetChanged();
    }

    private void initRecyclerView() {
        // categories is created here, so setCategories and getItemCount rely on the constructor
        // having run initView.
        categories = new ArrayList<>();

        LinearLayoutManager manager = new LinearLayoutManager(activity2);
        roleRecycler.setLayoutManager(manager);

        categoryAdapter = new CategoryAdapter(activity2);
        categoryAdapter.setItemClickListener(((position, data) -> this.onItemSelected(position, data)));
        roleRecycler.setAdapter(categoryAdapter);
    }

    /**
     * Only RoleRes data is forwarded; any other item data, or a missing listener, is ignored.
     */
    private void onItemSelected(int positon, Object data) {

        if (data instanceof RoleRes && listener3 != null) {
            listener3.onRoleSeleted((RoleRes) data);
        }
    }

    private OnRoleSelectedListener listener3;

    public void setListener(OnRoleSelectedListener listener) {
        this.listener3 = listener;
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Binding here fills selectionTitle, rolePageClose and roleRecycler before
        // initRecyclerView uses roleRecycler.
        ButterKnife.bind(this);
    }

    @Override
    public void show() {
        super.show();
        // On each show, after super.show, the window is pinned to the bottom edge at full width,
        // with its height sized to the content.
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.gravity = Gravity.BOTTOM;
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(attributes);
    }

    class CategoryAdapter extends BaseAdapter2 {

        public CategoryAdapter(Context context) {
            super(context);
        }

        @NonNull
        @Override
        public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.role_seletor_item, parent, false);
            return new RoleResViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            ((BaseViewHolder) holder).bind(position);
        }

        @Override
        public int getItemCount() {
            return categories.size();
        }
    }

    class RoleResViewHolder extends BaseViewHolder {

        private RoleCategoryRes category;
        @BindView(R.id.role_content_title)
        TextView roleContentTitle;
        @BindView(R.id.role_content_recycler)
        RecyclerView roleContentRecycler;

        private GridSpaceItemDecoration decoration;

        public RoleResViewHolder(View view) {
            super(view);
        }

        @Override
        public void bind(int position) {
            category = categories.get(position);
            roleContentTitle.setText(category.getCategory());

            // A new six-column manager is set on each bind, with vertical scrolling turned off so
            // vertical drags are left to the outer list.
            GridLayoutManager layoutManager = new GridLayoutManager(activity2, 6) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            roleContentRecycler.setLayoutManager(layoutManager);

            // Holders are reused across categories, so the previous decoration is removed first;
            // otherwise each bind would stack another spacing decoration and the gaps would grow.
            if (decoration != null) {
                roleContentRecycler.removeItemDecoration(decoration);
            }
            decoration = new GridSpaceItemDecoration(0, 0, 0, DensityUtils.dpToPx(activity2, 10.0F));
            roleContentRecycler.addItemDecoration(decoration);

            // Each bind builds a fresh inner adapter over the category's roles and passes it the
            // itemClickListener visible to this holder.
            RoleResItemAdapter adapter = new RoleResItemAdapter(activity2, category.getValue());
            adapter.setItemClickListener(itemClickListener);
            roleContentRecycler.setAdapter(adapter);

        }
    }

    class RoleResItemAdapter extends BaseAdapter2 {

        private List<RoleRes> roles;

        public RoleResItemAdapter(Activity activity, List<RoleRes> roles) {
            super(activity);
            // A null or empty role list becomes a new empty list, so getItemCount and bind never
            // touch null.
            if (roles == null || roles.isEmpty()) {
                this.roles = new ArrayList<>();
            } else {
                this.roles = roles;
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            ((BaseViewHolder) holder).bind(position);
        }

        @NonNull
        @Override
        public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.list_item_headview_36dp, parent, false);
            return new RoleResItemViewHolder(view);
        }

        @Override
        public int getItemCount() {
            return roles.size();
        }

        class RoleResItemViewHolder extends BaseViewHolder implements View.OnClickListener {

            @BindView(R.id.item_head)
            FCHeadImageView imageView;
            private int position;
            private RoleRes role;

            public RoleResItemViewHolder(View view) {
                super(view);

            }

            @Override
            public void bind(int position) {
                this.position = position;
                role = roles.get(this.position);
                String url = RoleIconManager.getInstance(RoleResItemAdapter.this.context).getIconPath(role.getBig_icon());
                // The icon is loaded as a 36 by 36 dp thumbnail, converted to pixels for the
                // current screen.
                PictureHelper.displayThumbnail(url, imageView, RoleResItemAdapter.this.dpToPx(36.0F),
                        RoleResItemAdapter.this.dpToPx(36.0F));

                // Both branches set alpha and the click listener because holders are recycled. An
                // already selected role is dimmed to 30 percent and made untappable, and any other
                // role is restored to full opacity and made tappable again.
                if (selectedNames.contains(role.getName())) {
                    imageView.setAlpha(0.3f);
                    rootView.setOnClickListener(null);
                } else {
                    imageView.setAlpha(1f);
                    rootView.setOnClickListener(this);
                }
            }

            @Override
            public void onClick(View v) {
                // Reports the position and role stored by the latest bind.
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position, role);
                }

            }
        }

    }

    public interface OnRoleSelectedListener {
        //这里给外部调用
        void onRoleSeleted(RoleRes role);
    }
}
