/* Stand-in for the Bukkit API (not the real one): only the members that CustomHealth and the stand-in server call. */
package org.bukkit.entity;

import org.bukkit.command.CommandSender;

public interface Player extends CommandSender {
    void setMaxHealth(double health);
}
