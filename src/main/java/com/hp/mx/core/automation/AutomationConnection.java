/*
 * Holds one link from a component on one level to a component on another, with a flag for the true
 * output and separate from/to coordinates; only the component ends can be repointed by method.
 */
package com.hp.mx.core.automation;

import java.io.Serializable;

/**
 * The structure for a unique Automation Connection. Serializable.
 * 
 */

public class AutomationConnection implements Serializable
{
	public int fromLevel;
	public int fromComponent;

	public int toLevel;
	public int toComponent;

	/**
	 * Set only by the constructor and read through onTrueOutput; no method changes it.
	 */
	boolean onTrue;

	/**
	 * The constructor leaves all four coordinates at 0, so each getter returns 0 until its
	 * matching setter is called.
	 */
	int fWX;
	int fWY;

	int tWX;
	int tWY;

	public AutomationConnection( int fromLevel, int fromComponent, int toLevel,
			int toComponent, boolean onTrue )
	{
		this.fromLevel = fromLevel;
		this.fromComponent = fromComponent;
		this.toLevel = toLevel;
		this.toComponent = toComponent;
		this.onTrue = onTrue;
	}

	public void setFromX( int x )
	{
		this.fWX = x;
	}

	public void setFromY( int y )
	{
		this.fWY = y;
	}

	public void setToX( int x )
	{
		this.tWX = x;
	}

	public void setToY( int y )
	{
		this.tWY = y;
	}

	public int getFromX()
	{
		return this.fWX;
	}

	public int getFromY()
	{
		return this.fWY;
	}

	public int getToX()
	{
		return this.tWX;
	}

	public int getToY()
	{
		return this.tWY;
	}

	public int getFromLevel()
	{
		return this.fromLevel;
	}

	public int getFromComponent()
	{
		return this.fromComponent;
	}

	public int getToLevel()
	{
		return this.toLevel;
	}

	public int getToComponent()
	{
		return this.toComponent;
	}

	public void changeFromComponent(int newFrom) {
		fromComponent = newFrom;
	}

	public void changeToComponent(int newTo) {
		toComponent = newTo;
	}

	public boolean onTrueOutput() {
		return onTrue;
	}
}
