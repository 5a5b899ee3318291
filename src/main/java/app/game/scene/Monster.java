/*
 * Runs one enemy in the game scene, from creation through spawning, wandering, attacking, dying
 * and possibly respawning. The static create maps a type id to an enemy subclass, the constructor
 * loads type data and a face image, and init then sets level and stats. Each frame onStart
 * advances a state machine: -2 not started, -1 spawning, 0 waiting, 1 walking to a target, 2
 * attacking, 3 dying on a countdown, 4 respawning after a stun. setAction enters states 0 to 2,
 * and chooseAction picks among them by random rolls against per-tier tables, using the owner's
 * player position. Static helpers build cumulative stat curves over levels.
 */
package app.game.scene;

import dkii.e.effect.boss.BossDeathEffect;
import dkii.e.effect.boss.GhostHoyEffect;
import dkii.e.effect.boss.MonsterSpawnEffect;
import dkii.e.effect.boss.ShimengshiEffect;
import game.enemy.ArcherEnemy;
import game.enemy.BossGolem;
import game.enemy.ChargeEnemy;
import game.enemy.DashEnemy;
import game.enemy.HomingBoss;
import game.enemy.ShieldRunner;
import game.enemy.ShooterWave;
import game.enemy.SpawnerTurret;
import game.enemy.SpreadShooter;
import game.enemy.SwarmBoss;
import game.enemy.VolleyEnemy;
import game.enemy.WaveEnemy;
import app.game.Canvas2;
import app.resource.MathUtil;
import app.resource.ResourceCache;
import app.scene.Group;
import app.timer.CollisionBox;
import dkii.screen.BattleScreen;
import dkii.skill.GameData;
import dkii.skill.GameState;

import java.util.Vector;

import javax.microedition.lcdui.Image;

public class Monster extends Creature {
    /**
     * Starting state; isAlive reports false while the monster is still in it.
     */
    private static final int STATE_INACTIVE = -2;
    /**
     * Offset points per type index, one or more {x, y} pairs per type; getHitBoxX mirrors the x
     * value when the monster faces the other way.
     */
    private static final int[][][] hitBoxes = {{{-32, -64}}, {{-20, -66}}, {{-9, -69}}, {{35, -39}}, {{-16, -67}}, {{7, -58}}, {{22, -71}}, {{-38, -68}}, {{-60, -46}, {27, -58}}, {{-23, 147}, {38, -66}}, {{-78, -79}, {-62, -125}}, {{-30, -50}, {-54, -46}, {50, -66}}};
    /**
     * Current onStart state; changed through setAction or directly in onStart.
     */
    private int state;
    /**
     * Frame countdown reused by each state: wait length in state 0, walking budget in state 1,
     * pause after the last attack frame in state 2.
     */
    private int timer;
    /**
     * Together with y, the walk target written by setTarget, not the monster's own position, which
     * comes from getX and getY.
     */
    private int x;
    private int y;
    /**
     * Type id given to the constructor; indexes GameData.monsterValues and is compared with fixed
     * ids (17, 21 to 24) to switch behaviour.
     */
    private int skillSlotBase;
    /**
     * Variant; drawAt uses it to pick a block of five animation sequences.
     */
    private int colorIndex;
    /**
     * Base health; getMaxHealth triples it for tier 1.
     */
    private long maxHealth;
    private long attack;
    /**
     * Stored already converted by Creature.toPercent in init.
     */
    private long defense;
    /**
     * Row into waitRanges, chanceThresholds and alertChances, so it must stay 0 to 3; 1 is elite
     * and 2 or more is champion.
     */
    private int tier;
    /**
     * Frames left in the dying state 3: 64 when tier is 2 or more, otherwise 16.
     */
    private int removalDelay;
    /**
     * Respawns left; while positive, a dying tier 0 monster goes to state 4 rather than staying
     * down, and each respawn uses one.
     */
    private int stunCount;
    /**
     * Aura added to the owner's effect layer by promote, or on spawn for ids 24 and up; onMoved
     * moves it, and clearParent and onDeath remove it.
     */
    private GhostHoyEffect fx;
    private Image faceImage;
    /**
     * Set by setActive; while false, states 0 to 2 do nothing and isAlive is false.
     */
    private boolean enabled;
    /**
     * Row chosen by the type's moveRange; columns 0 and 1 bound the x spread and 2 and 3 the y
     * spread in setAction(1), while 4 and 5 are the x and y reach for the "near" test in
     * chooseAction.
     */
    private static final short[][] moveRanges = {{64, 0, 10, 0, 64, 10}, {128, 64, 10, 0, 128, 10}, {1000, 0, 32, 0, 128, 32}, {128, 0, 16, 0, 128, 12}};
    /**
     * Minimum and maximum timer frames per tier.
     */
    private static final byte[][] waitRanges = {{30, 40}, {25, 30}, {20, 25}, {15, 20}};
    /**
     * Per-tier percent chance in chooseAction of attacking when the player is near.
     */
    private static int[] chanceThresholds;
    /**
     * Per-tier percent chance of walking rather than waiting.
     */
    private static int[] alertChances;
    /**
     * Step divisors for computeCurve's three level bands: below 60, 60 to 119, and 120 up.
     */
    private static final long[] divisors;

