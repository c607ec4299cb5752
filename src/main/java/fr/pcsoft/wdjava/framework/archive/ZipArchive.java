package fr.pcsoft.wdjava.framework.archive;

import fr.pcsoft.wdjava.holiday.FilePathResolver;
import fr.pcsoft.wdjava.holiday.TextUtils2;
import fr.pcsoft.wdjava.holiday.ValueConverter;
import fr.pcsoft.wdjava.framework.IWDConstante;
import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.exception.WDFileSecurityException;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Enumeration;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Classe de gestion d'archive ZIP.
 * Codes de retour des fonctions :
 *
 * <ul>
 * <li>0 : pas d'erreur.
 * <li>1 : objet non trouvé.
 * <li>2 : erreur d'entrée/sortie.
 * <li>7 : erreur d'entrée/sortie particulière, reconnue au message de l'exception.
 * <li>8 : le fichier à ajouter est l'archive elle-même.
 * <li>13 : entrée demandée par son index non trouvée.
 * </ul>
 */
public class ZipArchive implements IWDConstante
{
    private static final int BUFFER_SIZE = 2048;

    private static String[] strings = {
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars(""))};

    private File file;
    private String lastEntryName;
    private int compressionLevel;

    private static final byte[] emptyArchiveHeader;

    static
    {
        emptyArchiveHeader = new byte[0x16];
        emptyArchiveHeader[0] = 0x50;
        emptyArchiveHeader[1] = 0x4b;
        emptyArchiveHeader[2] = 5;
        emptyArchiveHeader[3] = 6;
    }

    /**
     * @param path Chemin de l'archive.
     */
    public ZipArchive(final String path)
    {
        file = null;
        lastEntryName = "";
        compressionLevel = Deflater.DEFAULT_COMPRESSION;
        file = FilePathResolver.toFile(path);
    }

    /**
     * Vérifie si aucune archive n'est désignée ou si l'archive est vide (en-tête de fin d'archive seul).
     * Renvoi vrai dans ces cas, faux sinon.
     */
    private boolean isEmptyZip()
    {
        if (null == file)
        {
            return true;
        }
        BufferedInputStream bufferedinputstream = null;
        boolean empty;
        try
        {
            bufferedinputstream = FilePathResolver.openInputStream(file);
            byte header[] = new byte[30];
            if (bufferedinputstream.read(header, 0, header.length) != emptyArchiveHeader.length)
            {
                return false;
            }
            for (int i = 0; i < emptyArchiveHeader.length; i++)
            {
                if (emptyArchiveHeader[i] != header[i])
                {
                    return false;
                }
                if (CacheException.suppressErrors)
                {
                    break;
                }
            }

            return true;
        }
        catch (IOException ioexception)
        {
            empty = false;
        }
        finally
        {
            if (bufferedinputstream != null)
            {
                try
                {
                    bufferedinputstream.close();
                }
                catch (IOException closeError)
                {
                    // Un échec de fermeture rend toujours faux
                    return false;
                }
            }
        }

        return empty;
    }

    private static String decode(final char[] chars)
    {
        final int size = chars.length;
        for (int i = 0; size > i; i++)
        {
            final int xorValue;
            switch (i % 5)
            {
                case 0:
                    xorValue = 0x58;
                    break;
                case 1:
                    xorValue = 0x1e;
                    break;
                case 2:
                    xorValue = 0x6e;
                    break;
                case 3:
                    xorValue = 0x75;
                    break;
                default:
                    xorValue = 0x2d;
                    break;
            }
            chars[i] = (char) ((int) chars[i] ^ xorValue);
        }

        return new String(chars).intern();
    }

    /**
     * Transforme une chaine en tableau de caractères.
     *
     * @param string La chaine.
     * @return Le tableau de caractères.
     */
    private static char[] toChars(final String string)
    {
        char[] output = string.toCharArray();
        if (output.length == 1)// Chaîne d'un seul caractère : le masque est appliqué directement.
        {
            output[0] = (char) (0x2d ^ output[0]);
        }
        return output;
    }

    /**
     * Renomme une entrée de l'archive. Renvoie 0 si ok.
     *
     * @param index   index de l'entry à remplacer (les entry démarrent à 1)
     * @param name    nom de l'entry à remplacer
     * @param newName nouveau nom de cette entry
     * @return Le code retour.
     */
    public synchronized int replaceEntry(int index, final String name, final String newName)
    {
        boolean suppressErrors = CacheException.suppressErrors;
        boolean useIndex = index > 0;

        if (isEmptyZip())
        {
            return useIndex ? 13 : 1;
        }

        byte buffer[] = new byte[2048];
        boolean replaced = false;
        int position = 1;
        File tempFile = null;
        ZipOutputStream zipoutputstream = null;

        try
        {
            tempFile = FilePathResolver.createTempFile(strings[1], strings[0]);
            ZipInputStream zipinputstream = new ZipInputStream(FilePathResolver.openInputStream(file));
            zipoutputstream = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(tempFile)));
            zipoutputstream.setLevel(compressionLevel);
            ZipEntry zipentry;
            while ((zipentry = zipinputstream.getNextEntry()) != null)
            {
                String entryName = FilePathResolver.normalizePath(zipentry.getName());
                ZipEntry newEntry = new ZipEntry(zipentry);
                newEntry.setCompressedSize(-1);
                if (!replaced)
                {
                    if (((useIndex && position == index) || entryName.equalsIgnoreCase(name)))
                    {
                        replaced = true;
                        newEntry = new ZipEntry(newName);
                    }
                }
                zipoutputstream.putNextEntry(newEntry);
                int read;
                while ((read = zipinputstream.read(buffer, 0, 2048)) != -1)
                {
                    zipoutputstream.write(buffer, 0, read);
                    if (suppressErrors)
                    {
                        break;
                    }
                }
                zipoutputstream.closeEntry();
                position++;
                if (suppressErrors)
                {
                    break;
                }
            }
            if (zipoutputstream != null)
            {
                zipoutputstream.close();
            }
            if (zipinputstream != null)
            {
                zipinputstream.close();
            }
        }
        catch (IOException ioexception)
        {
            if (zipoutputstream != null)
            {
                try
                {
                    zipoutputstream.close();
                }
                catch (IOException closeError)
                {
                }
            }
            if (tempFile != null)
            {
                tempFile.delete();
            }
            return ioexception.getMessage() != null && ioexception.getMessage().startsWith(strings[2]) ? 7 : 2;
        }
        if (!tempFile.renameTo(file))
        {
            tempFile.delete();
            return 2;
        }
        if (!replaced)
        {
            return useIndex ? ((suppressErrors) ? 1 : 13) : 1;
        }
        return 0;
    }

    /**
     * Retourne 0 si ok.
     *
     * @param index         : index de l'entry à supprimer (les entry démarrent à 1)
     * @param name          : nom de l'entry à supprimer
     * @param removePattern Si <code>true</code> le paramètre <code>name</code> est utilisable comme un
     *                      pattern pour supprimer les fichiers de l'archive.
     * @return Le code retour.
     */
    public synchronized int removeEntry(final int index, final String name, final boolean removePattern)
    {
        final boolean suppressErrors = CacheException.suppressErrors;
        boolean useIndex = index > 0;
        if (isEmptyZip())
        {
            return useIndex ? 13 : 1;
        }
        // Si il y a des patterns, on va générer un tableau avec chaque type
        ArrayList<String> patterns = null;
        String sTypeFichier = name;
        if (removePattern && null != sTypeFichier)
        {
            sTypeFichier = sTypeFichier.toLowerCase();
            String[] patternList = TextUtils2.splitList(sTypeFichier);
            if (patternList.length > 1)
            {
                patterns = new ArrayList<>(Arrays.asList(patternList));
                sTypeFichier = "";
            }
        }

        byte buffer[] = new byte[2048];
        boolean removed = false;
        int position = 1;
        File tempFile = null;
        ZipOutputStream zipoutputstream = null;

        try
        {
            tempFile = FilePathResolver.createTempFile(strings[1], strings[0]);
            ZipInputStream zipinputstream = new ZipInputStream(FilePathResolver.openInputStream(file));
            zipoutputstream = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(tempFile)));
            zipoutputstream.setLevel(compressionLevel);
            ZipEntry zipentry;
            while ((zipentry = zipinputstream.getNextEntry()) != null)
            {
                ZipEntry entryCopy = new ZipEntry(zipentry);
                entryCopy.setCompressedSize(-1);
                // Tant que l'entry n'a pas été trouvée, ou avec un pattern, on teste l'entry courante
                if (!removed || removePattern)
                {
                    // Récupération du nom du fichier
                    String sFichierZip = FilePathResolver.normalizePath(zipentry.getName()).toLowerCase();
                    // Test sur l'index ou sur le nom
                    if ((useIndex && position == index)
                            || sFichierZip.equalsIgnoreCase(sTypeFichier)
                            || (patterns != null && patterns.indexOf(sFichierZip) != -1))
                    {
                        removed = true;
                        // L'entry trouvée n'est pas recopiée et ne compte pas dans les positions
                        if (!suppressErrors)
                        {
                            continue;
                        }
                    }
                }
                zipoutputstream.putNextEntry(entryCopy);
                int read;
                while ((read = zipinputstream.read(buffer, 0, 2048)) != -1)
                {
                    zipoutputstream.write(buffer, 0, read);
                    if (suppressErrors)
                    {
                        break;
                    }
                }
                zipoutputstream.closeEntry();
                position++;
                if (suppressErrors)
                {
                    break;
                }
            }
            if (zipoutputstream != null)
            {
                zipoutputstream.close();
            }
            if (zipinputstream != null)
            {
                zipinputstream.close();
            }
        }
        catch (IOException ioexception)
        {
            if (zipoutputstream != null)
            {
                try
                {
                    zipoutputstream.close();
                }
                catch (IOException closeError)
                {
                }
            }
            if (tempFile != null)
            {
                tempFile.delete();
            }
            return 2;
        }
        if (!tempFile.renameTo(file))
        {
            tempFile.delete();
            return 2;
        }
        if (!removed)
        {
            return useIndex ? ((suppressErrors) ? 1 : 13) : 1;
        }
        return 0;
    }

    /**
     * Extrait une ou plusieurs entries de l'archive dans un répertoire. Retourne 0 si ok.
     *
     * @param index       index de l'entry à extraire (les entry démarrent à 1)
     * @param name        nom de l'entry à extraire
     * @param keepPaths   si <code>true</code>, le chemin relatif de l'entry est recréé dans le répertoire
     * @param destination répertoire de destination
     * @return Le code retour.
     */
    public synchronized int extractEntries(final int index, final String name, final boolean keepPaths,
                                           final String destination)
    {
        boolean suppressErrors = CacheException.suppressErrors;
        boolean allEntries = index == -5182 && name.equals(strings[3]);
        boolean useIndex = index > 0;
        if (isEmptyZip())
        {
            return useIndex ? 13 : 1;
        }

        byte buffer[] = new byte[2048];

        ZipInputStream zipinputstream = null;
        BufferedOutputStream bufferedoutputstream = null;

        try
        {
            FilePathResolver.checkPath(destination);
            File destinationDir = FilePathResolver.toFile(destination);
            if (!destinationDir.exists())
            {
                return 2;
            }

            zipinputstream = new ZipInputStream(FilePathResolver.openInputStream(file));
            boolean found = false;
            int position = 1;
            ZipEntry zipentry;

            while ((zipentry = zipinputstream.getNextEntry()) != null)
            {
                if (zipentry.isDirectory())
                {
                    continue;
                }
                String fileName = FilePathResolver.normalizePath(zipentry.getName());
                if (allEntries || (useIndex && position == index) || fileName.equalsIgnoreCase(name))
                {
                    lastEntryName = fileName;
                    found = true;

                    if (keepPaths)
                    {
                        File target = resolveInside(destinationDir, fileName);
                        File parentToFile = target.getParentFile();
                        if ((null != parentToFile) && !parentToFile.exists())
                        {
                            parentToFile.mkdirs();
                        }
                        bufferedoutputstream = new BufferedOutputStream(new FileOutputStream(target));
                    }
                    if (!keepPaths || suppressErrors)
                    {
                        bufferedoutputstream = new BufferedOutputStream(
                                new FileOutputStream(
                                        resolveInside(destinationDir, FilePathResolver.extractPath(fileName, 12))));
                    }

                    if (bufferedoutputstream != null)
                    {
                        int read;
                        while ((read = zipinputstream.read(buffer, 0, 2048)) != -1)
                        {
                            bufferedoutputstream.write(buffer, 0, read);
                            if (suppressErrors)
                            {
                                break;
                            }
                        }
                        bufferedoutputstream.flush();
                        bufferedoutputstream.close();
                    }
                    if (!allEntries)
                    {
                        break;
                    }
                }
                position++;
                if (suppressErrors)
                {
                    break;
                }
            }
            return !found ? ((useIndex && !suppressErrors) ? 13 : 1) : 0;
        }
        catch (IOException ioexception)
        {
        }
        catch (WDFileSecurityException wdfilesecurityexception)
        {
        }
        finally
        {
            if (bufferedoutputstream != null)
            {
                try
                {
                    bufferedoutputstream.close();
                }
                catch (IOException closeError)
                {
                }
            }
            if (zipinputstream != null)
            {
                try
                {
                    zipinputstream.close();
                }
                catch (IOException closeError)
                {
                }
            }
        }

        return 2;
    }

    /**
     * Construit le fichier de destination d'une entry et vérifie qu'il reste dans le répertoire donné.
     */
    private static File resolveInside(final File baseDir, final String name) throws IOException
    {
        File target = new File(FilePathResolver.toDirectoryPath(baseDir.getAbsolutePath()) + name);
        String basePath = baseDir.getCanonicalPath();
        if (!basePath.endsWith(File.separator))
        {
            basePath = basePath + File.separator;
        }
        if (!target.getCanonicalPath().startsWith(basePath))
        {
            throw new IOException(name);
        }
        return target;
    }

    /**
     * Renvoie l'index (> 0) d'un entry ayant pour chemin ou pour nom (si le chemin est ignoré)
     * le paramètre name. Renvoie -1 si l'entry n'est pas trouvé, sinon la valeur retournée est
     * le numéro relatif de l'entry dans l'archive (le premier = 1).
     *
     * @param name        : en entrée, c'est le nom ou le chemin relatif de l'entry recherché
     * @param obligatoire : en entrée, si false, recherche name dans le nom, sinon compare tout le nom de l'entry.
     * @param startIndex  : en entrée, recherche démarre à partir de ce n° d'entry
     */
    public synchronized int findEntry(final String name, boolean obligatoire, final int startIndex)
    {
        if (isEmptyZip())
        {
            return -1;
        }
        ZipFile zipfile = null;
        int position = 1;
        String searched = name.toLowerCase();
        try
        {
            zipfile = new ZipFile(file);
            ZipEntry zipentry;
            for (Enumeration enumeration = zipfile.entries(); enumeration.hasMoreElements(); position++)
            {
                zipentry = (ZipEntry) enumeration.nextElement();
                if (position >= startIndex)
                {
                    String entryName = FilePathResolver.normalizePath(zipentry.getName());
                    entryName = entryName.toLowerCase();
                    if ((!obligatoire && entryName.indexOf(searched) != -1) ||
                            (obligatoire && entryName.equals(searched)))
                    {
                        return position;
                    }
                }
                if (CacheException.suppressErrors)
                {
                    break;
                }
            }

            return -1;
        }
        catch (IOException ioexception)
        {
            return -1;
        }
        finally
        {
            if (zipfile != null)
            {
                try
                {
                    zipfile.close();
                }
                catch (IOException closeError)
                {
                }
            }
        }
    }

    /**
     * Ajoute des fichiers à l'archive. Retourne 0 si ok.
     *
     * @param paths       chemins des fichiers à ajouter
     * @param keepPaths   si <code>true</code>, l'entry garde le chemin du fichier
     * @param rootPath    début de chemin retiré du nom de l'entry
     * @param stopOnError si <code>true</code>, s'arrête au premier fichier refusé
     * @return Le code retour.
     */
    public synchronized int addFiles(final String[] paths, final boolean keepPaths,
                                     final String rootPath,
                                     final boolean stopOnError)
    {
        boolean suppressErrors = CacheException.suppressErrors;
        if (paths == null || paths.length == 0)
        {
            return 0;
        }
        byte buffer[] = new byte[2048];
        boolean deuxiemePasse = isEmptyZip();
        int i;
        File tempFile = null;
        BufferedInputStream bufferedinputstream = null;
        ZipOutputStream zipoutputstream = null;
        try
        {
            if (!deuxiemePasse)
            {
                tempFile = FilePathResolver.createTempFile(strings[1], strings[0]);
                ZipInputStream zipinputstream = new ZipInputStream(
                        FilePathResolver.openInputStream(file));
                zipoutputstream = new ZipOutputStream(new BufferedOutputStream(
                        new FileOutputStream(tempFile)));
                zipoutputstream.setLevel(compressionLevel);
                ZipEntry zipentry;
                while ((zipentry = zipinputstream.getNextEntry()) != null)
                {
                    ZipEntry entryCopy = new ZipEntry(zipentry);
                    entryCopy.setCompressedSize(-1);
                    zipoutputstream.putNextEntry(entryCopy);
                    int read;
                    while ((read = zipinputstream.read(buffer, 0, 2048)) != -1)
                    {
                        zipoutputstream.write(buffer, 0, read);
                        if (suppressErrors)
                        {
                            break;
                        }
                    }
                    zipoutputstream.closeEntry();
                    if (suppressErrors)
                    {
                        break;
                    }
                }

                if (zipinputstream != null)
                {
                    zipinputstream.close();
                }
            }
            else
            {
                zipoutputstream = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(file)));
                zipoutputstream.setLevel(compressionLevel);
            }

            i = 0;
            do
            {
                if (i >= paths.length)
                {
                    break;
                }
                String path = paths[i];
                lastEntryName = path;
                File source = FilePathResolver.toFile(path);
                if (!source.exists() || source.isDirectory())
                {
                    if (stopOnError)
                    {
                        return 1;
                    }
                }
                else
                {
                    if (file.getCanonicalPath().equals(source.getCanonicalPath()))
                    {
                        if (stopOnError)
                        {
                            return 8;
                        }
                    }
                    else
                    {
                        bufferedinputstream = FilePathResolver.openInputStream(source);
                        File sourceFile = new File(path);
                        ZipEntry newEntry;
                        if (!rootPath.equals("") && sourceFile.getPath().toLowerCase().startsWith(rootPath.toLowerCase())
                                && !suppressErrors)
                        {
                            String relativePath = sourceFile.getPath().substring(rootPath.length(), sourceFile.getPath().length());
                            if (relativePath.startsWith(File.separator))
                            {
                                relativePath = relativePath.substring(1, relativePath.length());
                            }
                            newEntry = new ZipEntry(relativePath);
                        }
                        else if (keepPaths && !suppressErrors)
                        {
                            String extractedPath = FilePathResolver.extractPath(sourceFile.getPath(), 14);
                            if (extractedPath.startsWith(File.separator))
                            {
                                extractedPath = extractedPath.substring(1, extractedPath.length());
                            }
                            newEntry = new ZipEntry(extractedPath);
                        }
                        else
                        {
                            newEntry = new ZipEntry(sourceFile.getName());
                        }
                        zipoutputstream.putNextEntry(newEntry);
                        int read;
                        while ((read = bufferedinputstream.read(buffer, 0, 2048)) != -1)
                        {
                            zipoutputstream.write(buffer, 0, read);
                            if (suppressErrors)
                            {
                                break;
                            }
                        }
                        zipoutputstream.closeEntry();
                        if (bufferedinputstream != null)
                        {
                            bufferedinputstream.close();
                        }
                    }
                }
                i++;
                if (suppressErrors)
                {
                    break;
                }
            } while (true);

            if (zipoutputstream != null)
            {
                zipoutputstream.close();
            }
            if (!deuxiemePasse && !tempFile.renameTo(file))
            {
                tempFile.delete();
                return 2;
            }

            return 0;
        }
        catch (Exception ex)
        {
            try
            {
                if (bufferedinputstream != null)
                {
                    bufferedinputstream.close();
                }
                if (zipoutputstream != null)
                {
                    zipoutputstream.close();
                }
            }
            catch (IOException ioexception)
            {
            }
            if (tempFile != null)
            {
                tempFile.delete();
            }
            return ex.getMessage() != null && ex.getMessage().startsWith(strings[2]) ? 7 : 2;
        }
    }

    /**
     * Renvoie la chaine correspondant à l'index de l'entry en entrée
     *
     * @param index       : en entrée, c'est l'index de l'entry à retourner
     * @param pathOptions : si non nul, options d'extraction appliquées au nom de l'entry
     */
    public synchronized String getEntryName(int index, final int pathOptions)
    {
        String result = "";
        if (isEmptyZip())
        {
            return result;
        }
        ZipFile zipfile = null;
        try
        {
            zipfile = new ZipFile(file);
            int position = 1;
            for (Enumeration<? extends ZipEntry> enumeration = zipfile.entries(); enumeration.hasMoreElements(); position++)
            {
                ZipEntry zipentry = enumeration.nextElement();
                if (index != position)
                {
                    if (CacheException.suppressErrors)
                    {
                        break;
                    }
                    continue;
                }
                result = FilePathResolver.normalizePath(zipentry.getName());
                if (pathOptions != 0)
                {
                    result = FilePathResolver.extractPath(result, pathOptions);
                }
                break;
            }
        }
        catch (IOException ioexception)
        {
            result = "";
        }
        finally
        {
            if (zipfile != null)
            {
                try
                {
                    zipfile.close();
                }
                catch (IOException closeError)
                {
                }
            }
        }
        return result;
    }

    /**
     * Retourne les informations résumées d'un entry dans l'archive.
     *
     * @param nPosition : n° relatif de l'entry à lister (commence à 1)
     * @param image     : nom de l'entry recherchée dans l'archive
     * @return Nom, taille, taille compressée et date de l'entry, séparés par des tabulations.
     */
    public synchronized String getEntryInfo(int nPosition, final String image)
    {
        String result = "";
        boolean suppressErrors = CacheException.suppressErrors;
        int fichierPosition = 1;
        StringBuffer stringbuffer = new StringBuffer("");
        boolean usePosition = nPosition > 0;// Indique que l'appelant a fournit une position.
        if (isEmptyZip())
        {
            return result;
        }
        ZipFile zipfile = null;
        try
        {
            zipfile = new ZipFile(file);
            ZipEntry zipEntry = usePosition ? null : zipfile.getEntry(image);
            if (null == zipEntry)
            {
                fichierPosition = 1;
                ZipEntry zipentry;
                for (Enumeration<? extends ZipEntry> enumeration = zipfile.entries(); enumeration.hasMoreElements(); fichierPosition++)
                {
                    zipentry = enumeration.nextElement();
                    String nomActuel = FilePathResolver.normalizePath(zipentry.getName());
                    // On cherche à la position demandée ou par le nom.
                    if ((usePosition && fichierPosition == nPosition)
                            || nomActuel.equalsIgnoreCase(image))
                    {
                        zipEntry = zipentry;
                        if (!suppressErrors)
                        {
                            break;
                        }
                    }
                    if (suppressErrors)
                    {
                        break;
                    }
                }

            }
            if (null != zipEntry)
            {
                stringbuffer.append(FilePathResolver.normalizePath(zipEntry.getName())).append("\t");
                stringbuffer.append(zipEntry.getSize()).append("\t");
                stringbuffer.append(zipEntry.getCompressedSize()).append("\t");
                stringbuffer.append(ValueConverter.formatDateTime(new Date(zipEntry.getTime())));
                if (zipEntry.isDirectory())
                {
                    stringbuffer.append("\t").append("");
                }
            }
        }
        catch (IOException ioexception)
        {
            return "";
        }
        finally
        {
            if (zipfile != null)
            {
                try
                {
                    zipfile.close();
                }
                catch (IOException closeError)
                {
                }
            }
        }

        return stringbuffer.toString();
    }

    /**
     * Oublie l'archive et le nom de la dernière entry traitée.
     */
    public void reset()
    {
        file = null;
        lastEntryName = null;
    }

    public synchronized void setCompressionLevel(final int level)
    {
        if ((level >= 0) && (level <= 9))
        {
            compressionLevel = level;
        }
    }

    /**
     * Retourne la taille en octet d'un entry dans l'archive.
     *
     * @param index         : index de l'entry (les entry démarrent à 1)
     * @param name          : nom de l'entry (chemin relatif)
     * @param compteTotaux  Si <code>true</code>, la taille compressée est renvoyée (la taille du fichier
     *                      de l'archive lorsque toutes les entries sont demandées), sinon la taille
     *                      décompressée.
     * @return La taille de l'entry demandée, ou le cumul des tailles si toutes les entries sont demandées.
     */
    public synchronized long getEntrySize(final int index, final String name, final boolean compteTotaux)
    {
        long size = 0L;
        boolean suppressErrors = CacheException.suppressErrors;
        boolean allEntries = index == -5182 && name.equals(strings[3]);
        if (allEntries && compteTotaux)
        {
            return file.length();
        }
        boolean useIndex = index > 0;
        if (isEmptyZip())
        {
            return size;
        }
        ZipFile zipfile = null;
        try
        {
            zipfile = new ZipFile(file);
            int indexCourant = 1;
            ZipEntry zipentry;
            for (Enumeration enumeration = zipfile.entries(); enumeration.hasMoreElements(); indexCourant++)
            {
                zipentry = (ZipEntry) enumeration.nextElement();
                String entryName = FilePathResolver.normalizePath(zipentry.getName());
                // Si on cherche la taille du total des fichiers ou si c'est le bon fichier,
                // on cumul la taille ou on sort
                if (allEntries || (useIndex && indexCourant == index) || entryName.equalsIgnoreCase(name))
                {
                    if (compteTotaux)
                    {
                        size += zipentry.getCompressedSize();
                        if (suppressErrors)
                        {
                            size += zipentry.getSize();
                        }
                    }
                    else
                    {
                        size += zipentry.getSize();
                    }
                    if (!allEntries)
                    {
                        break;
                    }
                }
                if (suppressErrors)
                {
                    break;
                }
            }
        }
        catch (IOException ioexception)
        {
            size = 0L;
        }
        finally
        {
            if (zipfile != null)
            {
                try
                {
                    zipfile.close();
                }
                catch (IOException closeError)
                {
                }
            }
        }
        return size;
    }

    /**
     * Crée une archive vide.
     *
     * @throws IOException En cas d'erreur d'entrée sortie.
     */
    public synchronized void createEmptyArchive() throws IOException
    {
        boolean suppressErrors = CacheException.suppressErrors;
        OutputStream outputstream = null;
        try
        {
            outputstream = new FileOutputStream(file);
            outputstream.write(emptyArchiveHeader);
        }
        catch (FileNotFoundException filenotfoundexception)
        {
            throw new SecurityException(filenotfoundexception.getMessage());
        }
        finally
        {
            if (outputstream != null)
            {
                outputstream.close();
            }
        }
        if (WDObjet.toggleFlag)
        {
            CacheException.suppressErrors = !suppressErrors;
        }
    }

    /**
     * Libère l'archive courante.
     */
    public void release()
    {
        file = null;
    }

    /**
     * Retourne le nombre de fichiers dans l'archive
     *
     * @return Le nombre d'entries qui ne sont pas des répertoires.
     */
    public synchronized int countFiles()
    {
        int i = 0;
        if (isEmptyZip())
        {
            return i;
        }
        ZipFile zipfile = null;
        try
        {
            zipfile = new ZipFile(file);
            ZipEntry zipentry;
            for (Enumeration enumeration = zipfile.entries(); enumeration.hasMoreElements(); )
            {
                zipentry = (ZipEntry) enumeration.nextElement();
                if (zipentry.isDirectory())
                {
                    continue;
                }
                i++;
                if (CacheException.suppressErrors)
                {
                    break;
                }
            }

            return i;
        }
        catch (IOException ioexception)
        {
            i = 0;
        }
        finally
        {
            if (zipfile != null)
            {
                try
                {
                    zipfile.close();
                }
                catch (IOException closeError)
                {
                }
            }
        }

        return i;
    }

    /**
     * Liste les entrées dans L'archive
     * Retourne les entrées d'une archive qui ne sont pas des répertoires, séparées entre elles par un séparateur.
     */
    public synchronized String listEntryNames()
    {
        String listeEntries = "";
        if (isEmptyZip())
        {
            return listeEntries;
        }
        ZipFile zipfile = null;
        try
        {
            zipfile = new ZipFile(file);
            StringBuffer stringbuffer = new StringBuffer();
            int nombreEntries = 0;
            for (Enumeration enumeration = zipfile.entries(); enumeration.hasMoreElements(); )
            {
                ZipEntry zipentry = (ZipEntry) enumeration.nextElement();
                if (zipentry.isDirectory())
                {
                    continue;
                }
                if (nombreEntries > 0)
                {
                    stringbuffer.append(strings[4]);
                }
                stringbuffer.append(FilePathResolver.normalizePath(zipentry.getName()));
                nombreEntries++;
                if (CacheException.suppressErrors)
                {
                    break;
                }
            }

            listeEntries = stringbuffer.toString();
        }
        catch (IOException ioexception)
        {
            listeEntries = "";
        }
        finally
        {
            if (zipfile != null)
            {
                try
                {
                    zipfile.close();
                }
                catch (IOException closeError)
                {
                }
            }
        }
        return listeEntries;
    }

    /**
     * Indique si l'archive est vraiment un fichier ZIP
     *
     * @return true si l'archive est vide ou si son contenu est bien formé. Sinon faux.
     * @throws IOException
     */
    public synchronized boolean isValidZip() throws IOException
    {
        boolean bZipValide = isEmptyZip();
        // Si l'archive n'est pas vide, on vérifie qu'elle peut être ouverte
        if (!bZipValide)
        {
            try
            {
                // Si on arrive à ouvrir l'archive correctement, c'est que l'archive est valide
                new ZipFile(file).close();
                bZipValide = true;
            }
            catch (ZipException ignore)
            {
                // Archive mal formée
            }
        }
        return bZipValide;
    }

    public String getLastEntryName()
    {
        return lastEntryName;
    }

    /**
     * Renvoie le fichier de l'archive.
     */
    public File getFile()
    {
        return file;
    }
}
