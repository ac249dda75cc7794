// Stand-in for the Umeng social SDK's com.umeng.socialize.exception.SocializeException (a sign-in
// and share service that can't be rebuilt here): the error type of UMAuthListener.onError.
package com.umeng.socialize.exception;

public class SocializeException extends RuntimeException {
	private static final long serialVersionUID = 1L;
}
