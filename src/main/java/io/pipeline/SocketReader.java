/*
 * Adapts a SocketChannel to the ReadableByteChannel and ScatteringByteChannel interfaces. Every
 * read overload forwards to socket, while isOpen and close act on the separate channel field. Both
 * fields are public and not set here, so callers must assign them before use.
 */
package io.pipeline;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.ReadableByteChannel;
import java.nio.channels.ScatteringByteChannel;
import java.nio.channels.SocketChannel;
import java.nio.channels.spi.AbstractSelectableChannel;

public final class SocketReader implements ReadableByteChannel, ScatteringByteChannel
{
	public AbstractSelectableChannel channel;

	public SocketChannel socket;

	public final void closeChannel() throws IOException
	{
		channel.close();
	}


	@Override
	public final void close() throws IOException
	{
		closeChannel();
	}

	@Override
	public final boolean isOpen()
	{
		return channel.isOpen();
	}
	
	@Override
	public final int read( ByteBuffer buffer ) throws IOException
	{
		return socket.read( buffer );
	}

	@Override
	public final long read( ByteBuffer[] buffers ) throws IOException
	{
		return socket.read( buffers );
	}

	@Override
	public final long read( ByteBuffer[] buffers, int offset, int length ) throws IOException
	{
		return socket.read( buffers, offset, length );
	}
}
