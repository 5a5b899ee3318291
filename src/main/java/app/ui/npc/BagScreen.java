/*
 * Builds a bag screen on top of EquipScreen. Below the inherited slot, part and tab panels it adds
 * a gold readout, an item status panel and a 3-by-8 grid of randomly generated items in the
 * selection panel. contains moves the cursor between the grid and the equipment slot panel; it
 * consumes the keys it handles and passes everything else to the inherited handler. selectIndex
 * keeps the status panel showing the item under the cursor, and onCommand refreshes the gold
 * counter after the commands it recognises. setParent creates the slots, counter and status panel,
 * so it must run before the grid is used.
 */
package app.ui.npc;

import app.scene.Group;
import app.scene.Selector;
import app.scene.Label;
import dkii.screen.ItemMenu;
import dkii.skill.GameState;
import dkii.skill.Unit;
import app.game.hud.CounterPanel;
import app.game.hud.ItemSlot;
import app.game.hud.StatusPanel;

public final class BagScreen extends EquipScreen
{   
	/**
	 * Menu label sets chosen by which panel holds the cursor: row 0 for the bag grid, row 1 for
	 * the equipment slot panel, row 2 for the part panel. onCommand compares against entries of
	 * rows 0 and 1, so those strings must stay identical.
	 */
	private static final String[][] slotLabels = { { "Ky\u043f. ", "Ha\u0437a\u0434"
    }, { "\u0418\u043d\u0444o", "\u041fpo\u0434.", "\u042d\u043a\u0438\u043f.", "\u0423\u0434a\u043b.", "Ha\u0437a\u0434"
    }, { "\u0418\u043d\u0444o", "Ha\u0437a\u0434"
    }
};

	/**
	 * The 24 grid slots are stored row-major with 8 per row, so index / 8 is the row and index % 8
	 * the column. The array is null until setParent runs.
	 */
	private ItemSlot[] slots;
    private CounterPanel goldCounter;
    private StatusPanel statusPanel;

    public BagScreen()
    { 
    	super("A\u043d\u0442\u0438\u043a\u0432ap\u0438a\u0442");
        setLabels(null, "Ha\u0437a\u0434");
    }

	protected final void setParent(Group panel)
    {
        super.setParent(panel);
        getSelectionPanel().addChild(new Label("\u0417o\u043bo\u0442o", 8, 22, 36, 0xab5102, 0xf7e4bf, true));
        getSelectionPanel().addChild(goldCounter = new CounterPanel(GameState.getGold(), 80, 20));
        getSelectionPanel().addChild(statusPanel = new StatusPanel(getSlot(0).getItem(), 8, 28));
        statusPanel.setDoubled(true);
        // Grid top edge: this leaves an 8-pixel margin plus 66 pixels for three 22-pixel rows at
        // the bottom of the selection panel.
        final int rowY = getSelectionPanel().getHeight() - 8 - 66;
        slots = new ItemSlot[24];

        // Slot i sits at column i % 8 and row i / 8, 22 pixels apart; for example, slot 13 lands
        // at x = 10 + 5 * 22 = 120 and y = rowY + 22.
        for(int i = 0; i < slots.length; i++)
        	getSelectionPanel().addChild(slots[i] = new ItemSlot(Unit.generateRandom(), 10 + (i % 8) * 22, rowY + (i / 8) * 22));
    }

    public final void selectIndex(int index)
    {
        super.selectIndex(index);

        // The null check covers calls that arrive before setParent has built the status panel. The
        // panel is marked active only while the cursor is in the bag grid.
        if(statusPanel != null)
            if(getCursor().getParent() == getSlotPanel())
            {
                statusPanel.setActive(false);
                statusPanel.setItem(getSlot(index).getItem());
            }
            else if(getCursor().getParent() == getItemPanel())
            {
                statusPanel.setActive(false);
                statusPanel.setItem(getPartSlot(index).getItem());
            }
            else if(getCursor().getParent() == getSelectionPanel())
            {
                statusPanel.setActive(true);
                statusPanel.setItem(slots[index].getItem());
            }
    }

    public final void onCommand(Selector source, String label)
    {
        // Matches the first label of slotLabels[0]: the chosen grid slot is refilled with a new
        // random item, and gold is re-read from GameState into the counter text.
        if(label.equals("Ky\u043f. "))
        {
            slots[getSelectedIndex()].setItem(Unit.generateRandom());
            goldCounter.getCounterText().setText(String.valueOf(GameState.getGold()));
        }
        else if(label.equals("\u041fpo\u0434."))
            goldCounter.getCounterText().setText(String.valueOf(GameState.getGold()));
    }

