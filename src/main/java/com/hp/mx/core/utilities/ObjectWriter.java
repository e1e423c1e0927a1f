package com.hp.mx.core.utilities;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.RandomAccessFile;

//ObjectWriter is a simple interface that provides support for serialized
//objects.  It basically allows you to write objects to a file.   The big
//advantage of this over the usual JDK methods for doing this is the serialized
//streams always start by having a header.  With the ObjectWriter and readers
//you can control when that is written.   This is important because sometimes
//you want to write multiple objects that might be modified - you can't count
//on the header only being written on the first open object - renewing the
//header can be very important.


public class ObjectWriter {
	RandomAccessFile file;
	FileOutputStream fileOut;	
	DataOutputStream dataOut;
	ObjectOutputStream objectOut;
	ByteArrayOutputStream byteOut;
	int maxLen = 0;
	
	public ObjectWriter(File file) {				
		try {
			this.file = new RandomAccessFile(file, "rw");    	
			fileOut = new FileOutputStream(file);					
			dataOut = new DataOutputStream(fileOut);
			dataOut.writeInt(0); //used for length when finished
			byteOut = new ByteArrayOutputStream(1000);		
			objectOut = new ObjectOutputStream(byteOut);
			byte buffer[]= byteOut.toByteArray();
			dataOut.writeInt(buffer.length);
			dataOut.write(buffer);
			if (buffer.length>maxLen)
				maxLen = buffer.length;
			byteOut.reset();				
		} catch (Exception e) {
			System.out.println("ObjectWriter exception "+e);
		}
	}

	public void writeObject(Object o) {
		try {
			objectOut.writeObject(o);
			objectOut.flush();
			byte buffer[]= byteOut.toByteArray();
			dataOut.writeInt(buffer.length);
			dataOut.write(buffer);   	   
			if (buffer.length>maxLen)
				maxLen = buffer.length;
			byteOut.reset();				
		} catch (IOException e) {
			System.out.println("ObjectWriter exception "+e);
		}
	}
	
	public void writeInt(int i) {
		try {
			objectOut.writeInt(i);
			objectOut.flush();
			byte buffer[]= byteOut.toByteArray();
			dataOut.writeInt(buffer.length);
			dataOut.write(buffer);   	   
			if (buffer.length>maxLen)
				maxLen = buffer.length;
			byteOut.reset();				
		} catch (Exception e) {
			System.out.println("ObjectWriter exception "+e);
		}		
	}

	public void finished() {
		try {
			file.seek(0);
			file.writeInt(maxLen);
		} catch (Exception e) {
			System.out.println("ObjectWriter exception "+e);
		}
	}
}
