/*
 * Saves a list of objects to a file and loads it back, using either Java object serialization or
 * the JavaBeans XML encoder. Objects are written one after another with no count, so each restore
 * method reads until the stream ends. A file must be restored with the method that matches its
 * format.
 */
package org.gallefen.shine.util;

import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.EOFException;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

public class JavaSerializer {

    public boolean storeObjectToFlatFile(String address, ArrayList objects) throws Exception {

        FileOutputStream fos = new FileOutputStream(address);
        ObjectOutputStream oos = new ObjectOutputStream(fos);

        // An empty list writes only the stream header, which restores as an empty list.
        for (int i = 0; i != objects.size(); i++) {
            oos.writeObject(objects.get(i));
        }

        // Closing the object stream also closes fos, so the second close has no further effect.
        oos.close();
        fos.close();
        return true;
    }

    public ArrayList restoreObjectFromFlatFile(String address) throws Exception {

        FileInputStream fis = new FileInputStream(address);
        ObjectInputStream ois = new ObjectInputStream(fis);

        ArrayList objects = new ArrayList();

        // reads until the end of the stream raises an EOFException
        try {
            while (true) {
                // Each stored object must be Serializable when written, and its class must be
                // loadable here when read.
                objects.add(ois.readObject());
            }
        } catch (EOFException e) {
        }

        ois.close();
        fis.close();

        return objects;
    }

    public boolean storeObjectToXMLFile(String address, ArrayList objects) throws Exception {

        FileOutputStream fos = new FileOutputStream(address);
        XMLEncoder encoder = new XMLEncoder(fos);

        for (int i = 0; i != objects.size(); i++) {
            encoder.writeObject(objects.get(i));
        }

        encoder.close();
        fos.close();
        return true;
    }

    public ArrayList restoreObjectFromXMLFile(String address) throws Exception {

        FileInputStream fis = new FileInputStream(address);
        XMLDecoder decoder = new XMLDecoder(fis);

        ArrayList objects = new ArrayList();

        // reads until the end of the stream raises an exception
        try {
            while (true) {
                // XMLDecoder signals the end by throwing ArrayIndexOutOfBoundsException, hence the
                // broad catch. Any other decoding error also ends the loop and returns the objects
                // read so far.
                objects.add(decoder.readObject());
            }
        } catch (Exception e) {
        }

        decoder.close();
        fis.close();

        return objects;
    }
}
