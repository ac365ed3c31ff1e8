/*
 * Serializable row object for the INTERNET_SMSMESSAGE table; every field is a nullable wrapper, so
 * an unset column is written and read as NULL through InternetSMSMessageDao.
 */
package com.garnora.internetsms.models;

import java.io.Serializable;

public class InternetSMSMessage implements Serializable {

    /**
     * Null, or 0 as NewMessageFragment also treats it, until the row is inserted;
     * InternetSMSMessageDao then writes the new row id here.
     */
    private Long id;
    private String body;
    private String address;
    /**
     * Stored by the DAO as milliseconds in an INTEGER column, as is updated.
     */
    private java.util.Date created;
    private java.util.Date updated;
    private Integer status;
    /**
     * NewMessageFragment sets 3 for the drafts it saves.
     */
    private Integer folder;
    private Integer gateway;

    public InternetSMSMessage() {
    }

    public InternetSMSMessage(Long id) {
        this.id = id;
    }

    /**
     * Argument order follows the column order that InternetSMSMessageDao.readEntity reads.
     */
    public InternetSMSMessage(Long id, String body, String address, java.util.Date created, java.util.Date updated, Integer status, Integer folder,
                              Integer gateway) {
        this.id = id;
        this.body = body;
        this.address = address;
        this.created = created;
        this.updated = updated;
        this.status = status;
        this.folder = folder;
        this.gateway = gateway;
    }

    public String getAddress() {
        return address;
    }

    public String getBody() {
        return body;
    }

    public java.util.Date getCreated() {
        return created;
    }

    public Integer getFolder() {
        return folder;
    }

    public Integer getGateway() {
        return gateway;
    }

    public Long getId() {
        return id;
    }

    public Integer getStatus() {
        return status;
    }

    public java.util.Date getUpdated() {
        return updated;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setCreated(java.util.Date created) {
        this.created = created;
    }

    public void setFolder(Integer folder) {
        this.folder = folder;
    }

    public void setGateway(Integer gateway) {
        this.gateway = gateway;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setUpdated(java.util.Date updated) {
        this.updated = updated;
    }

}
