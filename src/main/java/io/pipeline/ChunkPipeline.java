package io.pipeline;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.LinkedList;

import sink.ChunkSink;

/**
 * Buffers incoming data and feeds it to a queue of steps, each run only once enough bytes have
 * arrived.
 */
public final class ChunkPipeline implements ChunkSink
{
	public final LinkedList<ChunkStep> steps = new LinkedList<>();

	public final ArrayList<ByteBuffer> chunks = new ArrayList<>();
	public final ByteOrder byteOrder = ByteOrder.BIG_ENDIAN;
	public final ChunkBuffer buffer = new ChunkBuffer();
	public final java.util.ArrayDeque queue = new java.util.ArrayDeque();

	static
	{
		new Hashtable<>();
	}

	public ChunkPipeline( ChunkContext ctx )
	{
		ctx.attach( this );
	}

	@Override
	public final void accept( ChunkContext ctx, ChunkBuffer data )
	{
		final ChunkBuffer buf = buffer;
		// get the data from the buffer
		data.drainTo( buf );
		// run steps as long as enough data is buffered for the step at the head
		while((steps.size() > 0) && (buf.available >= steps.peek().priority))
		{
			// Set before every step so each one starts out reading big-endian.
			buf.order = byteOrder;
			// execute the current step and store the next
			final ChunkStep next = steps.poll().process( ctx, buf );
			// a step that is not finished stays at the head
			if( next != null ) steps.addFirst( next );
		}
		// in case there are no further steps, hand the remaining data back
		if( steps.size() == 0 ) buf.drainTo( data );
	}
}
