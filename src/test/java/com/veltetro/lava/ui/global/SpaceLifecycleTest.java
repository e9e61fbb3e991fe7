/*
 * Drives spaces through their screens against the stub server, each test from a fresh sign-in. The
 * helper next takes the next started intent, checks its target class, launches it, and leaves the
 * intent in the caller's one-slot array so its extras can be read later. leave and hasSpace end a
 * space through the settings screen and confirm it on the server, and apart checks toolbar spacing
 * from text layout bounds. membersDrawer and dragsToNextPage drive the members drawer with clicks,
 * drags and drawn frames. The tests build state through the API first, then act on the screens and
 * check the result on the server or on screen. Several tests time the main looper by hand, idling
 * it or stalling and failing server requests, to control what the screens see before the socket
 * signs in.
 */
package com.veltetro.lava.ui.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veltetro.lava.CCApplication;
import com.veltetro.lava.R;
import com.veltetro.lava.base.PrefsHelper;
import com.veltetro.lava.data.Space;
import com.veltetro.lava.data.SpaceBadgers;
import com.veltetro.lava.data.SpaceMember;
import com.veltetro.http.model.CommonLoginData;
import com.veltetro.lava.data.rsp.CreateSpaceParams;
import com.veltetro.stubserver.LavaServer;
import com.veltetro.lava.start.AppDriver;
import com.veltetro.lava.ui.global.adapter.LeftMenuFootAdapter;
import com.veltetro.lava.ui.login.InviteCodeActivity;
import com.veltetro.stubserver.Stall;
import com.veltetro.lava.start.Views;
import com.yanzhenjie.recyclerview.swipe.SwipeAdapterWrapper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

/**
 * A space's life through its screens: made on the two create screens, switched to in the left
 * menu, joined by a second user with its code, welcome text saved, left by the member and
 * dissolved by its owner.
 */
@RunWith(RobolectricTestRunner.class)
public class SpaceLifecycleTest {

    /**
     * Every test in the class runs against the server this rule provides.
     */
    @Rule
    public final TestRule server = AppDriver.server();

    /**
     * The application singleton, taken once per test instance and shared by the helpers.
     */
    private final CCApplication app = CCApplication.getInstance2();

    /**
     * The array has one slot so the caller can read the started intent's extras after the screen
     * has been launched; the wait lasts at most 5000 ms.
     */
    private static <T extends Activity> T next(Class<T> type, Intent[] intent) throws Exception {
        intent[0] = AppDriver.nextStarted(5000);
        assertEquals(type.getName(), intent[0].getComponent().getClassName());
        return type.cast(AppDriver.open(intent[0]).get());
    }

    /**
     * Asks the server for the signed-in account's spaces; true when any has the given id.
     */
    private boolean hasSpace(long id) {
        return app.getLavaApi().listSpaces().blockingFirst().getData().getSpaces().stream().anyMatch(s -> s.getId() == id);
    }

    /** Confirms leaving (member) or dissolving (owner) on the settings screen. */
    private void leave(long spaceId, int label) throws Exception {
        // The current space is loaded fresh from the server, so the settings screen sees the
        // signed-in account's standing in it.
        app.setCurrentSpace(app.getLavaApi().getSpaceDetail(spaceId).blockingFirst().getData().getSpace());
        GlobalSettingActivity setting = (GlobalSettingActivity) AppDriver.open(new Intent(app, GlobalSettingActivity.class)).get();
        // The quit row's text must match the label (quit_global for a member, dissolve_global for
        // the owner) before clicking, which also shows the screen has loaded.
        assertTrue(AppDriver.waitFor(() -> setting.getString(label).contentEquals(setting.leftmenuSettingQuit.getText()), 5000));
        // The same row serves both leaving and dissolving; the text checked above tells which one
        // it is.
        setting.leftmenuSettingDissolveLayout.performClick();
        // Idling the main looper lets the dialog that the click posted get built.
        ShadowLooper.idleMainLooper();
        // The confirmation asks its question in its title line.
        assertTrue(AppDriver.waitFor(() -> Views.text(ShadowDialog.getLatestDialog().findViewById(R.id.title),
                setting.getString(label == R.string.quit_global ? R.string.quit_global_confirm : R.string.dissolve_global_confirm)) != null, 1000));
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
        // The settings screen finishes once the server accepts, and after that the space must be
        // gone from the account's list.
        assertTrue(AppDriver.waitFor(setting::isFinishing, 5000));
        assertFalse(hasSpace(spaceId));
    }

