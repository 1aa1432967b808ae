/*
 * Stand-in for a Bukkit server (not the real one): loads one plug-in by its plugin.yml, enables it,
 * and takes console lines until "stop" or the end of input.
 */
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class StandInServer implements Server {
    private final PluginManager pluginManager = new PluginManager();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final Map<String, StandInPlayer> players = new HashMap<>();
    private final PrintStream out;
    private final ConsoleCommandSender console;

    /** Loads the plug-in jar (or class folder) and enables it, with its data folder in plugins/NAME under workDir. */
    public StandInServer(File plugin, File workDir, PrintStream out) throws Exception {
        this.out = out;
        this.console = new ConsoleCommandSender() {
            @Override
            public void sendMessage(String message) {
                out.println(message);
            }

            @Override
            public boolean hasPermission(String name) {
                return true;
            }

            @Override
            public boolean isOp() {
                return true;
            }
        };
        Bukkit.setServer(this);
        ClassLoader loader = new URLClassLoader(new URL[] {plugin.toURI().toURL()}, getClass().getClassLoader());
        Map<String, Object> description;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(in);
        }
        for (Object name : ((Map<?, ?>) description.get("commands")).keySet()) {
            commands.put(name.toString(), new PluginCommand());
        }
        String name = description.get("name").toString();
        String version = description.get("version").toString();
        JavaPlugin main = (JavaPlugin) loader.loadClass(description.get("main").toString())
                .getDeclaredConstructor().newInstance();
        main.init(this, new PluginDescriptionFile(version), new File(workDir, "plugins/" + name), commands);
        main.onEnable();
        out.println("Enabled " + name + " " + version);
    }

    @Override
    public PluginManager getPluginManager() {
        return pluginManager;
    }

    /**
     * Runs one console line: join NAME, respawn NAME, op NAME, perm NAME PERMISSION, as NAME COMMAND...,
     * or a plug-in command run as the console.
     */
    public void dispatch(String line) {
        String[] words = line.trim().split("\\s+");
        if (!Arrays.asList("join", "respawn", "op", "perm", "as").contains(words[0])) {
            run(console, words);
            return;
        }
        if (words[0].equals("join")) {
            players.putIfAbsent(words[1], new StandInPlayer(words[1], out));
        }
        StandInPlayer player = players.get(words[1]);
        if (player == null) {
            out.println("No player " + words[1] + " has joined");
            return;
        }
        switch (words[0]) {
            case "op":
                player.setOp(true);
                out.println(words[1] + " is now an operator");
                break;
            case "perm":
                player.grant(words[2]);
                out.println(words[1] + " now holds " + words[2]);
                break;
            case "as":
                run(player, Arrays.copyOfRange(words, 2, words.length));
                break;
            default:
                pluginManager.callEvent(words[0].equals("join") ? new PlayerJoinEvent(player) : new PlayerRespawnEvent(player));
                out.println(words[1] + " max health: " + player.getMaxHealth());
        }
    }

    public StandInPlayer getPlayer(String name) {
        return players.get(name);
    }

    private void run(CommandSender sender, String[] words) {
        // The label is passed on as typed, unlike Bukkit, which passes it lowercased.
        PluginCommand command = commands.get(words[0].toLowerCase());
        if (command == null) {
            out.println("Unknown command: " + words[0]);
            return;
        }
        command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    public static void main(String[] args) throws Exception {
        // As on a server, log records go to log4j's console only, not to java.util.logging's own handler.
        java.util.logging.LogManager.getLogManager().reset();
        StandInServer server = new StandInServer(new File(args[0]), new File("."), System.out);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
            try {
                if (!line.isBlank()) {
                    server.dispatch(line);
                }
            } catch (RuntimeException e) {
                System.out.println("Error: " + e);
            }
        }
    }
}
