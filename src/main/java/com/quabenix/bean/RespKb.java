/*
 * Wraps a single private KbBean field, which has no accessor in this class.
 */
package com.quabenix.bean;

public class RespKb {

	private KbBean bean;

}
