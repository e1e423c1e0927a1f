/*
 * Launches startCollect with roName through cmd.exe, so it applies only on Windows, and prints
 * trace lines to standard output.
 */
package com.hp.mx.core.tools.datacollection.rmi;

import java.io.IOException;

public class StartJVM {

	public static boolean StartJVM(String roName) {
		final String METHOD_NAME = "startJvm()";
		System.out.println("ENTER " + METHOD_NAME);
		String WIN_NT_CMD = "cmd.exe";
		Runtime rt = Runtime.getRuntime();
		String browser = WIN_NT_CMD;
		try {
			// Because of "start", true means only that cmd.exe launched. It does not mean the
			// collector itself started.
			rt.exec(new String[] { browser, "/c",
					"start  startCollect " + roName });

			System.out.println("startJVM " );
		} catch (IOException e) {
			System.out.println("Exception " + e);
			System.out.println("EXIT " + METHOD_NAME);
			return  false;
		}
		System.out.println("EXIT " + METHOD_NAME);
		return  true;
	}
}
