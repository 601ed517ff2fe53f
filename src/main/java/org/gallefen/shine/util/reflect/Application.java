/*
 * Holds one target object and offers reflective operations on it: creating it by class name,
 * calling its public methods, reading and writing its public fields, and listing their names and
 * types. These work locally and, once distribute has bound the instance in an RMI registry, for
 * remote callers through ServerApplication. Every operation acts on the object field, so
 * newInstance or setObject must run before the others, which otherwise fail on a null object. When
 * debug_mode is on, each call prints its name and arguments between dashed lines.
 */
package org.gallefen.shine.util.reflect;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.rmi.Naming;
import java.rmi.registry.LocateRegistry;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;

public class Application extends UnicastRemoteObject implements ServerApplication {
    /**
     * The single instance that every call works on; each newInstance or setObject call replaces
     * it.
     */
    private Object object;
    /**
     * Set only by distribute, so an instance that is never distributed never prints debug output.
     */
    private boolean debug_mode;

    /**
     * The body is empty, but the UnicastRemoteObject super constructor exports this object for RMI
     * as soon as it is built, which is why this constructor declares an exception.
     */
    public Application() throws Exception {
    }

    public boolean distribute(int port_number, String service_name, boolean debug_mode) throws Exception {
        this.debug_mode = debug_mode;
        if (debug_mode) {
            System.out.println("---------------------------");
            System.out.println("Service Name: " + service_name);
            System.out.println("Port Number : " + port_number);
            System.out.println("---------------------------");
        }
        // Creates a new registry on the given port inside this JVM and binds this instance under
        // service_name. A second call on the same port fails, because a registry already exists
        // there.
        LocateRegistry.createRegistry(port_number).rebind(service_name, this);
        return true;
    }

    public ServerApplication receive(String server_name, String service_name) throws Exception {
        // Looks up a remote stub by RMI URL. For example, server "host:1099" and service "app"
        // give "//host:1099/app".
        return (ServerApplication) Naming.lookup("//" + server_name + "/" + service_name);
    }

    @Override
    public String getInstanceAddress() throws Exception {
        if (debug_mode) {
            System.out.println("---------------------------");
            System.out.println("Method Invoked: getInstanceAddress()");
            System.out.println("---------------------------");
        }
        return object.getClass().getName();
    }

    @Override
    public boolean newInstance(String class_address) throws Exception {
        if (debug_mode) {
            System.out.println("---------------------------");
            System.out.println("Method Invoked: newInstance(" + class_address + ")");
            System.out.println("---------------------------");
        }
        // Needs an accessible no-argument constructor, because Class.newInstance calls exactly
        // that constructor.
        object = Class.forName(class_address).newInstance();
        return true;
    }

    @Override
    public boolean newInstance(String class_address, Object[] cons_param) throws Exception {
        if (debug_mode) {
            System.out.println("---------------------------");
            System.out.println("Method Invoked: newInstance(" + class_address + "," + cons_param + ")");
            System.out.println("---------------------------");
        }
        // Constructor lookup uses each argument's runtime class, so it finds only a public
        // constructor whose declared types are exactly those classes. For example, an Integer
        // argument finds (Integer) but not (int) or (Number), and a null argument throws
        // NullPointerException here.
        Class[] cons_param_type = new Class[cons_param.length];
        for (int i = 0; i < cons_param.length; i++) {
            cons_param_type[i] = cons_param[i].getClass();
        }
        Constructor constructor = Class.forName(class_address).getConstructor(cons_param_type);
        object = constructor.newInstance(cons_param);
        return true;
    }

    @Override
    public Object invokeMethod(String method_name, Object[] method_param) throws Exception {
        if (debug_mode) {
            System.out.println("---------------------------");
            System.out.println("Method Invoked: invokeMethod(" + method_name + "," + method_param + ")");
            System.out.println("---------------------------");
        }
        // Method lookup uses the same exact-class matching as the constructor overload. getMethod
        // sees only public methods, inherited ones included, whose parameter types equal the
        // arguments' runtime classes.
        Class[] method_param_type = new Class[method_param.length];
        for (int i = 0; i < method_param.length; i++) {
            method_param_type[i] = method_param[i].getClass();
        }
        Method method = object.getClass().getMethod(method_name, method_param_type);
        return method.invoke(object, method_param);
    }

