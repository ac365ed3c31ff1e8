package com.garnora.internetsms.models;

import de.greenrobot.dao.Property;

/**
 * Ordinals and column names must match createTable, bindValues and readEntity. Id is flagged as
 * the primary key on "_id".
 */
public class InternetSMSMessageDao$Properties {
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
