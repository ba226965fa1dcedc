/*
 * Abstract reference base over y_2. invoke with one receiver forwards to get, the reflected object
 * comes from m0_2.e, and j and d read from that object cast to gy.i_2.
 */
package kotlin.jvm.internal;

public abstract class w_2 extends y_2 implements gy.i_2 {
	public w_2(Object receiver, Class owner, String name, String signature, int flags) {
		super(receiver, owner, name, signature, flags);
	}

	@Override
	protected gy.c_2 computeReflected() {
		return m0_2.e(this);
	}

	@Override public Object invoke(Object receiver) {return get(receiver);}

	@Override public gy.i_2.a_2 j() {return ((gy.i_2) getReflected()).j();}

	@Override public gy.m_2.a_2 d() {return ((gy.i_2) getReflected()).d();}
}
