/*
 * Lists an NPC's options inside an NpcDialog and turns the selected label into an action. The
 * action is to close the dialog, page or replace its text, or push a shop or service screen onto
 * the dialog's owning TownScreen. Labels are matched as exact strings against NpcDialog's option
 * sets, and input is accepted only while the dialog is in state 1.
 */
package app.ui.npc;

import app.resource.MathUtil;
import dkii.screen.ListMenu;
import dkii.screen.MessagePopup;
import dkii.skill.GameState;

public final class ChoiceList extends ListMenu
{   
	public ChoiceList(NpcDialog owner, String[] labels, int width, int height)
    { super(owner, labels, width, height); }

	public final void onSelect(String label)
    {
        // The constructor only accepts an NpcDialog owner, and this cast relies on that.
        final NpcDialog dialog = (NpcDialog)getOwner();

        if(label.equals("O\u0442\u043ce\u043da"))
            dialog.finish();
        else if(label.equals("\u0414\u0438a\u043bo\u0433"))
        {
            // once the current text is used up, show a random tip
            if(NpcDialog.getMessageLabel(dialog).isLastPage())
                NpcDialog.getMessageLabel(dialog).setText(NpcDialog.tips[MathUtil.random(NpcDialog.tips.length)]);
            else
            	NpcDialog.getMessageLabel(dialog).nextPage();
        }
        else if(label.equals("C\u043a\u043ba\u0434"))
        {
            // The dialog is closed and the chosen screen is added to the TownScreen; these
            // branches vary only in which of the two calls comes first.
            dialog.finish();
            NpcDialog.getOwnerScreen(dialog).addChild(new StoreScreen());
        }
        else if(label.equals("\u041fpo\u0434a\u0436a"))
        {
        	NpcDialog.getOwnerScreen(dialog).addChild(new MarketScreen());
            dialog.finish();
        }
        else if(label.equals("Ko\u0432\u043aa"))
        {
        	NpcDialog.getOwnerScreen(dialog).addChild(new LeatherShopScreen());
            dialog.finish();
        }
        else if(label.equals("\u0417e\u043b.\u0436\u0438\u0437\u043d\u0438"))
        {
            // When the potion count has reached capacity, a popup is shown instead of the quantity
            // screen. The dialog closes either way.
            if(GameState.getPotions() >= GameState.getPotionCapacity())
            	NpcDialog.getOwnerScreen(dialog).addChild(new MessagePopup("He\u0442 \u043deo\u0431xo\u0434\u0438\u043coc\u0442\u0438!"));
            else
            	NpcDialog.getOwnerScreen(dialog).addChild(new QuantityScreen());
            dialog.finish();
        }
        else if(label.equals("Ha\u043bo\u0436.\u0447ap"))
        {
            NpcDialog.getOwnerScreen(dialog).addChild(new CharmScreen());
            dialog.finish();
        }
        else if(label.equals("\u0426e\u043da"))
        {
            dialog.finish();
        }
        else if(label.equals("\u041fo\u043ay\u043f\u043aa"))
        {
        	NpcDialog.getOwnerScreen(dialog).addChild(new BagScreen());
            dialog.finish();
        }
        else if(label.equals("Ma\u043ac.y\u043ape\u043f\u043be\u043do!"))
        	dialog.finish();
    }
    
    public final boolean contains(int type, int key)
    {
        // input is handled only once the dialog is fully open
        if(getOwner().getState() == 1)
        {
            switch(type)
            { 
            default:
            	break;
		
			case 1:
			switch(key) 
			{
			// Key 64 closes the dialog and still passes the key on to the list's own handling.
			case 64: 
				getOwner().finish();
				return super.contains(type, key);
			default:
			} 
			}
            return super.contains(type, key);
        }
        // Outside state 1, such as while the panels are sliding in or out, every input is refused.
        return false;
    }
}
