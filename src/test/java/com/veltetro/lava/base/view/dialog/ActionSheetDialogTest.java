package com.veltetro.lava.base.view.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ActionSheetDialogTest {

    private static TextView findRow(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findRow(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void rowsCountDestructiveFirstAndCancelIsMinusOne() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Integer> picked = new ArrayList<>();
        ActionSheetDialog sheet = new ActionSheetDialog(null, null, "Cancel",
                new String[]{"Delete"}, new String[]{"Copy", "Report"}, activity,
                ActionSheetDialog.ActionSheetType.ActionSheet, (s, position) -> picked.add(position));

        sheet.show();
        Dialog dialog = ShadowDialog.getLatestDialog();
        findRow(dialog.getWindow().getDecorView(), "Report").performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(sheet.isShowing());

        sheet.show();
        findRow(dialog.getWindow().getDecorView(), "Delete").performClick();
        sheet.show();
        findRow(dialog.getWindow().getDecorView(), "Cancel").performClick();
        sheet.show();
        dialog.cancel();
        ShadowLooper.idleMainLooper();

        List<Integer> expected = new ArrayList<>();
        expected.add(2);
        expected.add(0);
        expected.add(-1);
        expected.add(-1);
        assertEquals(expected, picked);
    }
}
