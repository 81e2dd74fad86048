package unnamed;

/**
 * A <em>scene</em> that receives the basic game events: loading, updating,
 * rendering, key presses and showing or hiding.
 */
public interface Scene {

   /**
    * Loads the resources of the scene.
    */
   void load();

   /**
    * Indicates whether the scene is transparent.
    * 
    * @return <code>true</code> if the scene is transparent.
    */
   boolean isTransparent();


    /**
     * Called when the scene is shown.
     */
    void onShow();
   
   /**
    * Gets the delay between two updates.
    * 
    * @return The delay in milliseconds.
    */
   long getDelay();
   
   /**
    * Updates the scene.
    */
   void update();
   
   /**
    * Renders the scene.
    * @param painter The painter to draw with.
    */
   void render(Painter painter);
   
   /**
    * Resets the scene.
    */
   void reset();

   /**
    * Notifies the scene that a key has been pressed.
    * 
    * @param keyCode The key code.
    */
   void keyPressed(int keyCode);

   /**
    * Notifies the scene that a key has been released.
    * 
    * @param keyCode The key code.
    */
   void keyReleased(int keyCode);

    /**
     * Called when the scene is hidden.
     */
    void onHide();
   
   /**
    * Unloads the scene and releases its references.
    */
   void unload();
}
