package fr.pcsoft.wdjava.framework.ihm.shader;

/**
 * Interface permettant de gérer l'identifiant d'un Shader, et sa libération du cache.
 */
public interface CachedShader {
    /**
     * Libère le CachedShader.
     */
    void release();

    /**
     * Retourne l'identifiant du shader religé.
     *
     * @return identifiant du shader religé
     */
    long getId();
}
