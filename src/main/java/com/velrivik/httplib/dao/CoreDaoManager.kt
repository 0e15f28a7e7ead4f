/*
 * Keeps one process-wide DAO session over the database named TSmartCore. init opens that database
 * writable and builds the session, so daoSession stays null until init runs, and each later init
 * replaces it.
 */
package com.velrivik.httplib.dao

import android.content.Context
import android.database.sqlite.SQLiteDatabase

import com.velrivik.httplib.entity.DaoMaster
import com.velrivik.httplib.entity.DaoSession

object CoreDaoManager {

    private var mHelper: DaoMaster.DevOpenHelper? = null
    private var db: SQLiteDatabase? = null
    private var mDaoMaster: DaoMaster? = null
    var daoSession: DaoSession? = null
        private set

    @JvmName("getDaoSessionValue") fun getDaoSession() = daoSession

    fun init(context: Context) {
        mHelper = DaoMaster.DevOpenHelper(context, "TSmartCore", null)
        db = mHelper?.writableDatabase
        mDaoMaster = DaoMaster(db)
        daoSession = mDaoMaster!!.newSession()
    }

}
