/*
 * Base MIDlet that builds one AppController for itself when constructed and hands it out; pauseApp
 * does nothing.
 */
package jo.mrd.microedition.midlet;

import unnamed.AppController;

public abstract class MIDlet extends javax.microedition.midlet.MIDlet {
    
    private final AppController controller = AppController.create(this);
        

    protected void pauseApp() {
    }
    

    public final AppController getController() {
        return controller;
    }
}
