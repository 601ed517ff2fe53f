/*
 * Declares the remote contract that Application implements. Each operation works on one object
 * held by the server, so a client first creates or sets that object, then inspects or calls it.
 * Arguments and results cross RMI, so they must be serializable or remote objects.
 */
package org.gallefen.shine.util.reflect;

import java.rmi.Remote;
import java.util.ArrayList;

public interface ServerApplication extends Remote {
    public boolean setObject(Object object) throws Exception;

    public Object getObject() throws Exception;

    public String getInstanceAddress() throws Exception;

    public ArrayList getMethodsTypes() throws Exception;

    public ArrayList getMethodsNames() throws Exception;

    public ArrayList getFieldsTypes() throws Exception;

    public ArrayList getFieldsNames() throws Exception;

    public boolean newInstance(String class_address) throws Exception;

    public boolean newInstance(String class_address, Object[] cons_param) throws Exception;

    public Object invokeMethod(String method_name) throws Exception;

    public Object invokeMethod(String method_name, Object[] method_param) throws Exception;

    public boolean setFieldValue(String field_name, Object field_param) throws Exception;

    public Object getFieldValue(String field_name) throws Exception;
}
