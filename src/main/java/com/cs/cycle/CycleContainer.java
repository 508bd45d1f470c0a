/*
 * Holds an ordered list of CyclicItem views, each with an optional listener, and shows only the
 * item at index: lifecycle calls and getView all go to that one item. onRotate moves index round
 * the list and tells the parent, with a time limit after a full round, while onFinish goes
 * straight up. link connects each item to its listener and attaches that listener back to this
 * container. This is how a BannerAdListener's failed load reaches onRotate here.
 */
package com.cs.cycle;

import android.app.Activity;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class CycleContainer implements CyclicItem, CycleListener {
	protected Activity activity;
	protected static boolean initialized=false;
	protected List<Object> tags=null;
	protected List<CycleListener> pending=null;
	protected List<CyclicItem> views=null;
	protected List<CycleListener> parents=null;
	protected int index=0;
	protected int count=0;
	protected CycleListener parent=null;
	private long lastTime=0;
	private int rotations=0;
	
	public CycleContainer(Activity activity,CycleListener parent){
		this.activity=activity;
		this.parent=parent;
		views=new ArrayList<CyclicItem>();
		parents=new ArrayList<CycleListener>();
		tags=new ArrayList<Object>();		
		pending=new ArrayList<CycleListener>();
	}
	public void addItem(CyclicItem view,CycleListener parent){
		views.add(view);		
		parents.add(parent);
		if(parent!=null)
			view.link(parent);		
	}
	
	public CycleListener getParent(int pos){
		
		// A position past the list gives null rather than throwing.
		return pos<parents.size()?parents.get(pos):null;
	}
	@Override
	public void start() {
		// Each lifecycle call does nothing when the list is empty.
		if(views.size()>0)
			views.get(index).start();		
	}
	@Override
	public void resume() {
		if(views.size()>0)
			views.get(index).resume();		
	}
	@Override
	public void pause() {
		if(views.size()>0)
			views.get(index).pause();		
	}
	@Override
	public void stop() {
		if(views.size()>0){
			// Unlinked before stopping, so the item's listener is removed during and after stop.
			views.get(index).link(null);
			views.get(index).stop();		
		}
	}
	@Override
	public void link(CycleListener parent) {
		
		for(int i=0;i<views.size();i++){
			CyclicItem  view=views.get(i);
			CycleListener myparent=getParent(i);
			if(myparent!=null){
				view.link(myparent);
				// Points the listener's next link at this container, so its onRotate and onFinish
				// come back here.
				myparent.attachTo(this);
			}
		}		
	}
	@Override
	public View getView() {
		return views.size()>0?views.get(index).getView():null;
	}
	@Override
	public void onFinish() {
		if(parent!=null)
			parent.onFinish();		
	}
	@Override
	public void onRotate() {
		// views must not be empty, or the modulo by zero throws.
		index++;		
		index=index%views.size();
		// After a full round, notify the parent at most once every 30 seconds
		if(rotations>=views.size()){			
			if((System.currentTimeMillis()-lastTime)>30000L){		
				rotations=0;
				lastTime=System.currentTimeMillis();
				if(parent!=null)
					parent.onRotate();
			}
		}
		else{
			if(parent!=null)
				parent.onRotate();
			lastTime=System.currentTimeMillis();
		}
		rotations++;
	}
	@Override
	public void attachTo(CycleListener parent) {
		// Passes the new parent to the current item's listener and to this container's own parent.
		if(parents.size()>0 && parents.get(index)!=null)
			parents.get(index).attachTo(parent);
		
		if(this.parent!=null)
			this.parent.attachTo(parent);
		
	}
}
