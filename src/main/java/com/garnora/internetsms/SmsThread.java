package com.garnora.internetsms;

import java.io.Serializable;

/**
 * Serializable so AndroidInboxFragment can put the thread list into a Bundle.
 */
public final class SmsThread implements Serializable {
	
	public static final int STATUS_DRAFT	= 3;
	
	public SmsThread() { }
	
	private long id = 0;
	private String body = null;
	private long date = 0;
	private String addresses = null;
	private Long lastUpdated = null;
	private int status, unreadCount, messageCount;
	
	/**
	 * @return the id
	 */
	public final long getId() {
		return id;
	}
	/**
	 * @param unreadCount the unreadCount to set
	 */
	public final void setUnreadCount(int unreadCount) {
		this.unreadCount = unreadCount;
	}
	/**
	 * @param id the id to set
	 */
	public final void setId(long id) {
		this.id = id;
	}
	/**
	 * @param body the body to set
	 */
	public final void setBody(String body) {
		this.body = body;
	}
	/**
	 * @return the body
	 */
	public final String getBody() {
		// The body is trimmed on read; a null body stays null.
		return body != null ? body.trim() : null;
	}
	/**
	 * @param messageCount the messageCount to set
	 */
	public final void setMessageCount(int messageCount) {
		this.messageCount = messageCount;
	}
	/**
	 * @param date the date to set
	 */
	public final void setDate(long date) {
		this.date = date;
	}
	/**
	 * @param addys the comma separated addresses to set
	 */
	public final void setAddresses(String addys) {
		this.addresses = addys;
	}
	
	public final long getDate() {
		return date;
	}
	/**
	 * Get all addresses 
	 */
	public final String[] getAddresses() {
		// Addresses are stored as one comma-separated string and must be set before this call.
		// split drops trailing empty entries, so "a,b," gives two.
		return addresses.split(",");
	}
	
	public final void markAsDraft() {
		// The only place status is set; otherwise it stays 0.
		this.status = STATUS_DRAFT;
	}
	
	public final int getStatus() {
		return status;
	}

}
