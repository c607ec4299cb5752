/*
 * Carries out the three action codes that executeActionPredefinie passes on. The web site code
 * opens the text of args[0] as a URL, and rotation toggles the orientation of the activity held by
 * ActivityHolder. Email does nothing and returns false, so true comes only from the two actions
 * performed. Extending the base class gives access to checkParameters.
 */
package fr.pcsoft.wdjava.framework.ihm.action;

import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.net.UrlLauncher;
import fr.pcsoft.wdjava.framework.ihm.activite.ActivityHolder;
import fr.pcsoft.wdjava.framework.ihm.cache.DisplayUtils;

public class WDActionPredefinieExt extends WDActionPredefinie {

	public static boolean executeExtraAction(int actionCode, WDObjet[] args) {
		boolean result = false;
		switch (actionCode) {
		case WDActionPredefinie.ACT_ENVOI_EMAIL:
			break;
		case WDActionPredefinie.ACT_LANCE_SITE_WEB:
			checkParameters(1, args);
			// Uses toString rather than getString, unlike the base class handlers.
			UrlLauncher.launchUrl(args[0].toString());
			result = true;
			break;
		case WDActionPredefinie.ACT_TOURNER_ECRAN:
			DisplayUtils.toggleOrientation(ActivityHolder.getActivity());
			result = true;
			break;
		default:
			break;
		}
		return result;
	}
}
