package com.welvinia.customhealth;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.welvinia.customhealth.log.LogSettings;
import com.welvinia.customhealth.log.handler.CapturedLog4j;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

/**
 * The plugin's jobs, run through the stand-in server as typed console lines.
 */
class CustomHealthTest
{
    @TempDir
    Path workDir;

    private final ByteArrayOutputStream console = new ByteArrayOutputStream();

    private StandInServer server;

    private void start() throws Exception
    {
        // target/classes must hold the plug-in's compiled classes and plugin.yml; each test gets a
        // new server whose data folder lies under its own workDir.
        server = new StandInServer(new File("target/classes"), workDir.toFile(), new PrintStream(console, true));
    }

    /**
     * Runs the console lines and returns what they printed.
     */
    private String type(final String... lines)
    {
        // Cleared first, so the result holds only these lines' output and not the enable line or
        // earlier calls.
        console.reset();
        for (final String line : lines)
        {
            server.dispatch(line);
        }
        return console.toString();
    }

    private void setMaxHealth(final String value) throws IOException
    {
        final Path file = workDir.resolve("plugins/CustomHealth/config.yml");
        Files.createDirectories(file.getParent());
        Files.writeString(file, "default_max_health: " + value + "\n");
    }

    @Test
    void startLoadsThePluginFromItsPluginYmlAndSavesTheDefaultConfig() throws Exception
    {
        start();

        assertTrue(Files.isRegularFile(workDir.resolve("plugins/CustomHealth/config.yml")));
        assertTrue(type("chf").contains("CustomHealth Commands List (1.0)"));
    }

    @Test
    void helpListsReloadOnlyForSendersHoldingTheAdminPermission() throws Exception
    {
        start();

        assertTrue(type("chf HELP").contains("/chf reload"));
        final String player = type("join Steve", "as Steve chf help");
        assertTrue(player.contains("[Steve] - \u00a7b/chf help : display this help menu."));
        assertFalse(player.contains("/chf reload"));
        // A granted admin permission is enough here; operator status is not needed.
        assertTrue(type("perm Steve customhealthfood.admin", "as Steve chf help").contains("[Steve] - \u00a7b/chf reload"));
    }

    @Test
    void reloadReadsTheConfigAgainOnlyForTheConsoleOrAnAdmin() throws Exception
    {
        start();
        type("join Steve");

        setMaxHealth("40.0");
        assertTrue(type("chf reload").contains("Success: config file is reloaded."));
        assertTrue(type("join Steve").contains("Steve max health: 40.0"));

        setMaxHealth("60.0");
        // A player without the admin permission or operator status gets no output, and the 40.0
        // loaded earlier stays in use.
        assertEquals("", type("as Steve chf reload"));
        assertTrue(type("join Steve").contains("Steve max health: 40.0"));
        assertTrue(type("op Steve", "as Steve chf reload").contains("[Steve] \u00a7b[CustomHealth] Success"));
        assertTrue(type("respawn Steve").contains("Steve max health: 60.0"));
    }

    @Test
    void joinAndRespawnSetTheMaxHealthFromTheConfig() throws Exception
    {
        // Written before start(), so the first load already sees 30.0.
        setMaxHealth("30.0");
        start();

        assertTrue(type("join Steve").contains("Steve max health: 30.0"));
        // Lowered by hand so the respawn line proves the value is set again, not left over.
        server.getPlayer("Steve").setMaxHealth(1.0);
        assertTrue(type("respawn Steve").contains("Steve max health: 30.0"));
    }

    @Test
    void debugIsSetFromTheConsoleOrAnOperatorAndLoggedThroughLog4j() throws Exception
    {
        start();
        // Attached after start(), so index 0 is the first debug event and not an enable-time one.
        final CapturedLog4j log4j = CapturedLog4j.attach();
        try
        {
            type("chf debug true");
            assertTrue(LogSettings.DEBUG);
            assertEquals("[CustomHealth] turned the DEBUG mode true", log4j.events.get(0).getMessage().getFormattedMessage());
            assertEquals("INFO", log4j.events.get(0).getLevel().name());

            // Neither a non-operator player nor a debug line without a value changes the mode or
            // logs anything.
            type("join Steve", "as Steve chf debug false", "chf debug");
            assertTrue(LogSettings.DEBUG);
            assertEquals(1, log4j.events.size());

            // A value other than true turns debug off.
            type("op Steve", "as Steve chf debug maybe");
            assertFalse(LogSettings.DEBUG);
            assertEquals("[CustomHealth] turned the DEBUG mode false", log4j.events.get(1).getMessage().getFormattedMessage());
        }
        finally
        {
            log4j.detach();
            // DEBUG is static, so it is set back here to keep later tests from starting in debug
            // mode.
            LogSettings.setDebug(false);
        }
    }
}
