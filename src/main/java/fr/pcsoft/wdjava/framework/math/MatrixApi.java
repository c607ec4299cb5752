/*
 * Static entry points that work on named matrices held in the MathContext of the current call
 * context. Each call looks a matrix up by name, passing true everywhere except exists, which
 * passes false and tests for null. It then applies a Matrix2 operation, and operations that
 * produce a result store a new Matrix2 under the destination name. Callers use 1-based indices,
 * which most accessors shift to 0-based before calling Matrix2. Matrix2 failures arrive either as
 * a null result plus getErrorMessage, rethrown as MatrixException, or as
 * InvalidParameterException, turned into a framework error.
 */
package fr.pcsoft.wdjava.framework.math;

import fr.pcsoft.wdjava.ErrorReporter;
import fr.pcsoft.wdjava.framework.state.MathContext;
import fr.pcsoft.wdjava.framework.exception.ExceptionRaiser;
import fr.pcsoft.wdjava.framework.projet.WDAppelContexte;
import fr.pcsoft.wdjava.framework.ressource.message.WDMSG;

import java.security.InvalidParameterException;

public class MatrixApi {
	
	/**
	 * Slot 0 is the message raised when inverse or transpose targets its own source; slot 1 is the
	 * label logged when copy fails to clone.
	 */
	private static String[] decodedStrings = {decode(prepare("")), decode(prepare(""))};
	
	public final static double getValue(String wdSourceName,int nDimension,int nIndex)
	{
		double value=0.0d;
		Matrix2 m=WDAppelContexte.getCtxMath().getMatrix(wdSourceName,true);
		// Shifts both indices to 0-based: getValue(name, 1, 1) reads m.get(0, 0). An out-of-range
		// index becomes a framework error, and value keeps its 0.0 default on that path.
		nDimension--;
		nIndex--;
		try {
		 value=m.get(nDimension,nIndex);
		} catch(ArrayIndexOutOfBoundsException e) {
			ExceptionRaiser.raise(e.getMessage());
		}
		return value;
	}

	
	public final static String getText(String wdSourceName,int nCol,String wdFormat)
	{
		String text="";
		Matrix2 matrix=WDAppelContexte.getCtxMath().getMatrix(wdSourceName,true);
		// Only the column index is shifted; the format string goes to Matrix2 as given.
		nCol--;
		try {
			text=matrix.formatColumn(nCol,wdFormat);			
		} catch(InvalidParameterException e) {
			ExceptionRaiser.raise(e.getMessage());
		}
		return text;
	}
	
	
	public final static void setFirstValue(String wdSourceName,double dValue)
	{
		// Passes selector 1 to applyScalar; setSecondValue passes 2 to the same method.
		WDAppelContexte.getCtxMath().getMatrix(wdSourceName,true).applyScalar(1,dValue);		
	}
	
	public final static boolean create(String wdNomXMat)
	{
		// Returns true without checking anything; the new matrix is added to the context under the
		// given name.
		Matrix2 matrix=new Matrix2(wdNomXMat);
		WDAppelContexte.getCtxMath().addMatrix(matrix);
		return true;
	}
	
	
	public final static boolean setCell(String wdSourceName,double dValue,int nCol,int nRow) throws MatrixException
	{
		Matrix2 matrix=WDAppelContexte.getCtxMath().getMatrix(wdSourceName,true);
		// Unlike setCellChecked, the column and row reach reinitialize without the 1-based shift.
		// A false result becomes a MatrixException carrying the matrix's own error message.
		boolean bRes=matrix.reinitialize(dValue,nCol,nRow);
		if(!bRes) {
			throw new MatrixException(matrix.getErrorMessage());
		}
		return bRes;
	}
	
	public final static boolean copy(String wdSourceName,String wdDestinationName)
	{
		MathContext ctxMath=WDAppelContexte.getCtxMath();
		Matrix2 wdmatrixSource=ctxMath.getMatrix(wdSourceName,true);

		Matrix2 mat;
		try {
			// withLabel yields a clone under the destination name. A null result or a clone
			// failure, which is logged, makes copy return false.
			mat = wdmatrixSource.withLabel(wdDestinationName);
			if(mat!=null) {
				ctxMath.addMatrix(mat);
				return true;
			}
		} catch (CloneNotSupportedException e) {
			ErrorReporter.logException(decodedStrings[1],e);
		}
		return false;
	}
	