    /**
     * Frames the chosen grid slot by placing the cursor 2 pixels up and to the left of the slot's
     * corner.
     */
    public final void onPartSelected(int index)
    { getCursor().setPosition(slots[index].getX() - 2, slots[index].getY() - 2); }

    public final boolean contains(int type, int key)
    { 
    	// Only state 1 with type 1 is intercepted here. Returning false means the key was
    	// consumed, and every break ends in super.contains.
    	if(getState() == 1)
            switch(type)
            { 
            default:
            	break;
		
			case 1:
			switch(key) 
			{ 
			
			// Row step toward index 0. In the grid it goes back 8 unless the cursor is already in
			// the first row (index 0 to 7). From the first four equipment slots the cursor is
			// re-parented into the grid's last row, so slot 2 becomes grid index 18.
			case 1: case 2048: 
				if(getCursor().getParent() == getSelectionPanel())
                {
                    if(getSelectedIndex() > 7)
                    {
                        selectIndex(getSelectedIndex() - 8);
                        return false;
                    }
                }
                else if(getCursor().getParent() == getSlotPanel() && getSelectedIndex() < 4)
                {
                    getSelectionPanel().addChild(getCursor());
                    selectIndex((getSelectedIndex() % 4) + 16);
                    return false;
                }
                break; 
			
			case 2: case 131072: 
                // Opposite row step. A grid index below 16 moves on 8, but that path does not
                // return, so super.contains still sees the key. From the last row, only columns 0
                // to 3 cross to the equipment slot of the same column: 17 goes to slot 1, while 20
                // stays put.
                if(getCursor().getParent() == getSelectionPanel())
                    if(getSelectedIndex() >= 16)
                    {
                        if((getSelectedIndex() % 8) < 4)
                        {
                            getSlotPanel().addChild(getCursor());
                            selectIndex(getSelectedIndex() % 8);
                            return false;
                        }
                    }
                    else
                        selectIndex(getSelectedIndex() + 8);
                
                break;

			
			case 4: case 8192: 
                // Column steps stay inside the current row of 8, so index 8 cannot move left to 7,
                // and 7 cannot move right to 8.
                if(getCursor().getParent() == getSelectionPanel() && (getSelectedIndex() % 8) > 0)
                {
                    selectIndex(getSelectedIndex() - 1);
                    return false;
                }

                break;
			
			case 8: case 32768: 
                if(getCursor().getParent() == getSelectionPanel() && (getSelectedIndex() % 8) < 7)
                {
                    selectIndex(getSelectedIndex() + 1);
                    return false;
                }

                break;
			
			case 16: case 32: case 16384: 
                // Opens a context menu using the label set for whichever panel holds the cursor,
                // but only when the item there is not empty.
                if(getCursor().getParent() == getSlotPanel())
                {
                    final Unit item;

                    if(!(item = getSlot(getSelectedIndex()).getItem()).isEmpty())
                        getScene().addChild(new ItemMenu(this, slotLabels[1], getCursor().getAbsX(), getCursor().getAbsY(), item));
                }
                else if(getCursor().getParent() == getItemPanel())
                {
                    final Unit item;

                    if(!(item = getPartSlot(getSelectedIndex()).getItem()).isEmpty())
                        getScene().addChild(new ItemMenu(this, slotLabels[2], getCursor().getAbsX(), getCursor().getAbsY(), item));
                }
                else if(getCursor().getParent() == getTabPanel())
                {
                    // Choosing a tab whose owner is empty and available frees all four tab owners,
                    // claims the chosen one and reloads the 16 equipment slots from GameState for
                    // that tab index.
                    if(getTab(getSelectedIndex()).getOwner().isEmpty() && getTab(getSelectedIndex()).getOwner().isAvailable())
                    {
                        for(int i = 0; i < 4; i++)
                            getTab(i).getOwner().release();
                        
                        getTab(getSelectedIndex()).getOwner().occupy();
                        
                        for(int i = 0; i < 16; i++)
                            getSlot(i).setItem(GameState.contains(getSelectedIndex(), i));
                    }
                }
                else if(getCursor().getParent() == getSelectionPanel())
                {
                    final Unit item;

                    if(!(item = slots[getSelectedIndex()].getItem()).isEmpty())
                        getScene().addChild(new ItemMenu(this, slotLabels[0], getCursor().getAbsX(), getCursor().getAbsY(), item));
                }
                break; 
			} 
			break; 
            }
    	
    	return super.contains(type, key);
    }
}
