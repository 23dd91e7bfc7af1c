/*
 * JSON failure in the GeneralError family, identified by code 202; each of the three constructors
 * forwards message, cause or both unchanged to GeneralError.
 */
package com.fenbetec.elementsent.error;

public class JsonError extends GeneralError {

    public static final int CODE = 202;
    
    private static final long serialVersionUID = -6640819062015731172L;

    public JsonError(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public JsonError(String detailMessage) {
        super(detailMessage);
    }

    public JsonError(Throwable throwable) {
        super(throwable);
    }

    @Override
    public int getCode() {
        return CODE;
    }

}
