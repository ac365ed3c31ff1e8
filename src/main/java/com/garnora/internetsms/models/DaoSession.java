/*
 * greenDAO session that owns one DAO per entity: messages, sender IDs and SMS accounts. The
 * constructor clones each shared DaoConfig from the map, gives the clone an identity scope of the
 * requested type, builds the DAO on it and registers that DAO under its entity class.
 */
package com.garnora.internetsms.models;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig internetSMSMessageDaoConfig;
    private final DaoConfig senderIDDaoConfig;
    private final DaoConfig smsAccountDaoConfig;

    private final InternetSMSMessageDao internetSMSMessageDao;
    private final SenderIDDao senderIDDao;
    private final SMSAccountDao smsAccountDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType identityScopeType,
                      Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // Cloned so the identity scope set up next belongs to this session, not to the config kept
        // in the shared map.
        internetSMSMessageDaoConfig = daoConfigMap.get(InternetSMSMessageDao.class).clone();
        internetSMSMessageDaoConfig.initIdentityScope(identityScopeType);

        senderIDDaoConfig = daoConfigMap.get(SenderIDDao.class).clone();
        senderIDDaoConfig.initIdentityScope(identityScopeType);

        smsAccountDaoConfig = daoConfigMap.get(SMSAccountDao.class).clone();
        smsAccountDaoConfig.initIdentityScope(identityScopeType);

        // Each DAO is built only after its config's identity scope is set up, and takes both that
        // config and this session.
        internetSMSMessageDao = new InternetSMSMessageDao(internetSMSMessageDaoConfig, this);
        senderIDDao = new SenderIDDao(senderIDDaoConfig, this);
        smsAccountDao = new SMSAccountDao(smsAccountDaoConfig, this);

        registerDao(InternetSMSMessage.class, internetSMSMessageDao);
        registerDao(SenderID.class, senderIDDao);
        registerDao(SMSAccount.class, smsAccountDao);
    }

    /**
     * Empties all three identity scopes, so later loads read from the database instead of
     * returning cached instances.
     */
    public void clear() {
        internetSMSMessageDaoConfig.getIdentityScope().clear();
        senderIDDaoConfig.getIdentityScope().clear();
        smsAccountDaoConfig.getIdentityScope().clear();
    }

    public InternetSMSMessageDao getInternetSMSMessageDao() {
        return internetSMSMessageDao;
    }

    public SenderIDDao getSenderIDDao() {
        return senderIDDao;
    }

    public SMSAccountDao getSMSAccountDao() {
        return smsAccountDao;
    }

}
