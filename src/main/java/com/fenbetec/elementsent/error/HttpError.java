/*
 * HTTP failure in the GeneralError family, identified by code 201; each of the three constructors
 * forwards message, cause or both unchanged to GeneralError.
 */
package com.fenbetec.elementsent.error;

public class HttpError extends GeneralError {

    public static final int CODE = 201;
    
    private static final long serialVersionUID = -8263534486684831862L;

    public HttpError(String detailMessage) {
        super(detailMessage);
    }

    public HttpError(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public HttpError(Throwable throwable) {
        super(throwable);
    }

    @Override
    public int getCode() {
        return CODE;
    }

}
