/*
 * DataBuffer of 16-bit samples; getBuffer packs the first sampleCount of them into a fresh
 * little-endian ByteBuffer kept in buffer, and getArray returns that buffer's backing array.
 */
package com.nhn.android.media.task.audio;

import com.nhn.android.task.DataBuffer;

import java.nio.ByteBuffer;

public class SampleBuffer extends DataBuffer
{
	
	public short[] samples;
	public int sampleCount;
	
	
	public SampleBuffer(int count)
	{
		super(count);
		samples = new short[count];
		offset = 1;
		
	}
	
	@Override
	public ByteBuffer getBuffer()
	{
		
		int i, po = 0;
		byte[] data;
		data = new byte[sampleCount * 2 ]; // 16-bit samples packed as little-endian bytes
		
		for(i = 0 ; i < sampleCount ; i++ , po += 2)
		{
			// For example, sample 0x1234 is written as 0x34 and then 0x12.
			data[po+1] = (byte) (samples[i] >> 8  & 0xFF); 
			data[po] = (byte) (samples[i] & 0xff);
		}
		
		buffer = ByteBuffer.allocate(sampleCount * 2 );
		buffer.put(data);
		
		
		return buffer; 
	}
	
	@Override
	public byte[] getArray()
	{
		getBuffer();
		return buffer.array();	
	}

}
