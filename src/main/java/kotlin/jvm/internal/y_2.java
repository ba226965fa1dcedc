/*
 * Abstract layer that forwards all five constructor arguments unchanged to g0_2.
 */
package kotlin.jvm.internal;

public abstract class y_2 extends g0_2 implements gy.h_2
{
	public y_2(Object receiver, Class owner, String name, String signature,
			int flags)
	{
		super(receiver, owner, name, signature, flags);
	}
}