    /**
     * Ids 0 to 17 go to six subclasses in runs of three, with third argument 0, 1, 2; ids 18 to 23
     * each get their own class; ids 24 to 42 reuse the six subclasses with last argument 2; any
     * other id falls back to a plain Monster with variant 0.
     */
    public static Monster create(GameScene scene, int typeId, int tier) {
        switch (typeId) {
            case 0:
                return new ArcherEnemy(scene, 0, 0, tier, 0);
            case 1:
                return new ArcherEnemy(scene, 1, 1, tier, 0);
            case 2:
                return new ArcherEnemy(scene, 2, 2, tier, 0);
            case 3:
                return new ChargeEnemy(scene, 3, 0, tier, 0);
            case 4:
                return new ChargeEnemy(scene, 4, 1, tier, 0);
            case 5:
                return new ChargeEnemy(scene, 5, 2, tier, 0);
            case 6:
                return new VolleyEnemy(scene, 6, 0, tier, 0);
            case 7:
                return new VolleyEnemy(scene, 7, 1, tier, 0);
            case 8:
                return new VolleyEnemy(scene, 8, 2, tier, 0);
            case 9:
                return new WaveEnemy(scene, 9, 0, tier, 0);
            case 10:
                return new WaveEnemy(scene, 10, 1, tier, 0);
            case 11:
                return new WaveEnemy(scene, 11, 2, tier, 0);
            case 12:
                return new ShieldRunner(scene, 12, 0, tier, 0);
            case 13:
                return new ShieldRunner(scene, 13, 1, tier, 0);
            case 14:
                return new ShieldRunner(scene, 14, 2, tier, 0);
            case 15:
                return new DashEnemy(scene, 15, 0, tier, 0);
            case 16:
                return new DashEnemy(scene, 16, 1, tier, 0);
            case 17:
                return new DashEnemy(scene, 17, 2, tier, 0);
            case 18:
                return new SpawnerTurret(scene, tier);
            case 19:
                return new SpreadShooter(scene, tier);
            case 20:
                return new ShooterWave(scene, tier);
            case 21:
                return new SwarmBoss(scene, tier);
            case 22:
                return new HomingBoss(scene, tier);
            case 23:
                return new BossGolem(scene, tier);
            case 24:
                return new ArcherEnemy(scene, 24, 1, tier, 2);
            case 25:
                return new ChargeEnemy(scene, 25, 2, tier, 2);
            case 26:
                return new WaveEnemy(scene, 26, 1, tier, 2);
            case 27:
                return new ShieldRunner(scene, 27, 0, tier, 2);
            case 28:
                return new ArcherEnemy(scene, 28, 2, tier, 2);
            case 29:
                return new VolleyEnemy(scene, 29, 2, tier, 2);
            case 30:
                return new VolleyEnemy(scene, 30, 1, tier, 2);
            case 31:
                return new ChargeEnemy(scene, 31, 2, tier, 2);
            case 32:
                return new ShieldRunner(scene, 32, 2, tier, 2);
            case 33:
                return new DashEnemy(scene, 33, 1, tier, 2);
            case 34:
                return new ShieldRunner(scene, 34, 2, tier, 2);
            case 35:
                return new WaveEnemy(scene, 35, 2, tier, 2);
            case 36:
                return new WaveEnemy(scene, 36, 2, tier, 2);
            case 37:
                return new ArcherEnemy(scene, 37, 2, tier, 2);
            case 38:
                return new DashEnemy(scene, 38, 2, tier, 2);
            case 39:
                return new ShieldRunner(scene, 39, 2, tier, 2);
            case 40:
                return new VolleyEnemy(scene, 40, 2, tier, 2);
            case 41:
                return new DashEnemy(scene, 41, 2, tier, 2);
            case 42:
                return new ArcherEnemy(scene, 42, 2, tier, 2);
            default:
                return new Monster(scene, typeId, tier, 0, (byte) 0);
        }
    }

    /**
     * Delegates with variant 0; only scene, typeId and tier reach the main constructor.
     */
    public Monster(GameScene scene, int typeId, int attack, int tier, byte resistSlot) {
        this(scene, typeId, 0, tier);
    }

