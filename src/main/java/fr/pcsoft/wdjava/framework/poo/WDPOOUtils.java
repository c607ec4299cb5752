/*
 * Reflection helpers for generated classes. They strip name prefixes for messages, resolve a class
 * by name, find constructors, read a field by name ignoring case, and call a method by name with
 * WDObjet arguments. Several lookups report a failure through WDAPIJava.signalerErreur and return
 * null rather than throwing, while getPremierConstructeur raises through ExceptionRaiser. Name
 * prefixes and message keys come from the fragments table, which is decoded once when the class
 * loads.
 */
package fr.pcsoft.wdjava.framework.poo;

import fr.pcsoft.wdjava.api.WDJava.WDAPIJava;
import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.WDVoid;
import fr.pcsoft.wdjava.framework.exception.ExceptionRaiser;
import fr.pcsoft.wdjava.framework.projet.WDProjet;
import fr.pcsoft.wdjava.framework.ressource.message.WDMSG;
import fr.pcsoft.wdjava.holiday.ValueConverter;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class WDPOOUtils
{
	/**
	 * Entries are used by index: 0, 4, 6 and 10 as name parts, and 1, 2, 3, 5, 7, 8 and 9 as
	 * message keys.
	 */
	private static String[] fragments = {
			xorDecode(toCharArray("")),
			xorDecode(toCharArray("")),
			xorDecode(toCharArray("")),
			xorDecode(toCharArray("")),
			xorDecode(toCharArray("")),
			xorDecode(toCharArray("")),
			xorDecode(toCharArray("")),
			xorDecode(toCharArray("")),
			xorDecode(toCharArray("")),
			xorDecode(toCharArray("")),
			xorDecode(toCharArray(""))};

	/**
	 * XORs each char with one of five keys, chosen by its position modulo 5, then interns the
	 * result.
	 */
	@SuppressWarnings({"cast", "CastCanBeRemovedNarrowingVariableType"})
	private static String xorDecode(char[] chars)
	{
		int len = chars.length;
		for (int i = 0; len > i; i++)
		{
			char c = chars[i];
			int xorKey;
			switch (i % 5)
			{
				case 0:
					xorKey = (int)5;
					break;
				case 1:
					xorKey = (int)21;
					break;
				case 2:
					xorKey = (int)77;
					break;
				case 3:
					xorKey = (int)63;
					break;
				default:
					xorKey = (int)126;
					break;
			}
			chars[i] = (char)((int)c ^ xorKey);
		}
		return new String(chars).intern();
	}

	/**
	 * A one-character input gets an extra XOR on its only char before decoding.
	 */
	private static char[] toCharArray(String s)
	{
		char[] chars = s.toCharArray();
		if (chars.length == 1)
		{
			char c = chars[0];
			c ^= 0x7e;
			chars[0] = c;
		}
		return chars;
	}

	public static String getNomMethodeSansPrefixe(String methode)
	{
		// Only a leading prefix is removed, and a name without it is returned unchanged.
		if (methode.startsWith(fragments[4]))
			methode = methode.substring(fragments[4].length(), methode.length());
		return methode;
	}

	public static String getNomMembreSansPrefixe(String membre)
	{
		if (membre.startsWith(fragments[10]))
			membre = membre.substring(fragments[10].length(), membre.length());
		return membre;
	}

	@SuppressWarnings("rawtypes")
	public static String getNomClasseSansPackage(Class classe)
	{
		String nomComplet = classe.getName();
		// For example, a.b.Foo gives Foo and a name without a dot is returned whole; a nested
		// class keeps its Outer$Inner form.
		int pos = nomComplet.lastIndexOf('.');
		if (pos >= 0)
			nomComplet = nomComplet.substring(pos + 1, nomComplet.length());
		return nomComplet;
	}

	public static String getNomClasseSansPrefixe(WDObjet objet)
	{
		String classe;
		// A null object yields an empty string, so the error messages can still be formatted.
		if (objet != null)
			classe = getNomClasseSansPrefixe(getNomClasseSansPackage(objet.getClass()));
		else
			classe = "";
		return classe;
	}

	public static Object creerInstanceClasseInterne(@SuppressWarnings("rawtypes") Class classe,@SuppressWarnings("rawtypes") Class classeParent,Object parent,@SuppressWarnings("rawtypes") Class[] proto,Object[] proto_value) throws SecurityException,NoSuchMethodException,IllegalArgumentException,InstantiationException,IllegalAccessException,InvocationTargetException
	{
		int compteur = WDClasse.controlCounter;
		@SuppressWarnings("rawtypes")
		Class[] protoTmp =new Class[proto.length + 1];
		protoTmp[0] = classeParent;
		System.arraycopy(proto, 0, protoTmp, 1, proto.length);
		@SuppressWarnings("unchecked")

		Constructor constructeur = classe.getDeclaredConstructor(protoTmp);
		constructeur.setAccessible(true);

		// The values are shifted the same way, so each one lines up with its type in protoTmp.
		Object[] filleTmp = new Object[proto_value.length + 1];
		filleTmp[0] = parent;
		System.arraycopy(proto_value, 0, filleTmp, 1, proto_value.length);

		Object instance = constructeur.newInstance(filleTmp);
		if (WDObjet.controlFlag)
		{
			compteur++;
			WDClasse.controlCounter = compteur;
		}
		return instance;
	}

	public static Object creerInstanceClasseInterne(Class classe,Class classeParent,Object parent) throws SecurityException,NoSuchMethodException,IllegalArgumentException,InstantiationException,IllegalAccessException,InvocationTargetException
	{
		// This variant serves an inner class whose constructor takes only the enclosing instance.
		Constructor constructeur = classe.getDeclaredConstructor(classeParent);
		constructeur.setAccessible(true);
		return constructeur.newInstance(parent);
	}

	public static Class getClasseGeneree(String nom) throws ClassNotFoundException
	{
		// A class known to WDDino wins; otherwise the name is resolved under the project's root
		// package, joined by fragments[0].
		Class classe = WDDino.getClasseDinoFromName(nom);
		if (classe == null)
			classe = Class.forName(WDProjet.getInstance().getPackageRacine() + "" + fragments[0] + "" + nom);
		return classe;
	}

	public static final Field chercherMembreClasse(Class classe,String nomPropriete,String prefixe)
	{
		String nomChamp;
		// The prefix is added only when it is missing, so a name that already has it is not
		// prefixed twice.
		if (!nomPropriete.startsWith(prefixe))
			nomChamp = prefixe + nomPropriete;
		else
			nomChamp = nomPropriete;
		// The name is normalised by ValueConverter.toIdentifier before it is compared.
		nomChamp = ValueConverter.toIdentifier(nomChamp, false);

		Field[] dinoChamps = getAllFields(classe, true);
		if (dinoChamps != null)
		{
			Field champ;
			for (int i = 0; i < dinoChamps.length; i++)
			{
				champ = dinoChamps[i];
				// The match ignores case. Because getAllFields puts superclass fields first, an
				// ancestor's field is found before a subclass field with the same name.
				if (champ.getName().equalsIgnoreCase(nomChamp))
					return champ;
				if (WDClasse.controlCounter != 0)
					break;
			}
		}

		return null;
	}

	public static WDObjet getMembre(WDObjet objet,String nomMembre,String prefixe)
	{
		WDObjet resultat = null;
		// A missing field and a failed read both report an error and return null, each with its
		// own message and argument order.
		Field champ = chercherMembreClasse(objet.getClass(), nomMembre, prefixe);
		if (champ != null)
		{
			try
			{
				champ.setAccessible(true);
				resultat = (WDObjet) champ.get(objet);
			}
			catch (Exception e)
			{
				WDAPIJava.signalerErreur(WDMSG.formatMessage(fragments[2], getNomMembreSansPrefixe(nomMembre), getNomClasseSansPrefixe(objet)));
			}
		}
		else
		{
			WDAPIJava.signalerErreur(WDMSG.formatMessage(fragments[1], getNomClasseSansPrefixe(objet), getNomMembreSansPrefixe(nomMembre)));
		}
		return resultat;
	}

	@SuppressWarnings("rawtypes")
	public static Field[] getAllFields(Class classe,boolean chercherParent)
	{
		// Each class contributes only its declared fields, private ones included. With
		// chercherParent the hierarchy is walked up recursively, and the result runs from the
		// topmost class down, so for B extends A it holds A's fields, then B's.
		Field[] champs = classe.getDeclaredFields();
		if (chercherParent)
		{
			Class superClasse = classe.getSuperclass();
			if (superClasse != null)
			{
				Field[] champsSuperClasse = getAllFields(superClasse, chercherParent);
				int nbChampsSuperClasse = champsSuperClasse.length;
				if (champsSuperClasse != null && nbChampsSuperClasse > 0)
				{
					Field[] ancienneListeChamps = champs;
					champs = new Field[ancienneListeChamps.length + nbChampsSuperClasse];
					System.arraycopy(champsSuperClasse, 0, champs, 0, nbChampsSuperClasse);
					System.arraycopy(ancienneListeChamps, 0, champs, nbChampsSuperClasse, ancienneListeChamps.length);
				}
			}
		}
		return champs;
	}

	public static String getNomClasseSansPrefixe(String classe)
	{
		if (classe != null)
		{
			// A null name gives an empty string; otherwise only a leading fragments[6] is removed.
			if (classe.startsWith(fragments[6]))
				classe = classe.substring(fragments[6].length(), classe.length());
		}
		else
			classe = "";
		return classe;
	}

	public static Constructor getConstructeurSansParametre(String nomClasse) throws NoSuchMethodException
	{
		Constructor constructeur = null;
		Class classe;
		try
		{
			classe = getClasseGeneree(nomClasse);
		}
		catch (ClassNotFoundException e)
		{
			// A missing class is reported and null is returned, but a missing no-argument
			// constructor still throws NoSuchMethodException to the caller.
			WDAPIJava.signalerErreur(WDMSG.formatMessage(fragments[3], nomClasse));
			return constructeur;
		}
		// A null array of parameter types selects the no-argument constructor.
		constructeur = classe.getDeclaredConstructor((Class[]) null);
		constructeur.setAccessible(true);
		return constructeur;
	}

	public static Constructor getConstructeurClasseTableau(String nomClasse,boolean bClasseComplexe)
	{
		Constructor consClasseTableau = null;
		try
		{
			// Complex classes use their first declared constructor and the others use the
			// no-argument one; a NoSuchMethodException from either path is reported, and null is
			// returned.
			if (bClasseComplexe)
				consClasseTableau = getPremierConstructeur(nomClasse);
			else
				consClasseTableau = getConstructeurSansParametre(nomClasse);
		}
		catch (NoSuchMethodException e)
		{
			WDAPIJava.signalerErreur(WDMSG.getFormattedMessage(fragments[9]));
		}
		return consClasseTableau;
	}

	public static Constructor getPremierConstructeur(String nomClasse) throws NoSuchMethodException
	{
		Constructor constructeur = null;
		Class classe;
		try
		{
			classe = getClasseGeneree(nomClasse);
		}
		catch (ClassNotFoundException e)
		{
			// Unlike getConstructeurSansParametre, a missing class here is raised through
			// ExceptionRaiser instead of being reported through signalerErreur.
			ExceptionRaiser.throwError(WDMSG.formatMessage(fragments[3], nomClasse));
			return constructeur;
		}
		// The JDK gives no fixed order for getDeclaredConstructors, so the constructor picked is
		// whichever one the JVM lists first.
		Constructor[] constructeurs = classe.getDeclaredConstructors();
		if (constructeurs.length > 0)
		{
			constructeur = constructeurs[0];
			constructeur.setAccessible(true);
		}
		else
			ExceptionRaiser.throwError(WDMSG.getFormattedMessage(fragments[5]));
		return constructeur;
	}

	public static WDObjet appelerMethode(WDObjet objet,String nomMethode,WDObjet[] aParam)
	{
		WDObjet resultat;
		// A null or empty method name returns null without reporting anything.
		if (nomMethode != null && !nomMethode.equals(""))
		{
			Class[] proto;
			if (aParam != null)
			{
				// Parameters are typed WDObjet, so getMethod looks for a public method, inherited
				// ones included, whose parameters are declared as WDObjet.
				proto = new Class[aParam.length];
				for (int i = 0; i < proto.length; i++)
				{
					proto[i] = WDObjet.class;
					if (WDClasse.controlCounter != 0)
						break;
				}
			}
			else
				proto = null;
			try
			{
				Method methode = objet.getClass().getMethod(nomMethode, proto);
				methode.setAccessible(true);
				resultat = (WDObjet) methode.invoke(objet, (Object[]) aParam);
				// A void method, or one that returns null, yields a WDVoid named after the
				// unprefixed method, so a null result means the call failed.
				if (resultat == null)
				{
					resultat = new WDVoid(getNomMethodeSansPrefixe(nomMethode));
				}
			}
			catch (NoSuchMethodException e)
			{
				// A method that cannot be found and any other failure, including an exception
				// thrown by the called method, are reported with different messages, and both give
				// null.
				WDAPIJava.signalerErreur(WDMSG.formatMessage(fragments[7], getNomClasseSansPrefixe(objet), getNomMethodeSansPrefixe(nomMethode)));
				resultat = null;
			}
			catch (Exception e)
			{
				WDAPIJava.signalerErreur(WDMSG.formatMessage(fragments[8], getNomMethodeSansPrefixe(nomMethode), getNomClasseSansPrefixe(objet)));
				resultat = null;
			}
		}
		else
		{
			resultat = null;
		}
		return resultat;
	}
}
