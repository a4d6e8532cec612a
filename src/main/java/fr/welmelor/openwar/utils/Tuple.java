package fr.welmelor.openwar.utils;

/**
 * Three values of any type, for example a trade (item or registry name, price, level) or an
 * experience block (block, experience, weight).
 */
public class Tuple {

	/**
	 * Untyped, so callers cast each value back, and a wrong cast fails only at run time.
	 */
	private final Object first;
	private final Object second;
	private final Object third;

	public Tuple(Object first, Object second, Object third) {
		this.first = first;
		this.second = second;
		this.third = third;
	}

	public Object getFirst() {
		return first;
	}

	public Object getSecond() {
		return second;
	}

	public Object getThird() {
		return third;
	}
}