    /**
     * Starts not started and hidden, so nothing shows until onStart moves through -1. tier must be
     * 0 to 3 or the waitRanges lookup throws. The face image key uses the type index, so type
     * index 5 loads "monster_face_5.png".
     */
    public Monster(GameScene scene, int index, int variant, int tier) {
        super(scene, GameData.monsterBases[GameData.monsterValues[index].typeIndex].name);
        this.state = STATE_INACTIVE;
        this.enabled = true;
        // Speed grows by one per difficulty step, starting at 2.
        this.setSpeed(2 + GameState.getDifficulty());
        this.tier = tier;
        this.skillSlotBase = index;
        this.colorIndex = variant;
        this.timer = MathUtil.random(waitRanges[this.tier][0], waitRanges[this.tier][1]);
        this.faceImage = ResourceCache.getCachedImage(new StringBuffer().append("monster_face_").append(GameData.monsterValues[this.skillSlotBase].typeIndex).append(".png").toString());
        this.setVisible(false);
    }

    /**
     * Call before the monster spawns: onStart's spawn step needs health above zero. resetHealth is
     * called after the new maxHealth is stored.
     */
    public final void init(int level, long maxHealth, long attack, long defense) {
        this.setLevel(level);
        this.maxHealth = maxHealth;
        this.attack = attack;
        this.defense = Creature.toPercent(defense);
        this.resetHealth();
    }

    /**
     * Integer division by four: a max health of 1003 becomes 250, and health is set to that new
     * base value.
     */
    public final void weaken(int rank) {
        this.maxHealth /= 4L;
        this.setHealth(this.maxHealth);
        this.attack /= 4L;
    }

    /**
     * Plays the spawn effect on the parent and hides the monster without changing its state.
     */
    public final void despawn() {
        this.getParent().addChild(new MonsterSpawnEffect(this));
        this.setVisible(false);
        this.setSelectable(false);
    }

    public final void setStunTicks(int n) {
        this.stunCount = n;
    }

    public final Image getFaceImage() {
        return this.faceImage;
    }

    public final int getLevelCost() {
        return GameState.levelCost(this.getLevel());
    }

    /**
     * On landing a hit: effect on the target, a delay of 2, and a screen sway; always reports
     * true.
     */
    public boolean onHitTarget(Creature creature, long amount) {
        creature.spawnEffect();
        this.setDelay(2);
        this.getScene().setSway(2, 1);
        return true;
    }

    /**
     * Also removes the aura from the owner's effect layer, so it does not stay behind once the
     * monster is detached.
     */
    protected final void clearParent(Group group) {
        super.clearParent(group);
        if (this.fx != null) {
            this.getOwner().getEffects().removeChild(this.fx);
        }
    }

    public final int getTier() {
        return this.tier;
    }

    public final byte getArmorType() {
        return GameData.monsterBases[this.getTypeIndex()].armorType;
    }

    /**
     * Column i of the moveRanges row chosen by this type's moveRange value.
     */
    private short getMoveRange(int i) {
        return moveRanges[GameData.monsterValues[this.skillSlotBase].moveRange][i];
    }

    /**
     * Starts from the Creature score. The armor bonus whose index matches this type's single armor
     * type is applied, so at most one of the two applies. A random 95 to 105 against 100 is
     * applied last to every result.
     */
    public final long computeBoxScore(CollisionBox cb) {
        long a;
        a = super.computeBoxScore(cb);
        if (cb.armor0Bonus > 0 && this.getArmorType() == 0) {
            a = MathUtil.scale(10000 + cb.armor0Bonus, 10000L, a);
        }
        if (cb.armor1Bonus > 0 && this.getArmorType() == 1) {
            a = MathUtil.scale(10000 + cb.armor1Bonus, 10000L, a);
        }
        a = MathUtil.scale(MathUtil.random(95, 105), 100L, a);
        return a;
    }

    /**
     * Keeps the aura at the monster's position.
     */
    protected final void onMoved(int w, int h) {
        super.onMoved(w, h);
        if (this.fx != null) {
            this.fx.setPosition(w, h);
        }
    }

    public final int getTypeIndex() {
        return GameData.monsterValues[this.skillSlotBase].typeIndex;
    }

    public final int getVariant() {
        return this.colorIndex;
    }

    /**
     * moveTowards sets draw offset 2 when moving toward smaller x, so the offset is negated while
     * facing that way.
     */
    public final int getOffsetX() {
        byte offset = GameData.monsterBases[this.getTypeIndex()].offsetX;
        if (this.getDrawOffset() == 0) {
            return offset;
        }
        return -offset;
    }

