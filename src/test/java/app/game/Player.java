package app.game;

import app.scene.Node;
import app.scene.Scene;

import static org.junit.Assert.assertTrue;

/** Plays the running game as a user would: presses keys and waits for what the screen shows. */
public class Player {

    public static final int LEFT_SOFT = -6;
    public static final int RIGHT_SOFT = -7;

    /**
     * Pressed and released at once, then 3 frames; a tap between ticks still arrives as a press.
     */
    public static void press(int keyCode) {
        GameLoop loop = GameLoop.getInstance();
        loop.keyPressed(keyCode);
        loop.keyReleased(keyCode);
        pause(3);
    }

    // holds a key down for a number of frames
    public static void hold(int keyCode, int frames) {
        GameLoop loop = GameLoop.getInstance();
        loop.keyPressed(keyCode);
        pause(frames);
        loop.keyReleased(keyCode);
        pause(2);
    }

    public static void pause(int frames) {
        try {
            // A frame here is 60 ms, so the 500-frame waits below last 30 seconds.
            Thread.sleep(frames * 60L);
        } catch (InterruptedException e) {
        }
    }

    public static Scene scene() {
        return GameLoop.getInstance().getScene();
    }

    public static Node top() {
        // The top is the scene's last child, or null when there is no scene.
        return scene() == null ? null : scene().lastChild();
    }

    // from the logo (sound off) to the title menu with its five entries showing
    // (from any other scene: an interruption, then Главн.меню on the pause overlay)
    public static app.cover.CoverMenu titleMenu() {
        if (scene() instanceof app.game2.LogoScreen) {
            press(RIGHT_SOFT);
        } else if (!(scene() instanceof app.game2.CoverScreen)) {
            revealed();
            // Pausing and resuming makes the game show its interruption message.
            GameLoop.getInstance().pause();
            GameLoop.getInstance().resume();
            waitFor(app.game2.MessageScreen.class);
            press(RIGHT_SOFT);
            waitFor(app.game2.CoverScreen.class);
        }
        app.cover.CoverMenu menu = (app.cover.CoverMenu) waitTop(app.cover.CoverMenu.class);
        // The entries show once a WordStrip child exists; otherwise one NUM0 is pressed to bring
        // them up.
        pause(2);
        for (int i = 0; i < menu.childCount(); i++) {
            if (menu.getChild(i) instanceof app.cover.WordStrip) {
                return menu;
            }
        }
        press(javax.microedition.lcdui.Canvas.KEY_NUM0);
        return menu;
    }

    // waits until no loading wipe or reveal wipe (app.game2.Board) is on top
    public static void revealed() {
        pause(2);
        for (int i = 0; i < 500 && top() instanceof app.game2.Board; i++) {
            pause(1);
        }
    }

    // a saved hero (0..2) that has finished the tutorial, at town story step `step`;
    // the title menu's first entry, the hero's statue, Продолж., Норма: the town
    public static void toTown(int hero, int step) {
        titleMenu();
        // The hero's state is written and saved before the menu is used, so the statue screen
        // finds it.
        dkii.skill.GameState.setCurrentHero(hero);
        dkii.skill.GameState.unlock(true);
        dkii.skill.GameState.setLevel(step);
        dkii.skill.GameState.saveHero();
        press(-5);
        waitTop(dkii.statue.StatueSelectScreen.class);
        press(-5);
        waitFor(dkii.screen.ListMenu.class);
        press(-5);
        pause(2);
        press(-5);
        waitTop(dkii.town.TownScreen.class);
    }

    // waits up to 30 seconds until the top child itself is of the class (a scene-change wipe,
    // app.game2.Board, sits on top and swallows the keys until it has finished)
    public static Node waitTop(Class c) {
        for (int i = 0, seen = 0; i < 500; i++) {
            // a new scene's content is on top while it loads, then the wipe covers it
            seen = c.isInstance(top()) ? seen + 1 : 0;
            if (seen > 8) {
                return top();
            }
            pause(1);
        }
        // Always fails, with the message; the null return is never reached.
        assertTrue("no " + c.getName() + " on top of " + scene() + " / " + top(), false);
        return null;
    }

