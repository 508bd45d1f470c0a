package com.cs.ui;

/**
 * A message shown to the user, given as a string resource id.
 */
public interface Message {
	void setTextResource(Integer resId);
}
