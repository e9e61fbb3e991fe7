/*
 * A mention picker that puts a member search list and a role search list in one container and
 * keeps exactly one of them visible. The typed text goes only to the visible list, and switching
 * tabs reruns the current text on the list just shown. Tapping a row calls returnSpaceMember or
 * returnRole, which end the screen with the key and name as an OK result. Fragments are found by
 * tag first, so a recreated activity reuses the restored lists instead of adding more.
 */
package com.veltetro.lava.ui.chat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.chinalwb.are.AREditor;
import com.veltetro.lava.R;
import com.veltetro.lava.base.CCActivity;
import com.veltetro.lava.data.Role;
import com.veltetro.lava.data.SpaceMember;

/**
 * The @ picker of the chat composer: searches the channel's members or roles (extra "channelId")
 * and returns the pick as the editor reads it, a key and a name (AREditor.EXTRA_KEY, EXTRA_NAME).
 * Keys are "0:uid" for a member, "1:roleId" for a role and "2:0" for everyone in the channel.
 */
public class AtSelectorActivity extends CCActivity {

    private ChannelMemberSearchFragment memberFragment;
    private ChannelRoleSearchFragment roleFragment;
    /**
     * Set only by showTab and read by search to pick the list that receives the text.
     */
    private boolean showingRoles;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_at_selector);
        long channelId = getIntent().getLongExtra("channelId", 0);
        // After recreation the fragment manager has already restored both fragments under these
        // tags, and adding new ones would stack duplicate lists in the container.
        memberFragment = (ChannelMemberSearchFragment) getSupportFragmentManager().findFragmentByTag("members");
        roleFragment = (ChannelRoleSearchFragment) getSupportFragmentManager().findFragmentByTag("roles");
        if (memberFragment == null || roleFragment == null) {
            // Both lists start with an empty search for the channel. A missing "channelId" extra
            // passes 0.
            memberFragment = ChannelMemberSearchFragment.Companion.newInstance("", channelId);
            roleFragment = ChannelRoleSearchFragment.Companion.newInstance("", channelId);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.at_selector_container, memberFragment, "members")
                    .add(R.id.at_selector_container, roleFragment, "roles")
                    .hide(roleFragment)
                    .commit();
        }

        this.<TextView>findViewById(R.id.cancel).setOnClickListener(v -> finish());
        EditText input = findViewById(R.id.at_selector_input);
        TextView membersTab = findViewById(R.id.at_selector_members);
        TextView rolesTab = findViewById(R.id.at_selector_roles);
        // Switching tabs searches again with the current text, because while the other list was
        // hidden it received none of the typing.
        membersTab.setOnClickListener(v -> {
            showTab(false, membersTab, rolesTab);
            search(input.getText().toString().trim());
        });
        rolesTab.setOnClickListener(v -> {
            showTab(true, membersTab, rolesTab);
            search(input.getText().toString().trim());
        });
        // The screen always opens on members and hides the roles list, even when a restored
        // activity had roles showing.
        showTab(false, membersTab, rolesTab);

        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit searches again with the trimmed text, so "  ann " searches "ann".
                search(s.toString().trim());
            }
        });
    }

    private void showTab(boolean roles, TextView membersTab, TextView rolesTab) {
        showingRoles = roles;
        Fragment shown = roles ? roleFragment : memberFragment;
        Fragment hidden = roles ? memberFragment : roleFragment;
        // The flag is set before this commit, so a search right after a tap already goes to the
        // newly shown list.
        getSupportFragmentManager().beginTransaction().show(shown).hide(hidden).commit();
        membersTab.setSelected(!roles);
        rolesTab.setSelected(roles);
        // The two colours swap, so the selected tab always has the other colour from the
        // unselected one.
        membersTab.setTextColor(roles ? 0xFF999999 : 0xFF1A1A1A);
        rolesTab.setTextColor(roles ? 0xFF1A1A1A : 0xFF999999);
    }

    /** The search text goes to the list shown; the other one takes it when shown. */
    private void search(String key) {
        if (showingRoles) {
            roleFragment.search(key);
        } else {
            memberFragment.search(key);
        }
    }

    /** A member picked: everyone (type 3) or one user. */
    public void returnSpaceMember(SpaceMember member) {
        // A type 3 member gives "2:0" whatever its uid. A member with uid 42 gives "0:42".
        String key = member.getType() == 3 ? "2:0" : "0:" + member.getUid();
        returnPick(key, member.getNick_name());
    }

    public void returnRole(Role role) {
        // A role with id 7 gives "1:7".
        returnPick("1:" + role.getId(), role.getName());
    }

    private void returnPick(String key, String name) {
        Intent data = new Intent();
        data.putExtra(AREditor.EXTRA_KEY, key);
        data.putExtra(AREditor.EXTRA_NAME, name);
        // Cancel finishes without a result, so the caller gets RESULT_CANCELED and no extras.
        setResult(Activity.RESULT_OK, data);
        finish();
    }
}
