package com.hp.mx.devtool.dbinit;

import java.io.FileWriter;
import java.io.IOException;
import java.util.Date;

public class UpgradeLog
{
	private String fileName = "Upgrade.log";
	private FileWriter fOut = null;
	String upgradeDir;

	public boolean isOpen()
	{
		return fOut != null;
	}
	public UpgradeLog()
	{
		upgradeDir = System.getProperty("user.dir") + "\\config\\upgrade\\";
		fileName = upgradeDir + "\\Upgrade.log";
		fOut = null;
	}

	public boolean open()
	{
		try
		{
			fOut = new FileWriter(fileName, true);
		} catch (IOException e)
		{
			fOut = null;
		}

		return fOut != null;
	}

	/**
	 * The path is stored before opening, so a later open() reuses this path in append mode.
	 */
	public boolean open(String logFileName, boolean bAppend)
	{
		fileName = logFileName;
		try
		{
			fOut = new FileWriter(fileName, bAppend);

		} catch (IOException e)
		{
			fOut = null;
		}
		return fOut != null;
	}

	public void close()
	{
		try
		{
			if (fOut != null)
			{
				fOut.flush();
				fOut.close();
				fOut = null;
			}

		} catch (IOException e)
		{
			fOut = null;
			fileName = "";
		}
	}

	public void write(String line)
	{
		try
		{
			if (fOut != null)
			{
				fOut.write(line, 0, line.length());
				// Flushing each line keeps the file complete even if close is never called.
				fOut.flush();
			}
		} catch (IOException e)
		{
			System.out.println(e.getMessage());
		}
	}

	protected void finalize() throws Throwable
	{
		super.finalize();
		close();
	}

	private String getLocaleTime()
	{
		Date dt = new Date();
		String localTime = dt.toLocaleString();
		dt = null;

		return localTime;
	}
}
