/*
 * Maps SenderID to the two-column SENDER_ID table for greenDAO: createTable and dropTable manage
 * the table, bindValues writes an entity as statement parameters 1 and 2, and the readEntity
 * methods read the same columns from a cursor offset. Unlike SMSAccountDao it keeps no session and
 * attaches nothing to its entities.
 */
package com.garnora.internetsms.models;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class SenderIDDao extends AbstractDao<SenderID, Long> {

    public static final String TABLENAME = "SENDER_ID";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property SenderId = new Property(1, String.class, "senderId", false, "SENDER_ID");
    }

    public SenderIDDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // SENDER_ID is NOT NULL UNIQUE, so inserting an existing sender id string fails with a
        // constraint error.
        db.execSQL("CREATE TABLE " + constraint + "'SENDER_ID' (" +
                "'_id' INTEGER PRIMARY KEY ," + //0: id
                "'SENDER_ID' TEXT NOT NULL UNIQUE );"); //1: senderId
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'SENDER_ID'");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, SenderID entity) {
        // Clearing matters when the id is null: otherwise the reused statement would keep the
        // previous entity's id and the insert would clash with that row.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.getSenderId());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Null only when the id column is NULL at that offset.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public SenderID readEntity(Cursor cursor, int offset) {
        return new SenderID(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getString(offset + 1) // senderId
        );
    }

    @Override
    public void readEntity(Cursor cursor, SenderID entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSenderId(cursor.getString(offset + 1));
    }

    @Override
    protected Long updateKeyAfterInsert(SenderID entity, long rowId) {
        // Stores the new rowid so the entity can be found, updated or used as an account's sender
        // after insert.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SenderID entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
