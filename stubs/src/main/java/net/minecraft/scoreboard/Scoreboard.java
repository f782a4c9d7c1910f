// Part of the Minecraft/Forge stand-in: a scoreboard's teams and which team each player (or entity UUID) is on.
package net.minecraft.scoreboard;

import java.util.HashMap;
import java.util.Map;
import javax.annotation.Nullable;

public class Scoreboard {
    private final Map<String, ScorePlayerTeam> teams = new HashMap<>();
    private final Map<String, ScorePlayerTeam> teamOfPlayer = new HashMap<>();

    @Nullable
    public ScorePlayerTeam func_96508_e(String name) {
        return teams.get(name);
    }

    public ScorePlayerTeam func_96527_f(String name) {
        // Team names over 16 characters are accepted here, unlike Minecraft, which throws for
        // them.
        if (teams.containsKey(name)) {
            throw new IllegalArgumentException("A team with the name '" + name + "' already exists!");
        }
        ScorePlayerTeam team = new ScorePlayerTeam(this, name);
        teams.put(name, team);
        return team;
    }

    public void func_96511_d(ScorePlayerTeam team) {
        teams.remove(team.func_96661_b());
        for (String player : team.func_96670_d()) {
            teamOfPlayer.remove(player);
        }
    }

    /** Puts the player on the team (leaving any other); false when the team does not exist. */
    public boolean func_151392_a(String player, String teamName) {
        // Player names over 40 characters are not refused here, unlike Minecraft, which throws.
        ScorePlayerTeam team = teams.get(teamName);
        if (team == null) {
            return false;
        }
        ScorePlayerTeam old = teamOfPlayer.get(player);
        if (old != null) {
            func_96512_b(player, old);
        }
        teamOfPlayer.put(player, team);
        team.func_96670_d().add(player);
        return true;
    }

    public void func_96512_b(String player, ScorePlayerTeam team) {
        if (teamOfPlayer.get(player) != team) {
            throw new IllegalStateException("Player is either on another team or not on any team. Cannot remove from team '"
                    + team.func_96661_b() + "'.");
        }
        teamOfPlayer.remove(player);
        team.func_96670_d().remove(player);
    }

    @Nullable
    public ScorePlayerTeam func_96509_i(String player) {
        return teamOfPlayer.get(player);
    }
}
