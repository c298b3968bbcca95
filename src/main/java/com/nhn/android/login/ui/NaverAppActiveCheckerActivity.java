/*
 * Activity base class that reports its own resume and pause to the static methods resume(Context)
 * and pause(Context) of com.nhn.android.system.c, found by reflection; when that class or method
 * is absent, the exception is swallowed and nothing happens.
 */
package com.nhn.android.login.ui;

import android.app.Activity;
import android.content.Context;

import java.lang.reflect.Method;

public class NaverAppActiveCheckerActivity extends Activity {

	protected final Runnable mPauseCheckRunnable = new Runnable() {
		public void run() {
			invokeSystemMethod("pause");
        }
    };
	
    @Override
    protected void onPause() {
        super.onPause();
        
        // Pause is posted to the decor view, so it is reported on a later pass of the UI thread
        // after onPause has returned, not from inside it.
        getWindow().getDecorView().post(mPauseCheckRunnable);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        invokeSystemMethod("resume");
    }
    
    private void invokeSystemMethod(String methodName) { 	// c의 static 메소드에 접근하기 위한 리플렉션 메소드
        try {
            final Class<?> targetClass = Class.forName("com.nhn.android.system.c"); // c클래스가 없을 경우 Exception발생
            
            if (targetClass != null) {
                Method method = targetClass.getMethod(methodName, Context.class);
        
		        // c.methodName(Context)
		        if( method != null){
		            method.invoke(targetClass, NaverAppActiveCheckerActivity.this);
		        }
            }
        } 
        catch(Exception e) {}
    } 
}
