/*
 * Shows the about screen: a version row with the installed version name, a user-agreement row that
 * opens a web page, and an update dialog when a stored update flag is positive. The flag,
 * description and URL all come from PrefsHelper. The dialog is created once and reused, and
 * dismissing it records in PrefsHelper that it was shown.
 */
package com.veltetro.lava.ui.setting;

import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.veltetro.base.util.Logger;
import com.veltetro.base.util.ToastUtils;
import com.veltetro.lava.ActivityNavigator;
import com.veltetro.lava.R;
import com.veltetro.lava.base.CCActivity;
import com.veltetro.lava.base.PrefsHelper;
import com.veltetro.lava.base.dlg.InputDialog;
import com.veltetro.lava.base.view.SettingItemView;

public class AboutActivity extends CCActivity {
    @BindView(R.id.app_name)
    ImageView appName;
    @BindView(R.id.create_circle_toolbar)
    Toolbar createCircleToolbar;
    @BindView(R.id.create_circle_toolbar_div_line)
    View createCircleToolbarDivLine;
    @BindView(R.id.kuaishan_logo)
    ImageView kuaishanLogo;
    @BindView(R.id.setting_1)
    LinearLayout setting1;
    @BindView(R.id.user_privacy)
    SettingItemView userPrivacy;
    @BindView(R.id.version)
    SettingItemView version;
    /**
     * Created lazily by ensureDialog and reused by each later showUpdateDialog call.
     */
    private InputDialog updateDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // If the package lookup fails, the name is empty and the summary reads just "V ".
        String versionName = getVersionName();
        version.setTitle(getString(R.string.verion_update))
                .setSummary("V " + versionName)
                .setArrowVisible(false)
                .setPaddingHorizontal(dpToPx(20f));

        userPrivacy.setTitle(getString(R.string.user_agreement))
                .setPaddingHorizontal(dpToPx(20f))
                .setOnItemClickListener(this::openEula);

        checkUpdate();
    }

    private void openEula(View view){
        ActivityNavigator.openH5Page(this, "https://app.example/EULA.html");
    }

    private String getVersionName() {
        String version = "";
        PackageManager manager = this.getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            version = info.versionName;
        } catch (Exception e) {
            Logger.error(Logger.TAG, "", e);
        }
        return version;
    }

    private void checkUpdate() {
        // Only a positive value shows the dialog; zero or a negative value leaves the screen as it
        // is. The value is passed on as force.
        int needed = PrefsHelper.getAppUpdateNeeded();
        if (needed > 0) {
            showUpdateDialog(needed);
        }
    }

    public void showUpdateDialog(int force) {
        ensureDialog();
        updateDialog.setTitleText(getString(R.string.app_update));
        updateDialog.setDesc(PrefsHelper.getAppUpdateDesc());
        updateDialog.setOkButton(getString(R.string.upgrade), this::onUpgradeClicked);
        // Cancelable for every force value except 2: for example, force 1 gives
        // setCancelable(true) and force 2 gives setCancelable(false).
        updateDialog.setCancelable(force != 2);
        updateDialog.setOnDismissListener(AboutActivity::onDismiss);
        updateDialog.show();
    }

    private void onUpgradeClicked(View view) {
        // The null check covers a call made before ensureDialog has run. The toast then shows the
        // stored update URL.
        if (updateDialog != null) {
            updateDialog.dismiss();
        }
        ToastUtils.show(this, PrefsHelper.getAppUpdateUrl());
    }

    /**
     * Static because it only records the shown flag in PrefsHelper whenever the dialog reports a
     * dismissal.
     */
    private static void onDismiss(DialogInterface dialog) {
        PrefsHelper.setAppUpdateDlgShowed(true);
    }

    private void ensureDialog() {
        if (updateDialog == null) {
            updateDialog = new InputDialog(this);
        }
    }
}
