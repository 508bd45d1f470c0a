/*
 * Lifecycle of a rotatable view, plus linking a listener and returning its view.
 */
package com.cs.cycle;

import android.view.View;

public interface CyclicItem {
	void start();
	void link(CycleListener parent);
	void resume();
	void pause();
	void stop();
	public abstract View getView();
}