    /** The toolbar's title text stands apart from the texts beside it. */
    static boolean apart(Activity screen, int left, int right) {
        TextView before = screen.findViewById(left), title = screen.findViewById(R.id.common_toolbar_title), after = screen.findViewById(right);
        // The left text's content ends at its right edge minus its right padding, and the title's
        // text starts at its left edge plus the first line's left offset: with a right edge of
        // 120, padding 10, title left 100 and line left 30, 110 < 130 holds; the right side is
        // checked the same way.
        return before.getRight() - before.getPaddingRight() < title.getLeft() + title.getLayout().getLineLeft(0)
                && title.getLeft() + title.getLayout().getLineRight(0) < after.getLeft() + after.getPaddingLeft();
    }

    @Test
    public void aSpaceIsMadeSwitchedToJoinedWelcomedLeftAndDissolved() throws Exception {
        AppDriver.signIn("+8613900000261");
        // A first space is made through the API, so the new one later makes two in the left menu.
        long first = app.getLavaApi().createSpace("First space", 0, "").blockingFirst().getData().getSpace().getId();
        app.fetchSpaces();
        assertTrue(AppDriver.waitFor(() -> app.getCurrentSpace() != null, 5000));

        // The cover: the crop screen hands back the picture it wrote.
        GlobalCreateActivity create = (GlobalCreateActivity) AppDriver.open(new Intent(app, GlobalCreateActivity.class)).get();
        // A real 64 by 48 blue PNG is written to the cache, so the uri handed back points at a
        // readable picture.
        File cropped = new File(create.getCacheDir(), "cropped");
        try (FileOutputStream out = new FileOutputStream(cropped)) {
            Bitmap cover = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
            cover.eraseColor(Color.BLUE);
            cover.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The crop result goes straight to the screen's onActivityResult, with the file's uri as
        // the output extra.
        shadowOf(create).callOnActivityResult(6709, Activity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cropped)));
        // uploadedImage being set shows the screen took the picture in; the wait allows up to 10
        // s.
        assertTrue(AppDriver.waitFor(() -> create.uploadedImage != null, 10000));
        assertTrue("the cover shows", create.createGlobalHead.isShown() && create.createGlobalHead.getHeight() > 20);
        assertTrue(apart(create, R.id.common_toolbar_cancle, R.id.common_toolbar_save));
        create.createGlobalEdittext.setText("Book club");
        // With a cover and a name, Save is selected, which marks it as ready to go.
        assertTrue(create.commonToolbarSave.isSelected());
        // The notice's tick, tapped, unticks it (Save no longer goes), and ticks it again.
        Views.tap(create.createGlobalNoticeImg);
        ShadowLooper.idleMainLooper();
        assertFalse(create.commonToolbarSave.isSelected());
        Views.tap(create.createGlobalNoticeImg);
        ShadowLooper.idleMainLooper();
        assertTrue(create.commonToolbarSave.isSelected());
        // Save starts the description screen, caught below through next.
        create.commonToolbarSave.performClick();
        Intent[] started = new Intent[1];
        GlobalCreateActivity2 describe = next(GlobalCreateActivity2.class, started);
        assertTrue(apart(describe, R.id.common_toolbar_cancle, R.id.common_toolbar_position));
        describe.createGlobalEdittext.setText("Too short");
        describe.commonToolbarSave.performClick();
        // A description under the length limit is refused with a toast, and the screen stays open.
        assertEquals(describe.getString(R.string.toast_desc_less20), ShadowToast.getTextOfLatestToast());
        assertFalse(describe.isFinishing());
        ShadowLooper.idleMainLooper(); // ButterKnife takes one click per main loop pass
        describe.createGlobalEdittext.setText("We read one novel a month and talk it over.");
        describe.commonToolbarSave.performClick();
        GlobalCreateInvitedActivity invited = next(GlobalCreateInvitedActivity.class, started);
        // The invited screen's intent carries the made space and its invite as CreateSpaceParams.
        CreateSpaceParams made = started[0].getParcelableExtra("com.veltetro.lava.ui.global.GlobalCreateInvitedActivity_data_key");
        Space book = app.getLavaApi().getSpaceDetail(made.getSpace().getId()).blockingFirst().getData().getSpace();
        assertEquals("Book club", book.getName());
        assertEquals("We read one novel a month and talk it over.", book.getDescription());
        // A non-empty cover url on the server shows the picture reached it.
        assertFalse(book.getCover_url().isEmpty());

