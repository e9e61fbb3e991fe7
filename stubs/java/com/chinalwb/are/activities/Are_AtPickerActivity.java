// Stand-in for com.chinalwb.are.activities.Are_AtPickerActivity, the editor's own list of people to mention.
// It has no people of its own here: it closes at once with nothing picked (RESULT_CANCELED).
package com.chinalwb.are.activities;

import android.app.Activity;
import android.os.Bundle;

public class Are_AtPickerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
