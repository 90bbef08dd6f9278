/*
 * Base for pipeline steps: a priority plus process returning the next step.
 */
package io.pipeline;

public abstract class ChunkStep
{
	public final int priority;

	public ChunkStep( int priority )
	{
		this.priority = priority;
	}

	public abstract ChunkStep process( ChunkContext ctx, ChunkBuffer data );
}
