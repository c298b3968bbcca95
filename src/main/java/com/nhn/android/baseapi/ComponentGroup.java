/*
 * Composite ActivityComponent that fans each lifecycle call out to the components in its Vector,
 * using each component's state so that only unstarted ones start and only started ones pause.
 */
package com.nhn.android.baseapi;

import android.content.Intent;

import java.util.Vector;

public class ComponentGroup implements ActivityComponent {

	protected Vector<ActivityComponent> components;
	
	ComponentState state;
	
	@Override
	public void start() {

		for(ActivityComponent acc: components)
		{
			// Null entries are skipped, and state is set to 2 before start; pause later acts only
			// on state 2 and moves it to 3.
			if(acc != null && acc.getState().isState(2)==false)
			{
				acc.getState().setState(2);
				acc.start();
				
			}
		}
	}

	@Override
	public void pause() {
		
		for(ActivityComponent acc: components)
		{
			if(acc.getState().isState(2))
			{
				acc.pause();
				acc.getState().setState(3);
			}
		}
	}

	@Override
	public boolean handleBack() {
		
		for(ActivityComponent acc: components)
		{
			if(acc.handleBack())
				return true;
		}
		return false;
	}

	@Override
	public void destroy() {

		if(components != null)
		{
			for(ActivityComponent acc :components)
			{
				acc.destroy();
				// Each component is marked 5 after destroy, and then the list is emptied.
				acc.getState().setState(5);
			}
				
			if(components != null)
				components.clear();
		}
		
	}
	
	


	@Override
	public boolean dispatchActivityResult(int requestCode, int resultCode,
			Intent data) {

		for(ActivityComponent acc :components)
		{
			acc.dispatchActivityResult(requestCode, resultCode, data);
		}
		
		return false;
	}

	@Override
	public ComponentState getState() {
		return state;
	}

}
