/*
 * Mutable holder for three int values, each with a getter and a setter, all starting at zero.
 */
package com.pd.plugin.pd.led.protocol;

public class IntTriple {
	private int first;
	private int second;
	private int third;

	public int getFirst() {
		return first;
	}

	public void setFirst(int first) {
		this.first = first;
	}

	public int getSecond() {
		return second;
	}

	public void setSecond(int second) {
		this.second = second;
	}

	public int getThird() {
		return third;
	}

	public void setThird(int third) {
		this.third = third;
	}
}
