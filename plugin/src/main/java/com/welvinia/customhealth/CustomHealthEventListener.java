/*
 * Sets each player's maximum health to the plugin's configured value when they join or respawn,
 * reading that value from the plugin on every event instead of keeping a copy.
 */
package com.welvinia.customhealth;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerRespawnEvent;

/**
 * Class to handle the diverse events.
 */
public class CustomHealthEventListener implements Listener
{
    private CustomHealth plugin;

    CustomHealthEventListener(final CustomHealth plugin)
    {
        this.plugin = plugin;
    }

    /**
     * MONITOR priority makes this run after the other listeners, and ignoreCancelled = false keeps
     * it running even when an earlier handler cancelled the event.
     */
    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = false)
    public void onPlayerJoin(final PlayerJoinEvent e)
    {
        final Player p = e.getPlayer();

        p.setMaxHealth(plugin.config.maxHealth);
    }

    /**
     * Applies the same configured maximum again when a player respawns.
     */
    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = false)
    public void onPlayerRespawn(final PlayerRespawnEvent e)
    {
        final Player p = e.getPlayer();

        p.setMaxHealth(plugin.config.maxHealth);
    }
}
