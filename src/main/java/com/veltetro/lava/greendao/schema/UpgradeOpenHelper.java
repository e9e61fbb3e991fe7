/*
 * Opens the app's greenDAO database through DaoMaster.DaoOpenHelper and overrides the upgrade hook
 * with an empty body, so a schema version change runs no migration code here.
 */
package com.veltetro.lava.greendao.schema;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.veltetro.lava.greendao.DaoMaster;

import org.greenrobot.greendao.database.Database;

public class UpgradeOpenHelper extends DaoMaster.DaoOpenHelper {

    public UpgradeOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
    }
}
