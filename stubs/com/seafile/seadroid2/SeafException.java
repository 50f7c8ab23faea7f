// Stand-in for the exception of the seadroid2 library, which no registry reached here serves.
package com.seafile.seadroid2;

/** A failed server call: an HTTP status or one of the shared codes below, and a message. */
public class SeafException extends Exception {
    public static final SeafException networkException = new SeafException(1, "Network error");
    public static final SeafException sslException = new SeafException(2, "SSL error");
    public static final SeafException illFormatException = new SeafException(3, "Ill-formatted reply");

    private final int code;

    public SeafException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
