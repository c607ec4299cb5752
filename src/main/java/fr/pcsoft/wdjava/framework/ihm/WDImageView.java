/*
 * Draws a WDImage's bitmap itself at the top-left corner, unscaled, when image data is loaded;
 * with bypassFlag at zero ImageView's own drawing is then skipped, and without data ImageView
 * draws as usual.
 */
package fr.pcsoft.wdjava.framework.ihm;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.ImageView;

class WDImageView extends ImageView {
	final WDImage image;
	WDImageView(WDImage image,Context context) {
		super(context);
		this.image = image;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Dessin direct depuis les données internes de l'image
		if (image.imageData != null) {
			canvas.drawBitmap(image.imageData.getImage().getBitmap(), 0.0f, 0.0f, null);
			if (ObjetAPCode.bypassFlag == 0)
				return;
		}
		super.onDraw(canvas);
	}
}
