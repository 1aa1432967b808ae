/* Stand-in for the Bukkit API (not the real one): only the members that CustomHealth and the stand-in server call. */
package org.bukkit;

public enum ChatColor {
    YELLOW('e'), GREEN('a'), RESET('r'), AQUA('b'), GRAY('7');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "\u00a7" + code;
    }
}
