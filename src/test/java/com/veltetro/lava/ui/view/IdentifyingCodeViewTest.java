package com.veltetro.lava.ui.view;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class IdentifyingCodeViewTest {

    @Test
    public void fourthDigitCompletesAndDeletingReportsIncomplete() {
        IdentifyingCodeView view = new IdentifyingCodeView(RuntimeEnvironment.getApplication());
        List<String> heard = new ArrayList<>();
        view.setInputCompleteListener(new IdentifyingCodeView.InputCompleteListener() {
            @Override
            public void onInputComplete() {
                heard.add("complete:" + view.getTextContent());
            }

            @Override
            public void onInputDeleted() {
                heard.add("deleted:" + view.getTextContent());
            }
        });

        view.editText.append("12");
        view.editText.append("345");
        view.editText.getText().delete(3, 4);
        view.clearContent();

        List<String> expected = new ArrayList<>();
        expected.add("complete:1234");
        expected.add("deleted:123");
        expected.add("deleted:");
        assertEquals(expected, heard);
    }
}