    public final int getOffsetY() {
        return GameData.monsterBases[this.getTypeIndex()].offsetY;
    }

    /**
     * Elite and champion are exclusive: tier 1 is elite, tier 2 or more is champion.
     */
    public final boolean isElite() {
        if (this.tier == 1) {
            return true;
        }
        return false;
    }

    public final boolean isChampion() {
        if (this.tier >= 2) {
            return true;
        }
        return false;
    }

    /**
     * i must be below the number of points listed for this type; x is mirrored the same way as
     * getOffsetX.
     */
    public final int getHitBoxX(int i) {
        if (this.getDrawOffset() == 0) {
            return hitBoxes[this.getTypeIndex()][i][0];
        }
        return -hitBoxes[this.getTypeIndex()][i][0];
    }

    public final int getHitBoxY(int i) {
        return hitBoxes[this.getTypeIndex()][i][1];
    }

    /**
     * Any attacking box hits the owner's player.
     */
    public final void onAttacked(CollisionBox cb) {
        this.attack(cb, this.getOwner().getPlayer());
    }

    /**
     * Acts only in states 0 to 2, or in 4; calls during -2, -1 or the dying state 3 do nothing.
     * setAction(3) only sets the state, and onStart's state 3 runs the removal countdown.
     */
    public final void onDeath() {
        switch (this.state) {
            case 0:
            case 1:
            case 2:
                // The longer countdown gives a tier 2 or higher death room for its debris effects
                // in onStart.
                this.removalDelay = (this.tier >= 2) ? 64 : 16;
                this.setAction(3);
                if (this.tier >= 2) {
                    // A dying boss takes every other monster down with it
                    Vector monsterList = this.getOwner().getMonsterList();
                    for (int i = 0; i < monsterList.size(); ++i) {
                        Monster monster;
                        if ((monster = (Monster) monsterList.elementAt(i)) != this) {
                            // stunCount is zeroed first so the forced death cannot send the
                            // monster into the respawn state 4; the same value 0 becomes its
                            // health.
                            monster.setHealth((long) (monster.stunCount = 0));
                            monster.onDeath();
                        }
                    }
                    if (this.fx != null) {
                        this.getOwner().getEffects().removeChild(this.fx);
                    }
                    this.getOwner().startPause();
                }
                // Event and id pairs 60 with 21, 70 with 22 and 81 with 23 each drop one
                // ShimengshiEffect at the death spot.
                if (GameState.getHeroProgress().getEventIndex() == 60) {
                    if (this.skillSlotBase == 21) {
                        this.getOwner().getMonsters().addChild(new ShimengshiEffect(this.getX(), this.getY()));
                    }
                } else if (GameState.getHeroProgress().getEventIndex() == 70) {
                    if (this.skillSlotBase == 22) {
                        this.getOwner().getMonsters().addChild(new ShimengshiEffect(this.getX(), this.getY()));
                    }
                } else if (GameState.getHeroProgress().getEventIndex() == 81) {
                    if (this.skillSlotBase == 23) {
                        this.getOwner().getMonsters().addChild(new ShimengshiEffect(this.getX(), this.getY()));
                    }
                }
                // Id 23 drops the effect at any other event as well, so it gets exactly one at
                // every event.
                if (this.skillSlotBase == 23 && GameState.getHeroProgress().getEventIndex() != 81) {
                    this.getOwner().getMonsters().addChild(new ShimengshiEffect(this.getX(), this.getY()));
                    return;
                }
                return;
            // A respawning tier 0 monster with no stuns left becomes unselectable when killed
            // again.
            case 4: {
                if (this.tier == 0 && this.stunCount <= 0) {
                    this.setSelectable(false);
                }
            }
        }
    }

    /**
     * Base 400 reports 1200 for an elite; other tiers report the base.
     */
    public final long getMaxHealth() {
        if (this.tier == 1) {
            return this.maxHealth * 3L;
        }
        return this.maxHealth;
    }

    public final long getAttack() {
        return this.attack;
    }

    public final long getPhysicalResist() {
        return this.defense;
    }

    /**
     * Only a tier 0 monster is promoted. As tier 1 its reported max health triples, health is
     * refilled, and a style 2 aura is created once.
     */
    public final void promote() {
        if (this.tier == 0) {
            this.tier = 1;
            if (this.fx == null) {
                this.getOwner().getEffects().addChild(this.fx = new GhostHoyEffect(this, 2));
            }
            this.resetHealth();
        }
    }

    public final String getLabel() {
        return GameData.monsterValues[this.skillSlotBase].name;
    }

    public final int getSpriteHeight() {
        return GameData.monsterBases[this.getTypeIndex()].spriteHeight;
    }

