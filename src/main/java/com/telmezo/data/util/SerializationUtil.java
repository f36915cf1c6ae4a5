package com.telmezo.data.util;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import org.slf4j.LoggerFactory;

/**
 * Static util class that can be used to (de)serialize objects.
 */
public class SerializationUtil {

    /**
     * Serialize a serializable object to the specified file.
     *
     * @param value   Serializable object
     * @param outFile Output file where the serialized object should be saved on
     */
    public static void serializeToFile(Serializable value, File outFile) throws IOException {
        FileOutputStream fileOut = null;
        ObjectOutputStream objectOut = null;
        try {
            fileOut = new FileOutputStream(outFile);
            objectOut = new ObjectOutputStream(fileOut);
            objectOut.writeObject(value);
        } finally {
            if (fileOut != null) try {
                fileOut.close();
            } catch (IOException ex) {
                // Ignore
            }
            if (objectOut != null) try {
                objectOut.close();
            } catch (IOException ex) {
                // Ignore
            }
        }
    }

    /**
     * Deserialize the object in the specified file.
     *
     * @param inFile Input file containing the serialized object
     */
    public static Object deserializeFromFile(File inFile) throws IOException, ClassNotFoundException {
        FileInputStream fileIn = null;
        ObjectInputStream objectIn = null;
        try {
            fileIn = new FileInputStream(inFile);
            objectIn = new ObjectInputStream(fileIn);
            return objectIn.readObject();
        } finally {
            if (fileIn != null) try {
                fileIn.close();
            } catch (IOException ex) {
                // Ignore
            }
            if (objectIn != null) try {
                objectIn.close();
            } catch (IOException ex) {
                // Ignore
            }
        }
    }

    /**
     * Serialize the specified object and encode it as base64 string.
     *
     * @param value Object to serialize. Must be a serializable object
     */
    public static String serializeBase64(Object value) {
        // When serialization fails, serializeByte returns null and that null goes to
        // Base64Util.encode.
        return Base64Util.encode(serializeByte(value));
    }

    /**
     * Deserialize the specified object from a base 64 serialized string.
     *
     * @param base64 Base64 serialized string
     */
    public static Object deserializeBase64(String base64) {
        if (base64 == null) {
            return null;
        }

        try {
            // NO_WRAP must match how the string was encoded. Decode errors fall through to the
            // catch below and give null.
            byte[] bytes = Base64.decode(base64, Base64.NO_WRAP);
            // A null result is returned both for a stored null and for a failure.
            return deserializeByte(bytes);
        } catch (Exception e) {
            LoggerFactory.getLogger(SerializationUtil.class).error("Unable to deserialize base64 encoded object: " + e.getMessage(), e);
        }

        return null;
    }

    /**
     * Serialize the specified object and encode it as byte array.
     *
     * @param value Object to serialize. Must be a serializable object
     */
    public static byte[] serializeByte(Object value) {
        try {
            // Serialize the object
            ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
            // No explicit flush is done before toByteArray. The ObjectOutputStream is not closed,
            // which only releases in-memory buffers here.
            ObjectOutputStream objectOut = new ObjectOutputStream(byteOut);
            objectOut.writeObject(value);

            // Return the byte array
            return byteOut.toByteArray();
        } catch (Exception e) {
            LoggerFactory.getLogger(SerializationUtil.class).error(String.format("Unable to serialize object of class %s: %s", value.getClass().getName(), e.getMessage()), e);
        }

        return null;
    }

    /**
     * Deserialize the specified object from a byte array.
     *
     * @param bytes Byte array
     */
    public static Object deserializeByte(byte[] bytes) {
        if (bytes == null) {
            return null;
        }

        try {
            // Deserialize the object
            ByteArrayInputStream byteIn = new ByteArrayInputStream(bytes);
            ObjectInputStream objectIn = new ObjectInputStream(byteIn);

            // Any exception, including ClassNotFoundException, is logged and turned into a null
            // return.
            return objectIn.readObject();
        } catch (Exception e) {
            LoggerFactory.getLogger(SerializationUtil.class).error("Unable to deserialize object: " + e.getMessage(), e);
        }

        return null;
    }
}
