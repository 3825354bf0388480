/*
 * Five severities passed to LogListener.log, declared in order from TRACE up to ERROR.
 */
package com.garleno.sdk.nativeads.listener;

public enum LogLevel
{
    TRACE,
    DEBUG,
    INFO,
    WARN,
    ERROR;

}
