/*
 * Feeds one chunk of raw audio into a MediaCodec encoder and stamps it with a presentation time
 * derived from a running frame count.
 */
package com.he.aurum;

import android.media.MediaCodec;

import java.nio.ByteBuffer;

public final class AudioSampler
{
	public final MediaCodec encoder;
	public final ByteBuffer[] inputBuffers;

	public long samples = 0;
	public long presentationTimeUs;

	public AudioSampler(MediaCodec encoder)
	{
		this.encoder = encoder;
		this.inputBuffers = encoder.getInputBuffers();
	}

	private void reflectedOnSample(ByteBuffer buffer, int length)
	{
		int index = encoder.dequeueInputBuffer(0);
		if (index < 0)
		{
			System.out.println("no input buffer, audio data dropped");
			return;
		}

		ByteBuffer input = inputBuffers[index];
		input.clear();
		buffer.position(0).limit(length);
		input.put(buffer);

		// Time is taken before the count advances, so it marks the chunk's start: 10000/441 is
		// 1000000/44100, so 44100 frames, at four bytes each per the shift below, give 1000000 µs.
		presentationTimeUs = 10000 * samples / 441;
		samples += length >> 2;

		encoder.queueInputBuffer(index, 0, length, presentationTimeUs, 0);
	}
}
