/*
 * Implements LogListener by discarding every call, ignoring level, message and exception.
 */
package com.garleno.sdk.nativeads.listener;

public class DefaultLogListener implements LogListener
{

    @Override
    public void log (LogLevel logLevel, String message, Exception e)
    {

    }
}
