/*
 * Chain task that expects a SampleBuffer, turns it into a log-scale loudness stored in level,
 * posts it as message 5 to handler when one is set, and then passes the input down the chain.
 */
package com.nhn.android.media.task.audio;

import android.os.Handler;
import android.os.Message;

import com.nhn.android.task.ChainTask;
import com.nhn.android.task.DataBuffer;

public class LevelMeter extends ChainTask
{
	float[] energyBins = new float[256];
	float[] energyHistory = new float[256];
	int binCounts[] = new int[256];
	final String tag = getClass().getName();
	public float level = 0;
	Handler handler = null;
	
	

	public LevelMeter()
	{
		state = 0;
	}
	
		
	float computeRms(short[] buffer,float level_d,int bufSize)
	{
		
		float attenuation;
		float result = 0;
		int i;
		
		attenuation = (float) Math.pow(10.0f,(level_d)/10.0f); 	
		for(i=0;i<bufSize;i++)
		{
			result += buffer[i] * buffer[i];
		}
		
		// Dividing the root mean square by 32768 maps a full-scale signal to about 1.0.
		result = (float)Math.sqrt(result/bufSize)/ 32768.0f;
		
		return result;
		
	}
	
	
	@Override
	public int execute(DataBuffer input, Object who)
	{
		
		float energy;
		float energy_avg_db;
		
		SampleBuffer buffer = (SampleBuffer) input;
		
		energy = computeRms(buffer.samples, 100, buffer.samples.length);
		
		// A full-scale RMS of 1.0 gives log2(300), about 8.2; silence gives negative infinity,
		// which the int cast below turns into Integer.MIN_VALUE.
		energy_avg_db =(float) (Math.log10(energy * 300) /Math.log10(2));
		
		
		level = energy_avg_db;
		
		if(handler != null)
		{
			Message msg = handler.obtainMessage(5, (int) energy_avg_db, 0);
			handler.sendMessage(msg);
		}
		
		

		super.execute(input,who);
		return 0;
	}

}
