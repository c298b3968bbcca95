/*
 * Wraps a heap ByteBuffer sized at construction: one constructor gives an empty buffer of a given
 * capacity, and the other copies the first length bytes of an array.
 */
package com.nhn.android.task;

import java.nio.ByteBuffer;

/**
	 * 입출력 버퍼
	 */
	public class DataBuffer {
		protected Token owner;
		protected ByteBuffer buffer;
		protected int offset;
		protected int mark;
					
		public DataBuffer(int size) {
			owner = null;
			buffer = null;
			offset = 0;
			mark = -1;
			
			this.buffer = ByteBuffer.allocate(size);
			owner = null;
			
		}
		
		public DataBuffer(byte[] data, int length) {
			owner = null;
			buffer = null;
			offset = 0;
			mark = -1;
			
			this.buffer = ByteBuffer.allocate(length);
			// After put the position sits at length, so the buffer must be flipped before it is
			// read.
			this.buffer.put(data, 0, length);
			
			owner = null;
			
		}
		
		public ByteBuffer getBuffer() {
			return this.buffer;
		}
		
		public byte[] getArray() {
			return this.buffer.array();
		}
	}
