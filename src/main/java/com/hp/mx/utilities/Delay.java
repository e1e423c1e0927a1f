/*
 * Blocks the calling thread for a given number of seconds, after printing how long it will wait.
 * The main method parses at most one argument. On bad input it prints usage instead of waiting,
 * then ends the process with the resulting code.
 */
package com.hp.mx.utilities;

public class Delay
   {
   public Delay(int seconds)
      {
		try
			{
			System.out.println("\nDelaying "+seconds+" second(s)");
			Thread.currentThread();
			Thread.sleep(1000*seconds);
			}
		catch (Exception e)
			{
			}
		}

   public static void main(String[] args)
		{
		int exitCode = 0;
		int seconds = 1;
		
		try
			{
			if (args.length == 1)
				seconds = Integer.valueOf(args[0]).intValue();
			}
		catch (Exception e)
			{
			exitCode = 1;
			seconds = 1;
			}
		
		// This check runs after parsing, so two or more arguments give code 2 and no wait.
		if (args.length > 1) exitCode = 2;
		        
		if (exitCode != 0)
			{
			System.out.println("\nUsage:  delay [sec]\n");
			System.out.println("              sec -> # of seconds to delay, or 1 second if no argument\n\n");
			}
		else
			new Delay(seconds);
		// exit code 1: argument is not a number, 2: too many arguments
			System.exit(exitCode); 
		}
   
   }
