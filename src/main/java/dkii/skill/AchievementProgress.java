/*
 * Keeps a score, a level, per-stage and per-tier counters and unlock flags, and copies them to and
 * from a binary stream. load and save visit the fields in the same order, so a saved record reads
 * back correctly only while both orders match.
 */
package dkii.skill;

import app.game2.GameContext;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/** Achievement tracking: 43 stage types, 5 tiers, 540 flags. */
public final class AchievementProgress implements GameContext {

    private int totalScore;
    private int level;
    private int[] stageCounts = new int[43];
    private int[] tierCounts = new int[5];
    private boolean[] unlocked = new boolean[540];

    /**
     * Consumes 8 + 43*4 + 5*4 + 540 = 740 bytes; a short stream throws EOFException part-way,
     * leaving the fields read before it already overwritten.
     */
    public final void load(DataInputStream in) throws IOException {
        totalScore = in.readInt();
        level = in.readInt();
        for (int i = 0; i < stageCounts.length; i++) {
            stageCounts[i] = in.readInt();
        }
        for (int i = 0; i < tierCounts.length; i++) {
            tierCounts[i] = in.readInt();
        }
        for (int i = 0; i < unlocked.length; i++) {
            unlocked[i] = in.readBoolean();
        }
    }

    public final void save(DataOutputStream out) throws IOException {
        out.writeInt(totalScore);
        out.writeInt(level);
        for (int i = 0; i < stageCounts.length; i++) {
            out.writeInt(stageCounts[i]);
        }
        for (int i = 0; i < tierCounts.length; i++) {
            out.writeInt(tierCounts[i]);
        }
        for (int i = 0; i < unlocked.length; i++) {
            out.writeBoolean(unlocked[i]);
        }
    }

    /**
     * Returns level, the value setLevel writes.
     */
    public final int getDeaths() { return level; }
    public final int getRankCount(int t) { return tierCounts[t]; }
    public final boolean contains(int idx) { return unlocked[idx]; }
    /** Sets the level directly. */
    public final void setLevel(int value) { this.level = value; }

    /**
     * Setting a flag twice is harmless; an index outside 0..539 throws
     * ArrayIndexOutOfBoundsException.
     */
    public final void record(int idx, boolean playSound) {
        unlocked[idx] = true;
    }

    /** Increment a stage-progress counter. */
    public final void incrementStage(int stage) {
        stageCounts[stage]++;
    }
    public final void incrementTier(int tier) { tierCounts[tier]++; }

    /**
     * Sums the stage counters; returns 0 before any increment, and wraps negative past
     * Integer.MAX_VALUE.
     */
    public final int getKills() {
        int total = 0;
        for (int i = 0; i < stageCounts.length; i++) {
            total += stageCounts[i];
        }
        return total;
    }
}
