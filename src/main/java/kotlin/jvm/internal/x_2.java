/*
 * Concrete w_2 with no bound receiver. Its get works by calling d().call(receiver).
 */
package kotlin.jvm.internal;

public class x_2 extends w_2 {
	public x_2(gy.f_2 callable, String name, String signature) {
		// The owner class comes from h_2.f on the callable, and the flags are 0 for a gy.d_2
		// callable and 1 for any other callable.
		super(f_2.NO_RECEIVER, ((h_2)callable).f(), name, signature, callable instanceof gy.d_2 ? 0 : 1);
	}

	public x_2(Class owner, String name, String signature, final int bound) {
		super(f_2.NO_RECEIVER, owner, name, signature, bound);
	}

	@Override
	public Object get(Object receiver) {
		return d().call(receiver);
	}
}
