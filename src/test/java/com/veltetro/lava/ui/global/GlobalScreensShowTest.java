/*
 * Robolectric tests that sign in as a space owner, create a space and drive that space's screens,
 * checking both what each screen lays out and what the server holds after a tap. The setup method
 * creates the space and stores the app and the current space in fields that most tests read.
 * Screens are launched with AppDriver.open, and a tap's new screen is picked up with
 * AppDriver.nextStarted. Every wait goes through AppDriver.waitFor, whose boolean result is
 * asserted. Small helpers share the common checks (a shown row, a shown text, a newly opened
 * dialog, a role by name), and roleInfo stores the roles list in a field so a test can later watch
 * it update after changes made on a role's own screen.
 */
package com.veltetro.lava.ui.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.veltetro.lava.CCApplication;
import com.veltetro.lava.R;
import com.veltetro.lava.api.LavaApi;
import com.veltetro.lava.data.Role;
import com.veltetro.lava.data.Space;
import com.veltetro.lava.data.SpaceMember;
import com.veltetro.lava.data.rsp.CreateSpaceParams;
import com.veltetro.lava.start.AppDriver;
import com.veltetro.lava.start.Views;
import com.veltetro.lava.ui.feed.FeedDetailActivity;
import com.veltetro.lava.ui.feed.UserMessageActivity;
import com.veltetro.lava.ui.profile.UserProfileActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** What a space owner sees on the space's screens: each shows the rows and values the code fills in. */
@RunWith(RobolectricTestRunner.class)
public class GlobalScreensShowTest {

    @Rule
    public final TestRule server = AppDriver.server();

    /**
     * Set in the setup method and used by the helpers that build intents and call the API.
     */
    private CCApplication app;
    /**
     * The space the setup made, read back from the app once fetchSpaces has loaded it. Tests that
     * take its id or channels rely on it being non-null.
     */
    private Space space;

    /**
     * The order matters: signing in comes first so the API calls that follow act as the signed-in
     * owner. The createSpace call blocks until the server replies, and only then does fetchSpaces
     * load the list.
     */
    @Before
    public void signInWithASpace() throws Exception {
        AppDriver.signIn("+8613900001701");
        app = CCApplication.getInstance2();
        app.getLavaApi().createSpace("Shown space", 0, "").blockingFirst();
        app.fetchSpaces();
        // The lambda assigns the field as it polls, so once the wait succeeds, space already holds
        // the non-null current space. If 5000 ms pass without one, the assertion fails the setup.
        assertTrue(AppDriver.waitFor(() -> (space = app.getCurrentSpace()) != null, 5000));
    }

    /**
     * Builds an explicit intent for the given screen class and blocks on the future that
     * AppDriver.open returns, so the caller gets the started activity itself.
     */
    private Activity open(Class<? extends Activity> screen) throws Exception {
        return AppDriver.open(new Intent(app, screen)).get();
    }

    /**
     * Counts the list's first row as shown only when a holder is bound at position 0, that row is
     * visible with a non-zero height, and the list itself has height. While the adapter is empty,
     * findViewHolderForAdapterPosition returns null, so a poll keeps waiting.
     */
    private static boolean rowShown(RecyclerView list) {
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
        return row != null && row.itemView.isShown() && row.itemView.getHeight() > 0 && list.getHeight() > 0;
    }

