/*
 * Checked exception base for the app's errors; each concrete subclass supplies a numeric code
 * through getCode, and the constructors pass message and cause to Exception.
 */
package com.fenbetec.elementsent.error;

public abstract class GeneralError extends Exception {
    
    private static final long serialVersionUID = 3906876687517571929L;

    public GeneralError(String detailMessage) {
        super(detailMessage);
    }

    public GeneralError(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public GeneralError(Throwable throwable) {
        super(throwable);
    }

    public abstract int getCode();

}
