/*
 * Callbacks from UserArgunentDialog: ok after confirm dismisses it, canner on cancel.
 */
package com.pelrizo.clock.app.dialog;

public interface UserArgunentcannerInterface {
    void canner();
    void ok();
}
