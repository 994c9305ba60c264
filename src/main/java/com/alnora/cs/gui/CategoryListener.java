package com.alnora.cs.gui;

/** Listener for category.
 * Other panels, such as the results panel,
 * may need to refresh itself if the selected 
 * category has changed.
 */
public interface CategoryListener
{
    /** 
     * Called when the selected category has changed.
     */
    void selectedCategoryChanged();


    /**
     * Called when the taxonomy has changed.
     */
    void taxonomyChanged();
}
