/* Stand-in for the Bukkit API (not the real one): only the members that CustomHealth and the stand-in server call. */
package org.bukkit.command;

import org.bukkit.permissions.Permissible;

public interface CommandSender extends Permissible {
    void sendMessage(String message);
}
