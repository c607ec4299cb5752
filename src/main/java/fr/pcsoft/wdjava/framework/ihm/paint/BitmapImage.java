/*
 * Wraps an Android Bitmap so it can be written to a file or a byte array, then freed. save and
 * encode pick JPEG through compressJpeg when the format name equals the second ENCODED_STRINGS
 * entry, and PNG through compressPng otherwise; the other two entries format the error messages.
 * After recycle the bitmap is null, so save and encode throw.
 */
package fr.pcsoft.wdjava.framework.ihm.paint;

import android.graphics.Bitmap;

import fr.pcsoft.wdjava.framework.exception.WDWrappedException;
import fr.pcsoft.wdjava.framework.ressource.message.WDMSG;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class BitmapImage implements BitmapSource
{
	/**
	 * Built once at class load by passing each literal through toKeyChars and then decodeChars;
	 * the entries are interned strings.
	 */
	private static String[] ENCODED_STRINGS = new String[] {
		decodeChars(toKeyChars("")),
		decodeChars(toKeyChars("")),
		decodeChars(toKeyChars("")),
	};

	private Bitmap bitmap = null;
	
	public BitmapImage(Bitmap bitmap)
	{
		this.bitmap = bitmap;
	}

	private boolean compressPng(OutputStream fout, int nComplexite)
	{
		// PNG is lossless, so Bitmap.compress ignores the quality argument here.
		return bitmap.compress(Bitmap.CompressFormat.PNG, 0, fout);
	}

	private boolean compressJpeg(OutputStream fout, int nQuality, int nComplexite)
	{
		// Quality is clamped to 0–100, e.g. 150 becomes 100 and -3 becomes 0.
		return bitmap.compress(Bitmap.CompressFormat.JPEG, Math.min(100, Math.max(0, nQuality)), fout);
	}

	/**
	 * XORs each character in place with a key that cycles through five values by position, then
	 * interns the result.
	 */
	private static String decodeChars(char[] strKey)
	{
		int nSize = strKey.length, i = 0;
		char key;
		while (nSize > i)
		{
			switch (i++ % 5)
			{
				case 0:
					key = 66;
					break;
				case 1:
					key = 81;
					break;
				case 2:
					key = 83;
					break;
				case 3:
					key = 72;
					break;
				default:
					key = 59;
					break;
			}
			strKey[i - 1] ^= key;
		}
		return new String(strKey).intern();
	}

	private static char[] toKeyChars(String strKey)
	{
		char[] eChars = strKey.toCharArray();
		// Only a one-character input is changed; inputs of any other length pass through
		// unchanged.
		if (eChars.length == 1)
		{
			eChars[0] ^= 59;
		}
		return eChars;
	}
	
	@Override
	public final Object getHandle()
	{
		return bitmap;
	}
	

	@Override
	public boolean save(final String sName, int nQuality, int nComplexite, String sInfoEnreg) throws WDWrappedException
	{
        OutputStream stream = null;
		if (bitmap == null)
		{
			throw new WDWrappedException(WDMSG.formatMessage(ENCODED_STRINGS[0], sName));
		}
		String sPathName = null;
		boolean bSave = false;
		try
		{
			// A null name becomes an empty path.
			sPathName = (sName != null)?sName:"";
			if (sPathName.indexOf('.') == -1)
				sPathName+=""+sInfoEnreg;
			stream = new FileOutputStream(sPathName);
			if (sInfoEnreg.equals(ENCODED_STRINGS[1]))
			{
				bSave = compressJpeg(stream, nQuality, nComplexite);
				if (PaintHost.singlePass) bSave = compressPng(stream, nComplexite);
			}
			else
				bSave = bSave || compressPng(stream, nComplexite);
		}
		catch (FileNotFoundException e)
		{
			throw new WDWrappedException(WDMSG.formatMessage(ENCODED_STRINGS[2], sPathName), e.getMessage());
		}
		finally
		{
			if (stream != null)
			{
				try
				{
					stream.close();
				}
				catch (IOException e1)
				{
				}
			}
			// A failed write, including a failure to open the file, tries to delete the file so
			// that no partial output is left behind.
			if (!bSave)
			{
				try
				{
					File f = new File(sPathName);
					f.delete();
				}
				catch (Exception e2)
				{
				}
			}
		}
		return bSave;
	}

	@Override
	public byte[] encode(int nQuality, int nComplexite, String sInfoEnreg) throws WDWrappedException
	{
		OutputStream stream = null;
		if (bitmap == null)
		{
			throw new WDWrappedException(WDMSG.formatMessage(ENCODED_STRINGS[0], ""));
		}
		try
		{
			stream = new ByteArrayOutputStream();
			boolean bReturn;
			if (sInfoEnreg.equals(ENCODED_STRINGS[1]))
			{
				bReturn = compressJpeg(stream, nQuality, nComplexite);
				if (PaintHost.singlePass) bReturn = compressPng(stream, nComplexite);
			}
			else
				bReturn = false || compressPng(stream, nComplexite);
			// A refused compression gives null rather than partial bytes.
			if (!bReturn)
			{
				return null;
			}
			return ((ByteArrayOutputStream) stream).toByteArray();
		}
		finally
		{
			if (stream != null)
			{
				try
				{
					stream.close();
				}
				catch (IOException e1)
				{
				}
			}
		}
	}

	@Override
	public void recycle()
	{
		if (bitmap != null)
		{
			bitmap.recycle();
			bitmap = null;
		}
	}

	/**
	 * Requires a bitmap that has not yet been recycled.
	 */
	@Override
	public int getWidth()
	{
		return bitmap.getWidth();
	}

	@Override
	public int getHeight()
	{
		return bitmap.getHeight();
	}

}
