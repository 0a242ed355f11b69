/*
 * Integer codes for BindPhoneDialog's dialogType, selecting bind, finish binding, forget password
 * or unbind behaviour.
 */
package com.gardatro.sdk.widget.dialog;

public final class BindType {
	public final static int TYPE_BIND = 1;
	public final static int TYPE_FINISH = 2;
	public final static int TYPE_FORGET_PWD = 3;
	public final static int TYPE_UNBIND = 4;
	private static final int[] TYPES = new int[]{TYPE_BIND, TYPE_FINISH, TYPE_FORGET_PWD,
			TYPE_UNBIND};

	protected BindType() {

	}
}
