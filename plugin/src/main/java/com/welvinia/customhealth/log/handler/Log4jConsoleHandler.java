package com.welvinia.customhealth.log.handler;

import com.welvinia.customhealth.log.debug.state.DebugState;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.ConsoleHandler;
import java.util.logging.Formatter;
import java.util.logging.Level;
import java.util.logging.LogRecord;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class Log4jConsoleHandler extends ConsoleHandler {

    private Map<String, Logger> loggers = new ConcurrentHashMap<>();
    private Formatter formatter = new LogFormatter();

    private Logger lookupLogger(final String name) {
        Logger logger = this.loggers.get(name);
        if (logger == null) {
            logger = LogManager.getLogger(name);
            this.loggers.put(name, logger);
        }

        return logger;
    }

    @Override
    public void publish(final LogRecord record) {
        final Logger logger = this.lookupLogger(String.valueOf(record.getLoggerName()));
        int state = LoggerFactory.state;
        final Throwable throwable = record.getThrown();

        final Level level = record.getLevel();

        final String message = this.formatter.format(record);
        if (state != 0) {
            // with a non-zero state every record goes to trace, severe ones also to debug
            if (level == Level.SEVERE) {
                logger.debug(message, throwable);
            }
            logger.trace(message, throwable);
        } else if (level == Level.SEVERE) {
            logger.error(message, throwable);
        } else if (level == Level.WARNING) {
            logger.warn(message, throwable);
        } else if (level == Level.INFO) {
            logger.info(message, throwable);
        } else if (level == Level.CONFIG) {
            logger.debug(message, throwable);
        } else {
            logger.trace(message, throwable);
        }

        if (DebugState.mode != 0) {
            state++;
            LoggerFactory.state = state;
        }
    }

    @Override
    public void flush() {
        // Disable
    }

    @Override
    public void close() throws SecurityException  {
        // Disable
    }
}