	public final static boolean add(String wdSourceName,String wdSourceName2,String wdDestinationName) throws MatrixException
	{
		Matrix2 mat1;
		Matrix2 mat2;
		MathContext ctxMath=WDAppelContexte.getCtxMath();
		mat1=ctxMath.getMatrix(wdSourceName,true);
		mat2=ctxMath.getMatrix(wdSourceName2,true);
		
		try {
			// The result takes its dimensions from the first operand. The MatrixException thrown
			// for a null result is not caught by the catch below, so it leaves the method.
			double[][] mtab=mat1.add(mat2);
			if(mtab!=null) {
				ctxMath.addMatrix(new Matrix2(wdDestinationName,mat1.getRowCount(),mat1.getColumnCount(),mtab));
			} else {
				throw new MatrixException(mat1.getErrorMessage());
			}
			return true;
		} catch(InvalidParameterException e) {
			ExceptionRaiser.raise(e.getMessage());
		}
		return false;
	}
	
	
	public final static String getLabel(String wdSourceName,int nRow, String wdFormat)
	{
		String text="";
		Matrix2 matrix=WDAppelContexte.getCtxMath().getMatrix(wdSourceName,true);
		// Same shift and error handling as getText, applied to a row.
		nRow--;
		try {
			text=matrix.formatRow(nRow,wdFormat);			
		} catch(InvalidParameterException e) {
			ExceptionRaiser.raise(e.getMessage());
		}
		return text;
	}
	
	
	public final static void delete(String wdNomXMat)
	{
		WDAppelContexte.getCtxMath().removeMatrix(wdNomXMat);
	}
	
	public final static boolean inverse(String wdSourceName,String wdDestinationName) throws MatrixException
	{
		MathContext ctxMath=WDAppelContexte.getCtxMath();
		Matrix2 wdmatrixSource=ctxMath.getMatrix(wdSourceName,true);
		// Source and destination must differ, ignoring case; the same name raises the slot 0
		// message and no inversion runs.
		if(wdSourceName.equalsIgnoreCase(wdDestinationName)) {
			ExceptionRaiser.raise(WDMSG.getFormattedMessage(decodedStrings[0]));
		} else {
			try {
				double[][] mtab=wdmatrixSource.inverse();
				if(mtab!=null) {
					ctxMath.addMatrix(new Matrix2(wdDestinationName,wdmatrixSource.getRowCount(),wdmatrixSource.getColumnCount(),mtab));
				} else {
					throw new MatrixException(wdmatrixSource.getErrorMessage());
				}
				return true;
			} catch(InvalidParameterException e) {
				ExceptionRaiser.raise(e.getMessage());
			}
		}		
		return false;
	}
	
	public final static boolean multiply(String wdSourceName,String wdSourceName2,String wdDestinationName) throws MatrixException
	{		
		Matrix2 wdmatrixSource;
		Matrix2 wdmatrixSource2;

		MathContext ctxMath=WDAppelContexte.getCtxMath();
		wdmatrixSource=ctxMath.getMatrix(wdSourceName,true);
		wdmatrixSource2=ctxMath.getMatrix(wdSourceName2,true);
		
		try {
			double[][] mtab=wdmatrixSource.multiply(wdmatrixSource2);
			if(mtab!=null) {
				// The product takes the rows of the first operand and the columns of the second:
				// 2×3 times 3×4 is stored as 2×4.
				ctxMath.addMatrix(new Matrix2(wdDestinationName,wdmatrixSource.getRowCount(),wdmatrixSource2.getColumnCount(),mtab));
			} else {
				throw new MatrixException(wdmatrixSource.getErrorMessage());
			}
			return true;
		} catch(InvalidParameterException e) {
			ExceptionRaiser.raise(e.getMessage());
		}
		return false;
	}
	
