/*
 * Unchecked exception base for the crash reporter; it offers plain, formatted and cause-wrapping
 * constructors.
 */
package com.lorvelix.crashreporter.custom;

public class CrashReporterException extends RuntimeException {
  static final long serialVersionUID = 1L;

  public CrashReporterException() {
      super();
  }

  public CrashReporterException(String detailMessage) {
    super(detailMessage);
  }

  /**
   * Builds the message with String.format first, so a format that does not match args throws here.
   */
  public CrashReporterException(String message, Object... args) {
    this(String.format(message, args));
  }

  public CrashReporterException(String detailMessage, Throwable throwable) {
    super(detailMessage, throwable);
  }

  public CrashReporterException(Throwable throwable) {
    super(throwable);
  }

  /**
   * Returns only the message, without the class name, and null if none was given.
   */
  @Override
  public String toString() {
    return getMessage();
  }
}
