/*
 * Compresses a byte array by replacing each run of 0x00 or 0xFF bytes with that byte followed by
 * the run length, from 1 to 255, and copies every other byte unchanged. encode runs compress over
 * the whole array from index 0 into a buffer of 1024 * 168 bytes and returns only the part
 * written.
 */
package com.bixolon.labelprinter.print;

import java.nio.ByteBuffer;
import java.util.Arrays;

public class RunLengthEncoding {
	private static final String TAG = RunLengthEncoding.class.getSimpleName();

	public static final boolean D = false;

	private static int HEIGHT = 200;
	private static int FIRST_HEIGHT = 600;
	static int BUFFER_CAPACITY = 1024 * 168;

	public static byte[] encode(byte[] src, int srcOffset, int compressLimit) {

		ByteBuffer dest_buf;

        dest_buf = ByteBuffer.allocate( BUFFER_CAPACITY );
        compress(src, dest_buf, src.length, 0, src.length);

        return Arrays.copyOfRange( dest_buf.array(), 0, dest_buf.position() );
    }

	/**
	 * Counts how many bytes from index equal first_byte, stopping at 255 so the count fits in one
	 * byte; 300 zeros therefore encode as 0, 255 and then 0, 45.
	 */
	private static int getCodeCount(byte[] src, byte first_byte, int index, int src_length) {

        int count = 0;

		for (int i = index; i < src_length; i++ ) {
			if( first_byte != src[i] ) {
				return count;
			}
			count++;
			if( 0xFF == count ) {
				
				return count;
			}
		}

        return count;
    }

	private static int compress(byte[] src, ByteBuffer dest_buf, int src_length, int offset, int compress_limit) {

		int i;

		for( i = 0; i < src_length; i++ ) {

			int compress_count = 0;

			if (0 == src[i + offset]) {

				// 이후 0x00 같으면 반환 0xFF(255)가 되면 반환
				compress_count = getCodeCount(src, src[i + offset], i + offset, compress_limit);

				dest_buf.put((byte)0);
				dest_buf.put((byte)compress_count);

				// Advancing by count - 1, plus the loop increment, moves past the run. A lone 0x00
				// still grows to two bytes, and output past 172032 bytes makes put throw
				// BufferOverflowException.
				i += (compress_count - 1);
			}
			else if( (255 & 0xFF) == (src[i + offset] & 0xFF) ) {
				// 이후 0xFF 같으면 반환 0xFF(255)가 되면 반환
				compress_count = getCodeCount(src, src[i + offset], i + offset, compress_limit);

				dest_buf.put((byte)255);
				dest_buf.put((byte)compress_count);

				i += (compress_count - 1);
			}
			else {
				// other bytes are copied as they are
				dest_buf.put(src[i + offset]);
			}
		}

		return i;
	}

}
