/*
 * Upper-cases the typed text. For a single digit or space, it may append a space so the shown text
 * stays split into blocks of four.
 */
package fr.pcsoft.wdjava.framework.ihm.filter;

import fr.pcsoft.wdjava.framework.ihm.TextControl;
import fr.pcsoft.wdjava.holiday.TextUtils2;

class UpperCaseFilter implements TextFilter
{
	final FeatureFlags owner;

	UpperCaseFilter(FeatureFlags featureFlags)
	{
		owner = featureFlags;
	}

	@Override
	public String filter(String iAppui,int iPosition,TextControl iControle)
	{
		String result=iAppui.toUpperCase();
		// Insere un espace apres chaque bloc de 4 caracteres
		if(result.length()==1)
		{
			final char car=result.charAt(0);
			if(Character.isDigit(car)||car==' ')
			{
				final String iban=iControle.getTexteAffiche();
				String ibanSansEspaces=TextUtils2.replace(iban," ","");
				// Spaces are ignored when counting. For example, with "FR76 123" shown (7 chars, 7
				// mod 4 = 3), a typed "4" becomes "4 " and the selection moves to 8 + 2 = 10; from
				// 42 chars on, no space is added.
				if((ibanSansEspaces.length()%4)==3&&ibanSansEspaces.length()<42)
				{
					result+=" ";
					FeatureFlags.getSelection()[0]=iban.length()+2;
					FeatureFlags.getSelection()[1]=iban.length()+2;
				}
			}
		}
		return result;
	}
}
