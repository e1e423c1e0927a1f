/*
 * Holds the four threshold levels of a resource as strings: warning reset, warning, critical reset
 * and critical. The int getters parse them, falling back to fixed values when parsing fails.
 * isDataValid checks that the levels rise in that order and reports which field breaks the rule.
 * The FIELD constants name those fields and match the codes it returns.
 */
package com.hp.clustermonitor.cmx.properties;

import java.io.Serializable;

public class CmxThresholds implements Serializable
{
	public static final int WARNING_FIELD = 1;
	public static final int WARNING_RESET_FIELD = 2;
	public static final int CRITICAL_RESET_FIELD = 3;
	public static final int CRITICAL_FIELD = 4;	
	
	private String warning;
	private String warningReset;
	private String critical;
	private String criticalReset;

	/**
	 * The arguments come in ascending threshold order, reset before level, which differs from the
	 * field declaration order above.
	 */
	public CmxThresholds(String warningReset, String warning, String criticalReset, String critical)
	{
		this.warningReset = warningReset;
		this.warning = warning;
		this.criticalReset = criticalReset;
		this.critical = critical;
	}

	public String getWarningReset()
	{
		return warningReset;
	}

	public String getWarning()
	{
		return warning;
	}

	public String getCriticalReset()
	{
		return criticalReset;
	}

	public String getCritical()
	{
		return critical;
	}

	/**
	 * Integer.parseInt throws NumberFormatException for null as well as for non-numeric text, so
	 * either case prints a trace and returns 65. The four fallbacks 65, 70, 75 and 80 themselves
	 * pass isDataValid.
	 */
	public int getIntWarningReset()
	{
		int temp = 65;
		try
		{
			temp = Integer.parseInt(warningReset);
		}
		catch (NumberFormatException e)
		{
			e.printStackTrace();
		}

		return temp;
	}

	public int getIntWarning()
	{
		int temp = 70;
		try
		{
			temp = Integer.parseInt(warning);
		}
		catch (NumberFormatException e)
		{
			e.printStackTrace();
		}

		return temp;
	}

	public int getIntCriticalReset()
	{
		int temp = 75;
		try
		{
			temp = Integer.parseInt(criticalReset);
		}
		catch (NumberFormatException e)
		{
			e.printStackTrace();
		}

		return temp;
	}

	public int getIntCritical()
	{
		int temp = 80;
		try
		{
			temp = Integer.parseInt(critical);
		}
		catch (NumberFormatException e)
		{
			e.printStackTrace();
		}

		return temp;
	}

	public void setWarningReset(String warningReset)
	{
		this.warningReset = warningReset;
	}

	public void setWarning(String warning)
	{
		this.warning = warning;
	}

	public void setCriticalReset(String criticalReset)
	{
		this.criticalReset = criticalReset;
	}

	public void setCritical(String critical)
	{
		this.critical = critical;
	}

	public String toString()
	{
		return (new StringBuffer().append("\nWarning = ")
			.append(warning).append(" WarningReset = ").append(warningReset)
			.append(" Critical = ").append(critical).append(" CriticalReset = ")
			.append(criticalReset).toString());
	}

	/**
	 * Returns 0 when warningReset >= 0 and warningReset < warning < criticalReset < critical <=
	 * 100, and 5 when any value fails to parse. Otherwise it returns the matching FIELD constant,
	 * and because the checks run in order, the last failing one wins. Example: warning 80,
	 * warningReset 60, criticalReset 75, critical 120 sets 1 (80 >= 75) and then 4 (120 > 100), so
	 * it returns 4.
	 */
	public int isDataValid()
	{
		Integer intWarn;
		Integer intWarnReset;
		Integer intCritic;
		Integer intCriticReset;
		int field = 0;

		try
		{
			intWarn = Integer.valueOf(warning);
			intWarnReset = Integer.valueOf(warningReset);
			intCritic = Integer.valueOf(critical);
			intCriticReset = Integer.valueOf(criticalReset);
		}
		catch (NumberFormatException nfe)
		{
			return 5;
		}
		if (intWarnReset.intValue() < 0)
			field = 2;
		if (intWarnReset.intValue() >= intWarn.intValue())
			field = 2;
		if (intWarn.intValue() >= intCriticReset.intValue())
			field = 1;
		if (intCriticReset.intValue() >= intCritic.intValue())
			field = 3;
		if (intCritic.intValue() > 100)
			field = 4;
		return field;
	}

	/**
	 * Two instances are equal when all four strings match exactly, so "70" and "070" count as
	 * different even though they parse to the same number.
	 */
	public boolean equals(Object eql)
	{
		CmxThresholds tmpEql = (CmxThresholds) eql;
		if (warning.equals(tmpEql.getWarning()))
			if (this.warningReset.equals(tmpEql.getWarningReset()))
				if (this.critical.equals(tmpEql.getCritical()))
					if (this.criticalReset.equals(tmpEql.getCriticalReset()))
						return true;
		return false;
	}
}