    public final int getWidth2() {
        return GameData.monsterBases[this.getTypeIndex()].halfWidth;
    }

    public final int getHeight2() {
        return GameData.monsterBases[this.getTypeIndex()].halfHeight;
    }

    public final int getTypeId() {
        return this.skillSlotBase;
    }

    /**
     * Scales with level: level 7 gives a value from MathUtil.random between 70 and 77.
     */
    public final int getBounty() {
        return MathUtil.random(this.getLevel() * 10, this.getLevel() * 11);
    }

    /**
     * Skipped while hidden. The sequence index is offset by the variant, so variant 2 playing
     * sequence 1 draws sequence 11.
     */
    public final void drawAt(Canvas2 canvas, int x, int y, int anchor) {
        if (!this.isVisible()) {
            return;
        }
        if (this.getFrames() != null) {
            this.getFrames().draw(canvas, this.colorIndex * 5 + this.getSequence(), this.getFrame(), x, y, anchor);
        }
    }

    public final void setActive(boolean b) {
        this.enabled = b;
    }

    /**
     * Called each frame to advance the state machine; the cases below handle each state.
     */
    public final void onStart() {
        switch (this.state) {
            case STATE_INACTIVE:
                // The first call only moves to -1, so the spawn happens on the next call; tier 2
                // or higher may also open the battle screen here.
                this.state = -1;
                if (this.tier >= 2) {
                    // A boss on its stage's matching map opens the battle screen
                    switch (GameState.getHeroProgress().getEventIndex()) {
                        case 11:
                        case 12:
                        case 13:
                        case 14:
                        case 15:
                            if (this.getOwner().getStage() == 4) {
                                this.getScene().show(new BattleScreen(GameState.getHeroProgress().getEventIndex()));
                            }
                            break;
                        case 23:
                        case 24:
                            if (this.getOwner().getStage() == 5) {
                                this.getScene().show(new BattleScreen(GameState.getHeroProgress().getEventIndex()));
                            }
                            break;
                        case 27:
                            if (this.getOwner().getStage() == 6) {
                                this.getScene().show(new BattleScreen(GameState.getHeroProgress().getEventIndex()));
                            }
                            break;
                        case 31:
                        case 32:
                        case 33:
                            if (this.getOwner().getStage() == 9) {
                                this.getScene().show(new BattleScreen(GameState.getHeroProgress().getEventIndex()));
                            }
                            break;
                        case 46:
                        case 47:
                        case 48:
                            if (this.getOwner().getStage() == 13) {
                                this.getScene().show(new BattleScreen(GameState.getHeroProgress().getEventIndex()));
                            }
                            break;
                        case 52:
                        case 53:
                            if (this.getOwner().getStage() == 14) {
                                this.getScene().show(new BattleScreen(GameState.getHeroProgress().getEventIndex()));
                            }
                            break;
                        case 57:
                        case 58:
                        case 59:
                            if (this.getOwner().getStage() == 17) {
                                this.getScene().show(new BattleScreen(GameState.getHeroProgress().getEventIndex()));
                            }
                            break;
                        case 66:
                        case 67:
                        case 68:
                        case 69:
                            if (this.getOwner().getStage() == 21) {
                                this.getScene().show(new BattleScreen(GameState.getHeroProgress().getEventIndex()));
                            }
                            break;
                        case 77:
                        case 78:
                        case 79:
                        case 80:
                            if (this.getOwner().getStage() == 24) {
                                this.getScene().show(new BattleScreen(GameState.getHeroProgress().getEventIndex()));
                            }
                            break;
                        default:
                            break;
                    }
                }
                return;
            // Spawns only with health above zero: spawn effect, visible, fresh wait timer, and a
            // style 3 aura for ids 24 and up. Otherwise it stays in -1, unselectable, and the
            // check repeats each call.
            case -1: {
                if (this.getHealth() > 0L) {
                    this.getParent().addChild(new MonsterSpawnEffect(this));
                    this.setVisible(true);
                    this.setSequence(0);
                    this.setAction(0);
                    this.timer = MathUtil.random(waitRanges[this.tier][0], waitRanges[this.tier][1]);
                    if (this.skillSlotBase >= 24 && this.fx == null) {
                        this.getOwner().getEffects().addChild(this.fx = new GhostHoyEffect(this, 3));
                    }
                    return;
                }
                this.setSelectable(false);
                return;
            }
            case 0:
            case 1:
            case 2:
                // Frozen while disabled, when the player or this monster has no health, while
                // lifted, or while busy; timers do not run then.
                if (!this.enabled || this.getOwner().getPlayer().getHealth() <= 0L || this.getHealth() <= 0L || this.getLift() > 0 || !this.isIdle()) {
                    return;
                }
                switch (this.state) {
                    // Counts the wait down, then picks a new action.
                    case 0:
                        if (this.timer > 0) {
                            --this.timer;
                            return;
                        }
                        this.chooseAction();
                        return;
                    // timer caps how long the walk may take; reaching the target early also picks
                    // a new action.
                    case 1: {
                        if (this.timer <= 0) {
                            this.setSequence(0);
                            // Pulls the stored target to the current spot, within the 64 px jump
                            // setTarget allows from the old target, before choosing again.
                            this.setTarget(this.getX(), this.getY());
                            this.chooseAction();
                            return;
                        }
                        if (this.getX() != this.x || this.getY() != this.y) {
                            this.moveTowards(this.x, this.y);
                            --this.timer;
                            return;
                        }
                        this.chooseAction();
                        --this.timer;
                        return;
                    }
                    // State 2: the timer only runs on the animation's last frame, then the monster
                    // walks or waits with even odds.
                    default: {
                        if (this.isLastFrame()) {
                            if (this.timer <= 0) {
                                if (MathUtil.random(100) < 50) {
                                    this.setAction(1);
                                    return;
                                }
                                this.setAction(0);
                                return;
                            }
                            --this.timer;
                        }
                    }
                }
                return;
            // Dying countdown, one step per call.
            case 3:
                if (this.removalDelay > 0) {
                    --this.removalDelay;
                    if (this.tier >= 2) {
                        // Above 6 frames left, odd frames spawn debris within the half width left
                        // or right, 4 px up or down, and up to twice the sprite height; even
                        // frames hide the body. The last 6 frames do nothing.
                        if (this.removalDelay > 6) {
                            if (this.removalDelay % 2 == 1) {
                                int x = this.getX();
                                int y = this.getY();
                                int width = this.getWidth2();
                                int height = this.getSpriteHeight();
                                BossDeathEffect effect = new BossDeathEffect(this, x + MathUtil.random(-width, width), y + MathUtil.random(-4, 4), MathUtil.random(0, height << 1));
                                this.getParent().addChild(effect);
                                return;
                            }
                            this.setVisible(false);
                        }
                        return;
                    } else {
                        // Ordinary deaths blink: visible on odd frames, hidden on even, so 16
                        // frames give 8 blinks.
                        if (this.removalDelay % 2 == 1) {
                            this.setVisible(true);
                            return;
                        }
                        this.setVisible(false);
                        return;
                    }
                } else {
                    // At zero the kill is reported. Tier 2 or higher ends through onBossDead;
                    // otherwise a tier 0 monster with stuns left respawns through state 4, or
                    // becomes unselectable. The type's stage count in the bag set is raised in
                    // both cases.
                    this.setVisible(false);
                    this.getOwner().onMonsterKilled(this);
                    if (this.tier >= 2) {
                        this.setSelectable(false);
                        this.getOwner().onBossDead();
                    } else {
                        if (this.stunCount > 0 && this.tier == 0) {
                            this.setAction(4);
                        } else {
                            this.setSelectable(false);
                        }
                        this.getOwner().onMonsterDead(this);
                    }
                    GameState.getBagSet().incrementStage(this.skillSlotBase);
                    return;
                }
            // Uses one stun and moves to a random spot at least 100 px from the side edges and 10
            // px from the top and bottom. It then returns to -1 with full health and cleared push,
            // lift and motion, so the next call respawns it.
            case 4: {
                --this.stunCount;
                this.setPosition(MathUtil.random(100, this.getParent().getWidth() - 100), MathUtil.random(10, this.getParent().getHeight() - 10));
                this.setAction(-1);
                this.resetHealth();
                this.clearPush();
                this.setLift(0);
                this.resetMotion();
                return;
            }
        }
    }

