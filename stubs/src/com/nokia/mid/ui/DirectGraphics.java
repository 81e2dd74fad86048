/*
 * Stand-in for the Nokia UI API's DirectGraphics, which no registry serves: only the member the
 * game calls. See the README.
 */
package com.nokia.mid.ui;

public interface DirectGraphics {

    /**
     * Fills the polygon with the ARGB colour, blending it over what is drawn.
     */
    void fillPolygon(int[] xPoints, int xOffset, int[] yPoints, int yOffset, int nPoints, int argbColor);
}
