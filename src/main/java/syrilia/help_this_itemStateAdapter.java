/*
 * Adapter that stores a reference to a help form but does nothing when an item's state changes;
 * its no-argument constructor calls an empty jbInit.
 */
package syrilia;

import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;

class help_this_itemStateAdapter implements ItemStateListener {
    private help adaptee;
    help_this_itemStateAdapter(help adaptee) {
        this.adaptee = adaptee;
    }
    public void itemStateChanged(Item item) {
    }
    
    public help_this_itemStateAdapter() {
        try {
            jbInit();
        } catch (Exception e) {
        }
    }
    void jbInit() throws Exception {
    }
}
