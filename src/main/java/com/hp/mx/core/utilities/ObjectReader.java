package com.hp.mx.core.utilities;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.StreamCorruptedException;

//ObjectReader is a simple interface that provides support for serialized
//objects.  It basically allows you to read objects from a file.   The big
//advantage of this over the usual JDK methods for doing this is the serialized
//streams always start by having a header.  With the ObjectWriter and readers
//you can control when that is written.   This is important because sometimes
//you want to write multiple objects that might be modified - you can't count
//on the header only being written on the first open object - renewing the
//header can be very important.

public class ObjectReader {
	File file;		
	FileInputStream fileIn;
	ObjectInputStream objectIn;
	DataInputStream dataIn;
	ByteArrayInputStream byteIn;
	byte buffer[];		

	public ObjectReader(File file) throws FileNotFoundException,IOException {
		try {
			this.file = file;				
			fileIn = new FileInputStream(this.file);				
			dataIn = new DataInputStream(fileIn);

			int len = dataIn.readInt();
			buffer = new byte[len];
			byteIn = new ByteArrayInputStream(buffer);

			len = dataIn.readInt();
			dataIn.readFully(buffer, 0, len);
			objectIn = new ObjectInputStream(byteIn);
		} catch (StreamCorruptedException e) {
			System.out.println("ObjectReader exception "+e);
		}				

	}

	public Object readObject() {
		Object obj = null;
		try {      
			int len = dataIn.readInt();
			dataIn.readFully(buffer, 0, len);
			byteIn.reset();			
			obj = objectIn.readObject();
		} catch (Exception e) {
			System.out.println("ObjectReader exception "+e);
		}

		return obj;
	}

	public int readInt() {
		int len = 0;
		try {			
			len = dataIn.readInt();
			dataIn.readFully(buffer, 0, len);
			byteIn.reset();				
			len = objectIn.readInt();
		} catch (Exception e) {
			System.out.println("ObjectReader exception "+e);
			return 0;
		}

		return len;
	}
}
