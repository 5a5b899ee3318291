/*
 * Moves a 32-pixel cursor across the town map with key presses. Each move can select a shop, and a
 * confirm key on a shop opens the next screen. onMoved finds the first shop position inside the
 * cursor box and passes its index to setCurrentShop, which toggles the Shop nodes and asks the
 * scene for a highlight frame. contains then reads currentShop, together with GameState's level,
 * to choose between a story event, a hint popup, a battle, an NPC dialog or the world map.
 */
package dkii.town;

import app.game.Canvas2;
import app.geom.Rect;
import app.scene.Node;
import app.game2.LoadingScreen;
import app.game2.WorldScreen;
import dkii.screen.BattleScreen;
import dkii.screen.MainMenu;
import dkii.screen.MessagePopup;
import dkii.skill.GameState;
import dkii.skill.UiImages;
import app.ui.npc.NpcDialog;

import javax.microedition.lcdui.Graphics;

public final  class PlayerMarker extends Node
{

    /**
     * Owning scene: it supplies the bounds for clamping, the shop array and the event handler.
     */
    private TownScene scene;
    // -1 while the marker is over no shop.
    private int currentShop;

    public PlayerMarker(TownScene parent, int x, int y, int w, int h)
    {
        // Size is fixed at 16 by 16, which onMoved and paint treat as half extents of a 32-pixel
        // box.
        super(x, y, 16, 16);
        currentShop = -1;
        scene = parent;
    }

    /**
     * Keeps the centre at least one half extent inside the scene; with a 240-wide scene and half
     * width 16, x = 250 becomes 224 and x = 3 becomes 16. Clamping is skipped while scene is still
     * null.
     */
    public void setBounds(int x, int y, int halfWidth, int halfHeight)
    {
        if(scene != null)
        {
            if(x < halfWidth)
                x = halfWidth;
            if(y < halfHeight)
                y = halfHeight;
            if(x > scene.getWidth() - halfWidth)
                x = scene.getWidth() - halfWidth;
            if(y > scene.getHeight() - halfHeight)
                y = scene.getHeight() - halfHeight;
        }
        super.setBounds(x, y, halfWidth, halfHeight);
    }

    /**
     * Only a change of index deselects the old shop, selects the new one and adds a highlight
     * frame, so staying on one shop does not stack frames; -1 only clears the old selection.
     */
    private void setCurrentShop(int i)
    {
        if(currentShop != i)
        {
            if(currentShop != -1)
                TownScene.getShops(scene)[currentShop].deselect();
            if(i != -1)
            {
                TownScene.getShops(scene)[i].select();
                scene.addShopArea(i);
            }
        }
        currentShop = i;
    }

    public void onMoved(int x, int y)
    {
        // the Node constructor moves the marker before the scene is set
        if(scene == null)
            return;
        // Box spans twice the half extents around the centre, 32 by 32 here; a centre at (150, 80)
        // gives a box starting at (134, 64), which holds position (153, 84).
        Rect playerRect = new Rect(getX() - getWidth(), getY() - getHeight(), getWidth() << 1, getHeight() << 1);
        // Positions are tested in index order, so when two fall inside the box the lower index
        // wins.
        for(int i = 0; i < TownScene.getPositions().length; i++)
        {
            if(playerRect.contains(TownScene.getPositions()[i][0], TownScene.getPositions()[i][1]))
            {
                setCurrentShop(i);
                return;
            }
        }

        setCurrentShop(-1);
    }

    /**
     * Key handler: event type 2 covers movement and confirm keys, and type 1 with code 64 opens
     * the main menu; it returns false in every case.
     */
    public boolean contains(int eventType, int keyCode)
    {
        switch(eventType)
        {
        case 2: // '\002'
            switch(keyCode)
            {
            case 1: // '\001'
            case 2048: 
                // Each step is 8 pixels, a quarter of the cursor box.
                moveBy(0, -8);
                break;

            case 2: // '\002'
            case 131072: 
                moveBy(0, 8);
                break;

            case 4: // '\004'
            case 8192: 
                moveBy(-8, 0);
                break;

            case 8: // '\b'
            case 32768: 
                moveBy(8, 0);
                break;

            case 16: // '\020'
            case 16384: 
            case 32: // ' '
                // Levels 0 to 3 accept the confirm only on one required shop and otherwise show a
                // hint popup; levels 0 and 1 both require shop 0 and fire event 1.
                switch(GameState.getLevel())
                {
                case 0: // '\0'
                case 1: // '\001'
                    if(currentShop == 0)
                        scene.onEvent(1);
                    else
                        getScene().addChild(new MessagePopup("Ha\u0439\u0434\u0438\u0442e Co\u0432e\u0442!"));
                    break;

                case 2: // '\002'
                    if(currentShop == 2)
                        scene.onEvent(2);
                    else
                        getScene().addChild(new MessagePopup("Cxo\u0434\u0438\u0442e \u0432 \u043ay\u0437\u043d\u0438\u0446y!"));
                    break;

                case 3: // '\003'
                    if(currentShop == 3)
                        scene.onEvent(3);
                    else
                        getScene().addChild(new MessagePopup("\u0417a\u0439\u0434\u0438\u0442e \u0432 \u043ca\u0433a\u0437\u0438\u043d!"));
                    break;

                default:
                    // With 6 positions, shop 5 always takes the world-map branch, so the battle
                    // branch is reached only when the hero's region shop is 0 to 4. Any other
                    // selected shop opens that shop's NPC dialog, and with no shop selected
                    // nothing happens.
                    if(currentShop >= 0)
                        if(currentShop >= TownScene.getPositions().length - 1)
                            getScene().addChild(new LoadingScreen(new WorldScreen()));
                        else
                        if(currentShop == TownScene.getRegionShops()[GameState.getHeroProgress().getEventIndex()])
                            getScene().addChild(new BattleScreen(GameState.getHeroProgress().getEventIndex()));
                        else
                            getScene().addChild(new NpcDialog(TownScene.getOwner(scene), currentShop));
                    break;
                }
                break;

            default:
                break;
            }
            break;

        case 1: // '\001'
            switch(keyCode)
            {
            case 64: // '@'
                getScene().addChild(new MainMenu(true));
                break;

            default:
                break;
            }
            break;

        default:
            break;
        }
        return false;
    }

    public void paint(Canvas2 canvas)
    {
        if(!isVisible())
            return;
        int left = getX();
        int top = getY();
        // Four 10 by 10 quadrants of the cursor image are anchored to the inside corners of the
        // 32-pixel box, leaving the middle empty.
        canvas.drawRegion(UiImages.getInstance().cursorW, 0, 0, 10, 10, 0, left - 16, top - 16, 0);
        canvas.drawRegion(UiImages.getInstance().cursorW, 10, 0, 10, 10, 0, left + 16, top - 16, Graphics.TOP | Graphics.RIGHT);
        canvas.drawRegion(UiImages.getInstance().cursorW, 0, 10, 10, 10, 0, left - 16, top + 16, Graphics.BOTTOM | Graphics.LEFT);
        canvas.drawRegion(UiImages.getInstance().cursorW, 10, 10, 10, 10, 0, left + 16, top + 16, Graphics.BOTTOM | Graphics.RIGHT);
    }
}
