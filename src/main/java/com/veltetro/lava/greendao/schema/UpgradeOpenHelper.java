package com.veltetro.lava.greendao.schema;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.veltetro.lava.greendao.DaoMaster;

/**
 * Open helper whose override below ignores oldVersion and newVersion and does nothing.
 */
public class UpgradeOpenHelper extends DaoMaster.DaoOpenHelper {

    public UpgradeOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void a(org.greenrobot.a.a.a_2 db, int oldVersion, int newVersion) {
    }
}
