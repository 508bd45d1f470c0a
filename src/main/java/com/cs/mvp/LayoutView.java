package com.cs.mvp;

import android.view.View;
import android.view.ViewGroup;

import com.cs.cycle.CyclicItem;

/**
 * A view built on one layout, which also holds the banner that a presenter attaches.
 */
public interface LayoutView {

	public ViewGroup getLayout();
	/**
	 * The view the activity shows; null until the layout is built.
	 */
	public View getContentView();
	public CyclicItem getBanner();
	public void setBanner(CyclicItem banner);
	/**
	 * Gives the view the listener that its input goes to.
	 */
	public void setListener(ViewListener listener);
}
