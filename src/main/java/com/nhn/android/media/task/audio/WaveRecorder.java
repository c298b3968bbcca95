/*
 * Records 16-bit mono PCM on a worker thread created by start, and its loop runs until finish
 * clears recording. configure must run before start, because the loop takes the array of the
 * buffer it allocates. setBufferSize chooses the mode: a positive size delivers full SampleBuffer
 * frames of that many samples, and zero delivers raw bytes from the shared array. Each read is
 * handed to bufferListener.execute on the recording thread, and either finish or the ending loop
 * releases the AudioRecord.
 */
package com.nhn.android.media.task.audio;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.nhn.android.log.NLog;
import com.nhn.android.task.DataBuffer;
import com.nhn.android.task.TaskState;
import com.nhn.android.system.DeviceUtils;

import java.nio.ByteBuffer;

/**
 * Captures microphone audio on its own thread and hands each read to bufferListener.
 */
public class WaveRecorder extends TaskState implements Runnable{

	
	/**
	 * Cleared by finish and by the ending loop, so getInstance builds a new recorder after a stop.
	 */
	static WaveRecorder instance = null;
	
	static int maxRetries = 10;
	int sampleRate = 16000;
	int frameSize = 160;
	boolean running = false;
	volatile boolean recording = false;
	public int audioSource = MediaRecorder.AudioSource.MIC;
	/**
	 * Frame length in samples, half the byte size given to setBufferSize; a value of 0 selects the
	 * raw byte path in run.
	 */
	int bufferSize = 0;
	ByteBuffer buffer = null;
	
	TaskState bufferListener = null;
	
	AudioRecord audioRecord = null;
	
	Thread thread = null;
	
	int errorCode = 0;
	
	public static WaveRecorder getInstance(){
		if(instance == null)
			instance = new WaveRecorder();
		
		return instance;
	}
	
	public boolean configure(int smpr, int ch, int sc)
	{
		
		
		sampleRate = smpr;
		// With sc = 1 this allocates 160 * 1 * 10 * 2 = 3200 bytes.
		buffer = ByteBuffer.allocate(frameSize * sc * maxRetries * 2);
		
		state = 0;
		if(DeviceUtils.isChunkSupported())
			audioSource = MediaRecorder.AudioSource.VOICE_RECOGNITION;
		
		return true;
	}
	

	
	public void setSampleRate(int sr)
	{
		sampleRate = sr;
		
		
	}
	
	public int getErrorCode()
	{
		return errorCode;
	}
	
	@Override
	public boolean start()
	{
		synchronized(this)
		{	
			super.start();
			
			// A second start while recording returns false and creates nothing.
			if(! recording)
			{
				
				try{
					// The byte size is the sample count doubled; for example, setBufferSize(3200)
					// gives 1600 samples and a 3200-byte buffer here.
					audioRecord = new AudioRecord(audioSource, sampleRate,
							AudioFormat.CHANNEL_CONFIGURATION_MONO,
							AudioFormat.ENCODING_PCM_16BIT,
							bufferSize << 1);
					
					if(audioRecord.getState() == AudioRecord.STATE_INITIALIZED)
					{
						audioRecord.startRecording();
						thread = new Thread(this);
						// The flag is set before the thread starts, so the loop condition is
						// already true on its first check.
						recording = true;
						thread.start();
						
						
						return true;
						
					}
					else
					{
						errorCode = -1;
						return false;
					}
					
				}catch(Exception e)
				{
					errorCode = -1;
					e.printStackTrace();
					return false;
				}
				
				
			}
			else
			{
				return false;
			}

			
		}
	
		
	}
	
	@Override
	public boolean finish()
	{
		
		synchronized(this)
		{
			if(recording)
			{
				Thread recThread = thread;
				recording = false;
				try {
					// Waits up to one second for the loop to see the cleared flag. If the loop is
					// still running, it releases the recorder itself.
					recThread.join(1000);
					thread = null;
				
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				
				instance = null;
				
				if(!recThread.isAlive())
					releaseRecorder();
			}

			
		}


		
		return true;
	}
	
	private void releaseRecorder()
	{
		
		// The null check and the reset let both finish and run call this; state becomes 3 only
		// when both stop and release succeed.
		if(audioRecord != null)
		{
			try{
				audioRecord.stop();
				audioRecord.release();
				state = 3;			
				NLog.info("WaveRecorder", "Stopped");
			}catch(Exception e){
				e.printStackTrace();
			}	
			audioRecord = null;
		}
	}
	
	
	public void setListener(TaskState cb)
	{
		bufferListener = cb;
		
	}
	

	
	
	public int getMinBufferSize()
	{
		int minSize = AudioRecord.getMinBufferSize(sampleRate,
				AudioFormat.CHANNEL_CONFIGURATION_MONO,
				AudioFormat.ENCODING_PCM_16BIT);
		
		// Only ERROR_BAD_VALUE maps to 0, and any other negative error code is returned unchanged.
		if (minSize == AudioRecord.ERROR_BAD_VALUE) 
		{
			minSize = 0;
		}
		return minSize;
	}
	
	public void setBufferSize(int sz)
	{
		// Converts a byte count to samples, so an odd count drops its last byte.
		bufferSize = sz >> 1;
	}
	
	public void run()
	{
		
		int bytesRecorded = 0;
		
		
		byte [] array = buffer.array();
		
		running = true;
		
		android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);
		
		int mB_size = AudioRecord.getMinBufferSize(sampleRate, 
				AudioFormat.CHANNEL_CONFIGURATION_MONO, 
				AudioFormat.ENCODING_PCM_16BIT);
		
		NLog.info("WAV", String.format("Min Buffer Size= %d", mB_size));	
		
		
		state = 1;

		
		while(recording && (audioRecord != null) )
		{

			
			if(bufferSize > 0){
				SampleBuffer sbuffer = new SampleBuffer(bufferSize);
				bytesRecorded = audioRecord.read(sbuffer.samples, 0, bufferSize);
				
				
				// Here read counts shorts, and any read shorter than bufferSize is logged and
				// dropped, so listeners only receive full frames.
				if(bytesRecorded <= 0 || bufferSize > bytesRecorded)
				{
					NLog.info("RECORD", "record num = 0");
				}else
				{
					if(bytesRecorded > 0)
					{
						NLog.info("WAVE", String.format("Read %d Samples", bytesRecorded));
						sbuffer.sampleCount = bytesRecorded;
						if(bufferListener != null) 
						{
							bufferListener.execute(sbuffer, this);
							sbuffer.getBuffer().array();
						}
					}		
				}	
					
			}else
			{
				// The raw path reads mB_size bytes into the shared array, which is overwritten on
				// every pass.
				bytesRecorded = audioRecord.read(array, 0, mB_size);
				
				if(bytesRecorded <= 0)
				{
					NLog.info("RECORD", "record num = 0");
				}
				else
				{
					if((bytesRecorded > 0) && (bufferListener != null)) 
					{
						
						DataBuffer dBuffer = new DataBuffer(array, bytesRecorded);
						
						bufferListener.execute(dBuffer, this);
					}	
						
				}
			}
			
		}
		
		releaseRecorder();

		NLog.info("WaveRecorder", "Stopped");
		
		// Leaves instance alone if getInstance has already built a newer recorder.
		if(instance == this)
			instance = null;
	}


	@Override
	public int execute(DataBuffer buf, Object who) 
	{
		return 0;
	}

	
	
}
