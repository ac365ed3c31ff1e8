package android.support.v4.widget;

/** Stand-in for the support library's SlidingPaneLayout.PanelSlideListener (shortened name ac): a() opened, b() closed. */
public interface ac {
	void a();

	void b();
}
