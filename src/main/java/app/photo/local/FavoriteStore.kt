/*
 * Keeps favourite photos in a local SQLite table, one row per photo id. add and remove write
 * through the writable database, while findById and getAll share one private query that reads rows
 * in rowid order and maps each through toPhoto.
 */
package app.photo.local

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import app.photo.model.Photo

/** The favourite photos, one row each in SQLite. */
class FavoriteStore(context: Context) : SQLiteOpenHelper(context, "favorites.db", null, 1) {

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(
            "CREATE TABLE favorite (photo_id TEXT PRIMARY KEY, album TEXT NOT NULL, created TEXT NOT NULL, " +
                "path TEXT NOT NULL, thumbnail TEXT NOT NULL)"
        )
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) = Unit

    fun add(photo: Photo) {
        val values = ContentValues()
        values.put("photo_id", photo.photoId)
        values.put("album", photo.album)
        values.put("created", photo.created)
        values.put("path", photo.path)
        values.put("thumbnail", photo.thumbnail)
        // CONFLICT_REPLACE makes re-adding a stored id replace its row instead of failing; SQLite
        // deletes the old row first, so the new row gets a new rowid and lists last.
        writableDatabase.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE)
    }

    fun remove(photo: Photo) {
        writableDatabase.delete(TABLE, "photo_id = ?", arrayOf(photo.photoId))
    }

    fun findById(photoId: String) = query("photo_id = ?", arrayOf(photoId))

    fun getAll() = query(null, null)

    private fun query(selection: String?, args: Array<String>?): List<Photo> =
        readableDatabase.query(TABLE, COLUMNS, selection, args, null, null, "rowid").use { cursor ->
            generateSequence { if (cursor.moveToNext()) cursor.toPhoto() else null }.toList()
        }

    private fun Cursor.toPhoto() = Photo(getString(0), getString(1), getString(2), getString(3), getString(4))

    companion object {
        private const val TABLE = "favorite"
        private val COLUMNS = arrayOf("photo_id", "album", "created", "path", "thumbnail")
    }
}
