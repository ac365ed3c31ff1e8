/*
 * Plain entity for one SENDER_ID row; its id stays null until SenderIDDao writes back the rowid
 * from an insert.
 */
package com.garnora.internetsms.models;

/**
 * Row of SENDER_ID; the sender id is unique.
 */
public class SenderID {

    private Long id;
    /**
     * Must be non-null before insert, as the DAO binds it with bindString.
     */
    private String senderId;

    public SenderID() {
    }

    public SenderID(Long id, String senderId) {
        this.id = id;
        this.senderId = senderId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getSenderId() {
        return senderId;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

}