        // The left menu lists both spaces; the new space's invite card names it, whichever is
        // current; a tap on the other space makes it current.
        assertTrue(AppDriver.waitFor(() -> app.getSpaces2() != null && app.getSpaces2().size() == 2, 5000));
        Views.tap(invited.findViewById(R.id.create_global_share));
        Activity card = next(GlobalInviteMemberActivity.class, started);
        assertTrue(AppDriver.waitFor(() -> "Book club".contentEquals(((TextView) card.findViewById(R.id.global_invited_name)).getText()), 5000));
        GlobalActivity global = (GlobalActivity) AppDriver.open(new Intent(app, GlobalActivity.class)).get();
        RecyclerView list = global.findViewById(R.id.leftmenu_footlayout_recyclerview2);
        // The list's adapter is wrapped by the swipe library; unwrapping it gives the spaces it
        // shows.
        LeftMenuFootAdapter spaces = (LeftMenuFootAdapter) ((SwipeAdapterWrapper) list.getAdapter()).getOriginAdapter();
        long current = app.getCurrentSpaceId();
        // Which space is current after creating is not fixed, so the tapped one is whichever is
        // not current.
        long other = current == first ? book.getId() : first;
        List<Long> ids = spaces.getSpaces().stream().map(Space::getId).collect(Collectors.toList());
        assertTrue(ids.contains(first) && ids.contains(book.getId()));
        // The row position is the index in the adapter's spaces, the same order the list shows.
        AppDriver.row(list, ids.indexOf(other)).findViewById(R.id.item_user_head).performClick();
        assertEquals(other, app.getCurrentSpaceId());

        // Bob joins with the code and leaves again.
        AppDriver.signIn("+8613900000262");
        // The second account joins through the API with the invite code from the create flow.
        app.getLavaApi().joinSpace(made.getInvite().getCode()).blockingFirst();
        // Two members: the owner and the account that joined.
        assertEquals(2, app.getLavaApi().getSpaceDetail(book.getId()).blockingFirst().getData().getSpace().getMember_count());
        // As a member, the settings row offers quitting, so leave expects quit_global.
        leave(book.getId(), R.string.quit_global);

