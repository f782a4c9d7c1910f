// Part of the Minecraft/Forge stand-in: a scoreboard team with its members, colour, prefix, suffix and collision rule.
package net.minecraft.scoreboard;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;
import net.minecraft.util.text.TextFormatting;

public class ScorePlayerTeam extends Team {
    private final Scoreboard scoreboard;
    private final String name;
    private final Set<String> members = new LinkedHashSet<>();
    private TextFormatting color = TextFormatting.RESET;
    private String prefix = "";
    private String suffix = "";
    private Team.CollisionRule collisionRule = Team.CollisionRule.ALWAYS;

    public ScorePlayerTeam(Scoreboard scoreboard, String name) {
        this.scoreboard = scoreboard;
        this.name = name;
    }

    @Override
    public String func_96661_b() {
        return name;
    }

    public Collection<String> func_96670_d() {
        return members;
    }

    public void func_178774_a(TextFormatting color) {
        this.color = color;
    }

    /**
     * A null prefix is stored here, unlike Minecraft, which throws for it.
     */
    public void func_96666_b(String prefix) {
        this.prefix = prefix;
    }

    /**
     * Likewise a null suffix, which Minecraft refuses.
     */
    public void func_96662_c(String suffix) {
        this.suffix = suffix;
    }

    public void func_186682_a(Team.CollisionRule rule) {
        this.collisionRule = rule;
    }
}