	public final static void setSecondValue(String wdSourceName,double dValue)
	{
		WDAppelContexte.getCtxMath().getMatrix(wdSourceName,true).applyScalar(2,dValue);
	}
	
	
	public final static boolean setCellChecked(String wdSourceName,double dValue,int nCol,int nRow) throws MatrixException
	{
		Matrix2 matrix=WDAppelContexte.getCtxMath().getMatrix(wdSourceName,true);
		// Both indices are shifted to 0-based before the call, so (1,1) addresses set(…, 0, 0).
		nCol--;nRow--;
		try {
			if(!matrix.set(dValue,nCol,nRow)) {
				throw new MatrixException(matrix.getErrorMessage());			
			}		
			return true;
		} catch(InvalidParameterException e) {
			ExceptionRaiser.raise(e.getMessage());
		}		
		return false;
	}
	
	
	
	
	
	public final static boolean exists(String wdNomXMat)
	{
		// The false flag lets the lookup return null instead of failing, which turns the call into
		// a pure test.
		return WDAppelContexte.getCtxMath().getMatrix(wdNomXMat,false)!=null;
	}
	
	public static boolean transpose(String wdSourceName,String wdDestination) throws MatrixException
	{
		boolean bRet=false;
		MathContext ctxMath=WDAppelContexte.getCtxMath();
		Matrix2 m=ctxMath.getMatrix(wdSourceName,true);
		if(wdSourceName.equalsIgnoreCase(wdDestination)) {
			ExceptionRaiser.raise(WDMSG.getFormattedMessage(decodedStrings[0]));
		} else {
			try {
				double[][] marray=m.transpose();
				if(marray!=null) {
					// Row and column counts are swapped, so a 2×3 source yields a 3×2 destination.
					ctxMath.addMatrix(new Matrix2(wdDestination,m.getColumnCount(),m.getRowCount(),marray));
				} else {
					throw new MatrixException(m.getErrorMessage());
				}
				bRet=true;
			} catch(InvalidParameterException e) {
				ExceptionRaiser.raise(e.getMessage());
			}			
		}
		return bRet;
	}
	
	
	public final static double getDeterminant(String wdNomXMat)
	{
		double dval=0.0d;
		Matrix2 m=WDAppelContexte.getCtxMath().getMatrix(wdNomXMat,true);
		try {
			// A matrix the determinant cannot be computed for surfaces as
			// InvalidParameterException, which becomes a framework error with 0.0 left as the
			// result.
			dval=m.determinant();
		} catch(InvalidParameterException e) {
			ExceptionRaiser.raise(e.getMessage());
		}
		return dval;
	}	
	
	public final static int getRowCount(String wdNomXMat)
	{
		Matrix2 m=WDAppelContexte.getCtxMath().getMatrix(wdNomXMat,true);
		return m.getErrorCode();
	}
	
	public final static int getColumnCount(String wdNomXMat)
	{
		Matrix2 m=WDAppelContexte.getCtxMath().getMatrix(wdNomXMat,true);
		return m.getRowCount();
	}
	
	public final static int getSize(String wdNomXMat)
	{
		Matrix2 m=WDAppelContexte.getCtxMath().getMatrix(wdNomXMat,true);
		return m.getColumnCount();
	}
	
	private static String decode(char[] aInput) {
		int nLength=aInput.length;
		// Each char is XORed in place with a key picked by its index modulo 5 (79, 92, 125, 80,
		// 119); for example, index 6 gives 6%5=1 and key 92. The array is overwritten and the
		// string interned.
		for (int lp = 0; nLength > lp; lp++) {
			char c = aInput[lp];
			int n=lp % 5;
			switch (n) {
				case 0:
					n=79;;
					break;
				case 1:
					n=92;;
					break;
				case 2:
					n=125;;
					break;
				case 3:
					n=80;;
					break;
				default:
					n=119;
			}
			aInput[lp] = (char)(c^n);
		}
		return (new String(aInput)).intern();
	}

	private static char[] prepare(String sString) {
		char[] tOut=sString.toCharArray();
		// Only a one-character input is XORed with 0x77 before decode; other lengths pass through
		// unchanged.
		if(tOut.length == 1) {
			tOut[0]=(char)(tOut[0]^0x00000077);
		}
		return tOut;
	}
}
