/*
 * Maps SMSAccount to the SMSACCOUNT table for greenDAO. Column order is fixed by Properties:
 * createTable declares it, bindValues writes it as 1-based statement parameters and the readEntity
 * methods read it from a cursor starting at an offset. Attaching an entity gives it this DAO's
 * session so its sender id can be loaded lazily.
 */
package com.garnora.internetsms.models;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class SMSAccountDao extends AbstractDao<SMSAccount, Long> {

    public static final String TABLENAME = "SMSACCOUNT";

    public static class Properties {
        /**
         * Ordinals 0 to 5 here must match both the DDL order and the cursor offsets below.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Alias = new Property(1, String.class, "alias", false, "ALIAS");
        public final static Property Gateway = new Property(2, int.class, "gateway", false, "GATEWAY");
        public final static Property Username = new Property(3, String.class, "username", false, "USERNAME");
        public final static Property Password = new Property(4, String.class, "password", false, "PASSWORD");
        /**
         * Holds a SENDER_ID row id; the DDL declares no foreign key on it.
         */
        public final static Property SenderIDId = new Property(5, Long.class, "senderIDId", false, "SENDER_IDID");
    }

    private DaoSession daoSession;

    public SMSAccountDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // ALIAS is NOT NULL UNIQUE, so inserting a second account with the same alias fails with a
        // SQLite constraint error; _id as INTEGER PRIMARY KEY is the rowid.
        db.execSQL("CREATE TABLE " + constraint + "'SMSACCOUNT' (" +
                "'_id' INTEGER PRIMARY KEY ," + //0: id
                "'ALIAS' TEXT NOT NULL UNIQUE ," + //1: alias
                "'GATEWAY' INTEGER NOT NULL ," + //2: gateway
                "'USERNAME' TEXT," + //3: username
                "'PASSWORD' TEXT," + //4: password
                "'SENDER_IDID' INTEGER);"); //5: senderIDId
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'SMSACCOUNT'");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, SMSAccount entity) {
        // The compiled statement is reused across entities, so clearing keeps a null field from
        // inheriting the previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        // Left unbound, the id is NULL and SQLite assigns a new rowid.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // bindString throws IllegalArgumentException on null, so alias must be set before insert
        // or update.
        stmt.bindString(2, entity.getAlias());
        stmt.bindLong(3, entity.getGateway());

        String username = entity.getUsername();
        if (username != null) {
            stmt.bindString(4, username);
        }

        String password = entity.getPassword();
        if (password != null) {
            stmt.bindString(5, password);
        }

        Long senderIDId = entity.getSenderIDId();
        if (senderIDId != null) {
            stmt.bindLong(6, senderIDId);
        }
    }

    @Override
    protected void attachEntity(SMSAccount entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public SMSAccount readEntity(Cursor cursor, int offset) {
        // Alias is read without a null check because its column is NOT NULL.
        return new SMSAccount(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getString(offset + 1), // alias
                cursor.getInt(offset + 2), // gateway
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // username
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // password
                cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5) // senderIDId
        );
    }

    @Override
    public void readEntity(Cursor cursor, SMSAccount entity, int offset) {
        // Refreshes an existing entity in place from the columns at offset.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAlias(cursor.getString(offset + 1));
        entity.setGateway(cursor.getInt(offset + 2));
        entity.setUsername(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPassword(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }

    @Override
    protected Long updateKeyAfterInsert(SMSAccount entity, long rowId) {
        // Writes the insert's rowid back as the id, e.g. a first insert into an empty table gives
        // id 1.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SMSAccount entity) {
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
