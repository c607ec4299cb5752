package fr.pcsoft.wdjava.framework.ihm;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Vue d'un champ jauge : la part remplie (de gauche à droite, ou de bas en haut pour une jauge verticale)
 * est peinte de la couleur de la jauge, ou avec son image.
 */
class JaugeView extends View
{
	private WDJauge jauge;

	private final Paint peinture = new Paint();

	private Drawable image = null;

	JaugeView(WDJauge champJauge, Context contexte)
	{
		super(contexte);
		// Set to null by release; onDraw then draws nothing.
		jauge = champJauge;
		peinture.setStyle(Paint.Style.FILL);
	}

	void setCouleur(int argb)
	{
		peinture.setColor(argb);
		invalidate();
	}

	void setImage(Drawable imageJauge)
	{
		image = imageJauge;
		invalidate();
	}

	void release()
	{
		// After release, onDraw draws nothing.
		jauge = null;
		image = null;
	}

	/**
	 * Part remplie de la jauge, entre 0 et 1.
	 */
	float getTaux()
	{
		// Example: min 0, max 200, current value 50 gives 0.25. When max <= min the rate is 0,
		// which avoids a division by zero.
		int min = WDJauge.getBorneMinValue(jauge), max = WDJauge.getBorneMaxValue(jauge);
		return max > min ? (float) (WDJauge.getValeurCourante(jauge) - min) / (max - min) : 0f;
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		if (jauge == null)
			return;
		int l = getWidth(), h = getHeight();
		// The filled rectangle starts as the whole view and is reduced on one side only.
		int gauche = 0, haut = 0, droite = l, bas = h;
		// Example: with a height of 80 and a rate of 0.25, haut = 80 - 20 = 60, so the fill grows
		// from the bottom. Horizontally, a width of 400 gives droite = 100.
		if (WDJauge.isVertical(jauge))
			haut = h - Math.round(h * getTaux());
		else
			droite = Math.round(l * getTaux());
		if (image != null)
		{
			canvas.save();
			// The image is laid out over the whole view and clipped to the filled part. It is
			// revealed as the gauge fills rather than stretched to the fill.
			canvas.clipRect(gauche, haut, droite, bas);
			image.setBounds(0, 0, l, h);
			image.draw(canvas);
			canvas.restore();
		}
		else
		{
			canvas.drawRect(gauche, haut, droite, bas, peinture);
		}
	}
}
