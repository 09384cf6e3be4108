/*
 * Keeps a process-wide stack of the app's FragmentActivity instances, with the most recently added
 * one on top. Activities are pushed through addActivity and removed by removeActivity, which also
 * asks ViewBox to refresh its play image; removeAll finishes each one, and theLastActivity reads
 * the top. The stack lives in a static field created by the first getInstance call, so every other
 * method needs getInstance to have run first.
 */
package com.mirono.vooleradio.base;

import android.support.v4.app.FragmentActivity;

import com.mirono.vooleradio.media.ViewBox;
import com.mirono.vooleradio.util.Log;

import java.util.Stack;

public final class ActivityStack {

	private static ActivityStack instance = null;
	private static Stack<FragmentActivity> stack = null;
	
	
	
	public static ActivityStack getInstance(){
		if(instance == null){
			instance = new ActivityStack();
		}
		return instance;
	}

	private ActivityStack(){
		if(stack == null){
			stack = new Stack<FragmentActivity>();
		}
	}
	
	public void addActivity(FragmentActivity activity){
		if(stack.size() != 0){
			// Re-adding an activity that is already held moves it to the top rather than storing
			// it twice.
			if(stack.contains(activity)){
				stack.remove(activity);
				stack.add(activity);
			}else{
				stack.add(activity);
			}
			
		}else{
			stack.add(activity);
		}
		
	}
	
	public void removeActivity(FragmentActivity activity){
		stack.remove(activity);
		ViewBox.getInstance().upDatePlayImage();
	}
	
	public void removeAll(){
		// Only calls finish on each activity; the entries themselves stay in the stack.
		for (int i = 0; i < stack.size(); i++) {
			FragmentActivity temp = stack.get(i);
			if (temp != null) {
				temp.finish();
			}
		}
	}
	
	public void lookingStack(){
		Log.i("ActivityStack", "stack"+stack);
	}
	
	public void killApplication() {
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(0);
	}
	
	public boolean isStackEmpty(){
		boolean result = false;
		if(stack == null){
			result = true;
		}
		if(stack != null && stack.size() == 0){
			result = true;
		}
		return result;
	}
	
	public boolean hasInStack(Class<?> classz){
		boolean result = false;
		for (int i = 0; i < stack.size(); i++) {
			if (classz.equals(stack.get(i).getClass())) {
				result = true;
				break;
			}
		}
		return result;
	}

	
	public FragmentActivity theLastActivity(){
		FragmentActivity theLastActivity = null;
		if(stack != null && stack.size() != 0){
			theLastActivity = stack.peek();
		}
		
		return theLastActivity;
	}
	
}
