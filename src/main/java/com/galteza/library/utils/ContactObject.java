/*
 * Holder for a contact's name, id and decoded photo. The lookup code fills it and caches it per
 * number key.
 */
package com.galteza.library.utils;

import android.graphics.Bitmap;

import java.io.Serializable;

public final class ContactObject implements Serializable {
	private String name;
	private Long id;
	private Bitmap photo;

	public final String getName() {
		return name;
	}

	public final void setPhoto(Bitmap photo) {
		this.photo = photo;
	}

	public final void setId(Long id) {
		this.id = id;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final Long getId() {
		return this.id;
	}

	public final Bitmap getPhoto() {
		return photo;
	}

	@Override
	public final String toString() {
		// The photo is left out of the text.
		return "ContactObject [name=" + name + ", id=" + id + "]";
	}
}
