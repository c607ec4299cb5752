package fr.pcsoft.wdjava.framework.math;

import fr.pcsoft.wdjava.framework.ressource.message.WDMSG;

import java.security.InvalidParameterException;
import java.util.Arrays;

/**
 * Matrice.
 */
public class Matrix2
    implements Cloneable
{
  // Constantes

  /**
   * Type d'ope de matrice '+'.
   */
  public static final byte TYPE_OPERATION_MATRICE_ADDITION       = 1;
  /**
   * Type d'ope de matrice '*'.
   */
  public static final byte TYPE_OPERATION_MATRICE_MULTIPLICATION = 2;

  //allocateur par défaut
  private static final int  MIN_CAPACITY                         = 5;

  //----------------------------------------------------------------------------------
  // Codes erreurs

  //Code d'erreur : pas assez de mémoire
  private static final int  ERROR_OUT_OF_MEMORY                  = 30008;
  //Code d'erreur : indice du tableaux injoignable
  private static final int  ERROR_INDEX_OUT_OF_BOUNDS            = ERROR_OUT_OF_MEMORY + 1;

  //Code d'erreur : erreur generic
  private static final int  ERROR_GENERIC                        = ERROR_INDEX_OUT_OF_BOUNDS + 1;
  //Code d'erreur : les dimensions des matrices sont incompatibles.
  private static final int  ERROR_DIMENSION_MISMATCH             = ERROR_GENERIC + 1;
  //Code d'erreur : le determinent est nul.
  private static final int  ERROR_SINGULAR_MATRIX                = ERROR_DIMENSION_MISMATCH + 1;

  //----------------------------------------------------------------------------------
  /**
   * Messages d'erreur.
   */
  private static String[]   MESSAGES                             = { Matrix2.decrypt( Matrix2.toCharArray( "" ) ),
                                                                  Matrix2.decrypt( Matrix2.toCharArray( "" ) ),
                                                                  Matrix2.decrypt( Matrix2.toCharArray( "" ) ),
                                                                  Matrix2.decrypt( Matrix2.toCharArray( "" ) ) };

  //----------------------------------------------------------------------------------
  // Champs
  /**
   * Nom de la matrice.
   */
  private transient String label       = "";

  /**
   * Nombre de ligne(s) de la matrice.
   */
  private int              rowCount    = 0;
  /**
   * Nombre de colonne(s) de la matrice.
   */
  private int              columnCount = 0;

  //----------------------------------------------------------------------------------
  // données de la matrice.
  /**
   * données de la matrice.
   */
  private double           data[][]    = null;

  //Code d'erreur.
  private transient int    errorCode   = 0;

  //----------------------------------------------------------------------------------
  // Création et suppression
  /**
   * Constructeur.<br>
   * 
   * @param _label
   *          Label de la matrice.
   */
  public Matrix2( String _label )
  {
    super();
    this.label = _label;
  }

  /**
   * Constructeur.<br>
   * 
   * @param _label
   *          Label de la matrice.
   * @param _nbRows
   *          Nombre de ligne(s) de la matrice.
   * @param _nbColumns
   *          Nombre de colonne(s) de la matrice.
   * @param _data
   *          Les données de la matrice.
   */
  public Matrix2( String _label, int _nbRows, int _nbColumns, double _data[][] )
  {
    super();
    this.label = _label;
    this.rowCount = _nbRows;
    this.columnCount = _nbColumns;
    this.data = _data;
  }

  //----------------------------------------------------------------------------------
  /**
   * Calcul le déterminent d'une matame carré d'ordre quelconque
   * 
   * @param _matrix1
   *          le tableau des données de la matrice.
   * @param _rowCount
   *          le nombre de ligne.
   * @param _columnCount
   *          le nombre de colonne.
   * @return le résultat.
   */
  private double luDeterminant( double _matrix1[][], int _rowCount, int _columnCount )
  {
    if( _rowCount != _columnCount )
    {
      errorCode = ERROR_DIMENSION_MISMATCH;
      throw new InvalidParameterException( WDMSG.getFormattedMessage( MESSAGES[ 2 ] ) );
    }

    int m = _rowCount;
    int n = _columnCount;

    final int[] piv = new int[ m ];
    for( int i = 0; i < m; i++ )
    {
      piv[ i ] = i;
    }
    final double[] LUcolj = new double[ m ];
    int pivsign = 1;

    final double mat1[][] = _matrix1;
    //   Outer loop.
    // duplicate the data on a local buffer
    for( int j = 0; j < n; j++ )
    {
      for( int i = 0; i < m; i++ )
      {
        LUcolj[ i ] = mat1[ i ][ j ];
      }

      //   Apply previous transformations.
      for( int i = 0; i < m; i++ )
      {
        final double LUrowi[] = mat1[ i ];

        final int kmax = Math.min( i, j );
        double s = 0.0;
        for( int k = 0; k < kmax; k++ )
        {
          s += LUrowi[ k ] * LUcolj[ k ];
        }
        LUcolj[ i ] -= s;
      }
      // duplicate the data on the matrix
      for( int i = 0; i < m; i++ )
      {
        mat1[ i ][ j ] = LUcolj[ i ];
      }

      //   Find pivot and exchange if necessary.
      int p = j;
      for( int i = j + 1; i < m; i++ )
      {
        if( Math.abs( LUcolj[ i ] ) > Math.abs( LUcolj[ p ] ) )
        {
          p = i;
        }
      }
      if( p != j )
      {
        for( int k = 0; k < n; k++ )
        {
          final double t = mat1[ p ][ k ];
          mat1[ p ][ k ] = mat1[ j ][ k ];
          mat1[ j ][ k ] = t;
        }
        final int k = piv[ p ];
        piv[ p ] = piv[ j ];
        piv[ j ] = k;
        pivsign = -pivsign;
      }
      //   Compute multipliers.
      final boolean doIt = (j < m) & (mat1[ j ][ j ] != 0.0);
      if( doIt )
      {
        for( int i = j + 1; i < m; i++ )
        {
          mat1[ i ][ j ] /= mat1[ j ][ j ];
        }
      }
    }

    //----
    double d = pivsign;
    for( int j = 0; j < n; j++ )
    {
      d *= mat1[ j ][ j ];
    }
    return d;
  }

  /**
   * Allocation d'un tableau.<br>
   * Si le tableau existe deja on essaye d'etendre ses dimensions s'il est plus petit une nouvelle allocation sera effectué.<br>
   * On essaye d'allouer de maniere dynamique.<br>
   * 
   * @param _nbRows
   *          nombre de ligne.
   * @param _nbColumns
   *          nombre de colonne.
   * @param _dynamicResize
   *          Allocation dynamique.
   * @return <code>true</code> si l'opération à réussi. <code>false</code> sinon.
   */
  private boolean ensureCapacity( int _nbRows, int _nbColumns, boolean _dynamicResize )
  {
    boolean success = false;
    try
    {
      if( data == null || data.length == 0 )
      {
        int _nbRows_ = _nbRows;
        int _nbColumns_ = _nbColumns;

        if( _dynamicResize )
        {
          _nbRows_ = Math.max( MIN_CAPACITY, ( _nbRows_ * 3 ) / 2 + 1 );
          _nbColumns_ = Math.max( MIN_CAPACITY, ( _nbColumns_ * 3 ) / 2 + 1 );
        }

        data = new double[ _nbRows_ ][ _nbColumns_ ];
        this.rowCount = _nbRows;
        this.columnCount = _nbColumns;
        success = true;
      }
      else
      {
        if( _nbColumns > this.columnCount )
        {
          this.columnCount = _nbColumns;

          if( data.length > 0 && _nbColumns > data[ 0 ].length )
          {
            int _nbColumns_ = _nbColumns;
            if( _dynamicResize )
            {
              _nbColumns_ = Math.max( MIN_CAPACITY, ( _nbColumns_ * 3 ) / 2 + 1 );
            }

            final int newNbRows = data.length;
            double[] oldRow = null;
            for( int r = 0; r < newNbRows; r++ )
            {
              oldRow = new double[ _nbColumns_ ];
              System.arraycopy( data[ r ], 0, oldRow, 0, data[ r ].length );
              data[ r ] = oldRow;
            }
          }
        }
        if( _nbRows > this.rowCount )
        {
          this.rowCount = _nbRows;

          if( _nbRows > data.length )
          {
            int _nbRows_ = _nbRows;
            if( _dynamicResize )
            {
              _nbRows_ = Math.max( MIN_CAPACITY, ( _nbRows_ * 3 ) / 2 + 1 );
            }
            double[][] oldData = new double[ _nbRows_ ][ data[ 0 ].length ];
            System.arraycopy( data, 0, oldData, 0, data.length );
            data = oldData;
          }
        }
        success = true;
      }
    }
    catch( OutOfMemoryError e )
    {
      errorCode = ERROR_OUT_OF_MEMORY;
      success = false;
    }

    return success;
  }

  //----------------------------------------------------------------------------------
  /**
   * Retourne la matrice locale pour le calcul de déterminent.<br>
   * 
   * @param _A
   *          la matrice source.
   * @param _nbRows
   *          le nombre de ligne de la matrice
   * @param _nbColumns
   *          le nombre de colonne de la matrice
   * @param _i
   *          indice de la ligne
   * @param _j
   *          indice de la colonne
   * @return la matrice.
   */
  private static double[][] minor( double[][] _A, int _nbRows, int _nbColumns, int _i, int _j )
  {
    double[][] M = new double[ _nbRows - 1 ][ _nbColumns - 1 ];
    for( int m = 0, mi = 0; m < _nbRows; ++m )
    {
      if( m != _i )
      {
        if( _j > 0 )
        {
          System.arraycopy( _A[ m ], 0, M[ mi ], 0, _j );
        }
        if( _j < _nbColumns - 1 )
        {
          System.arraycopy( _A[ m ], _j + 1, M[ mi ], _j, _nbColumns - _j - 1 );
        }
        mi++;
      }
    }
    return M;
  }

  /**
   * Calcul le déterminent de la matrice.<br>
   * 
   * @param _A
   *          tableau des données de la matrice.
   * @param _nbRows
   *          le nombre de ligne de la matrice
   * @param _nbColumns
   *          le nombre de colonne de la matrice
   * @return le déterminent de la matrice.
   */
  private double determinantOf( double[][] _A, int _nbRows, int _nbColumns )
      throws InvalidParameterException
  {
    if( _nbRows != _nbColumns || _A == null )
    {
      errorCode = ERROR_DIMENSION_MISMATCH;
      throw new InvalidParameterException( WDMSG.getFormattedMessage( MESSAGES[ 2 ] ) );
    }

    // get the determinate of the matrix
    double det = 0.0;
    switch( _nbRows )
    {
    case 1:
      // this is a 1 x 1 matrix
      det = _A[ 0 ][ 0 ];
      break;
    case 2:
      // this is a 2 x 2 matrix
      // the determinate of a 2 x 2 matrix |a, b|
      // |c, d|
      // is |ad - bc|
      det = _A[ 0 ][ 0 ] * _A[ 1 ][ 1 ] - _A[ 0 ][ 1 ] * _A[ 1 ][ 0 ];
      break;
    default:
      det = luDeterminant( _A, _nbRows, _nbColumns );
      break;
    }
    return det;
  }

  /**
   * Définit la valeur à la position indiquée, sans agrandir la matrice.<br>
   * 
   * @param _currentValue
   *          valeur à écrire.
   * @param _row
   *          ligne
   * @param _col
   *          colonne
   */
  private void setUnchecked( double _currentValue, int _row, int _col )

  {
    if( data == null )
    {
      errorCode = ERROR_INDEX_OUT_OF_BOUNDS;
      throw new ArrayIndexOutOfBoundsException( WDMSG.getFormattedMessage( MESSAGES[ 0 ] ) );
    }
    data[ _row ][ _col ] = _currentValue;
  }

  //----------------------------------------------------------------------------------
  /**
   * Déchiffrement d'une chaine.
   */
  private static String decrypt( char buffer[] )
  {
    final int taille = buffer.length;
    for( int i = 0; taille > i; i++ )
    {
      int xor = 0;
      switch( i % 5 )
      {
        case 0:
          xor = 87;
        break;
        case 1:
          xor = 68;
        break;
        case 2:
          xor = 52;
        break;
        case 3:
          xor = 12;
        break;
        default:
          xor = 117;
        break;
      }
      buffer[ i ] = (char) ( buffer[ i ] ^ xor );
    }
    return new String( buffer ).intern();
  }

  /**
   * Préparation d'une chaine chiffrée pour le déchiffrement.
   */
  private static char[] toCharArray( String key )
  {
    final char buffer[] = key.toCharArray();
    if( buffer.length == 1 )
    {
      buffer[ 0 ] ^= 117;
    }
    return buffer;
  }

  //----------------------------------------------------------------------------------
  /**
   * Retourne la valeur à la position indiqué
   * 
   * @param _nbRow
   *          l'indice de la ligne
   * @param _nbColumn
   *          l'indice de la colonne
   * @return la valeur
   */
  public double get( int _nbRow, int _nbColumn )
      throws ArrayIndexOutOfBoundsException
  {
    if( data == null )
    {
      errorCode = ERROR_INDEX_OUT_OF_BOUNDS;
      throw new ArrayIndexOutOfBoundsException( WDMSG.getFormattedMessage( MESSAGES[ 0 ] ) );
    }
    return data[ _nbRow ][ _nbColumn ];
  }

  /**
   * Retourne une copie de la matrice.<br>
   * 
   * @param _newLabel
   *          le label pour la matrice copié.
   * @return la matrice.
   * @throws CloneNotSupportedException
   *           si la copie échoue.
   */
  public Matrix2 withLabel( String _newLabel ) throws CloneNotSupportedException
  {
    // On clone...
    Matrix2 result = (Matrix2) this.clone();
    result.label = _newLabel;
    // L'objet est prêt à l'emploi.
    result.errorCode = 0;

    return result;
  }

  /**
   * Retourne une colonne matrice formaté pour affichage.<br>
   * 
   * @param _col
   *          position de la colonne à formater.
   * @param _format
   *          format d'affichage voir les doc pour les options.
   * @return String chaine de la colonne.
   */
  public String formatColumn( int _col, String _format )
      throws ArrayIndexOutOfBoundsException
  {
    // le texte.
    final StringBuffer text = new StringBuffer();

    try
    {
      for( int i = 0; i < rowCount; i++ )
      {
        if( i > 0 )
        {
          // séparateur.
          text.append( "\t" );
        }
        if( _format.equals( "" ) == false )
        {
          // date, texte, numèrique.
          text.append( NumberFormatter.format( get( i, _col ), _format ).getString() );
        }
        else
        {
          // le content brute du tableau.
          text.append( get( i, _col ) );
        }
      }
    }
    catch( ArrayIndexOutOfBoundsException e )
    {
      errorCode = ERROR_INDEX_OUT_OF_BOUNDS;
      throw new ArrayIndexOutOfBoundsException( WDMSG.getFormattedMessage( MESSAGES[ 0 ] ) );
    }
    return text.toString();
  }

  //----------------------------------------------------------------------------------
  /**
   * Libération des ressources de la matrice
   */
  public void release()
  {
    label = null;
    data = null;
  }

  //----------------------------------------------------------------------------------
  /**
   * Opération entre une matrix et un scalaire.<br>
   * 
   * @param _nbOperation
   *          type d'opération
   * @param _nbValue
   *          l'operande
   */
  public void applyScalar( int _nbOperation, double _nbValue )
  {
    if( data == null )
    {
      return;
    }
    // traitement en fonction du type d'opération.
    for( int i = 0; i < this.rowCount; i++ )
    {
      for( int j = 0; j < this.columnCount; j++ )
      {
        switch( _nbOperation )
        {
          // +
          case TYPE_OPERATION_MATRICE_ADDITION:
          {
            data[ i ][ j ] += _nbValue;
          }
          break;
          //*
          case TYPE_OPERATION_MATRICE_MULTIPLICATION:
          {
            data[ i ][ j ] *= _nbValue;
          }
          break;
        }
      }
    }
  }

  //----------------------------------------------------------------------------------
  /**
   * Réinitialisation de la matrice.<br>
   * 
   * @param _nbValue
   *          valeur de remplissage.
   * @param _nbRows
   *          nombre de ligne.
   * @param _nbColumns
   *          nombre de colonne.<br>
   *          Les codes d'erreurs possible :
   *          <ul>
   *          <li>{@link Matrix2#ERROR_OUT_OF_MEMORY}</li>
   *          </ul>
   * @return <code>true</code> si l'opération à réussi. <code>false</code> sinon.
   * 
   */
  public boolean reinitialize( double _nbValue, int _nbRows, int _nbColumns )
  {
    boolean success = false;
    if( data != null && data.length > 0 && ( _nbRows <= data.length || _nbColumns <= data[ 0 ].length ) )
    {
      // on étand/nettoie le buffer des données.
      rowCount = columnCount = 0;
      success = ensureCapacity( _nbRows, _nbColumns, false );
      if( success )
      {
        // on réinitialise.
        for( int i = 0; i < rowCount; i++ )
        {
          Arrays.fill( data[ i ], 0, columnCount, _nbValue );
        }
      }
    }
    else
    {
      // Une allocation de mémoire avec gestion d'erreur est effectuée.
      try
      {
        rowCount = _nbRows;
        columnCount = _nbColumns;
        // on alloue.
        data = new double[ _nbRows ][ _nbColumns ];
        // remplissage
        if( _nbValue != 0 )
        {
          for( int i = 0; i < data.length; i++ )
          {
            Arrays.fill( data[ i ], _nbValue );
          }
        }
        success = true;
      }
      catch( OutOfMemoryError e )
      {
        errorCode = ERROR_OUT_OF_MEMORY;
        success = false;
      }
    }
    return success;
  }

  //----------------------------------------------------------------------------------
  // Opérations entre deux matrices
  /**
   * Infoamtion complémentaire pour les opérations sur matrices.<br>
   * Ces méthodes retourne <tt>null</tt> si il y a une une erreur, dans ce cas la méthode
   * {@link Matrix2#getErrorMessage()} retourne le message d'erreur correspondante.<br>
   * 
   */

  /**
   * Opération d'addition '+' de deux matrices.<br>
   * 
   * @param _right
   *          matrice de droite.
   * @return le tableau résultat, <tt>null</tt> si erreur.
   * @throws InvalidParameterException
   *           si les deux matrices ne sont de même dimensions
   */
  public double[][] add( Matrix2 _right ) throws InvalidParameterException

  {
    final int rightRowCount = _right.getRowCount();
    final int rightColumnCount = _right.getColumnCount();
    double[][] result = null;

    if( rowCount != _right.getRowCount() || columnCount != _right.getColumnCount() )
    {
      errorCode = ERROR_DIMENSION_MISMATCH;
      throw new InvalidParameterException( WDMSG.getFormattedMessage( MESSAGES[ 2 ] ) );
    }
    try
    {
      // pour tous les indices de la matrice
      // on applique le calcul
      result = new double[ rightRowCount ][ rightColumnCount ];
      for( int i = 0; i < rightRowCount; i++ )
      {
        for( int j = 0; j < rightColumnCount; j++ )
        {
          // le valeur en position.
          result[ i ][ j ] = ( (double) data[ i ][ j ] + (double) _right.get( i, j ) );
        }
      }
    }
    catch( OutOfMemoryError memoryError )
    {
      errorCode = ERROR_OUT_OF_MEMORY;
      result = null;
    }
    catch( ArrayIndexOutOfBoundsException e )
    {
      // indice hors limites.
      errorCode = ERROR_INDEX_OUT_OF_BOUNDS;
      result = null;
    }
    return result;
  }

  /**
   * Retourne le nom de la matrice.<br>
   * 
   * @return nom de la matrice.
   */
  public String getName()
  {
    return label;
  }

  //----------------------------------------------------------------------------------
  /**
   * Retourne une ligne matrice formaté pour affichage.<br>
   * 
   * @param _row
   *          position de la ligne à formater.
   * @param _format
   *          format d'affichage voir les doc pour les options.
   * @return String chaine de la ligne.
   */
  public String formatRow( int _row, String _format )
      throws ArrayIndexOutOfBoundsException
  {
    // le texte.
    final StringBuffer text = new StringBuffer();
    try
    {
      for( int i = 0; i < columnCount; i++ )
      {
        if( i > 0 )
        {
          // séparateur.
          text.append( "\t" );
        }
        if( _format.equals( "" ) == false )
        {
          // date, texte, numèrique.
          text.append( NumberFormatter.format( get( _row, i ), _format ).getString() );
        }
        else
        {
          // le content du tableau.
          text.append( get( _row, i ) );
        }
      }
    }
    catch( ArrayIndexOutOfBoundsException e )
    {
      errorCode = ERROR_INDEX_OUT_OF_BOUNDS;
      throw new ArrayIndexOutOfBoundsException( WDMSG.getFormattedMessage( MESSAGES[ 0 ] ) );
    }
    return text.toString();
  }

  /**
   * Opération de multiplication '*' de deux matrices.<br>
   * 
   * @param _right
   *          matrice de droite.
   * @return le tableau résultat, <tt>null</tt> si erreur.
   * @throws InvalidParameterException
   *           si le nombre de colonnes de la matrice de gauche est différent du nombre de lignes de la
   *           matrice de droite
   */
  public double[][] multiply( Matrix2 _right )
      throws InvalidParameterException

  {
    double[][] result = null;
    if( columnCount != _right.getRowCount() )
    {
      errorCode = ERROR_DIMENSION_MISMATCH;
      throw new InvalidParameterException( WDMSG.getFormattedMessage( MESSAGES[ 2 ] ) );
    }

    try
    {
      // pour tous les indices de la matrice
      result = new double[ rowCount ][ _right.getColumnCount() ];
      // on applique le calcul
      for( int i = 0; i < rowCount; i++ )
      {
        for( int j = 0; j < _right.getColumnCount(); j++ )
        {
          double total = 0.0;
          for( int k = 0; k < columnCount; k++ )
          {
            // cumul du produit des deux valeurs.
            total += ( data[ i ][ k ] * _right.get( k, j ) );
          }
          result[ i ][ j ] = total;
        }
      }
    }
    catch( OutOfMemoryError memoryError )
    {
      errorCode = ERROR_OUT_OF_MEMORY;
      result = null;
    }
    catch( ArrayIndexOutOfBoundsException indexError )
    {
      errorCode = ERROR_INDEX_OUT_OF_BOUNDS;
      result = null;
    }
    return result;
  }

  /**
   * Retourne le nombre de lignes.
   */
  public final int getRowCount()
  {
    return rowCount;
  }

  //----------------------------------------------------------------------------------
  /**
   * Définit une valeur à la position.<br>
   * 
   * @param _wdValue
   *          nouvelle valeur.
   * @param _nbRow
   *          l'indice de la ligne
   * @param _nbColumn
   *          l'indice de la colonne
   * @return <code>true</code> si l'opération à réussi. <code>false</code> sinon.
   */
  public boolean set( double _wdValue, int _nbRow, int _nbColumn )
      throws InvalidParameterException, ArrayIndexOutOfBoundsException
  {
    boolean success = false;
    // Les index passés à la méthode sont négatifs.
    if( _nbRow < 0 || _nbColumn < 0 )
    {
      errorCode = ERROR_INDEX_OUT_OF_BOUNDS;
      throw new InvalidParameterException( WDMSG.formatMessage( MESSAGES[ 3 ], String.valueOf( _nbRow ), "" ) );
    }

    // on alloue dynamiquement.
    if( ensureCapacity( _nbRow + 1, _nbColumn + 1, true ) )
    {
      setUnchecked( _wdValue, _nbRow, _nbColumn );
      success = true;
    }

    return success;
  }

  /**
   * Transpose
   * 
   * @param data
   *          le tableau à transposer.
   * @param rows
   *          le nombre de ligne de la matrice.
   * @param columns
   *          le nombre de colonne de la matrice.
   * @return la matrice transformé.
   */
  public double[][] transposeArray( double[][] data, int rows, int columns )
  {
    final double[][] result = new double[ columns ][ rows ];
    for( int i = 0; i < columns; i++ )
    {
      for( int j = 0; j < rows; j++ )
      {
        result[ i ][ j ] = data[ j ][ i ];
      }
    }
    return result;
  }

  /**
   * @see Object#clone()
   */
  @Override
  protected Object clone() throws CloneNotSupportedException
  {
    // On clone...
    Matrix2 result = (Matrix2) super.clone();
    result.data = new double[ this.rowCount ][];
    // copie des lignes de la matrice source.
    for( int i = 0; i < rowCount; i++ )
    {
      result.data[ i ] = data[ i ].clone();
    }
    return result;
  }

  /**
   * Retourne le nombre de colonnes.
   */
  public final int getColumnCount()
  {
    return columnCount;
  }

  /**
   * code d'erreur.<br>
   * 
   * @return le code d'erreur.
   */
  public final int getErrorCode()
  {
    return this.errorCode;
  }

  //----------------------------------------------------------------------------------
  // Opérations de bases
  /**
   * Retourne la matrice transposée.
   * 
   * @return null si erreur.
   */
  public double[][] transpose()
  {
    return transposeArray( data, rowCount, columnCount );
  }

  /**
   * Retourne la matrice inversé
   * 
   * @return double[][] null si erreur.
   */
  public double[][] inverse()
  {
    double[][] result = null;
    final double determinant = determinant();
    if( determinant != 0.0 )
    {
      result = cofactorMatrix();
      result = transposeArray( result, rowCount, columnCount );
      for( int i = 0; i < rowCount; ++i )
      {
        for( int j = 0; j < columnCount; ++j )
        {
          result[ i ][ j ] = result[ i ][ j ] * ( 1.0 / determinant );
        }
      }
    }
    else
    {
      errorCode = ERROR_SINGULAR_MATRIX;
    }
    return result;
  }

  /**
   * Retourne le déterminant de la matrice.
   */
  public double determinant()
      throws InvalidParameterException
  {
    double value = 0;
    // la décomposition LU modifie le tableau, on travaille donc sur une copie.
    if( rowCount > 2 )
    {
      // on créé une matrice local.
      final double[][] B = new double[ rowCount ][ columnCount ];
      // on copie les données de la matrice.
      for( int i = 0; i < rowCount; i++ )
      {
        System.arraycopy( data[ i ], 0, B[ i ], 0, columnCount );
      }
      value = determinantOf( B, rowCount, columnCount );
    }
    else
    {
      value = determinantOf( data, rowCount, columnCount );
    }
    return value;
  }

  /**
   * calcule de la matrice des cofacteurs.
   * 
   * @return double[][] null si erreur.
   */
  public double[][] cofactorMatrix()
  {
    double[][] result = new double[ rowCount ][ columnCount ];
    for( int i = 0; i < rowCount; ++i )
    {
      for( int j = 0; j < columnCount; ++j )
      {
        final double[][] m = minor( data, rowCount, columnCount, i, j );
        if( ( i + j ) % 2 == 0 )
        {
          result[ i ][ j ] = determinantOf( m, rowCount - 1, columnCount - 1 );
        }
        else
        {
          result[ i ][ j ] = determinantOf( m, rowCount - 1, columnCount - 1 ) * -1.0;
        }
      }
    }
    return result;
  }

  //----------------------------------------------------------------------------------
  /**
   * Retourne le message d'erreur
   * 
   * @return texte du message d'erreur.
   */
  public String getErrorMessage()
  {
    // message d'erreur.
    String message = "";
    switch( errorCode )
    {
      case ERROR_INDEX_OUT_OF_BOUNDS:
      {
        // indice hors limites.
        message = WDMSG.getFormattedMessage( MESSAGES[ 0 ] );
      }
      break;
      case ERROR_OUT_OF_MEMORY:
      {
        // mémoire insuffisante.
        message = WDMSG.getFormattedMessage( MESSAGES[ 1 ] );
      }
      break;
      case ERROR_DIMENSION_MISMATCH:
      {
        // matrix dimension.
        message = WDMSG.getFormattedMessage( MESSAGES[ 2 ] );
      }
      break;
    }
    return message;
  }
  //----------------------------------------------------------------------------------
}
