/* Stand-in for a Bukkit server's player (not the real one): a name, operator status, granted permissions and a max health. */
package standin;

import java.io.PrintStream;
import java.util.HashSet;
import java.util.Set;

import org.bukkit.entity.Player;

public class StandInPlayer implements Player {
    private final String name;
    private final PrintStream out;
    private final Set<String> permissions = new HashSet<>();
    private boolean op;
    private double maxHealth = 20.0;

    public StandInPlayer(String name, PrintStream out) {
        this.name = name;
        this.out = out;
    }

    @Override
    public void sendMessage(String message) {
        out.println("[" + name + "] " + message);
    }

    /** A granted permission, or any permission for an operator, as for a permission whose default is op. */
    @Override
    public boolean hasPermission(String permission) {
        return op || permissions.contains(permission);
    }

    @Override
    public boolean isOp() {
        return op;
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    public void grant(String permission) {
        permissions.add(permission);
    }

    @Override
    public void setMaxHealth(double health) {
        // Takes any value, where a Bukkit server rejects zero or less.
        maxHealth = health;
    }

    public double getMaxHealth() {
        return maxHealth;
    }
}
