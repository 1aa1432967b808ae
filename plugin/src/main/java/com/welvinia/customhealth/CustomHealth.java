package com.welvinia.customhealth;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * Main class of the plugin: sets each player's max health from config.yml on join and respawn.
 */
public class CustomHealth extends JavaPlugin
{
    CustomHealthConfig config;

    /**
     * Saves the default config.yml, loads it, and registers the event listener and the /chf command.
     */
    @Override
    public void onEnable()
    {
        saveDefaultConfig();
        config = new CustomHealthConfig(this, getConfig());

        getServer().getPluginManager().registerEvents(new CustomHealthEventListener(this), this);
        getCommand("chf").setExecutor(new CustomHealthCommandExecutor(this));
    }
}
