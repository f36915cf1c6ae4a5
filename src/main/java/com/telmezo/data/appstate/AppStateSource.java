/*
 * Base for inputs to AppStateManager: attaching stores the manager and runs the subclass hook, and
 * notifySourceStateChanged then asks it to recompute. Notifications sent before attachment are
 * ignored.
 */
package com.telmezo.data.appstate;

public abstract class AppStateSource {
    private AppStateManager _manager;
    
    public void onAttached(AppStateManager manager) {
        _manager = manager;
        
        _onAttached();
    }
    
    protected void notifySourceStateChanged() {
        if(_manager == null) {
            return;
        }
        
        _manager.updateState();
    }
    
    protected abstract void _onAttached();
    public abstract boolean isSourceActive();
}
