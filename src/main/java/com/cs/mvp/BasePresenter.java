package com.cs.mvp;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.cs.camera.R;
import com.cs.cycle.CycleListener;
import com.cs.cycle.CyclicItem;
import com.cs.ui.Message;

/**
 * Base of the presenters: the activity, its view, the picture size, the banner in the view's
 * layout and the activity's lifecycle calls, which pause, resume and stop that banner.
 */
public class BasePresenter
{
	protected Activity activity = null;
	protected LayoutView view = null;
	protected Message messageHandler = null;
	protected int width = 0;
	protected int height = 0;

	public BasePresenter(Activity activity, LayoutView view, Message messageHandler)
	{
		this.activity = activity;
		this.view = view;
		this.messageHandler = messageHandler;
	}

	/**
	 * Takes the screen's size as the picture size.
	 */
	public void initialize()
	{
		DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
		width = metrics.widthPixels;
		height = metrics.heightPixels;
	}

	/**
	 * Puts the item's view in the layout under the given rule, replacing the banner placed before,
	 * links the item to its listener and starts it. The size is not read: each item's view already
	 * has the size it was built with.
	 */
	public void attachBanner(CyclicItem item, CycleListener listener, Object size, int rule)
	{
		ViewGroup layout = view.getLayout();
		View old = layout.findViewById(R.id.adbaner_view);
		if (old != null)
		{
			layout.removeView(old);
		}
		View banner = item.getView();
		banner.setId(R.id.adbaner_view);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(rule);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		layout.addView(banner, params);
		view.setBanner(item);
		item.link(listener);
		item.start();
	}

	/**
	 * The folder under DCIM that pictures are saved in: the app's name.
	 */
	protected String createFileName()
	{
		return activity.getString(R.string.app_name);
	}

	public void onResume()
	{
		if (view.getBanner() != null)
		{
			view.getBanner().resume();
		}
	}

	public void onPause()
	{
		if (view.getBanner() != null)
		{
			view.getBanner().pause();
		}
	}

	/**
	 * The banner is kept while stopped, and stopped only on destroy.
	 */
	public void onStop()
	{
	}

	public void onDestroy()
	{
		if (view.getBanner() != null)
		{
			view.getBanner().stop();
		}
	}
}