    /** The space's first feed is an image (as GlobalCreateActivity2 posts it): its page shows. */
    @Test
    public void globalScreenShowsAnImageFeed() throws Exception {
        // Posts a feed to the space's feed channel and reads its id from the "feed" entry of the
        // reply's data. The comment added next gives the row's comment count a comment for the
        // detail page to list.
        long feedId = app.getLavaApi().publishFeed(space.getId(), space.getFeedChanelId(), 2, "", "Welcome", "[1]",
                0, 0, null, null, 0, 0, 0, 0).blockingFirst().getData().get("feed").getId();
        app.getLavaApi().addComment(space.getId(), space.getFeedChanelId(), feedId, 0, "Nice").blockingFirst();
        Activity global = open(GlobalActivity.class);
        RecyclerView feeds = global.findViewById(R.id.feed_list);
        assertTrue(AppDriver.waitFor(() -> rowShown(feeds), 5000));
        // The wait just above passed, so the holder at position 0 is not null here.
        View row = feeds.findViewHolderForAdapterPosition(0).itemView;
        assertTrue(row.findViewById(R.id.img).isShown());
        assertTrue(row.findViewById(R.id.img).getHeight() > 0);
        assertTrue(row.findViewById(R.id.feed_text).getHeight() > 0);
        // The left menu's foot row shows the space's tile beside the add tile.
        RecyclerView tiles = global.findViewById(R.id.leftmenu_footlayout_recyclerview2);
        // Passes only when there are exactly two tiles and the second one starts at or after the
        // first one's right edge and ends inside the list's width, so the tiles neither overlap
        // nor get clipped. For example, tiles spanning 0–120 and 120–240 in a 300 px list pass.
        assertTrue(AppDriver.waitFor(() -> tiles.getChildCount() == 2 && tiles.getChildAt(1).getLeft() >= tiles.getChildAt(0).getRight()
                && tiles.getChildAt(1).getRight() <= tiles.getWidth(), 5000));

        // The avatar opens the author's card; the comment count, the feed's comments; the
        // author's profile lists the feed.
        String author = ((TextView) row.findViewById(R.id.circle_name)).getText().toString();
        // The author's card opens inside the same activity, so the check looks for user_name in
        // the global screen rather than in a new one.
        row.findViewById(R.id.circle_icon).performClick();
        assertTrue(AppDriver.waitFor(() -> shownText(global, R.id.user_name, author), 5000));
        row.findViewById(R.id.coment_count).performClick();
        // nextStarted gives the intent that the tap on the comment count started, and open
        // launches it so the detail screen can be inspected.
        Activity detail = AppDriver.open(AppDriver.nextStarted(3000)).get();
        assertEquals(FeedDetailActivity.class, detail.getClass());
        RecyclerView comments = detail.findViewById(R.id.comment_list);
        assertTrue(AppDriver.waitFor(() -> rowShown(comments), 5000));
        // Opens the profile directly, passing the current user's uid as "user_id". The current
        // user is the feed's author, because the setup signed them in and they posted the feed.
        Activity profile = AppDriver.open(new Intent(app, UserProfileActivity.class)
                .putExtra("user_id", app.getCurrentUser().getUid())).get();
        assertTrue(AppDriver.waitFor(() -> shownText(profile, R.id.user_name, author), 5000));
        RecyclerView userFeeds = profile.findViewById(R.id.feed_list);
        assertTrue(AppDriver.waitFor(() -> rowShown(userFeeds), 5000));
    }

    /**
     * The view must be a TextView, otherwise the cast throws. It must also be shown, laid out with
     * height, and hold exactly the given text; a partial match does not count.
     */
    private static boolean shownText(Activity screen, int id, String text) {
        View view = screen.findViewById(id);
        return view.isShown() && view.getHeight() > 0 && ((TextView) view).getText().toString().equals(text);
    }

