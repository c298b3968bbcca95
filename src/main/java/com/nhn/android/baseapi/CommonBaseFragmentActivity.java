/*
 * Base FragmentActivity that keeps app-wide activity state in static fields and forwards lifecycle
 * events to an optional ComponentGroup. onResume records the current activity, pushes its simple
 * class name onto a bounded screen history and starts the group. onPause, onDestroy, activity
 * results and back presses are forwarded to the group as well. Deferred tasks posted to the decor
 * view report to AppStateHelper once the callback has returned. Saving instance state also flags
 * the framework fragment controller as not saved, through reflection.
 */
package com.nhn.android.baseapi;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.widget.Toast;

import com.nhn.android.log.NLog;
import com.nhn.android.system.AppStateHelper;
import com.nhn.android.system.DeviceReport;
import com.nhn.android.system.DeviceUtils;
import com.nhn.android.system.PermissionHandler;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Stack;

public class CommonBaseFragmentActivity extends FragmentActivity
{
	
	/**
	 * Last activity to resume; onDestroy clears it only while it still points at the instance
	 * being destroyed.
	 */
	public static CommonBaseFragmentActivity current = null;
	/**
	 * Count of instances created and not yet destroyed; it is passed to AppStateHelper on create
	 * and, after the decrement, from destroyTask.
	 */
	protected static int createdCount = 0;
	
	protected boolean stateSaved = false;
	protected boolean finishing = false;
	
	/**
	 * Shared screen history with the newest entry on top, capped at 12 entries by pushScreen.
	 */
	public static final Stack<String> screenStack = new Stack<String>();
	
	protected ComponentGroup lifecycleGroup = null;
	
	/**
	 * Incremented in each onResume and decremented in each onPause, so it counts the instances
	 * that are currently resumed.
	 */
	public static int resumedCount = 0;
	
	public CommonBaseFragmentActivity()
	{

	}
	
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public static void pushScreen(String name)
	{
		if(name == null)
			return;
		if(!screenStack.isEmpty())
		{
			if(name.equals(screenStack.peek()))
				return;
		}

		screenStack.push(name);
		// Drops the oldest entry at index 0, so the 13th distinct push removes the first and 12
		// remain.
		if(screenStack.size() > 12 )
			screenStack.remove(0);
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		createdCount++;
		AppStateHelper.handleStartEvent(this, createdCount, true);
		
	}
	
	@Override
	protected void onRestart()
	{

		super.onRestart();
	}
	
	@Override
	protected void onResume()
	{
		
		current = this;
		
		stateSaved = false;
		
		pushScreen(getClass().getSimpleName());
		resumedCount++;
		super.onResume();
		
		if(lifecycleGroup != null)
			lifecycleGroup.start(); 
		
		AppStateHelper.handleActivation(getApplicationContext());
		
	}
	
	/**
	 * Posted to the decor view's queue so that it runs after the pause or stop callback has
	 * returned; it ends with the onLeave hook.
	 */
	final Runnable pauseTask = new Runnable()
	{
		final CommonBaseFragmentActivity activity = CommonBaseFragmentActivity.this;
		
		@Override
		public void run()
		{
			
			AppStateHelper.checkDeactivated(activity.getApplicationContext());
			activity.onLeave();
		}
	};
	
	@Override
	protected void onPause()
	{
			
		resumedCount--;
		
		// Before Jelly Bean the task is posted from onPause, and from Jelly Bean on onStop posts
		// it instead, so each leave posts it once.
		if(DeviceUtils.isJellyBeanOrLater() == false)
			getWindow().getDecorView().post(pauseTask);
		
		super.onPause();
		
		
		
		if(lifecycleGroup != null)
			lifecycleGroup.pause();
		
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		if(DeviceUtils.isJellyBeanOrLater())
			getWindow().getDecorView().post(pauseTask);
	}
	
