/*
 * Runs after a TextInputFilter call: sets the posted text, refreshes the field and, unless silent,
 * runs code 17 on the field and its parent, marks it modified and may signal completed input.
 */
package fr.pcsoft.wdjava.framework.ihm;

import fr.pcsoft.wdjava.framework.ihm.saisie.SaisieHelper;

class TextUpdateTask implements Runnable {
	
	final TextInputFilter filter;
	final String text;
	final boolean notify;
	
	TextUpdateTask(TextInputFilter filter, String text, boolean notify) {
		this.filter = filter;
		this.text = text;
		this.notify = notify;
	}	
	
	@Override
	public void run()
	{
		if( text!=null ) {
			try
			{
				filter.owner.updatingText = true;
				// Text already equal ends the task with no refresh or events; updatingText is
				// cleared in finally on every exit.
				if( filter.owner.editText.getText().toString().equals(this.text))
					return;
				filter.owner.editText.setText(this.text);
				if (ObjetAPCode.bypassFlag != 0 )
					return;
			}
			finally
			{
				filter.owner.updatingText = false;
			}
		}
		ChampSaisie.actualiser(filter.owner);

		if (!filter.owner.silent)
		{
			filter.owner.appelPCode(17);

			if (filter.owner.parent != null)
			{
				filter.owner.parent.appelPCode(17);
			}

			filter.owner.setModifie(true);
			if( this.notify ) {
				SaisieHelper.notifierSaisieComplete();
			}
		}
	}

}
