/*
 * Names a recipient group by its name and id; it carries no number.
 */
package com.garnora.internetsms.recipient;

public class Group extends Recipient
{
	public Group(String name, long id)
	{
		this.name = name;
		this.id = id;
	}
}
