package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the support library's SlidingPaneLayout: the first child is the left pane, the second
 * the content, which moves right by the pane's width while the pane is open. No dragging; the pane
 * always overlaps the content, so it is always slideable.
 */
public class SlidingPaneLayout extends ViewGroup {
	private boolean open;
	private ac listener;

	public SlidingPaneLayout(Context context) {
		super(context);
	}

	public SlidingPaneLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SlidingPaneLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setPanelSlideListener(ac listener) {
		this.listener = listener;
	}

	public void d() {
		setOpen(true);
	}

	public void e() {
		setOpen(false);
	}

	public boolean f() {
		return open;
	}

	public boolean g() {
		return true;
	}

	private void setOpen(boolean open) {
		if (this.open == open) {
			return;
		}
		this.open = open;
		if (getChildCount() > 0) {
			getChildAt(0).setVisibility(open ? VISIBLE : INVISIBLE);
		}
		requestLayout();
		// Opened and closed are reported at once here, with no slide calls. The support library
		// reports them after its slide animation settles.
		if (listener != null) {
			if (open) {
				listener.a();
			} else {
				listener.b();
			}
		}
	}

	@Override
	public void onViewAdded(View child) {
		super.onViewAdded(child);
		if (indexOfChild(child) == 0 && !open) {
			child.setVisibility(INVISIBLE);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Any width mode is accepted here, where the support library throws unless the width is
		// exact.
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int childWidthSpec = i == 0
					? getChildMeasureSpec(widthMeasureSpec, 0, child.getLayoutParams().width)
					: MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
			child.measure(childWidthSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int paneWidth = getChildCount() > 0 ? getChildAt(0).getMeasuredWidth() : 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int left = i == 0 ? 0 : (open ? paneWidth : 0);
			child.layout(left, 0, left + child.getMeasuredWidth(), child.getMeasuredHeight());
		}
	}
}
