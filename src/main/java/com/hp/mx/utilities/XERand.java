package com.hp.mx.utilities;

import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;

/**
 * This class acts as a source of pseudo random Longs, Integers, and Byte arrays.
 */

public class XERand{

	// Data Members
	private static SecureRandom rGen = null;
	private static long extraSeed = 3217346777423159574L;

	/**
	 * rGen must exist before initSeed runs, because initSeed reads its hash code and reseeds it.
	 */
	static
	{
		rGen=newRNG(true);
		initSeed();
	}


	/**
	 * Falls back from SHA1PRNG with the SUN provider, to SHA1PRNG from any provider, to the
	 * platform default generator.
	 */
	public static SecureRandom newRNG(boolean seed_java)
	{
		SecureRandom	rng=null;
		boolean		tryAgain=false;
		try
		{
			rng = SecureRandom.getInstance("SHA1PRNG", "SUN");
		}
		catch(java.security.NoSuchAlgorithmException nsae)
		{
			tryAgain=true;
		}
		catch(java.security.NoSuchProviderException nspe)
		{
			tryAgain=true;
		}
		catch(java.lang.IllegalArgumentException iae)
		{
			tryAgain=true;
		}

		if(tryAgain)
		{
			try
			{
				rng=SecureRandom.getInstance("SHA1PRNG");
			}
			catch(java.security.NoSuchAlgorithmException nsae)
			{
				tryAgain = true;
			}
		}
		if(tryAgain)
		{
			rng=new SecureRandom();
		}
		// Only when seed_java is false and the shared generator exists is the new one seeded from
		// it; otherwise drawing one byte makes it seed itself.
		if(!seed_java && rGen != null) //Seed the new generator with an output from the freshly loaded one
		{
			rng.setSeed(rGen.nextLong());
		}
		else //let the generator seed itself
		{
			// SecureRandom seeds itself on first output, so this single byte forces that before
			// any caller supplies a seed.
			byte[] seed = new byte[1];
			rng.nextBytes(seed);
		}
		return rng;

	}

	/**
	 * Mixes the current time, Math.random() and the generator's hash code
	 * into the seed of the pseudo random number generator used by this class.
	 */
	private static void initSeed()
	{
		long temp = 1227376034454109842L;
		long seed = System.currentTimeMillis();
		long randSeed = 0;
		int temp1;
		//Generating a long random# using rand function, just incase using
		//only the system current time could be a problem.
		randSeed = (long) (Math.random() * 9.223372036854776E18) + 1L;
		temp1 = rGen.hashCode();
		//Check if the inputs are non-zero
		if(seed != 0 && randSeed != 0 && temp1 != 0)
		{
			//Instead of just relying on system time as the seed,
			//we use a combination of all three.
			temp = (((temp1^seed)/2) + ((randSeed^seed)/2));
			// setSeed adds to the existing seed of SecureRandom rather than replacing it, so this
			// mixes in extra entropy.
			rGen.setSeed(((System.currentTimeMillis()^randSeed^temp1/2) + (temp/2)));
			extraSeed = rGen.nextLong();
		}
	}

	/**
	 * Updates the seed of the pseudo random
	 * number generator used by this class.
	 * @param seed the value mixed into the seed
	 */
	public static void updateSeed(long seed)
	{
		long temp = 0;
		// A zero seed, or a zero extraSeed, skips reseeding and only prints a message.
		if(seed != 0 && extraSeed != 0)
		{
			temp = (seed^extraSeed);
			rGen.setSeed(temp);
			// extraSeed is advanced after each update so repeated calls with the same seed still
			// mix different values.
			extraSeed = rGen.nextLong();
		}
		else
			System.out.println("Error updating the Random Seed.");
	}

	/**
	 * Returns the next pseudorandom, uniformly distributed long value from this random number generator's sequence.
	 * @return the next pseudorandom, uniformly distributed long value from this random number generator's sequence.
	 */
	public static long getNextRandLong(){

		return rGen.nextLong();
	}


	/**
	 * Returns the next pseudorandom, uniformly distributed int value from this random number generator's sequence.
	 * @return the next pseudorandom, uniformly distributed int value from this random number generator's sequence.
	 */
	public static int getNextRandInt(){

		return rGen.nextInt();
	}


	/**
	 * Generates random bytes and places them into a user-supplied byte array.  The number of
	 * random bytes produced is equal to the length of the byte array.
	 * @param rand the array to fill
	 */
	public static void getNextRandBytes(byte[] rand){

		rGen.nextBytes(rand);
	}


	/**
	 * Creates a byte array and fills it with random bytes.
	 * @return the byte array.
	 */
	public static byte[] getNextRandBytes(){

		// Always returns 8 bytes, the size of one long.
		byte[] byteseed = new byte[8];
		rGen.nextBytes(byteseed);
		return byteseed;
	}


}
