/*
 * An AWT Container subclass that adds no fields or behaviour of its own.
 */
package com.hp.mx.devtool.automation.developmentenvironment;

import java.awt.Container;

public class AContainer extends Container
{
}
