package fr.pcsoft.wdjava.framework.contact;

import fr.pcsoft.wdjava.framework.exception.FrameworkException;

/**
 * Exception liée à la gestion des contacts.
 */
public class ContactException extends FrameworkException {

  /**
   * Constructeur standard.
   * @param message le message d'erreur
   */
  public ContactException(String message)
  {
    super(message);
  }

  /**
   * Constructeur à deux paramètres.
   * @param message le message d'erreur
   */
  public ContactException(String message, String s)
  {
    super(message, s);
  }
}
