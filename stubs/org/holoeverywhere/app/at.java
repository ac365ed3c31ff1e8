package org.holoeverywhere.app;

/** Stand-in for HoloEverywhere's ListActivity (shortened name at): an activity whose layout holds the list. */
public class at extends a {
}
