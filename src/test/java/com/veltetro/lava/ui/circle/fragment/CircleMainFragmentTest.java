package com.veltetro.lava.ui.circle.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.veltetro.lava.CCApplication;
import com.veltetro.lava.MainActivity;
import com.veltetro.lava.R;
import com.veltetro.lava.start.AppDriver;
import com.veltetro.lava.ui.circle.CreateCircleActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The circle tab's create button shows and opens the screen that makes a circle. */
@RunWith(RobolectricTestRunner.class)
public class CircleMainFragmentTest {

    @Rule
    public final TestRule server = AppDriver.server();

    @Test
    public void createButtonOpensCircleCreation() throws Exception {
        CCApplication app = CCApplication.getInstance2();
        AppDriver.signIn("+8613900001703");
        MainActivity main = (MainActivity) AppDriver.open(new Intent(app, MainActivity.class)).get();
        View create = main.findViewById(R.id.circle_create_image);
        assertTrue(create.isShown() && create.getWidth() > 0 && create.getHeight() > 0);
        create.performClick();
        assertEquals(CreateCircleActivity.class.getName(), AppDriver.nextStarted(3000).getComponent().getClassName());
    }
}
