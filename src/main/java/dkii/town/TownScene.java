/*
 * Builds and draws the town screen: a background, an animated map, the player marker, one Shop per
 * entry of positions, and decorative layers. The current level picks the point where the marker
 * starts and where drawContent draws the wave, so both use the same spot. For levels above 3, that
 * point comes from the hero's event index looked up in regionShops. PlayerMarker reaches shops,
 * positions, regionShops and the owner through the package-level static accessors, and calls back
 * into addShopArea and onEvent.
 */
package dkii.town;

import app.game.Canvas2;
import app.game.GameLoop;
import app.geom.Size;
import app.resource.ResourceCache;
import app.scene.AnimatedNode;
import app.scene.Group;
import app.game2.GameContext;
import dkii.screen.CornerFrame;
import dkii.screen.MainMenu;
import dkii.screen.StoryScreen;
import dkii.screen.WaveEffect;
import dkii.skill.GameState;
import dkii.skill.UiImages;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final  class TownScene extends Group
implements GameContext
{

    /**
     * Map points, one per shop. Index order also sets lookup priority in PlayerMarker.onMoved, and
     * the last index is the world-map exit.
     */
    private static final int positions[][] = { { 153, 84}, { 209, 143}, { 99, 220}, { 15, 84}, { 42, 268}, { 101, 299}};
    // Shop index the marker starts at and the battle is entered from, per hero location.
    private static final byte regionShops[] = {
        0, 5, 0, 0, 3, 5, 3, 0, 5, 5, 
        5, 5, 5, 5, 5, 5, 5, 5, 0, 0, 
        5, 5, 5, 5, 5, 5, 0, 5, 5, 0, 
        0, 5, 5, 5, 5, 0, 0, 2, 5, 5, 
        5, 2, 0, 5, 5, 5, 5, 5, 5, 5, 
        0, 0, 5, 5, 5, 0, 0, 5, 5, 5, 
        5, 0, 0, 5, 0, 0, 5, 5, 5, 5, 
        5, 0, 0, 5, 5, 5, 5, 5, 5, 5, 
        5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 
        5, 5, 5, -1
    };
    /**
     * One Shop per position, at the same index.
     */
    private Shop shops[];
    private Image background;
    private PlayerMarker player;
    private AnimatedNode map;
    private TownScreen owner;

    public TownScene(TownScreen owner, int w, int h)
    {
        setSize(w, h);
        this.owner = owner;
        background = ResourceCache.getCachedImage("town_background.png");
        new Size(background.getWidth(), background.getHeight());
        map = new AnimatedNode(ResourceCache.getAnimation("MAP-chengzhen09.xma"));
        map.setPosition(51, 172);
        addChild(map);
        // The starting point at the scene centre is replaced by the level switch below.
        addChild(player = new PlayerMarker(this, w >> 1, h >> 1, 16, 16));
        shops = new Shop[positions.length];
        for(int i = 0; i < shops.length; i++)
            addChild(shops[i] = new Shop(this, i, positions[i][0], positions[i][1]));

        for(int i = 0; i < 4; i++)
            addChild(new ScrollingLayer());

        for(int i = 0; i < 2; i++)
            addChild(new CloudLayer());

        // Must match the switch in drawContent so the wave marks the marker's starting point.
        switch(GameState.getLevel())
        {
        case 0: // '\0'
            player.setPosition(positions[2][0], positions[2][1]);
            break;

        case 1: // '\001'
            player.setPosition(positions[0][0], positions[0][1]);
            break;

        case 2: // '\002'
            player.setPosition(positions[2][0], positions[2][1]);
            break;

        case 3: // '\003'
            player.setPosition(positions[3][0], positions[3][1]);
            break;

        default:
            // For levels above 3, the hero's event index picks the start shop; for example, event
            // index 4 gives shop 3 and the point (15, 84).
            int shop = regionShops[GameState.getHeroProgress().getEventIndex()];
            player.setPosition(positions[shop][0], positions[shop][1]);
            break;
        }
    }

    /**
     * Releases the background, the map frames and the references when the scene leaves its parent.
     * Afterwards getShops returns null, so the marker must not handle moves or keys once this has
     * run.
     */
    protected void clearParent(Group oldParent)
    {
        super.clearParent(oldParent);
        background = null;
        player = null;
        shops = null;
        // Frames are unloaded before map is nulled, which needs map to be non-null, so this runs
        // only once per scene.
        map.getFrames().unload();
        map = null;
        System.gc();
    }
    public void drawContent(Canvas2 canvas)
    {
        canvas.drawImage(background, getX(), getY(), Graphics.TOP | Graphics.LEFT);
        switch(GameState.getLevel())
        {
        case 0: // '\0'
            WaveEffect.drawWave(canvas, positions[2][0], positions[2][1]);
            break;

        case 1: // '\001'
            WaveEffect.drawWave(canvas, positions[0][0], positions[0][1]);
            break;

        case 2: // '\002'
            WaveEffect.drawWave(canvas, positions[2][0], positions[2][1]);
            break;

        case 3: // '\003'
            WaveEffect.drawWave(canvas, positions[3][0], positions[3][1]);
            break;

        default:
            int shop = regionShops[GameState.getHeroProgress().getEventIndex()];
            WaveEffect.drawWave(canvas, positions[shop][0], positions[shop][1]);
            break;
        }
        canvas.drawImage(UiImages.getInstance().mainLeft, 0, GameLoop.getInstance().getScreenHeight(), Graphics.BOTTOM | Graphics.LEFT);
        canvas.drawImage(UiImages.getInstance().mainRight, GameLoop.getInstance().getScreenWidth(), GameLoop.getInstance().getScreenHeight(), Graphics.BOTTOM | Graphics.RIGHT);
    }

    /**
     * Adds a 24 by 24 corner frame centred on the shop point; negative indices add nothing.
     */
    public void addShopArea(int mapIndex)
    {
        if(mapIndex >= 0)
            addChild(new CornerFrame(positions[mapIndex][0] - 12, positions[mapIndex][1] - 12, 24, 24));
    }

    /**
     * Event ids 0 to 3 open story screens 0, 7, 13 and 14 on this scene, and 8 opens the main menu
     * on the root scene; other ids do nothing.
     */
    public void onEvent(int eventId)
    {
        switch(eventId)
        {
        case 0: // '\0'
            addChild(new StoryScreen(this, 0));
            break;

        case 1: // '\001'
            addChild(new StoryScreen(this, 7));
            break;

        case 2: // '\002'
            addChild(new StoryScreen(this, 13));
            break;

        case 3: // '\003'
            addChild(new StoryScreen(this, 14));
            break;

        case 8: // '\b'
            getScene().addChild(new MainMenu(null, 1));
            break;
        }
    }

    /**
     * These package-level accessors let PlayerMarker read the scene's private state.
     */
    static Shop[] getShops(TownScene scene)
    {
        return scene.shops;
    }

    static int[][] getPositions()
    {
        return positions;
    }

    static byte[] getRegionShops()
    {
        return regionShops;
    }

    static TownScreen getOwner(TownScene scene)
    {
        return scene.owner;
    }
}
