/*
 * Shows a rich-text editor with its toolbar and a read-only text view. The layout is set first, so
 * CCActivity has bound the views before initEditor uses them. A button press takes the editor's
 * rich text as HTML, passes it to the text view and logs it. Results from screens launched here go
 * back to the editor.
 */
package com.veltetro.lava.base;

import android.content.Intent;
import android.os.Bundle;

import butterknife.BindView;
import butterknife.OnClick;

import com.veltetro.base.util.Logger;
import com.veltetro.base.util.ToastUtils;
import com.veltetro.lava.R;
import com.chinalwb.are.AREditor;
import com.chinalwb.are.activities.Are_AtPickerActivity;
import com.chinalwb.are.e.a_2;
import com.chinalwb.are.render.AreTextView;
import com.chinalwb.are.strategies.b_2;
import com.chinalwb.are.styles.n;
import com.chinalwb.are.styles.toolbar.ARE_Toolbar;

public class AreDemoActivity extends CCActivity {
    @BindView(R.id.areditor) AREditor arEditor;
    ARE_Toolbar toolbar;
    n imageStyle;
    @BindView(R.id.areTextView) AreTextView areTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.are_demo);
        initEditor();
    }

    private void initEditor() {
        toolbar = arEditor.getToolbar();
        imageStyle = toolbar.getImageStyle();

        // The anonymous b_2 has two overrides: a() opens Are_AtPickerActivity with request code
        // 1025, and a(a_2) shows a toast with the target name and returns false.
        b_2 atStrategy = new b_2() {
            @Override
            public void a() {
                Intent intent = new Intent(AreDemoActivity.this, Are_AtPickerActivity.class);
                AreDemoActivity.this.startActivityForResult(intent, 1025);
            }
            @Override
            public boolean a(a_2 name) {
                ToastUtils.toast("fuck " + name.getTargetName());
                return false;
            }
        };
        arEditor.setAtStrategy(atStrategy);

        // Size and colour are applied to the editing area that getARE returns, after the toolbar
        // and strategy are set.
        arEditor.getARE().setTextSize(12);
        arEditor.getARE().setTextColor(getResColor(R.color.b1a));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // All three result values go straight to the editor unchanged.
        arEditor.a(requestCode, resultCode, data);
    }

    @OnClick(R.id.show_in_text)
    void showInText() {
        String html = arEditor.getRichText();
        areTextView.b(html);
        Logger.log("demo", "html:" + html);
    }
}
