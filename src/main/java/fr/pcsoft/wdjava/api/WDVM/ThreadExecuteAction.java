package fr.pcsoft.wdjava.api.WDVM;

import fr.pcsoft.wdjava.framework.IWDAction;
import fr.pcsoft.wdjava.framework.exception.ExceptionRaiser;
import fr.pcsoft.wdjava.framework.projet.WDContexte;

/**
 * Action qui transmet un message et un code d'erreur au gestionnaire d'exceptions.
 */
final class ThreadExecuteAction implements IWDAction {
	final WDContexte contexte;
	final String texte;
	final int code;

	ThreadExecuteAction(WDContexte context, String message, int erreur) {
		contexte = context;
		texte = message;
		code = erreur;
	}

	@Override
	public void execute() {
		ExceptionRaiser.notifyErrorWithCode(contexte, texte, code);
	}
}
