/*
 * Gathers buffered bytes up to the first delimiter into a new buffer and hands it to next. next
 * gets what was gathered even when no delimiter has been seen yet. process returns null once the
 * delimiter is found and otherwise returns itself to be run again.
 */
package io.pipeline;

import java.nio.ByteBuffer;

import sink.ChunkSink;

public final class DelimitedChunker extends ChunkStep
{
	public byte delimiter;
	public ChunkSink next;

	public DelimitedChunker( int nBytes )
	{
		super( nBytes );
	}

	@Override
	public final ChunkStep process( ChunkContext ctx, ChunkBuffer input )
	{
		boolean stop = true;
		ChunkBuffer subBuf = new ChunkBuffer();
		while( input.parts.size() > 0 )
		{
			ByteBuffer slice = input.front();
			int pos = 0;
			slice.mark();
			// count the bytes in front of the delimiter, if this slice holds one
			while( slice.remaining() > 0 && (stop = (slice.get() == delimiter)) != true ) pos++;
			slice.reset();
			if( stop )
			{
				input.unread( slice );
				input.moveTo( subBuf, pos );
				input.drop();
				break;
			}
			subBuf.add( slice );
		}
		next.accept( ctx, subBuf );
		return stop ? null : this;
	}
}
