/*
 * Events passed up a rotation chain: load finished, rotate next, and linking to a parent.
 */
package com.cs.cycle;

public interface CycleListener {
	void onFinish();
	void onRotate();
	void attachTo(CycleListener parent);	
}
