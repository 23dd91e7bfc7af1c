/*
 * Authorisation failure in the GeneralError family, reporting code 203 alongside 201 for HttpError
 * and 202 for JsonError; the constructors pass message and cause on unchanged.
 */
package com.fenbetec.elementsent.error;

public class AuthorisationError extends GeneralError {

    public static final int CODE = 203;
    
    private static final long serialVersionUID = 5878880218568452307L;
    
    public AuthorisationError(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public AuthorisationError(String detailMessage) {
        super(detailMessage);
    }

    public AuthorisationError(Throwable throwable) {
        super(throwable);
    }

    @Override
    public int getCode() {
        return CODE;
    }

}
