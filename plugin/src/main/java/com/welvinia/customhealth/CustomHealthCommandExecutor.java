package com.welvinia.customhealth;

import com.welvinia.customhealth.log.LogSettings;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.permissions.Permissible;

/**
 * Class to handle the known custom plugin command and display command help.
 */
public class CustomHealthCommandExecutor implements CommandExecutor
{
    private CustomHealth plugin;

    CustomHealthCommandExecutor(final CustomHealth plugin)
    {
        this.plugin = plugin;
    }

    private static boolean checkPermission(final Permissible permissible, final String permission)
    {
        if (permissible.hasPermission(permission))
        {
            return true;
        }

        return false;
    }

    @Override
    public boolean onCommand(final CommandSender sender,
                             final Command command,
                             String               label,
                             final String[]       args)
    {
        // A null or empty argument list, or a lone "help" in any case, shows the help menu; every
        // other first argument is treated as a subcommand.
        if ((args == null) || (args.length == 0) || ((args.length == 1) && (args[0].equalsIgnoreCase("help"))))
        {
            sender.sendMessage("=== "
                               + ChatColor.YELLOW + "["
                               + ChatColor.GREEN + "CustomHealth Commands List ("
                               + plugin.getDescription().getVersion() + ")"
                               + ChatColor.YELLOW + "] "
                               + ChatColor.RESET + "===");
            sender.sendMessage("- " + ChatColor.AQUA + "/chf help : display this help menu.");

            // The reload line is listed only for senders holding the admin permission, so the gray
            // branch below is never taken.
            if (CustomHealthCommandExecutor.checkPermission(sender, "customhealthfood.admin"))
            {
                sender.sendMessage("- "
                                   + (sender.hasPermission("customhealthfood.admin")
                                      ? ChatColor.AQUA
                                      : ChatColor.GRAY) + "/chf reload : reloads config.yml.");
            }
        }
        else
        {
            switch (args[0].toLowerCase())
            {
                case "reload":
                {
                    // Players need the admin permission and the console is always allowed; any
                    // other sender, such as a command block, gets no reload and no message.
                    if (((sender instanceof Player) && (CustomHealthCommandExecutor.checkPermission(sender,
                                            "customhealthfood.admin")))
                            || (sender instanceof ConsoleCommandSender))
                    {
                        final CustomHealthConfig config = plugin.config;
                        // The file is re-read from disk first so that load sees the new values and
                        // not the cached configuration.
                        config.plugin.reloadConfig();
                        config.load(config.plugin.getConfig());
                        sender.sendMessage(ChatColor.AQUA + "[CustomHealth] Success: config file is reloaded.");
                    }

                    break;
                }

                case "debug":
                {
                    // Debug is restricted to operators or the console, not to the admin
                    // permission.
                    if ((((sender instanceof Player) && (sender.isOp())) || (sender instanceof ConsoleCommandSender)))
                    {
                        if ((args.length > 1) && (args[0].equalsIgnoreCase("debug")))
                        {
                            // Any value other than "true" in any case turns debug off, so a
                            // mistyped argument disables it.
                            LogSettings.setDebug(Boolean.parseBoolean(args[1]));

                            LogSettings.LOGGER.info("[CustomHealth] turned the DEBUG mode " + LogSettings.DEBUG);
                        }
                    }

                    break;
                }

                default:
                    break;
            }
        }

        // Always returns true, so unknown subcommands and refused senders get no usage message.
        return true;
    }
}
