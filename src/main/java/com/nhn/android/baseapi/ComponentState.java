/*
 * Mutable holder for a component's int state, a previous-state slot and attached data; setState
 * overwrites only state.
 */
package com.nhn.android.baseapi;

public class ComponentState {

	
	
	public int state = -1;
	public int previousState = -1;
	public Object data = null;
	
	public ComponentState(int ini){
		state = ini;
	}
	
	public boolean isState(int st){
		return (state == st); 
	}
	
	public void setState(int st){
		
		state = st;
	}
	
	
}