    @Override
    public Object invokeMethod(String method_name) throws Exception {
        if (debug_mode) {
            System.out.println("---------------------------");
            System.out.println("Method Invoked: invokeMethod(" + method_name + ")");
            System.out.println("---------------------------");
        }
        Method method = object.getClass().getMethod(method_name);
        return method.invoke(object);
    }

    @Override
    public ArrayList getFieldsNames() throws Exception {
        if (debug_mode) {
            System.out.println("---------------------------");
            System.out.println("Method Invoked: getFieldsNames()");
            System.out.println("---------------------------");
        }
        // getFields returns only public fields, inherited ones included, in no specified order.
        Field[] fields = object.getClass().getFields();
        ArrayList afields = new ArrayList();
        for (int i = 0; fields.length != i; i++) {
            afields.add(fields[i].getName());
        }
        return afields;
    }

    @Override
    public ArrayList getFieldsTypes() throws Exception {
        if (debug_mode) {
            System.out.println("---------------------------");
            System.out.println("Method Invoked: getFieldsTypes()");
            System.out.println("---------------------------");
        }
        Field[] fields = object.getClass().getFields();
        ArrayList afields = new ArrayList();
        for (int i = 0; fields.length != i; i++) {
            afields.add(fields[i].getType());
        }
        return afields;
    }

    @Override
    public ArrayList getMethodsNames() throws Exception {
        if (debug_mode) {
            System.out.println("---------------------------");
            System.out.println("Method Invoked: getMethodsNames()");
            System.out.println("---------------------------");
        }
        // getMethods includes public methods inherited from Object, and overloaded methods repeat
        // a name. getMethodsTypes builds its list of return types from the same call.
        Method[] methods = object.getClass().getMethods();
        ArrayList amethods = new ArrayList();
        for (int i = 0; methods.length != i; i++) {
            amethods.add(methods[i].getName());
        }
        return amethods;
    }

    @Override
    public ArrayList getMethodsTypes() throws Exception {
        if (debug_mode) {
            System.out.println("---------------------------");
            System.out.println("Method Invoked: getMethodsTypes()");
            System.out.println("---------------------------");
        }
        Method[] methods = object.getClass().getMethods();
        ArrayList amethods = new ArrayList();
        for (int i = 0; methods.length != i; i++) {
            amethods.add(methods[i].getReturnType());
        }
        return amethods;
    }

    @Override
    public boolean setFieldValue(String field_name, Object field_param) throws Exception {
        if (debug_mode) {
            System.out.println("---------------------------");
            System.out.println("Method Invoked: setFieldValue(" + field_name + "," + field_param + ")");
            System.out.println("---------------------------");
        }
        // getField finds only public fields. Field.set unboxes a value where needed and throws
        // IllegalArgumentException for a value the field's type cannot hold.
        Field field = object.getClass().getField(field_name);
        field.set(object, field_param);
        return true;
    }

    @Override
    public Object getFieldValue(String field_name) throws Exception {
        if (debug_mode) {
            System.out.println("---------------------------");
            System.out.println("Method Invoked: getFieldValue(" + field_name + ")");
            System.out.println("---------------------------");
        }
        Field field = object.getClass().getField(field_name);
        return field.get(object);
    }

    @Override
    public boolean setObject(Object object) throws Exception {
        if (debug_mode) {
            System.out.println("---------------------------");
            System.out.println("Method Invoked: setObject(" + object + ")");
            System.out.println("---------------------------");
        }
        // Replaces the target without any checks, so a null here makes the later reflective calls
        // fail.
        this.object = object;
        return true;
    }

    @Override
    public Object getObject() throws Exception {
        if (debug_mode) {
            System.out.println("---------------------------");
            System.out.println("Method Invoked: getObject()");
            System.out.println("---------------------------");
        }
        return object;
    }
}