    // walks the town marker, one tap of the arrows at a time, onto shop i
    // (0 Совет, 1 Склад, 2 Кузница, 3 Магазин, 4 Антиквар, 5 В бой)
    public static void walkToShop(int shop) {
        Node town = waitTop(dkii.town.TownScreen.class);
        app.scene.Group townScene = (app.scene.Group) ((app.scene.Group) town).getChild(0);
        Node marker = null;
        Node target = null;
        // Shop indices count Shop children in child order; a missing marker or shop gives a
        // NullPointerException at walk.
        for (int i = 0, shops = 0; i < townScene.childCount(); i++) {
            Node n = townScene.getChild(i);
            if (n instanceof dkii.town.PlayerMarker) {
                marker = n;
            } else if (n instanceof dkii.town.Shop && shops++ == shop) {
                target = n;
            }
        }
        walk(marker, target.getX(), target.getY());
    }

    // taps the arrows until the marker (town or world map) is within 8 pixels of x, y
    public static void walk(Node marker, int x, int y) {
        // X is matched first, then Y, with up to 80 taps each. It returns without failing if the
        // marker never gets within 8 px.
        for (int i = 0; i < 80 && Math.abs(marker.getX() - x) > 8; i++) {
            press(marker.getX() < x ? -4 : -3);
        }
        for (int i = 0; i < 80 && Math.abs(marker.getY() - y) > 8; i++) {
            press(marker.getY() < y ? -2 : -1);
        }
    }

    // the first node of the class in the scene's tree, depth first, or null
    public static Node find(Class c) {
        return find(scene(), c);
    }

