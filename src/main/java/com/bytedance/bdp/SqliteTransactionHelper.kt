/*
 * Holds one SQLite transaction on the helper's writable database, plus a cursor slot for
 * subclasses; call beginTransaction first, then endTransaction, which commits, ends and closes the
 * database.
 */
package com.bytedance.bdp

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

open class SqliteTransactionHelper(val helper: SQLiteOpenHelper) {

    protected var database: SQLiteDatabase? = null
    protected var cursor: Cursor? = null

    fun beginTransaction() {
        database = helper.writableDatabase
        database?.beginTransaction()
    }

    fun closeCursor() {
        cursor?.close()
        cursor = null
    }

    fun endTransaction() {
        database!!.setTransactionSuccessful()
        database!!.endTransaction()
        database!!.close()
    }

}
