/*
 * HTTP exception that carries a numeric error code from a response and adds that code to its
 * message.
 */
package com.lorvavan.common.http;

import app.text.UiHelper;

public class RespErrCodeException extends HttpException {
	private static final long serialVersionUID = 5534878268376282140L;
	private int mErrCode;

	/**
	 * @return the error code in response
	 */
	public int getErrCode() {
		return mErrCode;
	}
	
	public RespErrCodeException(int errCode,  String detailMessage) {
		super(detailMessage);
		mErrCode = errCode;
	}

	@Override
	public String getMessage() {
		// With a detail message, the text is that message followed by the code; without one it is
		// only the code, so code 7 gives "mErrCode = 7".
		return null != super.getMessage() ? super.getMessage() + "   mErrCode = " + mErrCode
				: UiHelper.newBuilderFrom("mErrCode = ").append(getErrCode()).toString();
	}
}
