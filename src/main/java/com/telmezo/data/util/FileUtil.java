package com.telmezo.data.util;

import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FileUtil {
	
	private static final Logger LOG = LoggerFactory.getLogger(FileUtil.class);
	
	/**
	 * Writes inFile as a single ZIP entry named entryName into outFile, replacing its content.
	 * Returns false and logs on any failure.
	 */
	public static boolean compressFile(File outFile, File inFile, String entryName) {
		FileInputStream in = null;
		FileOutputStream fileOut = null;
		ZipOutputStream out = null;
		
		try {
			in = new FileInputStream(inFile);
			fileOut = new FileOutputStream(outFile);
			out = new ZipOutputStream(new BufferedOutputStream(fileOut));
	        
	        // Buffer used to pipe data from input file to output file
	        byte[] buf = new byte[8192];
	        
	        // Determine the length of current input file
	        int inputFileSize = (int) inFile.length();
	 
	        // Create a ZipEntry for current file by giving a
	        // name to the file
	        ZipEntry entry = new ZipEntry(entryName);
	 
	        // Use the maximum compression level
	        out.setLevel(Deflater.BEST_COMPRESSION);
	 
	        // Add ZIP entry to output stream
	        out.putNextEntry(entry);
	 
	        int i = 0, len = 0;
	        
	        // Transfer bytes from current input file to the ZIP file
	        while (i < inputFileSize) {
	        	// Each read asks for at most the bytes still expected, so no more than the size
	        	// measured at the start is copied.
	        	len = in.read(buf, 0, Math.min(inputFileSize - i, buf.length));
	        	// read() returns -1 at end of stream; if the file shrinks after its size was taken
	        	// the copy stops there.
	        	if (len < 0) {
	        		break;
	        	}
	        	i+= len;
	        	
	        	if (len > 0) {
	        		out.write(buf, 0, len);
	        	}
	        }
	 
	        // Complete the entry
	        out.closeEntry();
	        
	        return true;
	        
		} catch (Exception ex) {
			LOG.warn("Unable to compress input file " + inFile.getAbsolutePath() + " to output file " + outFile.getAbsolutePath() + ": " + ex.getMessage(), ex);
			
		} finally {
			// The zip stream is closed first so it flushes its buffer and writes the ZIP trailer
			// before the file is closed.
			close(out);
			close(fileOut);
			close(in);
		}
		
		return false;
	}
	
	/**
	 * Appends the whole content of inFile to the end of outFile. Returns true only if every byte
	 * was transferred.
	 */
	public static boolean appendFile(File outFile, File inFile) {
		FileInputStream inputStream = null;
		FileOutputStream outputStream = null;
		FileChannel inputChannel = null;
		FileChannel outputChannel = null;
		
		try {
			final long fileSize = inFile.length();
			inputStream = new FileInputStream(inFile);
			outputStream = new FileOutputStream(outFile, true);
			inputChannel = inputStream.getChannel();
			outputChannel = outputStream.getChannel();
			
			// transferTo may copy fewer bytes than asked, which is reported as a failure instead
			// of being retried.
			long count = inputChannel.transferTo(0, fileSize, outputChannel);
			return count == fileSize;
		
		} catch (Exception ex) {
			LOG.warn("Unable to append file " + inFile.getAbsolutePath() + " to file " + outFile.getAbsolutePath() + ": " + ex.getMessage());
			
			return false;
			
		} finally {
			close(inputChannel);
			close(outputChannel);
			close(inputStream);
			close(outputStream);
		}
	}
	
	/**
	 * Closes quietly: null is accepted and any exception from close() is ignored.
	 */
	public static void close(Closeable closeable) {
		try {
			if (closeable != null) {
				closeable.close();
			}
		} catch (Exception ex) {
			// Nothing to do
		}
	}

}
