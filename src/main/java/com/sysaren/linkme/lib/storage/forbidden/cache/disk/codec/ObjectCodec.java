/*
 * Persists one object with Java serialization: write serializes a value onto a stream and read
 * deserializes the first object in a file, both logging errors and returning null or false.
 */
package com.sysaren.linkme.lib.storage.forbidden.cache.disk.codec;

import com.sysaren.linkme.immutable.log.Lg;
import com.sysaren.linkme.immutable.utils.IoUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

public class ObjectCodec extends StreamCodec<Object> {

    @Override
    public Object read(File file) {
        Object object = null;
        FileInputStream fis = null;
        ObjectInputStream ois = null;
        try {
            fis = new FileInputStream(file);
            // The constructor reads the stream header at once, so an empty or foreign file fails
            // here and read returns null.
            ois = new ObjectInputStream(fis);
            object = ois.readObject();
        } catch (Exception e) {
            Lg.e("Exception", e);
        } finally {
            IoUtil.safeClose(ois);
            IoUtil.safeClose(fis);
        }
        return object;
    }

    @Override
    public boolean write(OutputStream os, Object object) {
        ObjectOutputStream oos = null;

        boolean success = false;
        try {
            oos = new ObjectOutputStream(os);
            // A value that is not Serializable throws NotSerializableException here, making write
            // return false.
            oos.writeObject(object);
            oos.flush();

            success = true;
        } catch (Exception e) {
            Lg.e("Exception", e);
        } finally {
            IoUtil.safeClose(oos);
        }

        return success;
    }
}
