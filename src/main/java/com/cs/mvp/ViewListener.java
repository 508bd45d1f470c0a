package com.cs.mvp;

/**
 * What a view reports its input to; CameraListener says what that input is.
 */
public interface ViewListener {

}
