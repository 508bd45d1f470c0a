package com.cs.mvp;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import com.cs.cycle.CyclicItem;

/**
 * Base of the views: the activity, the layout a subclass builds and the listener its input goes to.
 */
public class BaseView implements LayoutView {

	protected Activity activity = null;
	protected RelativeLayout layout = null;
	protected ViewListener listener = null;
	private CyclicItem banner = null;

	public BaseView(Activity activity)
	{
		this.activity = activity;
	}

	@Override
	public RelativeLayout getLayout()
	{
		return layout;
	}

	@Override
	public View getContentView()
	{
		return layout;
	}

	@Override
	public CyclicItem getBanner()
	{
		return banner;
	}

	@Override
	public void setBanner(CyclicItem banner)
	{
		this.banner = banner;
	}

	@Override
	public void setListener(ViewListener listener)
	{
		this.listener = listener;
	}
}
