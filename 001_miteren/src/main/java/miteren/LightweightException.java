/*
 * Unchecked exception that records no stack frames, because fillInStackTrace returns itself
 * without capturing any.
 */
package miteren;

final class LightweightException extends RuntimeException
{
	@Override
	public final Throwable fillInStackTrace()
	{
		return this;
	}

	public LightweightException()
	{
	}
}