	final Runnable destroyTask = new Runnable()
	{
		final CommonBaseFragmentActivity activity = CommonBaseFragmentActivity.this;
		
		@Override
		public void run()
		{
			// Reads createdCount at run time, after onDestroy has decremented it, so destroying
			// the only instance reports 0.
			AppStateHelper.onScreenEvent(activity.getApplicationContext(), createdCount);	
		}
		
	};
	
	@Override
	protected void onDestroy()
	{
		if(current == this)
			current = null;
		
		super.onDestroy();
		

		if(lifecycleGroup != null)
			lifecycleGroup.destroy();
		
				

		createdCount--;
		
		getWindow().getDecorView().post(destroyTask);
		
		
	}
	
	
	protected void onLeave()
	{

	}
	
	
	@Override
	protected void onActivityResult (int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
		if(lifecycleGroup != null)
			lifecycleGroup.dispatchActivityResult(requestCode, resultCode, data);
	}
	
	@Override  
	public boolean onKeyUp(int keyCode, KeyEvent event) {

		if(keyCode == KeyEvent.KEYCODE_BACK)
		{	
			
			// The group's result is ignored, so only this activity's handleBack decides whether
			// the key is consumed.
			if(lifecycleGroup != null)
				lifecycleGroup.handleBack();
			
			if(handleBack())
				return true;
		}
		try {
			return super.onKeyUp(keyCode, event);
		} catch (Exception e) {
			e.printStackTrace();
			return true;
		}
	}
	
	protected boolean handleBack()
	{
		return false;
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// These keys act only while DeviceReport's cs mode is active: volume down ends it, volume
		// up saves a screenshot, and menu saves and sends a report.
		if(keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)
		{
			if(DeviceReport.csModeActive)
			{
				DeviceReport.finishCsMode(getApplicationContext());
			}
			
		}else if(keyCode == KeyEvent.KEYCODE_VOLUME_UP)
		{
			if(DeviceReport.csModeActive)
			{
				try
				{
					if(DeviceReport.takeScreenshot(getWindow().getDecorView()))
					{
						Toast.makeText(getApplicationContext(), "Screen shot just saved ...", Toast.LENGTH_SHORT).show();
						
					}
						
					
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
				
		}
		else if(keyCode == KeyEvent.KEYCODE_MENU)		
		{
			if(DeviceReport.csModeActive)
			{
				Toast.makeText(getApplicationContext(), "C/S Reporting...", Toast.LENGTH_SHORT).show();
				DeviceReport.saveAndSendReport(getApplicationContext());
			}
		}
		 
		// Every key, including the ones handled above, still reaches the default handler.
		return super.onKeyDown(keyCode, event);
		
		
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		stateSaved = true;
		noteFragmentStateNotSaved();
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState)
	{
		super.onRestoreInstanceState(savedInstanceState);
		stateSaved = false;
	}
	
	// Reflectively calls noteStateNotSaved() on the framework Activity's fragment controller
	private void noteFragmentStateNotSaved()
	{
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
			return;
		
		Object ret;
		Field f;
		Class<?> cls;
		Method noteM;
		
		
		try {
			cls = this.getClass();
			// Walks up from the runtime class to the superclass named Activity; if there is none,
			// getSuperclass reaches null, and the resulting exception is caught and logged.
			while(true)
			{
				cls = cls.getSuperclass();
				
				if("Activity".equals(cls.getSimpleName()))
				{
					break;
				}
			}
			
			// If the private field or the no-argument method is missing, control ends in the
			// catch, which only logs.
			f = cls.getDeclaredField("mFragments");	
			
			f.setAccessible(true);
			ret = f.get(this);
			noteM = ret.getClass().getDeclaredMethod("noteStateNotSaved", new Class[0]);
			noteM.invoke(ret, new Object[0]);
			NLog.info("DLOutState", "Successful call for noteStateNotSaved!!!");
			
			
			
		} catch (Exception e) {
			
			NLog.error("DLOutState", "Exception on worka FM.noteStateNotSaved", e);
		}
		
	}
	
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		PermissionHandler.dispatchPermissionResult(requestCode, permissions, grantResults);
	}
	

}
