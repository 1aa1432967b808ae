package com.welvinia.customhealth.log.handler;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.welvinia.customhealth.log.LogSettings;
import com.welvinia.customhealth.log.debug.state.DebugState;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.LogRecord;

import org.apache.logging.log4j.core.LogEvent;
import org.junit.jupiter.api.Test;

class Log4jConsoleHandlerTest {

    @Test
    void mapsEachLevelToLog4jWithMessageParametersAndThrowable() {
        CapturedLog4j log4j = CapturedLog4j.attach();
        try {
            Log4jConsoleHandler handler = new Log4jConsoleHandler();
            Throwable thrown = new IllegalStateException("boom");
            Level[] levels = {Level.SEVERE, Level.WARNING, Level.INFO, Level.CONFIG, Level.FINE};
            for (Level level : levels) {
                // The parameter fills {0}, so each message also checks that the handler formats
                // with the record's parameters.
                LogRecord record = new LogRecord(level, "{0} record");
                record.setLoggerName("mapping");
                record.setParameters(new Object[] {level.getName()});
                record.setThrown(thrown);
                handler.publish(record);
            }
            // The logger in LogSettings reaches the same appender, so this adds a sixth event at
            // index 5.
            LogSettings.LOGGER.warning("through LogSettings");

            List<LogEvent> events = log4j.events;
            // Same order as levels: SEVERE to ERROR, WARNING to WARN, INFO to INFO, CONFIG to
            // DEBUG, FINE to TRACE.
            String[] expected = {"ERROR", "WARN", "INFO", "DEBUG", "TRACE"};
            for (int i = 0; i < levels.length; i++) {
                assertEquals(expected[i], events.get(i).getLevel().name());
                assertEquals("mapping", events.get(i).getLoggerName());
                assertEquals(levels[i].getName() + " record", events.get(i).getMessage().getFormattedMessage());
                assertSame(thrown, events.get(i).getThrown());
            }
            assertEquals("WARN", events.get(5).getLevel().name());
            assertEquals("through LogSettings", events.get(5).getMessage().getFormattedMessage());
            assertEquals(6, events.size());
        } finally {
            log4j.detach();
        }
    }

    @Test
    void debugModeSendsRecordsOfANewLoggerNameToTrace() {
        CapturedLog4j log4j = CapturedLog4j.attach();
        // mode is static, so the finally block sets it back to 0 for later tests.
        DebugState.mode = 1;
        try {
            Log4jConsoleHandler handler = new Log4jConsoleHandler();
            handler.publish(new LogRecord(Level.INFO, "first"));
            LogRecord record = new LogRecord(Level.INFO, "second");
            record.setLoggerName("not yet cached");
            handler.publish(record);

            // An INFO record comes out as TRACE when debug mode is on and its logger name is new.
            assertEquals("TRACE", log4j.events.get(1).getLevel().name());
            assertEquals("not yet cached", log4j.events.get(1).getLoggerName());
        } finally {
            DebugState.mode = 0;
            // Static like mode, so it is also set back to 0 for later tests.
            LoggerFactory.state = 0;
            log4j.detach();
        }
    }
}
