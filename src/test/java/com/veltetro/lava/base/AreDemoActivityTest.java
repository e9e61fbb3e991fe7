/*
 * Checks that typing '@' in the rich editor on the demo screen starts the mention picker, that a
 * cancelled pick leaves the '@' as plain text, and that a picked name becomes a coloured mention
 * in the HTML output. Robolectric records started activities instead of launching them, so picker
 * results are fed straight back into the demo activity with receiveResult.
 */
package com.veltetro.lava.base;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.EditText;

import com.chinalwb.are.AREditor;
import com.chinalwb.are.activities.Are_AtPickerActivity;
import com.veltetro.lava.R;
import com.veltetro.lava.start.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Typed text with a mention, picked after '@', is shown as the HTML it makes: the mention coloured. */
@RunWith(RobolectricTestRunner.class)
public class AreDemoActivityTest {

    @Test
    public void typedTextAndMentionComeOutAsHtml() throws Exception {
        // AppDriver.open returns something whose get() gives the started activity, which is cast
        // to the demo screen.
        AreDemoActivity demo = (AreDemoActivity) AppDriver.open(new Intent(RuntimeEnvironment.getApplication(), AreDemoActivity.class)).get();
        EditText edit = ((AREditor) demo.findViewById(R.id.areditor)).getARE();
        edit.append("Tea with ");
        edit.append("@");
        // The '@' typed on the line above is what starts the picker; the shadow hands back that
        // recorded intent so the test can answer it.
        Intent picker = shadowOf(demo).getNextStartedActivity();
        assertEquals(Are_AtPickerActivity.class.getName(), picker.getComponent().getClassName());
        // A cancelled result with no data must leave the text exactly as typed.
        shadowOf(demo).receiveResult(picker, Activity.RESULT_CANCELED, null);
        assertEquals("Tea with @", edit.getText().toString());

        // The same picker intent is answered again, now with a key and a name, so that the mention
        // is inserted at the '@'.
        shadowOf(demo).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("key", "0:7").putExtra("name", "Ann"));
        edit.append("& Bob");
        // The click turns the editor's content into HTML and shows it in areTextView.
        demo.findViewById(R.id.show_in_text).performClick();
        Spanned shown = (Spanned) ((android.widget.TextView) demo.findViewById(R.id.areTextView)).getText();
        assertEquals("Tea with @Ann & Bob", shown.toString());
        // Exactly one span is expected, so neither "Tea with " nor "& Bob" may carry a colour.
        ForegroundColorSpan[] mention = shown.getSpans(0, shown.length(), ForegroundColorSpan.class);
        assertEquals(1, mention.length);
        assertEquals("@Ann", shown.subSequence(shown.getSpanStart(mention[0]), shown.getSpanEnd(mention[0])).toString());
        // Runs what the click posted: ButterKnife's click guard, shared by later tests, turns back on.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
    }
}