    /**
     * The members menu, from the toolbar's member icon, offers the roles of the channel shown to
     * filter by: the feed channel's, then, once a chat channel is opened, that channel's.
     */
    @Test
    public void membersMenuOffersTheChannelsRoles() throws Exception {
        // Two roles are made so the filter dialog can show which channel it drew its roles from.
        LavaApi api = app.getLavaApi();
        api.createRole(space.getId(), "Readers", "").blockingFirst();
        api.createRole(space.getId(), "Talkers", "").blockingFirst();
        List<Role> made = api.getSpaceRoles(space.getId()).blockingFirst().getData().getRoles();
        // The ids come from the server's role list by name. findFirst().get() throws if the role
        // is missing, which fails the test early.
        long readers = made.stream().filter(r -> "Readers".equals(r.getName())).findFirst().get().getId();
        long talkers = made.stream().filter(r -> "Talkers".equals(r.getName())).findFirst().get().getId();
        // Readers is tied to the feed channel and Talkers to General with the same call shape, so
        // each channel's filter should offer a different role.
        api.operateRolePermissions(space.getId(), space.getFeedChanelId(), "" + readers, "", 1).blockingFirst();
        // General is looked up in the channel list captured by the setup; the test relies on a new
        // space already having a channel of that name.
        long general = space.getChannels().stream().filter(c -> "General".equals(c.getName())).findFirst().get().getId();
        api.operateRolePermissions(space.getId(), general, "" + talkers, "", 1).blockingFirst();
        Activity global = open(GlobalActivity.class);
        DrawerLayout drawer = global.findViewById(R.id.bidirsliding_layout);
        // Picking Feeds (shown already) closes the channel menu over the toolbar.
        AppDriver.row(global.findViewById(R.id.leftmenu_recyclerview), 3).performClick();
        assertTrue(GlobalActivityCreateChannelTest.slid(drawer, GravityCompat.START, false));
        // The member and settings icons sit at the toolbar's right, after the title.
        View settings = global.findViewById(R.id.common_toolbar_menu2);
        // A left edge past half of the parent's width puts the settings icon in the toolbar's
        // right half.
        assertTrue(settings.getLeft() > ((View) settings.getParent()).getWidth() / 2);
        Views.tap(global.findViewById(R.id.common_toolbar_menu_main));
        assertTrue(GlobalActivityCreateChannelTest.slid(drawer, GravityCompat.END, true));
        assertEquals("Search", String.valueOf(((TextView) global.findViewById(R.id.members_edittext)).getHint()));
        // The role filter opens as a dialog, found through ShadowDialog.getLatestDialog once it
        // holds the "Readers" text.
        Views.tap(Views.exactly(drawer, global.getString(R.string.select_role)));
        assertTrue(AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && Views.exactly(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Readers") != null, 5000));

        // On a new global screen (its filter dialog not built yet), from the General chat channel.
        Activity again = open(GlobalActivity.class);
        // A fresh activity is used so that no filter dialog built for the feed channel can be
        // reused for this check.
        DrawerLayout drawer2 = again.findViewById(R.id.bidirsliding_layout);
        AppDriver.row(again.findViewById(R.id.leftmenu_recyclerview), 1).performClick();
        assertTrue(GlobalActivityCreateChannelTest.slid(drawer2, GravityCompat.START, false));
        Views.tap(again.findViewById(R.id.common_toolbar_menu_main));
        assertTrue(GlobalActivityCreateChannelTest.slid(drawer2, GravityCompat.END, true));
        Views.tap(Views.exactly(drawer2, again.getString(R.string.select_role)));
        assertTrue(AppDriver.waitFor(() -> Views.exactly(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Talkers") != null, 5000));
        // Talkers showing while Readers is absent shows that the dialog was filled from General's
        // roles and not from the feed channel's.
        assertNull(Views.exactly(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Readers"));
    }

    /** The left menu's Settings (and there the space's Edit), Invite members and Notifications. */
    @Test
    public void leftMenuOpensSettingsInviteAndMessages() throws Exception {
        Activity global = open(GlobalActivity.class);
        assertTrue(GlobalActivityCreateChannelTest.slid(global.findViewById(R.id.bidirsliding_layout), GravityCompat.START, true));
        Views.tap(global.findViewById(R.id.leftmenu_setting));
        // The Settings screen is launched for real here, because its Edit row has to be tapped.
        Activity settings = AppDriver.open(AppDriver.nextStarted(3000)).get();
        assertEquals(GlobalSettingActivity.class, settings.getClass());
        // Edit sits below the fold.
        Views.scrollToAndTap(settings.findViewById(R.id.leftmenu_setting_create));
        // Only the started intent's class name is compared; the edit screen itself is never
        // launched.
        assertEquals(GlobalEditInfoActivity.class.getName(), AppDriver.nextStarted(3000).getComponent().getClassName());
        // The global screen is still at hand after Settings opened, so its menu rows can be tapped
        // again without reopening it.
        Views.tap(global.findViewById(R.id.leftmenu_invited));
        assertEquals(GlobalInviteMemberActivity.class.getName(), AppDriver.nextStarted(3000).getComponent().getClassName());
        Views.tap(global.findViewById(R.id.leftmenu_notifications));
        assertEquals(UserMessageActivity.class.getName(), AppDriver.nextStarted(3000).getComponent().getClassName());
    }

    @Test
    public void membersAndRolesAreListed() throws Exception {
        Activity screen = open(GlobalMembersActivity.class);
        RecyclerView members = screen.findViewById(R.id.members_recyclerview);
        // The owner is a member, so the list gets at least one row to show.
        assertTrue(AppDriver.waitFor(() -> rowShown(members), 5000));
        // The filter offers the space's roles.
        Views.tap(Views.exactly(members.getRootView(), screen.getString(R.string.select_role)));
        // "Everyone" is compared as a literal, so the test expects the server to give a new space
        // a role by that name.
        assertTrue(AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && Views.exactly(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Everyone") != null, 5000));
        RecyclerView roles = open(GlobalRoleActivity.class).findViewById(R.id.role_rcv);
        assertTrue(AppDriver.waitFor(() -> rowShown(roles), 5000));
    }

    /** The six boxes spell a code the server knows for this space; the card can be saved as an image. */
    @Test
    public void inviteScreenShowsTheCode() throws Exception {
        Activity invite = open(GlobalInviteMemberActivity.class);
        ViewGroup boxes = invite.findViewById(R.id.invited_code_group);
        // The code is written into six single-character boxes. The wait ends once the sixth box
        // holds one character, meaning the code has arrived.
        assertTrue(AppDriver.waitFor(() -> ((TextView) boxes.getChildAt(5)).length() == 1, 5000));
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < 6; i++) {
            assertTrue(boxes.getChildAt(i).isShown() && boxes.getChildAt(i).getHeight() > 0);
            // Concatenates the boxes in order. For example, boxes holding A,B,C,1,2,3 give
            // "ABC123", which the server is then asked to resolve.
            code.append(((TextView) boxes.getChildAt(i)).getText());
        }
        LavaApi api = app.getLavaApi();
        // The server resolves the shown code to a space, and that space must be the one from
        // setup, which proves the boxes show this space's code.
        assertEquals(space.getId(), api.getInviteSpaceInfo(code.toString()).blockingFirst().getData().getSpace().getId());
        invite.findViewById(R.id.common_toolbar_save).performClick();
        // Saving the card is judged only by the success toast, matched against the app's own
        // string resource.
        assertTrue(AppDriver.waitFor(() -> app.getString(R.string.operate_sucess).equals(ShadowToast.getTextOfLatestToast()), 5000));

        // The screen a new space opens on (as GlobalCreateActivity2 hands it the new space) shows its code too.
        CreateSpaceParams made = api.createSpace("Second space", 0, "").blockingFirst().getData();
        // The new space's create reply is handed over under the screen's fully qualified data key,
        // as an extra that the screen reads on start.
        Activity created = AppDriver.open(new Intent(app, GlobalCreateInvitedActivity.class)
                .putExtra("com.veltetro.lava.ui.global.GlobalCreateInvitedActivity_data_key", made)).get();
        ViewGroup codes = created.findViewById(R.id.invited_code_group);
        assertTrue(codes.getChildAt(0).isShown() && codes.getChildAt(0).getHeight() > 0);
        // Only the first box is compared, against the first character of the code from the create
        // reply.
        assertEquals(made.getInvite().getCode().substring(0, 1), ((TextView) codes.getChildAt(0)).getText().toString());
        TextView title = created.findViewById(R.id.common_toolbar_title);
        TextView done = created.findViewById(R.id.common_toolbar_save);
        // The title's text ends at its left edge plus the right end of its first line, and that
        // end must fall before where the Done text begins. For example, 40 + 120 = 160 is less
        // than 300 + 16, so this case passes.
        assertTrue(title.getLeft() + title.getLayout().getLineRight(0) < done.getLeft() + done.getPaddingLeft());
    }

    @Test
    public void statisticsShowLabelsAndAges() throws Exception {
        Activity stats = open(GlobalStatisticsActivity.class);
        TextView members = stats.findViewById(R.id.member_count);
        assertTrue(AppDriver.waitFor(() -> members.length() > 0, 5000));
        // The label is looked up as the second child of the count's parent, so the check depends
        // on the label following the count in that column.
        ViewGroup column = (ViewGroup) members.getParent();
        assertEquals(stats.getString(R.string.screens7_lbl_new_members), ((TextView) column.getChildAt(1)).getText().toString());
        // Checks that the bar for the 95 age bucket was laid out with height, not what it shows.
        assertTrue(stats.findViewById(R.id.gender_bar_age_95).getHeight() > 0);
        assertTrue(stats.findViewById(R.id.other_count).isShown());
    }

    /**
     * Set by roleInfo so that a test can later watch the roles list react to renames, deletes and
     * member counts made on the role's own screen.
     */
    private RecyclerView roleList;

    /** A role's screen, as its row on the roles screen opens it. */
    private Activity roleInfo(String name) throws Exception {
        // Opens a fresh roles screen each time and replaces the earlier list in roleList.
        roleList = open(GlobalRoleActivity.class).findViewById(R.id.role_rcv);
        assertTrue(AppDriver.waitFor(() -> Views.row(roleList, name) != null, 5000));
        Views.tap(Views.row(roleList, name));
        // The role's screen is the activity that tapping the row starts, launched so the test can
        // drive it.
        return AppDriver.open(AppDriver.nextStarted(3000)).get();
    }

    /** The dialog a tap opens, other than the one shown before it. */
    private static Dialog opened(Dialog before) {
        // Waits until the latest dialog is not the given one and is showing. Pass null when no
        // dialog was open before the tap, or pass the earlier dialog (a sheet, say) to wait for
        // the next one.
        assertTrue(AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing(), 3000));
        return ShadowDialog.getLatestDialog();
    }

    /** The space's role of that name, or null. */
    public static Role role(long spaceId, String name) {
        // Asks the server afresh on each call and blocks for the reply. Returns the first role
        // with that exact name, or null, so polls built on it see server changes. The name must
        // not be null.
        return CCApplication.getInstance2().getLavaApi().getSpaceRoles(spaceId).blockingFirst().getData().getRoles().stream()
                .filter(r -> name.equals(r.getName())).findFirst().orElse(null);
    }

    @Test
    public void roleInfoRenamesAndChangesTheIcon() throws Exception {
        app.getLavaApi().createRole(space.getId(), "Readers", "").blockingFirst();
        long id = role(space.getId(), "Readers").getId();
        Activity info = roleInfo("Readers");
        // Each change is saved at once: no Save button.
        assertTrue(!info.findViewById(R.id.common_toolbar_save).isShown());
        Views.tap(info.findViewById(R.id.role_name_layout));
        // No dialog has opened yet, so null is passed.
        Dialog name = opened(null);
        ((EditText) name.findViewById(R.id.input_name)).setText("Writers");
        Views.tap(name.findViewById(R.id.ok_btn));
        assertTrue(AppDriver.waitFor(() -> shownText(info, R.id.role_name, "Writers")
                && Views.row(roleList, "Writers") != null, 5000));
        // The renamed role keeps its id, which shows the role was renamed in place and not
        // replaced by a new one.
        assertEquals(id, role(space.getId(), "Writers").getId());

        Views.tap(info.findViewById(R.id.role_icon_layout));
        // Passing the rename dialog makes the wait skip it and return the icon picker.
        RecyclerView kinds = opened(name).findViewById(R.id.role_recycler);
        assertTrue(AppDriver.waitFor(() -> kinds.getChildCount() > 0, 3000));
        // Picks the first icon of the first group in the picker.
        Views.tap(((RecyclerView) kinds.getChildAt(0).findViewById(R.id.role_content_recycler)).getChildAt(0));
        // Polls the server until the role's emoji is no longer empty, meaning the pick has been
        // saved.
        assertTrue(AppDriver.waitFor(() -> !role(space.getId(), "Writers").getEmoji().isEmpty(), 5000));
    }

    @Test
    public void roleInfoShowsItsMembersAndDeletes() throws Exception {
        app.getLavaApi().createRole(space.getId(), "Readers", "").blockingFirst();
        // Adds the owner to the role on the server first, so the role's screen opens with exactly
        // one member.
        app.getLavaApi().addRoleMembers(space.getId(), role(space.getId(), "Readers").getId(), "" + app.getCurrentUser().getUid()).blockingFirst();
        Activity info = roleInfo("Readers");
        RecyclerView members = info.findViewById(R.id.role_rcv);
        assertTrue(AppDriver.waitFor(() -> Views.row(members, app.getCurrentUser().getNick_name()) != null, 5000));
        View header = info.findViewById(R.id.role_member_header_layout);
        // The header must show both the member label and the count "1", matching the one member
        // added.
        assertTrue(Views.exactly(header, app.getString(R.string.member)) != null && Views.exactly(header, "1") != null);
        Views.tap(Views.row(members, app.getString(R.string.add)));
        Activity add = AppDriver.open(AppDriver.nextStarted(3000)).get();
        assertEquals(GlobalRoleMemberAcitivity.class, add.getClass());
        // The add screen must open on GlobalRoleMemberAcitivity, and the helper from another test
        // checks its cancel and delete toolbar items against each other.
        assertTrue(SpaceLifecycleTest.apart(add, R.id.common_toolbar_cancle, R.id.common_toolbar_deleted));

        Views.tap(info.findViewById(R.id.role_delete));
        Views.tap(opened(null).findViewById(R.id.ok_btn));
        // Deleting closes the role's screen, and the roles list from roleInfo must drop the row.
        // The server check below confirms the role is gone.
        assertTrue(AppDriver.waitFor(() -> info.isFinishing() && Views.row(roleList, "Readers") == null, 5000));
        assertNull(role(space.getId(), "Readers"));
    }

    @Test
    public void managerRoleRemovesAManager() throws Exception {
        // Builds a second space with two members, so that the other member can be made a manager
        // and then removed.
        long spaceId = AppDriver.spaceWithMembers("Managed", "+8613900001701", "+8613900001702");
        // Picks the member whose uid differs from the owner's, taken from the first page of up to
        // 20 members.
        SpaceMember other = app.getLavaApi().listSpaceMembers(spaceId, 1, 20).blockingFirst().getData().records.stream()
                .filter(m -> m.getUid() != app.getCurrentUser().getUid()).findFirst().get();
        long admin = role(spaceId, "Admin").getId();
        app.getLavaApi().addRoleMembers(spaceId, admin, "" + other.getUid()).blockingFirst();
        Activity info = roleInfo("Admin");
        RecyclerView managers = info.findViewById(R.id.role_rcv);
        assertTrue(AppDriver.waitFor(() -> Views.row(managers, other.getNick_name()) != null, 5000));
        Views.tap(Views.row(managers, other.getNick_name()));
        Dialog sheet = opened(null);
        // The member's row opens an action sheet first, and the remove-manager action inside it
        // opens the confirmation.
        Views.tap(Views.text(sheet.getWindow().getDecorView(), app.getString(R.string.delete_manager)));
        // The sheet is passed so that the wait skips it and returns the confirmation.
        Views.tap(opened(sheet).findViewById(R.id.ok_btn));
        assertTrue(AppDriver.waitFor(() -> Views.row(managers, other.getNick_name()) == null, 5000));
        // After the removal, the server lists no members in the Admin role.
        assertEquals(0, app.getLavaApi().listRoleMembers(spaceId, admin, 1, 9).blockingFirst().getData().getTotal());
    }

    /**
     * From the left menu's Settings, the owner makes a role (name typed, icon picked, Save: the
     * title stands apart from it), opens it (its rows labelled) and adds a member on the screen its
     * Add opens; reopened, the role lists the member, who is then swiped off its members list.
     */
    @Test
    public void ownerMakesARoleAndAddsAndRemovesAMember() throws Exception {
        // A second member is needed so there is someone to add to the new role.
        long spaceId = AppDriver.spaceWithMembers("Team", "+8613900001701", "+8613900001703");
        String other = app.getLavaApi().listSpaceMembers(spaceId, 1, 20).blockingFirst().getData().records.stream()
                .filter(m -> m.getUid() != app.getCurrentUser().getUid()).findFirst().get().getNick_name();
        Activity global = open(GlobalActivity.class);
        assertTrue(GlobalActivityCreateChannelTest.slid(global.findViewById(R.id.bidirsliding_layout), GravityCompat.START, true));
        Views.tap(global.findViewById(R.id.leftmenu_setting));
        Activity settings = AppDriver.open(AppDriver.nextStarted(3000)).get();
        // The role-manager entry sits low on the Settings screen, so it is scrolled into view
        // before the tap.
        Views.scrollToAndTap(settings.findViewById(R.id.leftmenu_setting_manager_role_content));
        Activity roles = AppDriver.open(AppDriver.nextStarted(3000)).get();
        assertEquals(GlobalRoleActivity.class, roles.getClass());
        RecyclerView list = roles.findViewById(R.id.role_rcv);
        assertTrue(AppDriver.waitFor(() -> Views.row(list, app.getString(R.string.new_role)) != null, 5000));
        Views.tap(Views.row(list, app.getString(R.string.new_role)));
        EditText name = roles.findViewById(R.id.role_name_edittext);
        assertTrue(AppDriver.waitFor(() -> name.isShown() && name.getHeight() > 0, 3000));
        TextView title = roles.findViewById(R.id.common_toolbar_title), save = roles.findViewById(R.id.common_toolbar_save);
        // The same title-versus-action check as on the invite screen, done here while the new-role
        // form is shown.
        assertTrue(title.getLeft() + title.getLayout().getLineRight(0) < save.getLeft() + save.getPaddingLeft());
        Views.tap(name);
        name.setText("Editors");
        Views.tap(roles.findViewById(R.id.role_choose_layout));
        RecyclerView kinds = opened(null).findViewById(R.id.role_recycler);
        assertTrue(AppDriver.waitFor(() -> kinds.getChildCount() > 0, 3000));
        Views.tap(((RecyclerView) kinds.getChildAt(0).findViewById(R.id.role_content_recycler)).getChildAt(0));
        Views.tap(roles.findViewById(R.id.common_toolbar_save));
        assertTrue(AppDriver.waitFor(() -> Views.row(list, "Editors") != null, 5000));
        // The role is read back from the server to get its id for the member counts below.
        Role made = role(spaceId, "Editors");
        // Its icon is named by an emoji, which the task editor shows as text.
        assertEquals("\uD83D\uDD34", made.getEmoji());

        Views.tap(Views.row(list, "Editors"));
        Activity info = AppDriver.open(AppDriver.nextStarted(3000)).get();
        RecyclerView members = info.findViewById(R.id.role_rcv);
        assertTrue(AppDriver.waitFor(() -> Views.row(members, app.getString(R.string.add)) != null, 5000));
        // Checks that both rows of the role's screen carry their labels, the name row and the icon
        // row.
        assertTrue(Views.exactly(info.findViewById(R.id.role_name_layout), app.getString(R.string.screens7_lbl_role_name)) != null
                && Views.exactly(info.findViewById(R.id.role_icon_layout), app.getString(R.string.screens7_lbl_role_icon)) != null);
        Views.tap(Views.row(members, app.getString(R.string.add)));
        Activity add = AppDriver.open(AppDriver.nextStarted(3000)).get();
        RecyclerView candidates = add.findViewById(R.id.members_recyclerview);
        assertTrue(AppDriver.waitFor(() -> Views.row(candidates, other) != null, 5000));
        Views.tap(Views.row(candidates, other));
        // The toolbar item that confirms the picked candidate; the screen closes once the member
        // has been added.
        Views.tap(add.findViewById(R.id.common_toolbar_deleted));
        assertTrue(AppDriver.waitFor(add::isFinishing, 5000));
        // The server now holds one member for the role, the one just picked.
        assertEquals(1, app.getLavaApi().listRoleMembers(spaceId, made.getId(), 1, 9).blockingFirst().getData().getTotal());
        assertTrue(AppDriver.waitFor(() -> Views.row(members, other) != null, 5000));
        // The roles screen, still held in roleList, updates that role's row to show the count "1".
        assertTrue(AppDriver.waitFor(() -> Views.exactly(Views.row(list, "Editors"), "1") != null, 5000));
        Activity reopened = roleInfo("Editors");
        RecyclerView again = reopened.findViewById(R.id.role_rcv);
        assertTrue(AppDriver.waitFor(() -> Views.row(again, other) != null, 5000));

        // The header lists the role's members (no Cancel beside Back, no search box); a row swiped
        // left offers Remove, whose confirmation closes as the member goes.
        Views.tap(reopened.findViewById(R.id.role_member_header_layout));
        Activity listed = AppDriver.open(AppDriver.nextStarted(3000)).get();
        RecyclerView rows = listed.findViewById(R.id.members_recyclerview);
        assertTrue(AppDriver.waitFor(() -> Views.row(rows, other) != null, 5000));
        // Neither Cancel nor the search box may show on this list.
        assertTrue(!listed.findViewById(R.id.common_toolbar_cancle).isShown() && !listed.findViewById(R.id.members_edittext).isShown());
        View row = Views.row(rows, other);
        int[] at = new int[2];
        row.getLocationInWindow(at);
        // The swipe runs at the row's vertical centre in window coordinates, because the events go
        // to the root view.
        float y = at[1] + row.getHeight() / 2f;
        // All events share one down time, and each one is stamped 10 ms after the previous one.
        long t = SystemClock.uptimeMillis();
        // Sends 11 events, a down, nine moves and an up, stepping 25 px left each time. On a 1080
        // px row, x goes from 1070 to 820, a 250 px swipe left.
        for (int k = 0; k <= 10; k++) {
            int action = k == 0 ? MotionEvent.ACTION_DOWN : k == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            row.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + k * 10, action, row.getWidth() - 10 - k * 25, y, 0));
        }
        assertTrue(AppDriver.waitFor(() -> Views.exactly(rows, app.getString(R.string.remove)) != null, 3000));
        Views.tap(Views.exactly(rows, app.getString(R.string.remove)));
        Dialog confirm = opened(null);
        Views.tap(confirm.findViewById(R.id.ok_btn));
        // Both conditions must hold: the member's row is gone and the confirmation has closed.
        assertTrue(AppDriver.waitFor(() -> Views.row(rows, other) == null && !confirm.isShowing(), 5000));
        // The server agrees, and the role has no members left.
        assertEquals(0, app.getLavaApi().listRoleMembers(spaceId, made.getId(), 1, 9).blockingFirst().getData().getTotal());
    }
}
