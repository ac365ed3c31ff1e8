package org.holoeverywhere.app;

/** Stand-in for HoloEverywhere's DialogFragment dialog type (shortened name an). */
public enum an {
	AlertDialog
}