    /**
     * Two clamps: first within 64 px of the previous target, then inside the room. Example: old
     * target x 100 and request 300 give 164, which fits a 240 px room. Target y may reach either
     * edge, 0 or the room height.
     */
    private void setTarget(int targetX, int targetY) {
        targetX = MathUtil.clamp(targetX, this.x - 64, this.x + 64);
        this.x = MathUtil.clamp(targetX, 10, this.getParent().getWidth() - 10);
        this.y = MathUtil.clamp(targetY, 0, this.getParent().getHeight());
    }

    /**
     * Moves along each axis by up to speed per call and never overshoots. Example: x 50, target
     * 45, speed 3 goes 47, then 45. Walking sequence 1 runs while moving and returns to 0 on
     * arrival. Nothing moves while canStartAction is false, such as when frozen.
     */
    public final void moveTowards(int targetX, int targetY) {
        if (this.canStartAction()) {
            if (this.getSequence() == 0) {
                this.setSequence(1);
            }
            if (this.getX() != targetX) {
                if (this.getX() > targetX) {
                    this.setPosition(Math.max(this.getX() - this.getSpeed(), targetX), this.getY());
                    this.setDrawOffset(2);
                } else {
                    this.setPosition(Math.min(this.getX() + this.getSpeed(), targetX), this.getY());
                    this.setDrawOffset(0);
                }
            }
            if (this.getY() != targetY) {
                if (this.getY() > targetY) {
                    this.setPosition(this.getX(), Math.max(this.getY() - this.getSpeed(), targetY));
                } else {
                    this.setPosition(this.getX(), Math.min(this.getY() + this.getSpeed(), targetY));
                }
            }
            if (this.getX() == targetX && this.getY() == targetY && this.getSequence() == 1) {
                this.setSequence(0);
            }
        }
    }

