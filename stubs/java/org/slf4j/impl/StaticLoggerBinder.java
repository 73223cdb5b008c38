/*
 * Stand-in for the remote log service that the SDK's ralrovo.Log feeds through SLF4J (the logger
 * named "<package>.android"; neither the service nor its appender is in the tree). An SLF4J 1.7
 * binding: its loggers keep every line they are given, in order, where the support side reads
 * them (getReceived).
 */
package org.slf4j.impl;

import org.slf4j.ILoggerFactory;
import org.slf4j.event.SubstituteLoggingEvent;
import org.slf4j.helpers.SubstituteLogger;
import org.slf4j.spi.LoggerFactoryBinder;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class StaticLoggerBinder implements LoggerFactoryBinder {

    /** The SLF4J API version this binding is written for. */
    public static String REQUESTED_API_VERSION = "1.6.99";

    private static final StaticLoggerBinder SINGLETON = new StaticLoggerBinder();

    /** Every line received, of every logger. */
    private static final Queue<SubstituteLoggingEvent> sReceived = new ConcurrentLinkedQueue<>();

    /** A logger with no delegate records each event it is given in the queue. */
    private final ILoggerFactory mLoggerFactory = name -> new SubstituteLogger(name, sReceived, false);

    public static StaticLoggerBinder getSingleton() {
        return SINGLETON;
    }

    @Override
    public ILoggerFactory getLoggerFactory() {
        return mLoggerFactory;
    }

    @Override
    public String getLoggerFactoryClassStr() {
        return StaticLoggerBinder.class.getName();
    }

    /** The lines received from the named logger, oldest first. */
    public static List<String> getReceived(String loggerName) {
        List<String> lines = new ArrayList<>();
        for (SubstituteLoggingEvent event : sReceived) {
            if (loggerName.equals(event.getLoggerName())) {
                lines.add(event.getMessage());
            }
        }
        return lines;
    }
}
