package de.selnora.android.map.location;

import android.graphics.Canvas;

/**
 * The canvas that eContentMapsView draws its rotated map through: the real canvas is its delegate.
 */
public class SmoothCanvas extends Canvas {

	public Canvas delegate;
}
