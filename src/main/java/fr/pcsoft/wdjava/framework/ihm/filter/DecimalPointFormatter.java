package fr.pcsoft.wdjava.framework.ihm.filter;

import fr.pcsoft.wdjava.framework.ihm.TextControl;

class DecimalPointFormatter implements TextFilter
{
	final FeatureFlags	owner;

	DecimalPointFormatter(FeatureFlags featureFlags)
	{
		this.owner = featureFlags;
	}


	@Override
	public String filter(String iText, int pos, TextControl tc)
	{
		String str = iText;

		// a digit typed at the end right after another digit gets a decimal point appended,
		// and the selection is moved past it
		if (iText.length() == 1)
		{
			String txt = tc.getTexteAffiche();
			if (tc.getDebutSelection()==tc.getFinSelection())
			{
				if (pos >= 1 && pos == txt.length())
				{
					if (Character.isDigit(txt.charAt(pos - 1))
							&& Character.isDigit(iText.charAt(0)))
					{
						if (txt.length() + 1 < 14)
						{
							str = str + '.';
							FeatureFlags.getSelectionRange()[0] = tc.getDebutSelection() + 2;
							FeatureFlags.getSelectionRange()[1] = tc.getDebutSelection() + 2;
						}
					}
				}
			}
		}
		return str;
	}
}
