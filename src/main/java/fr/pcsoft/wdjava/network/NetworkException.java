/*
 * A FrameworkException for network errors, built from a message and optional details.
 */
package fr.pcsoft.wdjava.network;

import fr.pcsoft.wdjava.framework.exception.FrameworkException;

public class NetworkException extends FrameworkException {

  public NetworkException(String message) {
    super(message);
  }

  public NetworkException(String message, String details) {
    super(message, details);
  }
}