        // Back as the owner: the welcome text is saved, then the space dissolved.
        AppDriver.signIn("+8613900000261");
        // book was read from the server earlier and belongs to this owner.
        app.setCurrentSpace(book);
        GlobalWelcomeEditActivity welcome = (GlobalWelcomeEditActivity) AppDriver.open(new Intent(app, GlobalWelcomeEditActivity.class)).get();
        welcome.welcomeEdit.setText("Welcome, reader!");
        welcome.commonToolbarDone.performClick();
        // After a save, the Done button turns to Edit, the label of view mode.
        assertTrue(AppDriver.waitFor(() -> welcome.getString(R.string.edit).contentEquals(welcome.commonToolbarDone.getText()), 5000));
        assertTrue(apart(welcome, R.id.common_toolbar_cancle, R.id.common_toolbar_done));
        // In view mode the back icon stands at the start, before the title.
        assertTrue(AppDriver.waitFor(() -> welcome.findViewById(R.id.common_toolbar_back).getRight() <= welcome.findViewById(R.id.common_toolbar_title).getLeft(), 2000));
        assertEquals("Welcome, reader!", app.getLavaApi().getSpaceDetail(book.getId()).blockingFirst().getData().getSpace().getWelcome_msg());
        // As owner, the same row offers dissolving.
        leave(book.getId(), R.string.dissolve_global);
        // Dissolving one space leaves the owner's first space in place.
        assertTrue(hasSpace(first));
        // The application moves its current space off the dissolved one.
        assertTrue(AppDriver.waitFor(() -> book.getId() != app.getCurrentSpaceId(), 5000));
    }

    /**
     * From the left menu's Settings the owner renames himself in the space, turns its notices off
     * and, on Edit, renames and describes the space: the server holds each, and the screens show
     * them. A plain member is offered neither Edit nor the management rows.
     */
    @Test
    public void theOwnerEditsTheSpaceOnItsSettings() throws Exception {
        long id = AppDriver.spaceWithMembers("Old name", "+8613900000271", "+8613900000272");
        GlobalActivity global = (GlobalActivity) AppDriver.open(new Intent(app, GlobalActivity.class)).get();
        // slid waits for the left drawer to be fully open before the settings entry is tapped.
        assertTrue(GlobalActivityCreateChannelTest.slid(global.findViewById(R.id.bidirsliding_layout), GravityCompat.START, true));
        Views.tap(global.findViewById(R.id.leftmenu_setting));
        Intent[] started = new Intent[1];
        GlobalSettingActivity setting = next(GlobalSettingActivity.class, started);
        Views.tap(setting.leftmenuSettingNicknameContent);
        // Idling lets the name dialog get built before its field is filled.
        ShadowLooper.idleMainLooper();
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.input_name)).setText("Captain");
        Views.tap(ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn));
        // The new nick name appears on the settings screen once the server has answered.
        assertTrue(AppDriver.waitFor(() -> "Captain".contentEquals(setting.settingNicknameView.getText()), 5000));
        // A new name leaves the notices as they were (on); off is confirmed in a dialog.
        assertTrue(setting.leftmenuSettingNoticeSwitch.isOpened());
        Views.tap(setting.leftmenuSettingNoticeSwitch);
        ShadowLooper.idleMainLooper();
        Views.tap(ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn));
        assertTrue(AppDriver.waitFor(() -> !setting.leftmenuSettingNoticeSwitch.isOpened(), 5000));
        // The edit row may sit below the visible part of the screen, so it is scrolled into view
        // first.
        Views.scrollToAndTap(setting.leftmenuSettingCreate);
        Activity edit = next(GlobalEditInfoActivity.class, started);
        ((TextView) edit.findViewById(R.id.global_edit_name)).setText("New name");
        ((TextView) edit.findViewById(R.id.global_edit_desc)).setText("We meet on Fridays to play chess.");
        Views.tap(edit.findViewById(R.id.global_edit_save));
        assertTrue(AppDriver.waitFor(edit::isFinishing, 5000));
        Space held = app.getLavaApi().getSpaceDetail(id).blockingFirst().getData().getSpace();
        assertEquals("New name", held.getName());
        assertEquals("We meet on Fridays to play chess.", held.getDescription());
        assertEquals("Captain", held.getMe().getNick_name());
        // A notify_disable value of 1 is what the switch left off saves on the server.
        assertEquals(1, held.getMe().getNotify_disable());
        // The still-open global screen already shows the new name in its left menu title.
        assertEquals("New name", ((TextView) global.findViewById(R.id.leftmenu_title)).getText().toString());
        // A freshly opened settings screen reads every saved value back.
        GlobalSettingActivity again = (GlobalSettingActivity) AppDriver.open(new Intent(app, GlobalSettingActivity.class)).get();
        assertTrue(AppDriver.waitFor(() -> "New name".contentEquals(again.globalSettingName.getText()), 5000));
        assertEquals("We meet on Fridays to play chess.", again.leftmenuSettingDescContent.getText().toString());
        assertEquals("Captain", again.settingNicknameView.getText().toString());
        assertFalse(again.leftmenuSettingNoticeSwitch.isOpened());

        AppDriver.signIn("+8613900000272");
        app.setCurrentSpace(app.getLavaApi().getSpaceDetail(id).blockingFirst().getData().getSpace());
        GlobalSettingActivity member = (GlobalSettingActivity) AppDriver.open(new Intent(app, GlobalSettingActivity.class)).get();
        // Matching the quit label first ensures the screen has loaded the member's standing before
        // the hidden rows are checked.
        assertTrue(AppDriver.waitFor(() -> member.getString(R.string.quit_global).contentEquals(member.leftmenuSettingQuit.getText()), 5000));
        assertFalse(member.leftmenuSettingCreate.isShown());
        assertFalse(member.leftmenuSettingManageLayout.isShown());
    }

    /** Opened at once after a sign-in, before the socket has signed in: the badges come once it has, with no error shown. */
    @Test
    public void theGlobalScreenOpensWithNoNetworkError() throws Exception {
        AppDriver.signIn("+8613900000263");
        AppDriver.newCurrentSpace("Quiet space");
        // The screen is opened at once, before the socket has signed in.
        AppDriver.open(new Intent(app, GlobalActivity.class));
        // Badges set on the application show the socket has signed in; the wait allows up to 10 s.
        assertTrue(AppDriver.waitFor(() -> app.getSpaceBadgersData() != null, 10000));
        assertFalse(ShadowToast.showedToast(app.getString(R.string.app_net_error)));
    }

    /** Opened with no space while the space list cannot be had: the error shows and the loading goes. */
    @Test
    public void aFailedSpaceListLeavesTheScreenNotLoading() throws Exception {
        AppDriver.signIn("+8613900000266");
        assertNull(app.getCurrentSpace());
        // Stall.failing makes each request whose text contains "spaces/list" fail while the block
        // runs, and returns the block's result.
        assertTrue(Stall.failing(request -> request.contains("spaces/list"), () -> {
            AppDriver.open(new Intent(app, GlobalActivity.class));
            return AppDriver.waitFor(() -> ShadowToast.showedToast(app.getString(R.string.app_net_error)), 5000);
        }));
        // The loading dialog, the latest one shown, must be dismissed after the failure.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** The feed's first page come while the socket has not signed in (its sign-in refused here): no error shown. */
    @Test
    public void theFeedsFirstPageBeforeTheSocketSignsInShowsNoError() throws Exception {
        AppDriver.signIn("+8613900000265");
        PrefsHelper.setSecretKey("not-the-key"); // the socket signs with it; the API's client holds the right one
        AppDriver.newCurrentSpace("Early space");
        // The feed is published through the API before the screen opens, so it is part of the
        // first page.
        app.getLavaApi().publishFeed(app.getCurrentSpaceId(), app.getFeedChannelId(), 1, "", "early bird", "",
                0, 0, "", "", 0, 0, 0, 0).blockingFirst();
        GlobalActivity global = (GlobalActivity) AppDriver.open(new Intent(app, GlobalActivity.class)).get();
        assertTrue(AppDriver.waitFor(() -> Views.text(global.getWindow().getDecorView(), "early bird") != null, 5000));
        // A wait that never succeeds just lets 2 s pass, so a late error would have time to show.
        AppDriver.waitFor(() -> false, 2000);
        // The application must not have switched into its special mode.
        assertFalse(app.isSpecialMode());
        assertFalse(ShadowToast.showedToast(app.getString(R.string.app_net_error)));
    }

    /**
     * Signed out and in again, the left menu opened before the new socket sign-in (the server slow
     * to answer): no error shown, and the badges come once the socket has signed in.
     */
    @Test
    public void theLeftMenuOpenedBeforeTheSocketSignsInShowsNoError() throws Exception {
        AppDriver.signIn("+8613900000264");
        AppDriver.newCurrentSpace("Loud space");
        GlobalActivity global = (GlobalActivity) AppDriver.open(new Intent(app, GlobalActivity.class)).get();
        DrawerLayout drawer = global.findViewById(R.id.bidirsliding_layout);
        assertTrue(AppDriver.waitFor(() -> app.getSpaceBadgersData() != null, 10000));
        drawer.closeDrawer(GravityCompat.START); // open at first
        assertTrue(GlobalActivityCreateChannelTest.slid(drawer, GravityCompat.START, false));
        // The badges object is kept so a later new one can be told apart by reference.
        SpaceBadgers before = app.getSpaceBadgersData();
        // Logging out and signing in again makes the socket sign in anew.
        app.logout();
        AppDriver.signIn("+8613900000264");
        // The block runs while the stub server is slow to answer, so the menu opens before the new
        // socket sign-in is done.
        Stall.during(() -> {
            Views.tap(global.findViewById(R.id.common_toolbar_left_main));
            // Each frame the whole view tree is drawn into this bitmap, so drawing code runs as it
            // does on a device.
            Canvas screen = new Canvas(Bitmap.createBitmap(drawer.getWidth(), drawer.getHeight(), Bitmap.Config.ARGB_8888));
            // At most 60 frames of 16 ms each, about 960 ms, stopping early once the drawer is
            // open.
            for (int frame = 0; frame < 60 && !drawer.isDrawerOpen(GravityCompat.START); frame++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
                drawer.getRootView().draw(screen);
            }
            // Another 100 ms for the work posted after the drawer settles.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        });
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        // A different badges object shows fresh badges came after the new sign-in.
        assertTrue(AppDriver.waitFor(() -> app.getSpaceBadgersData() != before, 10000));
        assertFalse(ShadowToast.showedToast(app.getString(R.string.app_net_error)));
    }

    /** The members drawer of the General channel, opened from the toolbar's member icon. */
    private static RecyclerView membersDrawer(GlobalActivity global) {
        DrawerLayout drawer = global.findViewById(R.id.bidirsliding_layout);
        // A channel's row closes the menu (tapped again if the menu's list was rebound under the first tap).
        assertTrue(AppDriver.waitFor(() -> {
            // Row 1 of the left menu is the channel row this helper opens.
            AppDriver.row(global.findViewById(R.id.leftmenu_recyclerview), 1).performClick();
            return GlobalActivityCreateChannelTest.slid(drawer, GravityCompat.START, false);
        }, 6000));
        // The toolbar's member icon opens the drawer at the end side, which holds the members
        // list.
        Views.tap(global.findViewById(R.id.common_toolbar_menu_main));
        assertTrue(GlobalActivityCreateChannelTest.slid(drawer, GravityCompat.END, true));
        return global.findViewById(R.id.members_recyclerview);
    }

    /**
     * A member's row in the drawer shows the icons of both his roles and opens his panel, which
     * lists both, and whose options report him: the server holds it.
     */
    @Test
    public void aMemberIsReportedFromHisPanelInTheMembersDrawer() throws Exception {
        long id = AppDriver.spaceWithMembers("Drawer space", "+8613900008841", "+8613900008842");
        // The second record on the first page is the member who gets both roles.
        SpaceMember bob = app.getLavaApi().listSpaceMembers(id, 1, 50).blockingFirst().getData().records.get(1);
        // Two roles, each with its own icon string, are made and both given to that member.
        for (String[] role : new String[][] {{"Weavers", "\uD83D\uDD34"}, {"Dyers", "\uD83D\uDD35"}}) {
            app.getLavaApi().createRole(id, role[0], role[1]).blockingFirst();
            app.getLavaApi().addRoleMembers(id, GlobalScreensShowTest.role(id, role[0]).getId(), "" + bob.getUid()).blockingFirst();
        }
        GlobalActivity global = (GlobalActivity) AppDriver.open(new Intent(app, GlobalActivity.class)).get();
        RecyclerView members = membersDrawer(global);
        // The row's inner role list has one child per role icon, so two children show both icons.
        assertTrue(AppDriver.waitFor(() -> Views.row(members, bob.getNick_name()) != null
                && ((RecyclerView) Views.row(members, bob.getNick_name()).findViewById(R.id.member_role_rcv)).getChildCount() == 2, 5000));
        Views.tap(Views.row(members, bob.getNick_name()));
        // A tap on the row opens the member's panel in the global screen; his name in user_name
        // marks it as his.
        assertTrue(AppDriver.waitFor(() -> bob.getNick_name().contentEquals(((TextView) global.findViewById(R.id.user_name)).getText()), 5000));
        assertTrue(AppDriver.waitFor(() -> Views.exactly(global.findViewById(R.id.user_chenghao_list), "Dyers") != null
                && Views.exactly(global.findViewById(R.id.user_chenghao_list), "Weavers") != null, 5000));
        Views.tap(global.findViewById(R.id.more_option));
        assertTrue(AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 3000));
        Dialog options = ShadowDialog.getLatestDialog();
        Views.tap(options.findViewById(R.id.report));
        // Report replaces the options dialog with another; a different latest dialog marks the
        // switch.
        assertTrue(AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() != options, 3000));
        Views.tap(Views.exactly(ShadowDialog.getLatestDialog().getWindow().getDecorView(), app.getString(R.string.report_cheat)));
        // The server's report total for this member rises to 1 once the chosen reason is sent.
        assertTrue(AppDriver.waitFor(() -> app.getLavaApi().getReportSpamDetailByUser(id, bob.getUid()).blockingFirst().getData().getTotal() == 1, 5000));
    }

    /**
     * The owner reads the code on the invite screen; a user with a space of his own joins with it
     * from the left menu's add tile, and the joined space's members drawer lists him.
     */
    @Test
    public void aUserJoinsWithTheInviteScreensCodeFromTheLeftMenu() throws Exception {
        AppDriver.signIn("+8613900008851");
        AppDriver.newCurrentSpace("Owner space");
        Activity invite = AppDriver.open(new Intent(app, GlobalInviteMemberActivity.class)).get();
        ViewGroup boxes = invite.findViewById(R.id.invited_code_group);
        // The code shows as six one-character boxes; the sixth box holding a character shows the
        // code has loaded.
        assertTrue(AppDriver.waitFor(() -> ((TextView) boxes.getChildAt(5)).length() == 1, 5000));
        StringBuilder code = new StringBuilder();
        // The code is rebuilt by joining the six boxes in order.
        for (int i = 0; i < 6; i++) {
            code.append(((TextView) boxes.getChildAt(i)).getText());
        }
        app.logout();
        // The login intent is taken off here so that the later call to next finds the screen the
        // test starts.
        AppDriver.nextStarted(300); // the login screen
        String bob = AppDriver.signIn("+8613900008852").getNick_name();
        AppDriver.newCurrentSpace("Bob's space");
        GlobalActivity global = (GlobalActivity) AppDriver.open(new Intent(app, GlobalActivity.class)).get();
        RecyclerView tiles = global.findViewById(R.id.leftmenu_footlayout_recyclerview2);
        LeftMenuFootAdapter spaces = (LeftMenuFootAdapter) ((SwipeAdapterWrapper) tiles.getAdapter()).getOriginAdapter();
        int add = spaces.getSpaces().size() - 1; // the add tile, after his one space
        // Show type 2 marks the add tile rather than a space.
        assertEquals(2, spaces.getSpaces().get(add).getShowType());
        Views.tap(tiles.findViewHolderForAdapterPosition(add).itemView.findViewById(R.id.item_user_head));
        ShadowLooper.idleMainLooper();
        // The add tile's dialog offers joining, chosen by its text.
        Views.tap(Views.exactly(ShadowDialog.getLatestDialog().getWindow().getDecorView(), app.getString(R.string.join_global)));
        Intent[] started = new Intent[1];
        Activity join = next(InviteCodeActivity.class, started);
        ((TextView) join.findViewById(R.id.invite_code_input)).setText(code);
        Views.tap(join.findViewById(R.id.invite_code_join));
        assertTrue(AppDriver.waitFor(join::isFinishing, 5000));
        // After joining, the global screen switches to the joined space and shows its name.
        assertTrue(AppDriver.waitFor(() -> "Owner space".contentEquals(((TextView) global.findViewById(R.id.leftmenu_title)).getText()), 5000));
        RecyclerView members = membersDrawer(global);
        // Two rows: the owner and the member who just joined.
        assertTrue(AppDriver.waitFor(() -> members.getChildCount() == 2 && Views.row(members, bob) != null, 5000));
    }

    /** With 51 members the drawer shows the first 50; dragged up at its end, it loads the 51st. */
    @Test
    public void theMembersDrawerLoadsItsNextPageAtItsEnd() throws Exception {
        AppDriver.signIn("+8613900008871");
        CreateSpaceParams made = app.getLavaApi().createSpace("Big space", 0, "").blockingFirst().getData();
        // Ids go as a comma-separated string, starting with the owner's own id.
        StringBuilder rowers = new StringBuilder("" + app.getCurrentUser().getUid());
        for (int k = 0; k < 50; k++) {
            // %02d pads the counter, so k = 7 gives the ending 07 and the 50 numbers are all
            // distinct.
            String mobile = String.format("+86139000090%02d", k);
            app.getHttpApi().sendCode(mobile, "login").blockingFirst();
            // The stub server supplies each number's code, so every account can log in in turn.
            CommonLoginData who = app.getHttpApi().loginWithPassword(mobile, LavaServer.smsCode(mobile), "pw", "{}").blockingFirst().getData();
            // The client switches to that account, so the join below is made as that account.
            app.getApiClient().setCredentials(who.getSecret(), who.getSession());
            app.getLavaApi().joinSpace(made.getInvite().getCode()).blockingFirst();
            rowers.append(',').append(who.getUser().getUid());
        }
        // The owner's credentials, still in the preferences, are put back on the client.
        app.getApiClient().setCredentials(PrefsHelper.getSecretKey(), PrefsHelper.getSession());
        long spaceId = made.getSpace().getId();
        app.getLavaApi().createRole(spaceId, "Rowers", "").blockingFirst();
        long rowersId = GlobalScreensShowTest.role(spaceId, "Rowers").getId();
        // All 51 members get the Rowers role.
        app.getLavaApi().addRoleMembers(spaceId, rowersId, rowers.toString()).blockingFirst();
        app.setCurrentSpace(app.getLavaApi().getSpaceDetail(spaceId).blockingFirst().getData().getSpace());
        GlobalActivity global = (GlobalActivity) AppDriver.open(new Intent(app, GlobalActivity.class)).get();
        RecyclerView members = membersDrawer(global);
        // The first page holds 50 of the 51 members.
        assertTrue(AppDriver.waitFor(() -> members.getAdapter().getItemCount() == 50, 5000));
        // Dragging at the end must load the 51st member.
        assertTrue(dragsToNextPage(global, members, 51));
        // After all members' end, a role's list (one the channel grants, so the filter offers it) still pages to its own end.
        app.getLavaApi().operateRolePermissions(spaceId, PrefsHelper.getCurrentChannelId(spaceId), "" + rowersId, "", 1).blockingFirst();
        Views.tap(global.findViewById(R.id.filtrate_layout));
        assertTrue(AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 3000));
        Views.tap(Views.exactly(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Rowers"));
        // With the role filter, the first page again holds 50 of the 51 role holders.
        assertTrue(AppDriver.waitFor(() -> members.getAdapter().getItemCount() == 50, 5000));
        assertTrue(dragsToNextPage(global, members, 51));
    }

    /** A finger drags the list up from its bottom until it holds count rows. */
    private static boolean dragsToNextPage(GlobalActivity global, RecyclerView members, int count) {
        // The canvas matches the window's size so the whole tree can be drawn each frame.
        Canvas screen = new Canvas(Bitmap.createBitmap(global.getWindow().getDecorView().getWidth(), global.getWindow().getDecorView().getHeight(), Bitmap.Config.ARGB_8888));
        int[] at = new int[2];
        // The drag is repeated until the list holds count rows or 10 s pass.
        return AppDriver.waitFor(() -> {
            members.getLocationInWindow(at);
            long t = SystemClock.uptimeMillis();
            for (int k = 0; k <= 10; k++) {
                // k = 0 presses, k = 10 lifts, and the steps between move; each event is 10 ms
                // after the one before.
                int action = k == 0 ? MotionEvent.ACTION_DOWN : k == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
                // The finger starts 5 px above the list's bottom and rises (h - 10) / 10 px per
                // step, ending 5 px below its top: with h = 1000 it moves from 995 to 5 in 99 px
                // steps, 20 px in from the left.
                members.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + k * 10, action, at[0] + 20,
                        at[1] + members.getHeight() - 5 - k * (members.getHeight() - 10) / 10f, 0));
            }
            // 25 frames of 16 ms, 400 ms in all, let the scroll and the page load run while the
            // tree is drawn.
            for (int frame = 0; frame < 25; frame++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
                members.getRootView().draw(screen);
            }
            return members.getAdapter().getItemCount() == count;
        }, 10000);
    }
}