    private static Node find(Node n, Class c) {
        if (c.isInstance(n)) {
            return n;
        }
        if (n instanceof app.scene.Group) {
            app.scene.Group g = (app.scene.Group) n;
            // Children are scanned last first, so the match nearest the top of the drawing order
            // wins.
            for (int i = g.childCount() - 1; i >= 0; i--) {
                Node found = find(g.getChild(i), c);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    // waits for a panel of the class, anywhere in the scene (shops open inside the town), to finish opening
    public static dkii.screen.LabeledPanel opened(Class c) {
        for (int i = 0; i < 500 && find(c) == null; i++) {
            pause(1);
        }
        dkii.screen.LabeledPanel panel = (dkii.screen.LabeledPanel) find(c);
        assertTrue("no " + c.getName() + " in " + scene(), panel != null);
        // State 1 is STATE_DISPLAY. After 100 frames the panel is returned even if still opening.
        for (int i = 0; i < 100 && panel.getState() != 1; i++) {
            pause(1);
        }
        return panel;
    }

    // in town: walks to a shop, talks to its keeper and picks the option'th line of the dialog
    public static void openShop(int shop, int option) {
        walkToShop(shop);
        press(-5);
        opened(app.ui.npc.NpcDialog.class);
        for (int i = 0; i < option; i++) {
            press(-2);
        }
        press(-5);
    }

    // the pop-up list (ItemMenu, ContextMenu...) on top: moves down to its line'th entry and picks it
    public static void pick(int line) {
        waitFor(dkii.screen.ListMenu.class);
        for (int i = 0; i < line; i++) {
            press(-2);
        }
        press(-5);
    }

    // without the game's thread: the logo with sound off runs its loading steps (images, the 13 .dat
    // files, the save) until it hands on to its LoadingScreen; returns the logo scene
    public static app.game2.LogoScreen load() {
        try {
            // as a new start of the program would have it, after an earlier test's load
            dkii.skill.GameState.setCurrentHero(0);
        } catch (NullPointerException firstLoad) {
        }
        app.game2.LogoScreen logo = new app.game2.LogoScreen();
        // Bit 64 pressed is the right soft key: the logo starts with sound off.
        logo.contains(1, 64);
        // At most 20 update steps; the assert below catches a load that needs more.
        for (int i = 0; i < 20 && !(logo.lastChild() instanceof app.game2.LoadingScreen); i++) {
            logo.update();
        }
        assertTrue("loading did not finish", logo.lastChild() instanceof app.game2.LoadingScreen);
        return logo;
    }

    // without the game's thread: an item's pop-up menu with the one line `action` (the text a shop
    // screen gives it), picked with FIRE; returns what the menu left on top (a message, a GameScreen...)
    public static Node choose(dkii.skill.Unit item, String action) {
        Scene s = new Scene();
        dkii.screen.LabeledPanel owner = new dkii.screen.LabeledPanel();
        s.addChild(owner);
        dkii.screen.ItemMenu menu = new dkii.screen.ItemMenu(owner, new String[] {action}, 0, 0, item);
        s.addChild(menu);
        // Bit 16 pressed is FIRE, which picks the only line.
        menu.contains(1, 16);
        return s.lastChild();
    }

    // presses the key until the screen hands on to a LoadingScreen (a wipe or an opening panel swallows keys)
    public static void pressToLoad(int keyCode) {
        // Each try costs about 5 frames, up to 60 tries.
        for (int i = 0; i < 60 && !(top() instanceof app.game2.LoadingScreen); i++) {
            press(keyCode);
            pause(2);
        }
        assertTrue("no LoadingScreen on " + scene() + " / " + top(), top() instanceof app.game2.LoadingScreen);
    }

    // a new game from the title menu: hero 0..2 picked with RIGHT on the statues, the intro story
    // skipped with the right soft key; returns the tutorial stage once it takes the keys
    public static app.game.scene.TutorialScene newGame(int hero) {
        titleMenu();
        pressToLoad(-5);
        waitFor(dkii.statue.StatueSelectScreen.class);
        // RIGHT moves through the statues until the picked hero is the one asked for.
        for (int i = 0; i < 60 && dkii.skill.GameState.getCurrentHero() != hero; i++) {
            press(-4);
            pause(5);
        }
        pressToLoad(-5);
        waitFor(app.game2.StoryScreen.class);
        pressToLoad(RIGHT_SOFT);
        return (app.game.scene.TutorialScene) waitTop(app.game.scene.TutorialScene.class);
    }

    // the town's map: shops 0 Совет, 1 Склад, 2 Кузница, 3 Магазин, 4 Антиквар, 5 В бой, and the hero's marker
    public static dkii.town.TownScene town() {
        for (int i = 0; i < scene().childCount(); i++) {
            if (scene().getChild(i) instanceof dkii.town.TownScreen) {
                // The TownScreen's first child is its TownScene. The result is null when no
                // TownScreen is shown, and then shop and marker throw.
                return (dkii.town.TownScene) ((dkii.town.TownScreen) scene().getChild(i)).getChild(0);
            }
        }
        return null;
    }

    public static dkii.town.Shop shop(int index) {
        dkii.town.TownScene t = town();
        for (int i = 0, n = 0; i < t.childCount(); i++) {
            if (t.getChild(i) instanceof dkii.town.Shop && n++ == index) {
                return (dkii.town.Shop) t.getChild(i);
            }
        }
        return null;
    }

    public static Node marker() {
        dkii.town.TownScene t = town();
        for (int i = 0; i < t.childCount(); i++) {
            if (t.getChild(i) instanceof dkii.town.PlayerMarker) {
                return t.getChild(i);
            }
        }
        return null;
    }

    // walks the marker onto a shop, one 8-px step a press
    public static void walkTo(int index) {
        Node s = shop(index);
        for (int i = 0; i < 80; i++) {
            Node m = marker();
            // One press per pass, x before y, with 7 px tolerance. Left moves stop once the marker
            // is at x 16 or less.
            if (m.getX() < s.getX() - 7) {
                press(-4);
            } else if (m.getX() > s.getX() + 7 && m.getX() > 16) {
                press(-3);
            } else if (m.getY() < s.getY() - 7) {
                press(-2);
            } else if (m.getY() > s.getY() + 7) {
                press(-1);
            } else {
                return;
            }
        }
    }

    // without the game's thread: the data loaded, a new game's tutorial stage for hero 0..2 started
    // as StoryScreen starts it; tick it with scene.update() and give it keys with scene.contains(type, bit)
    public static app.game2.StageScreen tutorialStage(int hero) {
        load();
        dkii.skill.GameState.setCurrentHero(hero);
        dkii.skill.GameState.setDifficulty(0);
        // The 240x320 bounds match the emulator screen the game runs on.
        app.game2.StageScreen stage = new app.game2.StageScreen(-1, 0);
        stage.setBounds(0, 0, 240, 320);
        stage.onStart();
        return stage;
    }

    // without the game's thread: plays the tutorial's script by its keys (FIRE turns the pages, the
    // arrow cursor asks for 4/6/8/2/5, then 9 casts the first skill; the attribute menu is closed with
    // the right soft key) up to the free fight with the skeletons; returns the tutorial
    public static app.game.scene.TutorialScene tutorialFight(app.game2.StageScreen stage) {
        app.game.scene.TutorialScene tutorial = (app.game.scene.TutorialScene) stage.lastChild();
        boolean menuSeen = false;
        for (int i = 0; i < 3000; i++) {
            Node top = stage.lastChild();
            app.scene.Group layer = tutorial.getMessageLayer();
            Node cursor = null;
            // The last FloatingLabel in the message layer is taken as the cursor.
            for (int j = 0; j < layer.childCount(); j++) {
                if (layer.getChild(j) instanceof app.game.scene.FloatingLabel) {
                    cursor = layer.getChild(j);
                }
            }
            if (top instanceof dkii.screen.MainMenu) {
                // The right soft key (bit 64) is pressed every fifth step until the menu closes.
                if (i % 5 == 0) {
                    stage.contains(1, 64);
                }
                menuSeen = true;
            } else if (top == tutorial && menuSeen) {
                for (int j = 0; j < 10; j++) {
                    stage.update();
                }
                return tutorial;
            } else if (cursor != null && cursor.isVisible()) {
                // Held bits chosen by the cursor's sequence number; from sequence 5 on, bit 262144
                // (KEY_NUM9) is pressed.
                int[] keys = {4, 8, 2, 1, 16};
                int seq = ((app.game.scene.FloatingLabel) cursor).getSequence();
                if (seq < 5) {
                    stage.contains(2, keys[seq]);
                } else {
                    stage.contains(1, 262144);
                }
            } else if (i % 3 == 0) {
                // FIRE every third step turns the pages.
                stage.contains(1, 16);
            }
            stage.update();
        }
        assertTrue("the tutorial did not reach its fight", false);
        return null;
    }

    // the world map's stage spots (WorldMap's table): 0 the town .. 13, 14 the challenge island
    public static final int[][] STAGES = {
        {110, 240}, {119, 219}, {76, 196}, {69, 151}, {92, 114}, {78, 90}, {39, 120}, {139, 87},
        {185, 92}, {165, 132}, {140, 121}, {161, 57}, {127, 47}, {36, 28}, {20, 248}};

    // a saved hero at story event `event` with the worlds up to `world` open and the levels before
    // `level` cleared, from the title menu through town and В бой to the world map, then the world's
    // level picked in its list; returns the stage's battle
    public static app.game.scene.LevelScene toStage(int event, int world, int level) {
        toTown(0, 5);
        dkii.skill.HeroProgress story = dkii.skill.GameState.getHeroProgress();
        story.setEventIndex(event);
        // Advances until more than `world` stages are open.
        while (story.getUnlockedStages() <= world) {
            story.advanceStage();
        }
        if (level > 0) {
            story.raiseSkillLevel(world, level - 1);
        }
        walkToShop(5);
        press(-5);
        waitTop(dkii.world.WorldMapScreen.class);
        // The stage marker walks to the world's spot in STAGES.
        walk(find(dkii.world.StageMarker.class), STAGES[world][0], STAGES[world][1]);
        press(-5);
        opened(dkii.world.level.BossInfoScreen.class);
        for (int i = 0; i < level; i++) {
            press(-2);
        }
        press(-5);
        waitFor(app.game2.StageScreen.class);
        // Can return null if no LevelScene appears within 500 frames.
        for (int i = 0; i < 500 && find(app.game.scene.LevelScene.class) == null; i++) {
            pause(1);
        }
        return (app.game.scene.LevelScene) find(app.game.scene.LevelScene.class);
    }

    // a stage's floor (the rooms, the hero's room, the boss and elite rooms) as its map shows it
    public static app.game.scene.PuzzleLevel floor(app.game.scene.GameScene battle) {
        // NUM7 opens the mode menu, where the floor is found, and NUM7 again closes it.
        press(javax.microedition.lcdui.Canvas.KEY_NUM7);
        waitTop(dkii.battle.ui.ModeMenu.class);
        app.game.scene.PuzzleLevel floor = (app.game.scene.PuzzleLevel) find(app.game.scene.PuzzleLevel.class);
        press(javax.microedition.lcdui.Canvas.KEY_NUM7);
        waitTop(battle.getClass());
        return floor;
    }

    // the room's gates (0 up, 1 down, 2 left, 3 right by getType)
    public static dkii.battle.objects.Gate[] gates(app.game.scene.GameScene battle) {
        java.util.Vector v = new java.util.Vector();
        for (int i = 0; i < battle.getEffects().childCount(); i++) {
            if (battle.getEffects().getChild(i) instanceof dkii.battle.objects.Gate) {
                v.addElement(battle.getEffects().getChild(i));
            }
        }
        dkii.battle.objects.Gate[] gates = new dkii.battle.objects.Gate[v.size()];
        v.copyInto(gates);
        return gates;
    }

    // walks the hero with the arrows (held down while he is off) until he stands within 4 pixels of x, y
    public static void walkHero(app.game.scene.GameScene battle, int x, int y) {
        for (int i = 0; i < 1000; i++) {
            app.game.scene.Unit hero = battle.getPlayer();
            int dx = x - hero.getX();
            int dy = y - hero.getY();
            // X is matched first, then Y, to within 4 px. Each steer lasts 20 ms, up to 1000 of
            // them.
            if (Math.abs(dx) > 4) {
                steer(dx > 0 ? -4 : -3, 0);
            } else if (Math.abs(dy) > 4) {
                steer(dy > 0 ? -2 : -1, 0);
            } else {
                break;
            }
        }
        // Releases whatever is still held.
        steer(0, 0);
    }

    private static int[] steering = new int[2];

    // keeps up to two keys held down (0: none) for the next 20 ms, releasing the ones held before
    private static void steer(int key, int second) {
        GameLoop loop = GameLoop.getInstance();
        for (int i = 0; i < 2; i++) {
            // Only keys not in the new pair are released, so a key held across calls stays down
            // without a fresh press.
            if (steering[i] != 0 && steering[i] != key && steering[i] != second) {
                loop.keyReleased(steering[i]);
            }
        }
        if (key != 0 && key != steering[0] && key != steering[1]) {
            loop.keyPressed(key);
        }
        if (second != 0 && second != steering[0] && second != steering[1]) {
            loop.keyPressed(second);
        }
        steering[0] = key;
        steering[1] = second;
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
        }
    }

    // walks the hero into an open gate and on through it, into the next room once its wipe is over
    public static void throughGate(app.game.scene.GameScene battle, dkii.battle.objects.Gate gate) {
        int x = gate.getX() + (gate.getWidth() >> 1);
        int y = gate.getY() + (gate.getHeight() >> 1);
        // The target is kept 12 px from the side edges and 2 px from the top and bottom. With a
        // 240 px wide layer, a gate centre at x 250 becomes 228.
        walkHero(battle, Math.max(12, Math.min(battle.getMonsters().getWidth() - 12, x)), Math.max(2, Math.min(battle.getMonsters().getHeight() - 2, y)));
        for (int i = 0; i < 20 && !gate.isPlayerInside(); i++) {
            app.game.scene.Unit hero = battle.getPlayer();
            // Up and down gates (type 0, 1) are nudged vertically, left and right ones
            // horizontally, in one-frame holds up to 20 times.
            hold(gate.getType() < 2 ? (hero.getY() < y ? -2 : -1) : (hero.getX() < x ? -4 : -3), 1);
        }
        assertTrue("not inside the gate " + gate.getType() + " at " + gate.getX() + "," + gate.getY() + " " + gate.getWidth() + "x" + gate.getHeight()
                + ": the hero at " + battle.getPlayer().getX() + "," + battle.getPlayer().getY() + " of " + battle.getMonsters().getWidth() + "x"
                + battle.getMonsters().getHeight() + ", monsters " + battle.getMonsters().countVisible(), gate.isPlayerInside());
        // -1 - type turns the gate type into its arrow: 0 gives -1 up, 1 gives -2 down, 2 gives -3
        // left, 3 gives -4 right.
        hold(-1 - gate.getType(), 2);
        revealed();
        pause(15); // a boss may greet the hero with a talk: FIRE through its pages
        // A BattleScreen on top is the boss's talk; FIRE goes through it, up to 200 times.
        for (int i = 0; i < 200 && top() instanceof dkii.screen.BattleScreen; i++) {
            press(-5);
            pause(3);
        }
        waitTop(battle.getClass());
    }

    // fights the room's monsters with the arrows and FIRE until none is left; each is first
    // weakened to 1 health so that one blow of the hero kills it, and the hero is kept at full health,
    // even a blow that took it all (the later stages' monsters outlevel a test's hero). A monster that
    // the boss's fall takes down in the middle of its attack keeps standing, not alive (the attack's
    // end, Monster.onSequenceEnd, sets it back from dying to waiting); the game goes on without it
    // at the boss's fall, and so does this once nothing has been alive for some 400 steps
    public static void clearRoom(app.game.scene.GameScene battle) {
        int idle = 0;
        // Stops after 6000 steps, after 400 steps in a row with nothing alive, or when the layer
        // is gone or empty.
        for (int i = 0; i < 6000 && idle < 400 && battle.getMonsters() != null && battle.getMonsters().countVisible() > 0; i++) {
            java.util.Vector all = battle.getMonsterList();
            app.game.scene.Unit hero = battle.getPlayer();
            app.game.scene.Monster target = null;
            for (int j = 0; j < all.size(); j++) {
                app.game.scene.Monster m = (app.game.scene.Monster) all.elementAt(j);
                if (m.isAlive()) {
                    // Health becomes 1, or stays 0.
                    m.setHealth(Math.min(1, m.getHealth()));
                    // The target is the nearest living monster by |dx| + |dy|.
                    if (target == null || Math.abs(m.getX() - hero.getX()) + Math.abs(m.getY() - hero.getY())
                            < Math.abs(target.getX() - hero.getX()) + Math.abs(target.getY() - hero.getY())) {
                        target = m;
                    }
                }
            }
            // Healing on every step keeps the hero standing even after a blow that took all his
            // life.
            hero.setHealth(hero.getMaxHealth());
            if (target == null) {
                idle++;
                steer(0, 0);
                continue;
            }
            idle = 0;
            int dx = target.getX() - hero.getX();
            int dy = target.getY() - hero.getY();
            // First get within 6 px vertically, then within 30 px horizontally, then hold the
            // arrow toward the monster together with FIRE (-5).
            if (Math.abs(dy) > 6) {
                steer(dy > 0 ? -2 : -1, 0);
            } else if (Math.abs(dx) > 30) {
                steer(dx > 0 ? -4 : -3, 0);
            } else {
                steer(dx > 0 ? -4 : -3, -5);
            }
        }
        steer(0, 0);
        pause(2);
        assertTrue("the room's monsters are still standing", idle >= 400 || battle.getMonsters().countVisible() == 0);
    }

    // from room to room along the shortest way to the floor's BOSS room, each room's monsters
    // fought on the way; returns once the hero stands in the boss room
    public static void toBossRoom(app.game.scene.LevelScene battle) throws Exception {
        app.game.scene.PuzzleLevel floor = floor(battle);
        // Reads the private field "goal" by reflection, so renaming that field breaks this.
        java.lang.reflect.Field f = app.game.scene.PuzzleLevel.class.getDeclaredField("goal");
        f.setAccessible(true);
        app.geom.Point goal = (app.geom.Point) f.get(floor);
        // At most 40 rooms.
        for (int step = 0; step < 40 && !floor.isAtGoal(); step++) {
            // The way on is worked out before the room is fought.
            int dir = firstStep(floor, goal);
            if (battle.getMonsters().countVisible() > 0) {
                clearRoom(battle);
            }
            dkii.battle.objects.Gate[] gates = gates(battle);
            for (int i = 0; i < gates.length; i++) {
                if (gates[i].getType() == dir) {
                    throughGate(battle, gates[i]);
                }
            }
        }
        assertTrue("the boss room was not reached", floor.isAtGoal());
    }

    // the first gate (0 up, 1 down, 2 left, 3 right) on the shortest way through the floor's rooms
    private static int firstStep(app.game.scene.PuzzleLevel floor, app.geom.Point goal) {
        app.resource.Level grid = floor.getLevel();
        int w = grid.getWidth();
        int h = grid.getHeight();
        int[] first = new int[w * h];
        for (int i = 0; i < first.length; i++) {
            // -2 marks a room not reached yet, -1 the start room; any other value is the gate
            // taken first from the start to reach that room.
            first[i] = -2;
        }
        int[] dx = {0, 0, -1, 1};
        int[] dy = {-1, 1, 0, 0};
        java.util.Vector queue = new java.util.Vector();
        app.geom.Point c = floor.getCursor();
        first[c.y * w + c.x] = -1;
        queue.addElement(new int[] {c.x, c.y});
        while (!queue.isEmpty()) {
            int[] cell = (int[]) queue.elementAt(0);
            queue.removeElementAt(0);
            if (cell[0] == goal.x && cell[1] == goal.y) {
                return first[cell[1] * w + cell[0]];
            }
            // The room's cell value indexes MonsterVariant.slots, giving that room's exit
            // directions.
            byte[] exits = app.game.scene.MonsterVariant.slots[grid.getLayer(0).getCell(cell[0], cell[1])];
            for (int i = 0; i < exits.length; i++) {
                int x = cell[0] + dx[exits[i]];
                int y = cell[1] + dy[exits[i]];
                if (x >= 0 && y >= 0 && x < w && y < h && first[y * w + x] == -2) {
                    // Rooms next to the start take their own direction, and later rooms inherit
                    // it. A goal two rooms away through the right gate returns 3.
                    first[y * w + x] = first[cell[1] * w + cell[0]] == -1 ? exits[i] : first[cell[1] * w + cell[0]];
                    queue.addElement(new int[] {x, y});
                }
            }
        }
        // -1 is returned when the goal cannot be reached, and also when the hero already stands in
        // the goal room.
        return -1;
    }

    // waits up to 30 seconds for a node of the class anywhere in the scene's tree
    public static Node waitFind(Class c) {
        for (int i = 0; i < 500 && find(c) == null; i++) {
            pause(1);
        }
        assertTrue("no " + c.getName() + " in " + scene(), find(c) != null);
        return find(c);
    }

    // waits up to 30 seconds for the current scene, or its top child, to be of the class
    public static Node waitFor(Class c) {
        for (int i = 0; i < 500; i++) {
            // The scene is checked before its top child.
            if (c.isInstance(scene())) {
                return scene();
            }
            if (c.isInstance(top())) {
                return top();
            }
            pause(1);
        }
        assertTrue("no " + c.getName() + " on " + scene() + " / " + top(), false);
        return null;
    }
}
