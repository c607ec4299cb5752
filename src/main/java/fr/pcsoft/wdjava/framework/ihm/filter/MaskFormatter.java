package fr.pcsoft.wdjava.framework.ihm.filter;

import fr.pcsoft.wdjava.framework.ihm.TextControl;

public interface MaskFormatter
{
	String format(TextControl tc, String add, int removeCount, int startPos);
	String formatFull(TextControl tc, String add, int removeCount, int startPos, boolean isAtomic, boolean isUnicode);

	void clear();
	void setText(String mask);
	boolean isValid();
	int getMaxLength();
	int getCursor();


}
