/*
 * Looks up a remote MxSshClientIfc over RMI, then calls encodePW, getPW or removePW on it, chosen
 * by the flag in args[0] applied to args[1], and prints any returned string. Lookup and remote
 * failures end the program silently.
 */
package com.hp.mx.core.utilities;

import com.hp.mx.dtf.sshClient.MxSshClientIfc;
import com.hp.mx.utilities.rmi.MxRMIUtil;

import java.rmi.NotBoundException;
import java.rmi.RemoteException;

public class MxSecurePassword {
	public static void main(String[] args) {
		String outString = null;
		MxSshClientIfc myPasswdServer = null;
		try {
			myPasswdServer =
				(MxSshClientIfc) MxRMIUtil.getIfc("MX_SshClient", null, 20);
		} catch (NotBoundException e) {
			return;
		} catch (RemoteException e) {
			return;
		}
		// The lookup runs before this check, so even a bare call needs the registry.
		if (args.length < 2) {
			return;
		}
		try {
			if (args[0].equals("-e")) {
				outString = myPasswdServer.encodePW(args[1]);
			} else if (args[0].equals("-d")) {
				outString = myPasswdServer.getPW(args[1]);
			} else if (args[0].equals("-r")) {
				// The word "all" is sent as null.
				if (args[1].equals("all")) myPasswdServer.removePW(null);
				else
					myPasswdServer.removePW(args[1]);
			}
		} catch (RemoteException e) {
			return;
		}
		// Only -e and -d set output; -r and unknown flags print nothing.
		if (outString != null)
			System.out.print(outString);
	}
}
