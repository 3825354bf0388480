/*
 * Callback contract that receives a level, a message and an exception for each log event.
 */
package com.garleno.sdk.nativeads.listener;

public interface LogListener
{
    void log (LogLevel logLevel, String message, Exception e);
}
