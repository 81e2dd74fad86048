/*
 * Stand-in for the Nokia UI API's DirectUtils, which no registry serves: only the member the
 * game calls. The translucent fill goes through the AWT Graphics2D behind MicroEmulator's
 * Graphics (its getGraphics, called by reflection: the emulator may load its graphics class
 * apart from the MIDlet's), which blends it. See the README.
 */
package com.nokia.mid.ui;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Polygon;

import javax.microedition.lcdui.Graphics;

public final class DirectUtils {

    private DirectUtils() {
    }

    public static DirectGraphics getDirectGraphics(final Graphics graphics) {
        return new DirectGraphics() {
            public void fillPolygon(int[] xPoints, int xOffset, int[] yPoints, int yOffset, int nPoints,
                    int argbColor) {
                Graphics2D g;
                try {
                    g = (Graphics2D) graphics.getClass().getMethod("getGraphics").invoke(graphics);
                } catch (Exception e) {
                    throw new IllegalStateException("no AWT graphics behind " + graphics);
                }
                Polygon polygon = new Polygon();
                for (int i = 0; i < nPoints; i++) {
                    polygon.addPoint(xPoints[xOffset + i], yPoints[yOffset + i]);
                }
                Color previous = g.getColor();
                g.setColor(new Color(argbColor, true));
                g.fillPolygon(polygon);
                g.setColor(previous);
            }
        };
    }
}
