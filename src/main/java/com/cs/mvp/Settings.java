package com.cs.mvp;

/**
 * View settings; SliderOverlay keeps a field of this type and sets nothing in it.
 */
public class Settings {

}
