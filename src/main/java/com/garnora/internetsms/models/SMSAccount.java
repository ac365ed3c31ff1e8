/*
 * Plain entity for one SMSACCOUNT row; SMSAccountDao fills it from a cursor and, on attach, hands
 * it the session that getSenderID needs. The sender is cached together with the key it was loaded
 * for, and setSenderID updates the cache and the foreign key together.
 */
package com.garnora.internetsms.models;

import de.greenrobot.dao.DaoException;

/**
 * Row of SMSACCOUNT. The alias is unique; gateway is the SMSGateway ordinal. The sender id is a
 * to-one relation, loaded on first use through the DaoSession the entity is attached to.
 */
public class SMSAccount {

    private Long id;
    private String alias;
    private int gateway;
    private String username;
    private String password;
    private Long senderIDId;

    /**
     * Null for an instance built with new until the DAO attaches it; transient keeps it out of
     * Java serialization.
     */
    private transient DaoSession daoSession;

    private SenderID senderID;
    /**
     * Key the cached senderID belongs to; null means nothing has been resolved yet.
     */
    private Long senderID__resolvedKey;

    public SMSAccount() {
    }

    public SMSAccount(Long id, String alias, int gateway, String username, String password, Long senderIDId) {
        this.id = id;
        this.alias = alias;
        this.gateway = gateway;
        this.username = username;
        this.password = password;
        this.senderIDId = senderIDId;
    }

    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public int getGateway() {
        return gateway;
    }

    public void setGateway(int gateway) {
        this.gateway = gateway;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public Long getSenderIDId() {
        return senderIDId;
    }

    public SenderID getSenderID() {
        Long __key = this.senderIDId;
        // Reloads when nothing is cached or the cached key differs from senderIDId.
        if (senderID__resolvedKey == null || !senderID__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            SenderID senderIDNew = daoSession.getSenderIDDao().load(__key);
            // Cache and key are set as a pair under the lock; the database load above runs outside
            // it.
            synchronized (this) {
                senderID = senderIDNew;
                senderID__resolvedKey = __key;
            }
        }
        return senderID;
    }

    public void setSenderID(SenderID senderID) {
        synchronized (this) {
            this.senderID = senderID;
            senderIDId = senderID == null ? null : senderID.getId();
            // Marks the new sender as resolved so the next getSenderID does not reload it; an
            // unsaved SenderID gives a null key.
            senderID__resolvedKey = senderIDId;
        }
    }

}
