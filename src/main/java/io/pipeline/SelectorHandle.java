/*
 * Wraps a selector with a closed flag and a semaphore that starts with zero permits. Closing the
 * handle closes only the selector and leaves the flag unchanged.
 */
package io.pipeline;

import java.io.Closeable;
import java.io.IOException;
import java.nio.channels.Selector;
import java.nio.channels.spi.AbstractSelector;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicBoolean;

public final class SelectorHandle implements Closeable
{
	public final AtomicBoolean closed = new AtomicBoolean( false );
	public final Semaphore permits = new Semaphore( 0 );
	public final Selector selector;

	public SelectorHandle( AbstractSelector selector )
	{
		this.selector = selector;
	}

	@Override
	public final void close() throws IOException
	{
		selector.close();
	}
}
