/*
 * Holds one contact group's title and row id as read from the Groups provider.
 */
package com.garnora.internetsms.contact;

final class GroupEntry {
	
	final SelectContactGroupActivity activity;
	String name;
	long id;
	
	public GroupEntry(SelectContactGroupActivity activity, String name, long id) {
		this.activity = activity;
		this.name = name;
		this.id = id;
	}
}
