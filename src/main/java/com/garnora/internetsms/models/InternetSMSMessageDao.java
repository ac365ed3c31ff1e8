/*
 * Maps InternetSMSMessage to the INTERNET_SMSMESSAGE table for greenDAO: it creates and drops the
 * table, binds an entity's fields into statements, and rebuilds entities from cursor rows. Each
 * column keeps one position throughout: the Property ordinal, the cursor offset from the entity's
 * first column, and the bind index, which is one higher because SQLite bindings start at 1. After
 * an insert the row id is copied back into the entity, so callers can tell stored messages from
 * new ones by their id.
 */
package com.garnora.internetsms.models;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class InternetSMSMessageDao extends AbstractDao<InternetSMSMessage, Long> {

    public static final String TABLENAME = "INTERNET_SMSMESSAGE";

    public static class Properties {
        /**
         * Each Property gives ordinal, Java type, field name, whether it is the primary key, and
         * column name; only id is the key, mapped to "_id".
         */
        public final static Property Id = new Property(0, Long.class,
                "id", true, "_id");
        public final static Property Body = new Property(1,
                String.class, "body", false, "BODY");
        public final static Property Address = new Property(2,
                String.class, "address", false,
                "ADDRESS");
        public final static Property Created = new Property(3,
                java.util.Date.class, "created", false, "CREATED");
        public final static Property Updated = new Property(4,
                java.util.Date.class, "updated", false, "UPDATED");
        public final static Property Status = new Property(5,
                Integer.class, "status", false, "STATUS");
        public final static Property Folder = new Property(6,
                Integer.class, "folder", false, "FOLDER");
        public final static Property Gateway = new Property(7,
                Integer.class, "gateway", false, "GATEWAY");
    }

    public InternetSMSMessageDao(DaoConfig config) {
        super(config);
    }

    public InternetSMSMessageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement does nothing when the table already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "'INTERNET_SMSMESSAGE' (" +
                "'_id' INTEGER PRIMARY KEY ," + //0: id
                "'BODY' TEXT," + //1: body
                "'ADDRESS' TEXT," + //2: address
                "'CREATED' INTEGER," + //3: created
                "'UPDATED' INTEGER," + //4: updated
                "'STATUS' INTEGER," + //5: status
                "'FOLDER' INTEGER," + //6: folder
                "'GATEWAY' INTEGER);"); //7: gateway
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'INTERNET_SMSMESSAGE'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, InternetSMSMessage entity) {
        // Clearing first matters because the statement is reused: a null field is skipped below
        // and must then bind as NULL, not as a previous entity's value.
        stmt.clearBindings();

        // A null id stays unbound, so an insert lets SQLite assign the key.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String body = entity.getBody();
        if (body != null) {
            stmt.bindString(2, body);
        }

        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(3, address);
        }

        java.util.Date created = entity.getCreated();
        if (created != null) {
            // Stored as getTime milliseconds; readEntity turns it back with new Date(long).
            stmt.bindLong(4, created.getTime());
        }

        java.util.Date updated = entity.getUpdated();
        if (updated != null) {
            stmt.bindLong(5, updated.getTime());
        }

        Integer status = entity.getStatus();
        if (status != null) {
            // Integer fields unbox into bindLong and are read back with getInt.
            stmt.bindLong(6, status);
        }

        Integer folder = entity.getFolder();
        if (folder != null) {
            stmt.bindLong(7, folder);
        }

        Integer gateway = entity.getGateway();
        if (gateway != null) {
            stmt.bindLong(8, gateway);
        }
    }

    /** @inheritdoc */
    @Override
    public Long getKey(InternetSMSMessage entity) {
        // Null for a null entity; otherwise the id, which is itself null before the first insert.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    @Override
    public InternetSMSMessage readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the row, so they need not begin at index
        // 0; each isNull check turns a NULL column into null instead of 0.
        InternetSMSMessage entity = new InternetSMSMessage( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // body
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // address
                cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)), // created
                cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)), // updated
                cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // status
                cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // folder
                cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7) // gateway
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, InternetSMSMessage entity, int offset) {
        // Same mapping as the constructor form, but fills an existing instance in place.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBody(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAddress(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCreated(cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)));
        entity.setUpdated(cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)));
        entity.setStatus(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setFolder(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setGateway(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at the entity's offset.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(InternetSMSMessage entity, long rowId) {
        // The insert's row id becomes the entity's id; NewMessageFragment relies on this to update
        // a saved draft rather than insert it again.
        entity.setId(rowId);
        return rowId;
    }
}
