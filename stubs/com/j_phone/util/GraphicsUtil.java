package com.j_phone.util;

import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.device.j2se.J2SEDisplayGraphics;
import org.microemu.device.j2se.J2SEImmutableImage;
import org.microemu.device.j2se.J2SEMutableImage;

/**
 * Stand-in for the phone's graphics helpers (com.j_phone.util.GraphicsUtil), working on
 * MicroEmulator's AWT-backed Graphics and Image: a scaled region blit and a pixel read-back.
 */
public class GraphicsUtil {
	/**
	 * Draws the region (sx, sy, sw, sh) of img, turned by transform (0 = none, 5 = 90 degrees
	 * clockwise), scaled to fill the box (dx, dy, dw, dh). Only the LEFT | TOP anchor is used.
	 */
	public static void drawRegion(Graphics g, Image img, int sx, int sy, int sw, int sh, int transform,
			int dx, int dy, int dw, int dh, int anchor, int flag) {
		Graphics2D g2 = ((J2SEDisplayGraphics) g).getGraphics();
		java.awt.Image src = img instanceof J2SEMutableImage ? ((J2SEMutableImage) img).getImage()
				: ((J2SEImmutableImage) img).getImage();
		if (transform == 5) {
			AffineTransform t = g2.getTransform();
			g2.translate(dx + dw, dy);
			g2.rotate(Math.PI / 2);
			g2.drawImage(src, 0, 0, dh, dw, sx, sy, sx + sw, sy + sh, null);
			g2.setTransform(t);
		} else {
			g2.drawImage(src, dx, dy, dx + dw, dy + dh, sx, sy, sx + sw, sy + sh, null);
		}
	}

	/** The colour at (x, y) of what was drawn with g, as 0x00RRGGBB. */
	public static int getPixel(Graphics g, int x, int y) {
		J2SEDisplayGraphics dg = (J2SEDisplayGraphics) g;
		BufferedImage surface = (BufferedImage) ((J2SEMutableImage) dg.getImage()).getImage();
		return surface.getRGB(x + g.getTranslateX(), y + g.getTranslateY()) & 0xFFFFFF;
	}
}
