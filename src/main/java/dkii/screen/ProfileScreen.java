/*
 * Character sheet. setParent lays out a header panel holding the class portrait, three stat panels
 * and four slot rows, and a body panel holding the name badge. Up and down move a cursor among the
 * slot rows, skipping slots whose base stat has reached 99. Select calls allocate on the current
 * inventory with the slot and 0x1; when that returns true, the screen refreshes the inventory and
 * redraws the row and panels. Every event is also passed on to the base handler.
 */
package dkii.screen;

import app.resource.ResourceCache;
import app.scene.Group;
import app.scene.SpriteNode;
import dkii.skill.GameState;
import dkii.d.stats.HeroBadge;
import dkii.d.stats.PercentPanel;
import dkii.d.stats.ProfilePanel;
import dkii.d.stats.StatsPanel;

/**
 * Character sheet screen: portrait, stat panels and four slot rows, one of
 * which is picked with a cursor and applied on select.
 */
public final class ProfileScreen extends Drawer {
    private Panel headerPanel;
    private Panel bodyPanel;
    private Group photoPanel;
    private Group infoPanel;
    private StatsPanel statsView;
    private ProfilePanel attributeView;
    private PercentPanel resistView;
    private HeroBadge nameView;

    private ItemSlot[] itemSlots;
    private SpriteNode photoImage;
    private int selectedSlot;
    private SelectionCursor cursor;

    public ProfileScreen() {
        setLabels("B\u044b\u0431op", "Ha\u0437a\u0434");
    }

    public final void setParent(Group parent) {
        super.setParent(parent);

        addChild(headerPanel = new Panel(22, 66, getWidth() - 44, 172));
        // The body starts at the header's bottom; its height is the full height minus the 66 top
        // offset, a 14 bottom margin and the header's 172.
        addChild(bodyPanel = new Panel(22, headerPanel.getBottom(),
                getWidth() - 44, getHeight() - 66 - 14 - headerPanel.getHeight()));

        addChild(photoPanel = new Group());
        addChild(infoPanel = new Group());

        // photoPanel only gets a position, while infoPanel takes the body's full bounds because
        // the badge below is sized from them.
        photoPanel.setPosition(headerPanel.getLocalX(), headerPanel.getLocalY());
        infoPanel.setBounds(bodyPanel.getLocalX(), bodyPanel.getLocalY(),
                bodyPanel.getWidth(), bodyPanel.getHeight());

        photoPanel.addChild(photoImage = new SpriteNode(
                ResourceCache.getCachedImage("photo"+GameState.getCurrentInventory().getClassId()+".png")));
        photoPanel.addChild(attributeView = new ProfilePanel(GameState.getCurrentInventory()));
        photoPanel.addChild(statsView = new StatsPanel(GameState.getCurrentInventory()));
        photoPanel.addChild(resistView = new PercentPanel(GameState.getCurrentInventory()));

        infoPanel.addChild(nameView = new HeroBadge(GameState.getCurrentInventory(),
                infoPanel.getWidth() - 16, infoPanel.getHeight() - 16));

        photoImage.setAnchor(36);
        photoImage.setPosition(8, 90);
        statsView.setPosition(88, 8);
        attributeView.setPosition(24, 94);
        resistView.setPosition(120, 108);
        nameView.setPosition(8, 10);

        itemSlots = new ItemSlot[4];
        for(int idx = 0; idx < itemSlots.length; idx++) {
            // Rows are spaced 14 apart, starting 16 below the attribute panel; with that panel at
            // y 94 as set above, they sit at 110, 124, 138 and 152.
            photoPanel.addChild(itemSlots[idx] = new ItemSlot(
                    GameState.getCurrentInventory(), idx,
                    photoPanel.getX() - 10, attributeView.getY() + 16 + idx*14));
        }

        // The 17-pixel cursor sits 3 up and 3 left of a slot row; selectSlot keeps the same
        // offset.
        cursor = new SelectionCursor(itemSlots[0].getX() - 3,
                itemSlots[0].getY() - 3, 17, 17);
        photoPanel.addChild(cursor);
    }

    /**
     * For example, moving down to slot 1 when slots 1 and 2 are both at 99 or more lands on slot
     * 3; the last slot is taken even if it is at 99.
     */
    private void selectSlot(int slot) {
        // skip slots whose value is already 99 or more, up to the last one
        while(slot < itemSlots.length - 1
                && GameState.getCurrentInventory().getBaseStat(slot) >= 99)
            slot++;
        selectedSlot = slot;
        cursor.setPosition(
                itemSlots[slot].getX() - 3,
                itemSlots[slot].getY() - 3);
        cursor.getParent().addChild(new CornerFrame(cursor));
    }

    public final boolean contains(int type, int keyCode) {
        if(getState() == 1) {
            switch(type) {
                case 1:
                    switch(keyCode) {
                        case 1:     // up
                        case 2048:
                            if(selectedSlot > 0)
                                selectSlot(selectedSlot - 1);
                            break;
                        case 2:     // down
                        case 131072:
                            if(selectedSlot < itemSlots.length - 1)
                                selectSlot(selectedSlot + 1);
                            break;
                        case 16:    // select
                        case 32:
                        case 16384:
                            // The views change only when allocate returns true; a false result
                            // leaves everything as it was. The added CornerFrame marks the row
                            // that changed.
                            if(GameState.getCurrentInventory()
                                    .allocate(selectedSlot, 0x1)) {
                                GameState.getCurrentInventory().refresh();
                                itemSlots[selectedSlot].setHero(
                                        GameState.getCurrentInventory());
                                attributeView.refresh(GameState.getCurrentInventory());
                                statsView.refresh(GameState.getCurrentInventory());
                                cursor.getParent().addChild(new CornerFrame(cursor));
                            }
                            break;
                    }
                    break;
            }
        }
        // Unlike MainMenu, this handler also passes every event to the base class, including ones
        // handled above.
        return super.contains(type, keyCode);
    }

}
