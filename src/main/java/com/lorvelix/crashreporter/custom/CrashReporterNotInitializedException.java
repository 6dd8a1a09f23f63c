/*
 * Thrown when the crash reporter's context is requested before setup; CrashReporter.getContext
 * throws, catches and prints it, and these constructors just forward to the parent.
 */
package com.lorvelix.crashreporter.custom;

public class CrashReporterNotInitializedException extends  CrashReporterException {
    static final long serialVersionUID = 1L;

    public CrashReporterNotInitializedException() {
        super();
    }

    public CrashReporterNotInitializedException(String detailMessage) {
        super(detailMessage);
    }


    public CrashReporterNotInitializedException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }


    public CrashReporterNotInitializedException(Throwable throwable) {
        super(throwable);
    }


}