    /**
     * The first roll only matters when the player is near. Example, tier 0: a roll of 40 with the
     * player near attacks. Otherwise, whatever the roll, there is an 85 percent chance to walk and
     * the rest wait.
     */
    private void chooseAction() {
        int near;
        int roll = MathUtil.random(100);
        int x = this.getOwner().getPlayer().getX();
        int y = this.getOwner().getPlayer().getY();
        if (Math.abs(this.getX() - x) <= this.getMoveRange(4) && Math.abs(this.getY() - y) <= this.getMoveRange(5)) {
            near = 1;
        } else {
            near = 0;
        }
        if (roll < chanceThresholds[this.tier]) {
            if (near != 0) {
                this.setAction(2);
                return;
            }
            if (MathUtil.random(100) < alertChances[this.tier]) {
                this.setAction(1);
                return;
            }
            this.setAction(0);
        } else if (MathUtil.random(100) < alertChances[this.tier]) {
            this.setAction(1);
        } else {
            this.setAction(0);
        }
    }

    /**
     * The state is stored first. States other than 0 to 2 (-1, 3, 4) only set the state and leave
     * the timer alone.
     */
    public final void setAction(int state) {
        this.state = state;
        switch (state) {
            case 0: {
                this.timer = MathUtil.random(waitRanges[this.tier][0], waitRanges[this.tier][1]);
                return;
            }
            case 1: {
                // 75 percent aim near the player, offset toward the side the monster is already
                // on, so it approaches without crossing over. If it stands exactly on the player,
                // it spreads both ways. The other 25 percent pick any spot 10 px inside the room.
                if (MathUtil.random(100) < 75) {
                    final int rangeX = MathUtil.random(this.getMoveRange(0), this.getMoveRange(1));
                    final int rangeY = MathUtil.random(this.getMoveRange(2), this.getMoveRange(3));
                    final int x = this.getOwner().getPlayer().getX();
                    final int y = this.getOwner().getPlayer().getY();
                    int x2;
                    int y2;
                    if (this.getX() == x && this.getY() == y) {
                        x2 = x + MathUtil.random(-rangeX, rangeX);
                        y2 = y + MathUtil.random(-rangeY, rangeY);
                    } else {
                        x2 = x;
                        y2 = y;
                        if (this.getX() != x) {
                            if (this.getX() > x) {
                                x2 = x - MathUtil.random(rangeX);
                            } else {
                                x2 = x + MathUtil.random(rangeX);
                            }
                        }
                        if (this.getY() != y) {
                            if (this.getY() > y) {
                                y2 = y - MathUtil.random(rangeY);
                            } else {
                                y2 = y + MathUtil.random(rangeY);
                            }
                        }
                    }
                    this.setTarget(x2, y2);
                } else {
                    this.setTarget(MathUtil.random(10, this.getParent().getWidth() - 10), MathUtil.random(10, this.getParent().getHeight() - 10));
                }
                this.timer = MathUtil.random(waitRanges[this.tier][0], waitRanges[this.tier][1]);
                return;
            }
            // Turns to face the player before attacking, then waits a fresh timer.
            case 2: {
                final int playerX = this.getOwner().getPlayer().getX();
                if (this.getX() > playerX) {
                    this.setDrawOffset(2);
                } else {
                    this.setDrawOffset(0);
                }
                this.tryAttack();
                this.timer = MathUtil.random(waitRanges[this.tier][0], waitRanges[this.tier][1]);
            }
        }
    }

    /**
     * Sequences 2 and 5 end an attack and fall back to waiting; the rest go to Creature.
     */
    public void onSequenceEnd() {
        switch (this.getSequence()) {
            case 2:
            case 5: {
                this.setSequence(0);
                this.setAction(0);
                return;
            }
            default: {
                super.onSequenceEnd();
            }
        }
    }

