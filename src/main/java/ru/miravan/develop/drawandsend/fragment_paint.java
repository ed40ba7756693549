/*
 * Hosts the drawing surface: onCreateView creates a Draw2d on the activity and returns it as the
 * whole fragment view, and the public methods forward to its clearEvent, saveList, undoList and
 * invalidateList. The colour in Global.globalColor is copied into mycolor_paint once, when the
 * view is created.
 */
package ru.miravan.develop.drawandsend;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class fragment_paint extends Fragment {
	/**
	 * Null until onCreateView runs, so the forwarding methods need the view to exist first.
	 */
	Draw2d d;
	int mycolor_paint;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {
		mycolor_paint = Global.globalColor;
	  d = new Draw2d(getActivity());

	  return d;
	} 

	public void clearList1(){
		
		
		this.d.clearEvent();
		
		  Log.d("5", "Button click in Fragment_btn");
	}
	
	public boolean saveList1(){
		
		return d.saveList();
	}

	public void undoList1(){

		d.undoList();
	}


	public void invalidateList1(){

		d.invalidateList();
	}
	
	
	@Override
	 public void onAttach(Activity activity) {
		 super.onAttach(activity);


	 }




}
