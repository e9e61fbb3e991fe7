/*
 * Robolectric test that signs a sign-type regular task through CollectionTaskActivity and then
 * checks the result with the server that the AppDriver.server rule provides. The @Before step
 * signs in and makes a new current space, and the test reads that space's regular tasks through
 * the same app's API, so setup has to run before the space id is read. After the tap, the test
 * checks the button, asks the server for the streak, and then tries a second sign directly through
 * the API.
 */
package com.veltetro.lava.ui.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;

import com.veltetro.lava.CCApplication;
import com.veltetro.lava.R;
import com.veltetro.lava.data.RegularTask;
import com.veltetro.lava.start.AppDriver;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A member signs today's sign task on its screen: the button turns to "signed", once a day. */
@RunWith(RobolectricTestRunner.class)
public class CollectionTaskActivityTest {

    @Rule
    public final TestRule server = AppDriver.server();

    private CCApplication app;

    /**
     * Sign-in comes first, so the new current space is made as this user.
     */
    @Before
    public void signInWithASpace() throws Exception {
        AppDriver.signIn("+8613900000014");
        app = CCApplication.getInstance2();
        AppDriver.newCurrentSpace("Sign space");
    }

    @Test
    public void signingTodayDisablesTheButton() throws Exception {
        long spaceId = app.getCurrentSpaceId();
        // Takes the first regular task of type SIGN in the space; get() throws if there is none,
        // which fails the test early.
        RegularTask sign = app.getLavaApi().listRegularTasks(spaceId).blockingFirst().getData().getRegular_tasks_list()
                .stream().filter(t -> t.getTypeEnum() == TaskType.SIGN).findFirst().get();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CollectionTaskActivity.class);
        // The task goes to the screen as the regularTask extra, the same key
        // TaskRoleSettingActivityTest uses.
        intent.putExtra("regularTask", sign);
        Activity screen = AppDriver.open(intent).get();
        RecyclerView list = screen.findViewById(R.id.collection_recycler);
        // A one-element array lets the polling lambda keep the button it found, because a lambda
        // may only capture effectively final locals.
        Button[] button = new Button[1];
        // The null check comes first, so findViewById is never called on a row that is not bound
        // yet; polling ends once that row's button is enabled.
        assertTrue(AppDriver.waitFor(() -> list.findViewHolderForAdapterPosition(0) != null
                && (button[0] = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.sign_button)).isEnabled(), 5000));

        // The click goes to the button the wait stored, which is enabled at this point.
        button[0].performClick();

        assertTrue(AppDriver.waitFor(() -> {
            // Row 0 is looked up again on each poll, so the check reads whatever view row 0 holds
            // after the sign.
            Button b = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.sign_button);
            return !b.isEnabled() && screen.getString(R.string.signed).contentEquals(b.getText());
        }, 5000));
        // After one sign the server reports a run of one day, given as the string "1".
        assertEquals("1", app.getLavaApi().getSignTaskDetail(spaceId).blockingFirst().getData().getContinue_days());
        // A second sign the same day is refused.
        assertFalse(app.getLavaApi().signTask(spaceId).blockingFirst().getCode() == 0);
    }
}
