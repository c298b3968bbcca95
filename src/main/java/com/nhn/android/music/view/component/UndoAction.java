package com.nhn.android.music.view.component;

/**
 * Override getTag to label this pending undo.
 */
public abstract class UndoAction
{
    /**
     * @return additional tag to demarcate this pending undo
     */
    public String getTag()
    {
        return null;
    }
    
    /**
     * Called when a dismiss is undone.
     */
    public abstract void undo();
    
    /**
     * Called when a pending dismiss is confirmed.
     */
    public void onDismissChanged(boolean forSwipe)
    {
        // ignore
    }
}
