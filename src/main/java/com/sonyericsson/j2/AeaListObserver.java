package com.sonyericsson.j2;

import com.sonyericsson.j2.content.Aea;

/**
 * Observer of the Aea registry: added and removed report single entries, while synced reports the
 * whole list.
 */
public interface AeaListObserver {
    /**
     * Invoked when a new Aea has been added to the registry.
     * 
     * @param aea The newly added Aea.
     */
    public void onAeaAdded(Aea aea);

    /**
     * Invoked when an Aea has been removed from the registry.
     * 
     * @param aea The Aea that was removed.
     */
    public void onAeaRemoved(Aea aea);

    /**
     * Invoked when list of all aeas are synchronized with LWM.
     */
    public void onAeaListSynced();
    
}
