package com.dorvidor.pos.util;

import org.jetbrains.annotations.NotNull;

import timber.log.Timber;

/**
 * Timber.Tree implementation for logs in DEBUG mode.
 * <p>
 * Prefixes each message with the thread name and the caller's file, line and method.
 */
public class MyTimberDebugTree extends Timber.DebugTree {

    /**
     * Defines the stack trace index of the logger's call
     */
    private static final int CALL_STACK_INDEX = 5;



    /**
     * Extends the base log() method of an Timber.Tree, adding the log's origin to the log info
     */
    @Override
    protected void log(int priority, String tag, @NotNull String message, Throwable t) {
        // Get the caller class' stack trace element data
        StackTraceElement[] stackTraceElements = new Throwable().getStackTrace();

        // Fewer frames than the fixed index means the caller cannot be found, so logging fails
        // rather than tagging the wrong frame.
        if (stackTraceElements.length <= CALL_STACK_INDEX) {
            throw new IllegalStateException(
                    "Synthetic stacktrace didn't have enough elements: are you using proguard?");
        }
        StackTraceElement element = null;
        try {
            element = stackTraceElements[CALL_STACK_INDEX];
            // Calls routed through the SLF4J bridge add one more frame, so the caller sits one
            // level deeper.
            if ("org.slf4j.impl.TimberLogger".equals(element.getClassName())) {
                element = stackTraceElements[CALL_STACK_INDEX + 1];
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Without a frame the message is logged as it was, with no prefix.
        if (element == null) {
            super.log(priority, tag, message, t);
        } else {
            // Produces e.g. "[ main: (Foo.java:42) bar ] - message".
            String updatedMessage = String.format("[ %s: (%s:%s) %s ] - %s",
                    Thread.currentThread().getName(),
                    element.getFileName(),
                    element.getLineNumber(),
                    element.getMethodName(),
                    message);
            super.log(priority, tag, updatedMessage, t);
        }
    }

}
