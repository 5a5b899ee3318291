/*
 * Shows stored items as a 6-by-8 grid filled from GameState.getItem, beside the EquipScreen's
 * equipment slot, part and tab panels. contains moves the cursor around the grid and across to the
 * equipment slots, opens a context menu for a non-empty item, and switches tabs. Keys it handles
 * return false; all others go to the inherited handler. setParent must have run before the grid is
 * used.
 */
package app.ui.npc;

import app.scene.Group;
import dkii.screen.ItemMenu;
import dkii.skill.GameState;
import dkii.skill.Unit;
import app.game.hud.ItemSlot;

public final class StoreScreen extends EquipScreen
{   
	/**
	 * Menu labels chosen by cursor panel: row 0 for the store grid, row 1 for the equipment slots,
	 * row 2 for the part panel.
	 */
	private static final String[][] menuItems = { { "\u0417a\u0431p.", "\u0418\u043d\u0444o", "\u042d\u043a\u0438\u043f.", "\u0423\u0434a\u043b.", "Ha\u0437a\u0434"
    }, { "Xpa\u043d.", "\u0418\u043d\u0444o", "\u042d\u043a\u0438\u043f.", "\u0423\u0434a\u043b.", "Ha\u0437a\u0434"
    }, { "\u0418\u043d\u0444o", "Ha\u0437a\u0434"
    }
};
    
	/**
	 * The 48 grid slots, stored row-major with 8 per row; the array is null until setParent runs.
	 */
	private ItemSlot[] slots;

    public StoreScreen()
    { 
    	super("C\u043a\u043ba\u0434");
        setLabels(null, "Ha\u0437a\u0434");
    }

    protected final void setParent(Group panel)
    {
        super.setParent(panel);
        slots = new ItemSlot[48];

        // Slot i sits at column i % 8 and row i / 8, in 22-pixel steps from (10, 10), so slot 47
        // lands at (164, 120). Each slot holds GameState item i.
        for(int i = 0; i < 48; i++)
        	getSelectionPanel().addChild(slots[i] = new ItemSlot(GameState.getItem(i), 10 + (i % 8) * 22, 10 + (i / 8) * 22));
    }

    /**
     * Places the cursor 2 pixels up and to the left of the chosen grid slot's corner.
     */
    public final void onPartSelected(int index)
    { getCursor().setPosition(slots[index].getX() - 2, slots[index].getY() - 2); }

    public final boolean contains(int type, int key)
    { 
    	// Only state 1 with type 1 is intercepted here. Returning false consumes the key; every
    	// break falls through to super.contains.
    	if(getState() == 1)
            switch(type)
            { 
            default:
            	break;
		
			case 1:
            switch(key) 
			{ 
			
			// Row step toward index 0. In the grid it goes back 8 unless the cursor is in the
			// first row.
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
                    // From the first four equipment slots the cursor enters the last grid row, so
                    // slot 1 becomes index 41.
                    getSelectionPanel().addChild(getCursor());
                    selectIndex((getSelectedIndex() % 4) + 40);
                    return false;
                }
                break; 
			
			case 2: case 131072: 
                if(getCursor().getParent() == getSelectionPanel())
                    if(getSelectedIndex() >= 40)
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
                if(getCursor().getParent() == getSelectionPanel())
                {
                    // Column steps stay inside the current row of 8, so index 16 cannot move left
                    // and 23 cannot move right.
                    if((getSelectedIndex() % 8) > 0)
                    {
                        selectIndex(getSelectedIndex() - 1);
                        return false;
                    }
                }
                break; 
			
			case 8: case 32768: 
                if(getCursor().getParent() == getSelectionPanel())
                {
                    if((getSelectedIndex() % 8) < 7)
                    {
                        selectIndex(getSelectedIndex() + 1);
                        return false;
                    }
                }
                break; 
			
			case 16: case 32: case 16384: 
                if(getCursor().getParent() == getSlotPanel())
                {
                    final Unit item;

                    if(!(item = getSlot(getSelectedIndex()).getItem()).isEmpty())
                        getScene().addChild(new ItemMenu(this, menuItems[1], getCursor().getAbsX(), getCursor().getAbsY(), item));
                }
                else if(getCursor().getParent() == getItemPanel())
                {
                    final Unit item;

                    if(!(item = getPartSlot(getSelectedIndex()).getItem()).isEmpty())
                        getScene().addChild(new ItemMenu(this, menuItems[2], getCursor().getAbsX(), getCursor().getAbsY(), item));
                }
                else if(getCursor().getParent() == getTabPanel())
                {
                    // Choosing an empty, available tab frees all four tab owners, claims the
                    // chosen one and reloads the 16 equipment slots from GameState for that tab
                    // index.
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
                        getScene().addChild(new ItemMenu(this, menuItems[0], getCursor().getAbsX(), getCursor().getAbsY(), item));
                }
                break; 
			} 
			break;
            }
        
    	return super.contains(type, key);
    }
}