    /**
     * Movement bounds keep 12 px from the side edges and 2 px from the top and bottom of the
     * parent.
     */
    public final int getMinX() {
        return 12;
    }

    public final int getMinY() {
        return 2;
    }

    public final int getMaxX() {
        return this.getParent().getWidth() - 12;
    }

    public final int getMaxY() {
        return this.getParent().getHeight() - 2;
    }

    /**
     * Shows this monster's info and counts the combo before Creature resolves the hit.
     */
    public final long takeHit(Creature creature, CollisionBox collisionBox) {
        this.getOwner().showMonsterInfo(this);
        this.getOwner().addComboHit();
        return super.takeHit(creature, collisionBox);
    }

    /**
     * Only ids 0 to 17, the first runs of the six base subclasses, can be stunned; canFreeze uses
     * the same rule.
     */
    public final boolean canBeStunned() {
        if (this.skillSlotBase <= 17) {
            return true;
        }
        return false;
    }

    /**
     * Only tier 0 monsters can be moved.
     */
    public final boolean canMove() {
        if (this.tier == 0) {
            return true;
        }
        return false;
    }

    public final boolean canFreeze() {
        if (this.skillSlotBase <= 17) {
            return true;
        }
        return false;
    }

    /**
     * Tier 0 always can; higher tiers only while in sequence 0 or 1. canHit uses the same rule.
     */
    public final boolean canAttack() {
        if (this.tier != 0) {
            if (this.getSequence() != 0 && this.getSequence() != 1) {
                return false;
            }
            return true;
        } else {
            return true;
        }
    }

    public final boolean canHit() {
        if (this.tier != 0) {
            if (this.getSequence() != 0 && this.getSequence() != 1) {
                return false;
            }
            return true;
        } else {
            return true;
        }
    }

    /**
     * Also blocked while the frozen timer is running.
     */
    public final boolean canStartAction() {
        if (super.canStartAction() && this.getFrozenTimer() <= 0) {
            return true;
        }
        return false;
    }

    /**
     * Also needs the monster visible, started and enabled, so a hidden or not started monster
     * never counts as alive.
     */
    public final boolean isAlive() {
        if (super.isAlive() && this.isVisible() && this.state != STATE_INACTIVE && this.enabled) {
            return true;
        }
        return false;
    }

    /**
     * Cumulative sum from level 0 up to to, keeping levels from to to; from must be 0 to to. Each
     * level i adds step*i over its band divisor, truncated each time. Example: base 100, step 10
     * gives 100, 100, 101, 102 for levels 0 to 3.
     */
    public static final long[] computeCurve(final long base, final long step, final int from, final int to) {
        final long[] values = new long[to - from + 1];
        long total = base;
        for (int i = 0; i <= to; ++i) {
            if (i < 60) {
                total += step * i / Monster.divisors[0];
            } else if (i < 120) {
                total += step * i / Monster.divisors[1];
            } else {
                total += step * i / Monster.divisors[2];
            }
            if (i >= from && i <= to) {
                values[i - from] = total;
            }
        }
        return values;
    }

    /**
     * Level is capped at 99. When the given level is below the monster's level, each level of gap
     * adds 200 to the base 500: level 10 against 13 gives 1100.
     */
    public final long getDamageFor(final int level) {
        final int diff = level - Math.min(this.getLevel(), 99);
        if (diff < 0) {
            return 500 - diff * 200;
        }
        return 500L;
    }

    /**
     * Same cumulative sum with divisor 90 at every level. Example: base 0, step 90 gives 0, 1, 3,
     * 6.
     */
    public static final long[] computeLinearCurve(final long base, final long step, final int from, final int to) {
        final long[] values = new long[to - from + 1];
        long total = base;
        for (int i = 0; i <= to; ++i) {
            total += step * i / 90L;
            if (i >= from && i <= to) {
                values[i - from] = total;
            }
        }
        return values;
    }

    /**
     * Same again with divisor 100 at every level.
     */
    public static final long[] computeFlatCurve(final long base, final long step, final int from, final int to) {
        final long[] values = new long[to - from + 1];
        long total = base;
        for (int i = 0; i <= to; ++i) {
            total += step * i / 100L;
            if (i >= from && i <= to) {
                values[i - from] = total;
            }
        }
        return values;
    }

    static {
        final byte[] array = {0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 1, 1, 1, 2, 2, 2, 2, 2, 2, 2, 2, 2};
        // Four entries each, one per tier, matching the rows of waitRanges.
        chanceThresholds = new int[] { 75, 80, 85, 90 };
        alertChances = new int[] { 85, 90, 95, 100 };
        divisors = new long[] { 20L, 40L, 60L };
    }
}
