/*
 * Holds a recipient's phone number alongside the name and id kept in Recipient.
 */
package com.garnora.internetsms.recipient;

public class Contact extends Recipient
{
	private String number;
	
	public Contact(String number, String name, long id)
	{
		this.name = name;
		this.number = number;
		this.id = id;
	}

	public final String getNumber() {
		return number;
	}
}
